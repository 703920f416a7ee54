package com.ralvivik.elfinbook.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralvivik.elfinbook.start.Views.*;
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
}
