// Stand-in for ML Kit's InputImage (GMS, not runnable here): keeps the image file that the recognizer reads.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class InputImage {
    private final File file;

    private InputImage(File file) {
        this.file = file;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        File f = new File(uri.getPath());
        if (!f.exists()) throw new IOException("No such image: " + uri);
        return new InputImage(f);
    }

    public File getFile() {
        return file;
    }
}
