/*
 * Runs one OCR scan from start to end. A logged-in user's scanner photographs a page image the
 * test generates, and the test checks the text stored for that page. The page is written to a PNG
 * and named in the camera-image system property. The test then goes through the scanner, OCR mode,
 * the shutter and the crop screen. After Recognize it opens the document from the started Intent
 * and runs the queued recognition service itself.
 */
package com.ralvivik.elfinbook.scanner;

import static com.ralvivik.elfinbook.scanner.CameraScanTest.destination;
import static com.ralvivik.elfinbook.scanner.CameraScanTest.idle;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.service.LocalOcrService;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A logged-in user scans a printed page in the scanner's OCR mode; the page is saved and its
 * text recognised (the OCR engine is Debian's tesseract behind the stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrScanTest {
    /**
     * Runs once before any test, so the account exists on the backend when logIn submits it.
     */
    @BeforeClass
    public static void backend() {
        Login.register("ocr@example.com", "secret77");
    }

    @After
    public void clear() {
        // Cleared after each test so a later test does not read this test's image path.
        System.clearProperty("elfinbook.camera.image");
    }

    @Test
    public void aScannedPageIsSavedWithItsText() throws Exception {
        Activity home = StartPath.home();
        Login.logIn(home, "ocr@example.com", "secret77");
        // The image is a dark 800x1000 frame holding a white 600x700 sheet at x 100..700 and y
        // 150..850. The 48 px text starts at x 150 on baseline 400, which is inside the sheet.
        Bitmap b = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(50, 50, 50));
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        Canvas c = new Canvas(b);
        c.drawRect(100, 150, 700, 850, paper);
        Paint ink = new Paint();
        ink.setTextSize(48);
        ink.setAntiAlias(true);
        c.drawText("HELLO SCANNER", 150, 400, ink);
        File f = new File(home.getCacheDir(), "text.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", f.getPath());

        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertTrue("scanner", waitFor(() -> destination(scan) == R.id.scannerFragment));
        idle(1000);
        // The scanner is switched to OCR mode before the shot. The idles let posted UI work finish
        // between steps.
        scan.findViewById(R.id.tv_ocr_mode).performClick();
        idle(1500);
        scan.findViewById(R.id.iv_take_photo).performClick();
        assertTrue("crop", waitFor(() -> destination(scan) == R.id.imageCropFragment && scan.findViewById(R.id.btn_complete) != null));
        idle(2000);
        // The single | evaluates both polls on every pass, so each pass drops one service and one
        // activity. The loop ends only on a pass where both queues are empty. This way the service
        // and Activity read after Recognize belong to this page.
        while (shadowOf(home.getApplication()).getNextStartedService() != null
                | shadowOf(home.getApplication()).getNextStartedActivity() != null) {
            // work and screens started before (home again after the login)
        }
        scan.findViewById(R.id.btn_complete).performClick(); // "Recognize"
        // Waits up to a minute for the Activity that the Recognize click starts. Its folderPathKey
        // extra is then used as the document id.
        Intent opened = StartPath.settle(home.getApplication(), System.currentTimeMillis() + 60000);
        assertNotNull("the document opens", opened);
        assertEquals(1, opened.getIntExtra("DATA_KEY:scan_mode", -1));
        Paper page = DocumentStore.getInstance().getDocumentById(opened.getStringExtra(AppConstants.folderPathKey)).getSubPapers().get(0);

        // the recognition queued for the page runs as Android runs the service
        Intent queued = shadowOf(home.getApplication()).getNextStartedService();
        assertNotNull("recognition is queued", queued);
        // Creates the service and delivers the queued Intent with flags 0 and start id 1.
        Robolectric.buildService(LocalOcrService.class, queued).create().startCommand(0, 1);
        assertTrue("the page's text", waitFor(() -> page.getOcrResult() != null));
        assertTrue(page.getOcrResult(), page.getOcrResult().contains("HELLO SCANNER"));
    }
}
