/*
 * A Robolectric test covers password login from the personal center, against the backend started
 * once for the class. It checks that the login screen's Back word sits right of its icon, and that
 * a wrong password shows the server's message as a toast. It also checks that logging into a
 * cancelled account offers to withdraw the cancellation, which clears the account's cancel request
 * on the backend.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password login from the personal center. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    /** A wrong password is refused with the server's message; a cancelled account offers the withdrawal. */
    @Test
    public void wrongPasswordAndCancelledAccount() throws Exception {
        Backend.Account cat = backend().register("cat@example.com", "secret77");
        Activity login = click(row(personalCenter(), 0));
        assertTrue("Back beside its icon", inWindow(text(root(login), login.getString(R.string.Back))).left >= inWindow(login.findViewById(R.id.login_back)).right);
        type(root(login), R.id.et_username, "cat@example.com");
        type(root(login), R.id.et_password, "secret00");
        click(login.findViewById(R.id.btn_login));
        // The toast appears only after the server replies, so the test waits for that exact text.
        waitFor(() -> toast().equals("Wrong account or password."));
        assertEquals("Wrong account or password.", toast());

        // The account is cancelled on the backend between the two attempts, and the same login
        // screen is reused with the right password.
        backend().cancelAccount("cat@example.com");
        type(root(login), R.id.et_password, "secret77");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> dialog(login, "AccountCanceledDialogFragment") != null);
        click(text(dialog(login, "AccountCanceledDialogFragment"), login.getString(R.string.CancelApplication)));
        // The backend record's cancelApplyId drops to 0 once the withdrawal is handled.
        waitFor(() -> cat.cancelApplyId == 0);
        assertEquals(0, cat.cancelApplyId);
    }
}
