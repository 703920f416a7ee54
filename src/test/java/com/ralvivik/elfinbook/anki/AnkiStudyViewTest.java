package com.ralvivik.elfinbook.anki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.ralvivik.elfinbook.BaseApplication;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.anki.widget.AnkiCoverView;
import com.ralvivik.elfinbook.anki.widget.AnkiDisplayRectView;
import com.ralvivik.elfinbook.anki.widget.AnkiDisplayView;
import com.ralvivik.elfinbook.anki.widget.ZoomLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Anki study view: a card's covered areas are revealed one by one by tapping them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AnkiStudyViewTest {

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void coveredAreasAreRevealedByTapping() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        AnkiDisplayView display = new AnkiDisplayView(activity);
        AnkiCoverView cover = new AnkiCoverView(activity);
        cover.setId(R.id.iv_anki_cover);
        page.addView(display, new FrameLayout.LayoutParams(400, 300));
        page.addView(cover, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(page);

        display.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        display.setRectList(Arrays.asList(new Rect(10, 10, 110, 60), new Rect(200, 100, 300, 150)));
        shadowOf(Looper.getMainLooper()).idle();

        display.setMode(1); // study mode: the areas are covered and a tap reveals one
        List<AnkiDisplayRectView> areas = new ArrayList<>();
        for (int i = 0; i < display.getChildCount(); i++) {
            if (display.getChildAt(i) instanceof AnkiDisplayRectView) {
                areas.add((AnkiDisplayRectView) display.getChildAt(i));
            }
        }
        assertEquals(2, areas.size());
        AnkiDisplayRectView first = areas.get(0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(100f, first.getLayoutParams().width / first.getScale(), 0.5f);

        tap(first);
        assertTrue(first.isSelected());            // revealed
        assertFalse(areas.get(1).isSelected());    // the other stays covered
        tap(first);
        assertFalse(first.isSelected());           // covered again

        display.setMode(2); // plain page: no areas drawn
        assertEquals(View.INVISIBLE, first.getVisibility());
    }

    @Test
    public void anyTapOnTheZoomedPageIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomLayout zoom = new ZoomLayout(activity);
        activity.setContentView(zoom, new FrameLayout.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();
        final int[] taps = {0};
        zoom.setOnAnyClickListener(() -> { taps[0]++; return kotlin.Unit.INSTANCE; });
        tap(zoom);
        assertEquals(1, taps[0]);
    }
}
