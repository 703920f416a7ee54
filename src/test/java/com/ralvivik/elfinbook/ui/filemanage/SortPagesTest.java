/*
 * Checks page reordering in the sort screen. The test records the first page's id, opens the sort
 * screen from the page list, and drags the first item onto the second. It then taps the toolbar's
 * right button, waits for the screen to finish, and expects that id at index 1 of the document's
 * pages. drag builds the whole gesture from raw touch events and advances the main looper between
 * them.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The documents' screens from the program's start (steps in DocumentSteps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SortPagesTest extends DocumentSteps {
    /** The first page dragged onto the second in the sort screen, "Finish": the store has the new order. */
    @Test
    public void dragReordersPages() throws Exception {
        MainActivity home = home();
        Activity pages = importLetters(home);
        String first = letters().getSubPapers().get(0).getPaperId();
        Activity sort = StartPath.clickThrough(pages.findViewById(R.id.doc_to_sort));
        assertTrue(String.valueOf(sort), sort instanceof DocumentSortActivity);
        RecyclerView list = recycler(sort.getWindow().getDecorView());
        // The test waits until both pages of Letters are laid out as children, because drag takes
        // the child views themselves.
        waitFor(() -> list.getChildCount() == 2);
        drag(list, list.getChildAt(0), list.getChildAt(1));
        sort.findViewById(R.id.normal_toolbar_right).performClick();
        waitFor(sort::isFinishing);
        assertTrue(sort.isFinishing());
        assertEquals(first, letters().getSubPapers().get(1).getPaperId());
    }

    /** A finger held on one item until the long press, moved past the middle of the other, lifted. */
    static void drag(RecyclerView list, View from, View to) {
        // The same down time t goes into every event, so the down, moves and up form one gesture.
        long t = SystemClock.uptimeMillis();
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        // The target is three quarters across the other item, past its middle. For an item at x 0
        // and 200 wide, that is x 150.
        float tx = to.getX() + to.getWidth() * 3 / 4f, ty = to.getY() + to.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout lets the long press start the drag before any move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // There are ten moves, the i-th reaching i/10 of the way; at i = 5 the finger is halfway
        // between the two points.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // Idling after the lift lets work posted for the drop run before the caller taps Finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
