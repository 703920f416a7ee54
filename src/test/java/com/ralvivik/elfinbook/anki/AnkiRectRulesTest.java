package com.ralvivik.elfinbook.anki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ralvivik.elfinbook.anki.color.ColorPalette;
import com.ralvivik.elfinbook.anki.data.AnkiColor;
import com.ralvivik.elfinbook.anki.data.AnkiRect;
import com.ralvivik.elfinbook.core.ElfinbookCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Which marked areas of a page become Anki rectangles, and how a user's rectangle is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnkiRectRulesTest {
    @Test
    public void onlyTheSelectedColoursBecomeRectangles() {
        int w = 300, h = 200;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            boolean yellow = x >= 20 && x < 120 && y >= 20 && y < 50;
            boolean purple = x >= 150 && x < 280 && y >= 120 && y < 160;
            px[i] = yellow ? 0xFFFFF24D : purple ? 0xFF6B4AC5 : 0xFFFFFFFF;
        }
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        page.setPixels(px, 0, w, 0, 0, w, h);

        // the editor's palette with only yellow and green ticked
        List<AnkiColor> colors = new ArrayList<>();
        for (AnkiColor c : ColorPalette.INSTANCE.getColors()) {
            colors.add(c.copy(c.getName(), c.getValue(), c.getId(), c.getId() == 8 || c.getId() == 16));
        }
        int mode = ColorPalette.INSTANCE.sumSelectedIds(colors);
        assertEquals(24, mode);
        Rect[] found = new ElfinbookCore().ElfinbookAnkiDetection(page, mode);
        assertEquals(1, found.length);
        assertEquals(new Rect(20, 20, 120, 50), found[0]);

        // with purple ticked as well, its mark is found too
        assertEquals(2, new ElfinbookCore().ElfinbookAnkiDetection(page, mode + 64).length);

        // a user's rectangle is copied, not shared, when the list is rebuilt
        AnkiRect mine = new AnkiRect(new Rect(1, 2, 3, 4), true);
        AnkiRect copy = new AnkiRect(mine);
        copy.getRect().offset(10, 10);
        assertEquals(new Rect(1, 2, 3, 4), mine.getRect());
        assertTrue(copy.getFromUser());
    }
}
