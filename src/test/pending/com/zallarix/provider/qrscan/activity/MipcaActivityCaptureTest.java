package com.zallarix.provider.qrscan.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The QR scan screen reads a code from the camera (the stand-in camera serves the image named by
 * elfinbook.camera.image) through its own capture handler; a plain web link ends in the
 * "not an app code" dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MipcaActivityCaptureTest {
    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    @Test
    public void decodesACameraFrameAndShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BitMatrix m = new QRCodeWriter().encode("https://example.org/a", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File f = new File(app.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", f.getPath());
        PreferManager.getInstance(app).setScanUserGuideDisplayed();

        ActivityController<MipcaActivityCapture> c = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture activity = c.get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        activity.surfaceCreated(preview.getHolder());

        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("NotAppQRCodeDialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NotAppQRCodeDialog"));
        c.pause().stop().destroy();
    }
}
