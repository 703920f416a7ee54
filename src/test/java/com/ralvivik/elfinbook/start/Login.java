package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A user logs in from the home screen: avatar -> personal center -> login page. */
public final class Login {
    private Login() {
    }

    /** Registers the account on the backend stand-in (call before the app starts). */
    public static void register(String account, String password) {
        BackendServer.start().backend().register(account, password);
    }

    /** Logs in from home and returns the personal center, which stays open over home. */
    public static Activity logIn(Activity home, String account, String password) throws Exception {
        Activity center = StartPath.clickThrough(home.findViewById(R.id.iv_avatar));
        RecyclerView rows = find(center.getWindow().getDecorView(), RecyclerView.class);
        Activity login = click(rows.getChildAt(0));
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitFor(AppConfig::isLogin);
        assertTrue("logged in", AppConfig.isLogin());
        return center;
    }

    public static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The first view under v showing text, each list's rows laid out in turn. */
    public static View find(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return v;
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 6000);
                View row = list.getLayoutManager().findViewByPosition(i);
                View f = row == null ? null : find(row, text);
                if (f != null) return f;
            }
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks v (or the nearest view up from it that takes clicks) at a user's pace. */
    public static Activity click(View v) throws Exception {
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull(v);
        Thread.sleep(800); // the app drops quick repeats
        return StartPath.clickThrough(v);
    }
}
