/*
 * A Robolectric test signs up with an email code from the personal center, then logs out and logs
 * back in with the new password. Each step waits on AppConfig.isLogin(). Sign-up uses the register
 * screen's fragment whose login_type argument is "1", a confirmation dialog before the code is
 * sent, and the code the backend recorded.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up with an email code from the personal center, then log out and log in with the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        Activity center = personalCenter();
        Activity login = click(row(center, 0));
        FragmentActivity reg = (FragmentActivity) click(login.findViewById(R.id.btn_go_register));
        // The register screen holds several fragments, and the one with login_type "1" is the
        // email form used here; page stays null if none matches.
        View page = null;
        for (Fragment f : reg.getSupportFragmentManager().getFragments())
            if ("1".equals(f.getArguments().getString("login_type"))) page = f.requireView();
        type(page, R.id.et_email, "bob@example.com");
        click(page.findViewById(R.id.tv_send_code));
        // Sending the code asks for confirmation first, so the test presses OK before waiting for
        // the backend's code.
        waitFor(() -> dialog(reg, "VerifyCodeConfirmDialog") != null);
        click(text(dialog(reg, "VerifyCodeConfirmDialog"), reg.getString(R.string.OK)));
        waitFor(() -> backend().lastCode("bob@example.com") != null);
        type(page, R.id.et_verify_code, backend().lastCode("bob@example.com"));
        type(page, R.id.et_password, "secret88");
        ((CheckBox) page.findViewById(R.id.cb_user_agreement)).setChecked(true);
        click(page.findViewById(R.id.btn_register));
        // The register screen finishes after a successful sign-up, leaving the app logged in.
        waitFor(reg::isFinishing);
        assertTrue(AppConfig.isLogin());

        // With a user logged in, the center's first row opens the account page rather than login.
        Activity account = click(row(center, 0));
        click(tap(account, account.getString(R.string.Logout)));
        // Logout asks for confirmation in the dialog tagged Confirm Logout.
        waitFor(() -> dialog(account, "Confirm Logout") != null);
        click(text(dialog(account, "Confirm Logout"), account.getString(R.string.OK)));
        waitFor(() -> !AppConfig.isLogin());
        assertFalse(AppConfig.isLogin());

        login = click(row(center, 0));
        type(root(login), R.id.et_username, "bob@example.com");
        type(root(login), R.id.et_password, "secret88");
        click(login.findViewById(R.id.btn_login));
        waitFor(AppConfig::isLogin);
        // The last toast is the failure message, so a refused login shows its reason.
        assertTrue(toast(), AppConfig.isLogin());
    }
}
