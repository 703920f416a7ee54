/*
 * Runs the page viewer's Anki flow end to end on the backend started once per class. It waits for
 * the two areas found on the page, then taps and drags the first one by a screen offset and checks
 * the stored rectangle. It saves and checks the paper's type and Anki JSON, then returns the
 * result to the viewer and expects the card display to open.
 */
package com.ralvivik.elfinbook.anki;

import static com.ralvivik.elfinbook.anki.AnkiSteps.*;
import static com.ralvivik.elfinbook.puzzleWord.GameSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.anki.views.AnkiDisplayActivity;
import com.ralvivik.elfinbook.anki.widget.AnkiEditRectView;
import com.ralvivik.elfinbook.anki.widget.AnkiEditView;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The page viewer's Anki action finds the page's marked areas (native core); one is moved and the card saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnkiEditTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void markedAreasAreFoundEditedAndSaved() throws Exception {
        // page[0] is the paper's id in the document store, and page[1] is the open viewer
        // activity.
        Object[] page = pageViewer("yak@example.com", null);
        Activity viewer = (Activity) page[1];
        Activity edit = ankiAction(viewer);
        AnkiEditView card = edit.findViewById(R.id.view_anki_edit);
        waitFor(() -> card.getRectList().size() == 2);
        // The first area as found, in the card's own coordinates, before any edit.
        assertEquals(new Rect(60, 100, 300, 160), card.getRectList().get(0).getRect());

        // the first area is tapped, then dragged by (20, 30) on screen
        Rect hit = new Rect();
        find(card, AnkiEditRectView.class).getHitRect(hit);
        // The touches go to the centre of the area's child view, in the card's coordinates.
        float x = hit.exactCenterX(), y = hit.exactCenterY();
        tap(card, x, y);
        pass(300);
        touch(card, MotionEvent.ACTION_DOWN, x, y);
        touch(card, MotionEvent.ACTION_MOVE, x + 20, y + 30);
        touch(card, MotionEvent.ACTION_UP, x + 20, y + 30);
        Rect moved = card.getRectList().get(0).getRect();
        // The 20-pixel screen drag is divided by the bitmap scale into card coordinates; at scale
        // 0.5 the left edge moves 40, and a tolerance of 2 covers rounding.
        assertEquals(Math.round(20 / card.getBitmapScale()), moved.left - 60, 2);

        click(edit.findViewById(R.id.btn_complete));
        waitFor(edit::isFinishing);
        Paper paper = DocumentStore.getInstance().getPaperById((String) page[0]);
        assertEquals(6, paper.getPaperType());
        // Areas are stored as left, top, width, height: the first keeps its 240x60 size (300-60,
        // 160-100) at its moved position, and the second is unchanged.
        assertEquals("{\"colors\":[3,4,8,16,32,64],\"rects\":[[" + moved.left + "," + moved.top + ",240,60],[200,400,320,72]]}", paper.getAnki());

        // the viewer gets the result and shows the card
        shadowOf(viewer).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        // settle is given a time three seconds ahead, and the screen it leaves open must be the
        // card display.
        Activity study = StartPath.open(StartPath.settle(viewer.getApplication(), System.currentTimeMillis() + 3000));
        assertTrue(study instanceof AnkiDisplayActivity);
    }
}
