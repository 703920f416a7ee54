package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** C2, C4: a picked image opens in the crop screen with the page's border found by ElfinbookCore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void pickedImageOpensWithBorderFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(60, 60, 60));
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(b).drawRect(80, 200, 320, 400, white); // the page: wider than high
        File f = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        ImagesProcessActivity screen = Robolectric.buildActivity(ImagesProcessActivity.class,
                ImagesProcessActivity.Companion.createIntent(app, 0, "", Collections.singletonList(f.getPath()),
                        null, 2, 0, 0, 0)).setup().get();
        CropImageView[] crop = new CropImageView[1];
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            crop[0] = screen.findViewById(R.id.iv_picture);
            if (crop[0] != null && crop[0].getPoints() != null) break;
            Thread.sleep(30);
        }
        assertNotNull("crop screen", crop[0]);
        ElfinbookCore.Point[] p = crop[0].getPoints();
        assertNotNull("border points", p);
        float minX = Float.MAX_VALUE, maxX = -1, minY = Float.MAX_VALUE, maxY = -1;
        for (ElfinbookCore.Point q : p) {
            minX = Math.min(minX, q.x); maxX = Math.max(maxX, q.x);
            minY = Math.min(minY, q.y); maxY = Math.max(maxY, q.y);
        }
        assertEquals("border follows the page", 1.2f, (maxX - minX) / (maxY - minY), 0.15f);
    }
}
