package com.ralvivik.elfinbook.anki;

import static com.ralvivik.elfinbook.anki.AnkiSteps.*;
import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static com.ralvivik.elfinbook.newpaint.WritingPadTest.shot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.anki.views.AnkiDisplayActivity;
import com.ralvivik.elfinbook.anki.widget.AnkiDisplayRectView;
import com.ralvivik.elfinbook.anki.widget.AnkiDisplayView;
import com.ralvivik.elfinbook.anki.widget.AnkiEditView;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's Anki card opens from the page viewer with its areas covered; a tap reveals one,
 * another covers it again; "Edit" reopens the card in the editor with its stored areas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnkiStudyViewTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void coveredAreasAreRevealedByTapping() throws Exception {
        // the card keeps one area of the page's two marks (the other was removed when it was made)
        Object[] page = pageViewer("gnu@example.com", "{\"colors\":[3,4,8,16,32,64],\"rects\":[[60,100,240,60]]}");
        Activity study = ankiAction((Activity) page[1]);
        assertTrue(study instanceof AnkiDisplayActivity);
        AnkiDisplayView card = study.findViewById(R.id.view_anki_display);
        View cover = study.findViewById(R.id.iv_anki_cover);
        assertTrue("the cover lies over the page", waitFor(cover::isShown));

        // the second mode, tapped at its word: each area covered on its own
        View modes = study.findViewById(R.id.image_indicator);
        View reveal = find(study.getWindow().getDecorView(), study.getString(R.string.anki_mode_reveal));
        tap(modes, reveal.getX() + reveal.getWidth() / 2f, modes.getHeight() / 2f);
        assertTrue("the page's areas are covered one by one", waitFor(() -> !cover.isShown()));
        List<AnkiDisplayRectView> areas = new ArrayList<>();
        for (int i = 0; i < card.getChildCount(); i++)
            if (card.getChildAt(i) instanceof AnkiDisplayRectView) areas.add((AnkiDisplayRectView) card.getChildAt(i));
        assertEquals(1, areas.size());
        assertTrue(areas.get(0).isShown());

        Rect first = new Rect();
        areas.get(0).getHitRect(first);
        // the cover lies over its mark: the stored area where the page image is drawn
        ImageView image = card.findViewById(R.id.iv_anki_bg);
        RectF mark = new RectF(60, 100, 300, 160);
        image.getImageMatrix().mapRect(mark);
        mark.offset(image.getLeft(), image.getTop());
        assertEquals(mark.left, first.left, 2);
        assertEquals(mark.top, first.top, 2);
        assertEquals(mark.right, first.right, 2);
        assertEquals(mark.bottom, first.bottom, 2);
        int x = first.centerX(), y = first.centerY();
        assertEquals("covered", Color.BLACK, shot(card).getPixel(x, y));
        tap(card, first.exactCenterX(), first.exactCenterY());
        pass(300);
        assertEquals("revealed: the card's mark shows", 0xFFFFF24D, shot(card).getPixel(x, y));
        tap(card, first.exactCenterX(), first.exactCenterY());
        assertEquals("covered again", Color.BLACK, shot(card).getPixel(x, y));

        Activity edit = click(study.findViewById(R.id.iv_edit));
        AnkiEditView editor = edit.findViewById(R.id.view_anki_edit);
        waitFor(() -> !editor.getRectList().isEmpty());
        pass(1000);
        assertEquals(1, editor.getRectList().size());
        assertEquals(new Rect(60, 100, 300, 160), editor.getRectList().get(0).getRect());

        // the card opened again and switched to Reveal at once, before its cover has slid in:
        // Cover brings the cover back
        Activity again = ankiAction((Activity) page[1]);
        View cover2 = again.findViewById(R.id.iv_anki_cover);
        View modes2 = again.findViewById(R.id.image_indicator);
        View reveal2 = find(again.getWindow().getDecorView(), again.getString(R.string.anki_mode_reveal));
        tap(modes2, reveal2.getX() + reveal2.getWidth() / 2f, modes2.getHeight() / 2f);
        pass(1000);
        assertFalse("Reveal shows no cover", cover2.isShown());
        View coverWord = find(again.getWindow().getDecorView(), again.getString(R.string.anki_mode_cover));
        tap(modes2, coverWord.getX() + coverWord.getWidth() / 2f, modes2.getHeight() / 2f);
        assertTrue("the cover lies over the page again", waitFor(cover2::isShown, 5000));
    }
}
