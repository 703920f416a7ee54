/*
 * Paints a tilted light page with four short dark lines on a dark desk, then runs it through the
 * native core. The detected corners, asked for a 200x150 target, are packed as x,y pairs and
 * passed to the perspective transformation with the same target size. Its flattened page then
 * feeds the black-white and document processes.
 */
package com.ralvivik.elfinbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native core on an image made here: a tilted white page on a dark desk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElfinbookCoreTest {
    /**
     * Corners as x,y pairs, clockwise from top-left with y pointing down; pts[i] is checked
     * against the same index, so the detector's corner order matters.
     */
    private static final float[] PAGE = {70, 40, 330, 60, 310, 270, 60, 250};

    private static boolean inside(float[] q, float x, float y) {
        boolean in = false;
        // Even-odd ray casting: j starts at 3, so the first edge runs from corner 3 back to corner
        // 0. An edge counts only when it straddles y, which also keeps yj - yi nonzero in the
        // division.
        for (int i = 0, j = 3; i < 4; j = i++) {
            float yi = q[2 * i + 1], yj = q[2 * j + 1], xi = q[2 * i], xj = q[2 * j];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private static Bitmap page() {
        int w = 400, h = 300;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                px[y * w + x] = inside(PAGE, x + 0.5f, y + 0.5f) ? (y % 40 == 0 && y >= 80 && y <= 200 && x > 120 && x < 260 ? 0xFF202020 : 0xFFF4F4F0) : 0xFF303838;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    @Test
    public void findsThePageBorderAndStraightensIt() {
        ElfinbookCore core = new ElfinbookCore();
        Bitmap b = page();
        // corners come back in the target space: half the image size here
        ElfinbookCore.Point[] pts = core.ElfinBookBorderDetection(b, 200, 150);
        assertEquals(4, pts.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(PAGE[2 * i] / 2, pts[i].x, 4);
            assertEquals(PAGE[2 * i + 1] / 2, pts[i].y, 4);
        }
        float[] border = new float[8];
        for (int i = 0; i < 4; i++) { border[2 * i] = pts[i].x; border[2 * i + 1] = pts[i].y; }
        Bitmap flat = core.ElfinbookPerspectiveTransformation(b, border, 200, 150, 0);
        // The sizes match the page's edges at full scale, not the halved target: the top edge is
        // sqrt(260²+20²) ≈ 261 and the right edge is sqrt(20²+210²) ≈ 211.
        assertEquals(261, flat.getWidth(), 8);
        assertEquals(211, flat.getHeight(), 8);
        // the desk is gone: the rows near the edges are paper
        for (int x = 6; x < flat.getWidth() - 6; x += 10) {
            // The mask & 0xFF keeps the blue channel: paper has 0xF0 and the desk 0x38, so a value
            // above 200 means paper.
            assertTrue((flat.getPixel(x, 6) & 0xFF) > 200);
            assertTrue((flat.getPixel(x, flat.getHeight() - 7) & 0xFF) > 200);
        }
        Bitmap bw = core.ElfinbookBlackWhiteProcess(null, flat);
        assertEquals(0xFFFFFFFF, bw.getPixel(10, 10));
        assertNotNull(core.ElfinbookDocumentProcess(null, flat));
    }
}
