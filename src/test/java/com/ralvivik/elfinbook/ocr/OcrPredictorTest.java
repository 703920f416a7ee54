package com.ralvivik.elfinbook.ocr;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** U15: on-device OCR reads the text of a page bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class OcrPredictorTest {
    @Test
    public void readsTextFromBitmap() {
        Bitmap page = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        canvas.drawText("HELLO WORLD", 40, 130, paint);

        OcrPredictor predictor = new OcrPredictor();
        assertTrue(predictor.initialize(RuntimeEnvironment.getApplication(), LocalOcrLangType.EBLocalOCRLangEN));
        predictor.loadBitmap(page);
        assertTrue(predictor.runModel());
        assertTrue(predictor.getResultText(), predictor.getResultText().contains("HELLO WORLD"));
        assertTrue(predictor.hasModes());
    }
}
