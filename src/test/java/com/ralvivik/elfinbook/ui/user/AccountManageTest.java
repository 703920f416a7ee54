/*
 * A Robolectric test walks from a logged-in account page to account management and checks three
 * actions against the backend's stored account. Binding an email reads the code the backend
 * recorded and types it back. The password change is checked against the stored MD5 hash. The
 * cancel-account entry must open WebActivity on the backend's logout page.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.webkit.WebView;

import com.ralvivik.backend.Backend;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account management, from my account: bind an email by code, change the password, the account-cancel page. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void bindEmailAndChangePassword() throws Exception {
        // The returned object is the backend's own account record, so its email and password
        // fields show what the app's requests changed.
        Backend.Account gus = backend().register("13800001111", "secret77");
        Activity account = click(row(logIn("13800001111", "secret77"), 0));
        Activity manage = click(tap(account, account.getString(R.string.AccountManage)));

        Activity bind = click(tap(manage, manage.getString(R.string.Email)));
        type(root(bind), R.id.et_email, "gus@example.com");
        click(bind.findViewById(R.id.tv_send_code));
        // The backend records the code asynchronously, and the test reads it from the backend
        // rather than from a mailbox.
        waitFor(() -> backend().lastCode("gus@example.com") != null);
        type(root(bind), R.id.et_verify_code, backend().lastCode("gus@example.com"));
        click(bind.findViewById(R.id.btn_confirm));
        // The bind screen finishes once the code is accepted, and only then is the email checked.
        waitFor(bind::isFinishing);
        assertEquals("gus@example.com", gus.email);

        Activity password = click(tap(manage, manage.getString(R.string.ChangePassword)));
        type(root(password), R.id.et_old_pass, "secret77");
        type(root(password), R.id.et_new_pass, "secret99");
        type(root(password), R.id.et_confirm_pass, "secret99");
        click(password.findViewById(R.id.btn_confirm));
        waitFor(password::isFinishing);
        // The backend keeps the MD5 of the password, so the expected value is the hash of the new
        // one.
        assertEquals(Backend.md5("secret99"), gus.password);

        // "cancel account" opens the account-cancel page
        Activity page = click(tap(manage, manage.getString(R.string.CancelAccount)));
        assertEquals(WebActivity.class, page.getClass());
        // The shadow records the URL the WebView was told to load, which must be on the test
        // backend and name logout.html.
        String url = shadowOf((WebView) page.findViewById(R.id.act_web_layout)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendServer.get().url()) && url.contains("logout.html"));
    }
}
