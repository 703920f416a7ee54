package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a user sees and does on a screen: finds the view showing a text, clicks, taps and waits. */
public final class Views {
    private Views() {
    }

    /** The shown view with exactly this text, climbed to its nearest clickable ancestor (or null). */
    public static View clickableWithText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View clickableWithText(Activity activity, int stringRes) {
        return clickableWithText(activity, activity.getString(stringRes));
    }

    /** As clickableWithText, scrolling the screen's lists item by item as a user would, until it shows. */
    public static View clickableWithText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View found = clickableWithText(root, text);
        RecyclerView list = found == null ? list(root) : null;
        for (int i = 0; list != null && found == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            found = clickableWithText(root, text);
        }
        return found;
    }

    /**
     * Returns to caller from the finished Activity it started for a result, as Android does: the
     * caller, stopped while covered, gets the result, then starts and resumes again.
     */
    public static void returnResult(Activity caller, Activity finished) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(caller);
        host.callActivityOnStop(caller);
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.callActivityOnRestart(caller);
        host.callActivityOnStart(caller);
        host.callActivityOnResume(caller);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown list under root. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Activities of other apps that clicks started (the app's requests to them). */
    public static final List<Intent> outside = new ArrayList<>();
    private static long lastClick;

    /** Lets millis pass, on the clock of the main looper (its delayed work runs) and in real time. */
    public static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    /**
     * Lets the main looper and background work run until done() holds, or 60 s pass; whether it
     * holds. A check that throws (its screen not there yet) does not hold yet.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 60000);
    }

    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        boolean held;
        while (!(held = holds(done)) && System.currentTimeMillis() < end) pass(20);
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /**
     * Clicks v, or the nearest view up from it that takes clicks, at a user's pace (no two within
     * 0.75 s: the app drops quick repeats of a tap), and opens the app's Activity that the click
     * starts (null if none).
     */
    public static Activity click(View v) throws Exception {
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("a view to click", v);
        pass(Math.max(0, lastClick + 750 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        v.performClick();
        Intent next = nextStarted(5000);
        return next == null ? null : StartPath.open(next);
    }

    /** The next Activity of the app started within millis (1.5 s once nothing starts), else null; other apps' go to outside. */
    public static Intent nextStarted(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis, quiet = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            pass(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (declared(next)) return next;
                outside.add(next);
            }
            if (System.currentTimeMillis() > quiet) break;
        }
        return null;
    }

    /** Whether the app's manifest declares the Activity an Intent names (else it belongs to another app or library). */
    public static boolean declared(Intent intent) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A finger's tap at (x, y) of v. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where v lies in its window. */
    public static Rect inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Whether word stands under icon: below its bottom, its middle within the icon's width. */
    public static boolean under(View word, View icon) {
        Rect w = inWindow(word), i = inWindow(icon);
        return w.top >= i.bottom && w.centerX() >= i.left && w.centerX() <= i.right;
    }

    /** The text of the TextView id shown on the Activity's screen (null if none shows). */
    public static String text(Activity a, int id) {
        View v = shown(a, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The view id shown on the Activity's screen (null if none shows; pages left for others stay, hidden). */
    public static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The shown view under v showing exactly text, else one whose text holds it; a list not showing
     * it in its laid-out rows is scrolled through row by row, as a user would.
     */
    public static View find(View v, String text) {
        View f = find(v, text, true, false);
        if (f == null) f = find(v, text, false, false);
        return f != null ? f : find(v, text, false, true);
    }

    private static View find(View v, String text, boolean exact, boolean scroll) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String shown = String.valueOf(((TextView) v).getText());
            if (exact ? shown.equals(text) : shown.contains(text)) return v;
        }
        if (scroll && v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // The window may have left the list no room: it is given enough to show the row.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 6000);
                View row = list.getLayoutManager().findViewByPosition(i);
                View f = row == null ? null : find(row, text, false, true);
                if (f != null) return f;
            }
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, exact, scroll);
            if (f != null) return f;
        }
        return null;
    }

    /** The first view of the type under v (v itself included). */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
