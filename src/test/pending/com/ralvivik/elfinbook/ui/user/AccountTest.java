package com.ralvivik.elfinbook.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.ui.user.NewRegister.NewRegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** U1, U3: password login and sign-up with a code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = BackendServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String storedUser() {
        return PreferManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginStoresUser() throws Exception {
        server.backend().register("ann@example.com", "secret77");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "ann@example.com");
        type(login, R.id.et_password, "secret77");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> AppConfig.isLogin());
        assertTrue(AppConfig.isLogin());
        assertTrue(storedUser(), storedUser().contains("ann@example.com"));
    }

    @Test
    public void registerWithEmailCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRegisterActivity.class)
                .putExtra("email_login", true);
        FragmentActivity reg = Robolectric.buildActivity(NewRegisterActivity.class, intent).setup().get();
        View page = null;
        for (androidx.fragment.app.Fragment f : reg.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && "1".equals(f.getArguments().getString("login_type"))) page = f.requireView();
        ((EditText) page.findViewById(R.id.et_email)).setText("bob@example.com");
        click(page.findViewById(R.id.tv_send_code));
        waitFor(() -> reg.getSupportFragmentManager().findFragmentByTag("VerifyCodeConfirmDialog") != null);
        DialogFragment confirm = (DialogFragment) reg.getSupportFragmentManager()
                .findFragmentByTag("VerifyCodeConfirmDialog");
        click(find(confirm.getDialog().getWindow().getDecorView(), reg.getString(R.string.OK)));
        waitFor(() -> server.backend().lastCode("bob@example.com") != null);

        ((EditText) page.findViewById(R.id.et_verify_code)).setText(server.backend().lastCode("bob@example.com"));
        ((EditText) page.findViewById(R.id.et_password)).setText("secret88");
        ((android.widget.CheckBox) page.findViewById(R.id.cb_user_agreement)).setChecked(true);
        click(page.findViewById(R.id.btn_register));
        waitFor(reg::isFinishing);
        assertTrue(reg.isFinishing());
        assertTrue(AppConfig.isLogin());
        assertTrue(storedUser(), storedUser().contains("bob@example.com"));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
