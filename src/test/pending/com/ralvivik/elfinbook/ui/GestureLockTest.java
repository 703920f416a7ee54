package com.ralvivik.elfinbook.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.ui.Widgets.GestureLockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting an unlock gesture takes the same drawing twice; checking it clears the lock. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Draws the top row of the 3x3 lock, points 0, 1 and 2 (or 0, 1 only). */
    private static void draw(View lock, boolean fullRow) {
        float y = lock.getHeight() / 6f, w = lock.getWidth();
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 6, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        float end = fullRow ? 5 * w / 6 : w / 2;
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, end, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end, y, 0));
    }

    @Test
    public void setUpThenCheckGesture() {
        SetUpGestureLockActivity setUp = Robolectric.buildActivity(SetUpGestureLockActivity.class).setup().get();
        draw(setUp.cl, true);
        draw(setUp.cl, true);
        assertTrue(setUp.isFinishing());
        assertEquals("012", PreferManager.getInstance(setUp).getGestureLockPsd());
        assertArrayEquals(new int[]{0, 1, 2}, GestureLockUtils.getPattern(setUp));

        InvalidateGestureLockActivity check = Robolectric.buildActivity(InvalidateGestureLockActivity.class).setup().get();
        draw(check.cl, false);
        assertEquals("012", PreferManager.getInstance(check).getGestureLockPsd());
        draw(check.cl, true);
        assertEquals("", PreferManager.getInstance(check).getGestureLockPsd());
        assertTrue(check.isFinishing());
    }
}
