// Stand-in for ML Kit's TextRecognition (GMS, not runnable here): a client that runs tesseract on the
// image file in the background and completes the Task with the recognized text.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TextRecognition {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        String lang = Tesseract.language(options.isChinese());
        return image -> Tasks.call(EXECUTOR,
                () -> new Text(Tesseract.joinText(Tesseract.recognize(image.getFile(), lang))));
    }
}
