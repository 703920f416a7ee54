package com.ralvivik.elfinbook.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

/** Finds what a user sees on a screen: the view showing a text, as the row that takes its click. */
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
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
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
}
