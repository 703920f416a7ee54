/*
 * Checks the crop screen's corner detection and how it handles a crossed border. A dark photo with
 * a light quadrilateral at PAGE's corners is taken through the scanner. The detected points,
 * mapped from view to photo pixels, must lie within 12 pixels of PAGE, in order. A corner is then
 * dragged past the diagonal, which must leave the points invalid, and resize followed by Next must
 * still reach the effects screen.
 */
package com.ralvivik.elfinbook.scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.start.Views.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.scanner.entity.PointsInfo;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A photo of a page lying askew opens in the crop screen with the page's corners found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    /** The page's corners in the photo: top-left, top-right, bottom-right, bottom-left. */
    static final float[][] PAGE = {{150, 200}, {480, 260}, {450, 650}, {120, 600}};

    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    @Test
    public void photoOpensInCropWithThePagesCorners() throws Exception {
        Activity home = StartPath.home();
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(50, 50, 50));
        Paint paper = new Paint();
        paper.setColor(Color.rgb(235, 235, 225));
        Path page = new Path();
        page.moveTo(PAGE[0][0], PAGE[0][1]);
        // Traces the four corners in PAGE order and closes the path, so the filled shape is the
        // askew page.
        for (int i = 1; i < 4; i++) page.lineTo(PAGE[i][0], PAGE[i][1]);
        page.close();
        new Canvas(b).drawPath(page, paper);
        File f = new File(home.getCacheDir(), "askew.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("elfinbook.camera.image", f.getPath());

        Activity scan = StartPath.clickThrough(home.findViewById(R.id.goto_camera));
        assertTrue("scanner", waitFor(() -> CameraScanTest.destination(scan) == R.id.scannerFragment));
        CameraScanTest.idle(1000);
        scan.findViewById(R.id.iv_take_photo).performClick();
        assertTrue("photo in the crop screen", waitFor(() -> CameraScanTest.destination(scan) == R.id.imageCropFragment
                && ((CropImageView) scan.findViewById(R.id.iv_picture)).getDrawable() != null));
        CameraScanTest.idle(1000);

        // Reads the crop view's points in view coordinates together with its padding and captured
        // image size.
        PointsInfo view = PointsInfo.PointsInfoFactory.create(scan.findViewById(R.id.iv_picture));
        assertEquals(4, view.getPoints().size());
        for (int i = 0; i < 4; i++) {
            ElfinbookCore.Point p = view.getPoints().get(i);
            // Photo x = (view x - paddingLeft) * 600 / captureWidth; e.g. padding 20 and
            // captureWidth 300 map view x 95 to 75*2 = 150, PAGE[0]'s x.
            float x = (p.x - view.getPaddingLeft()) * b.getWidth() / view.getCaptureWidth();
            float y = (p.y - view.getPaddingTop()) * b.getHeight() / view.getCapturedHeight();
            // Allows 12 pixels either way, and the corner order must match PAGE: top-left,
            // top-right, bottom-right, bottom-left.
            assertEquals("corner " + i + " x", PAGE[i][0], x, 12);
            assertEquals("corner " + i + " y", PAGE[i][1], y, 12);
        }

        // A corner dragged over the opposite corner's diagonal crosses the border; "All" then
        // takes the whole photo, a valid border, and Next goes on.
        CropImageView crop = scan.findViewById(R.id.iv_picture);
        ElfinbookCore.Point[] p = crop.getPoints();
        long t = SystemClock.uptimeMillis();
        // Down on corner 0, then moves at 20%, 40%, 60% and 80% of the way to corner 2, 20 ms
        // apart. In photo terms 80% is (390,560), beyond the line from corner 1 to corner 3.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0].x, p[0].y, 0));
        for (int i = 1; i <= 4; i++) crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                p[0].x + 0.2f * i * (p[2].x - p[0].x), p[0].y + 0.2f * i * (p[2].y - p[0].y), 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[0].x + 0.8f * (p[2].x - p[0].x), p[0].y + 0.8f * (p[2].y - p[0].y), 0));
        // The crossed quadrilateral must be reported as invalid.
        assertFalse("crossed", crop.isPointsValid());
        scan.findViewById(R.id.iv_resize).performClick();
        CameraScanTest.idle(1000);
        scan.findViewById(R.id.btn_complete).performClick();
        assertTrue("Next goes on", waitFor(() -> CameraScanTest.destination(scan) == R.id.effectsAdjustFragment));
    }
}
