/*
 * A Robolectric test resets a password from the login page by email. The code is requested and
 * confirmed in a dialog, read from the backend and typed back, and a new password is set on the
 * screen that follows. Success is judged by the backend's stored MD5 hash.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, from the login page: verify the email by code, then set a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void resetByEmailCode() throws Exception {
        // The backend's account record shows the new password once the reset is accepted.
        Backend.Account dan = backend().register("dan@example.com", "secret77");
        Activity login = click(row(personalCenter(), 0));
        click(login.findViewById(R.id.tv_forget_password));
        Activity forget = click(tap(login, login.getString(R.string.VerifyEmail)));
        type(root(forget), R.id.et_email, "dan@example.com");
        click(forget.findViewById(R.id.tv_send_code));
        waitFor(() -> dialog(forget, "VerifyCodeConfirmDialog") != null);
        // OK in the confirmation dialog goes on with sending the code, which the backend then
        // records.
        click(text(dialog(forget, "VerifyCodeConfirmDialog"), forget.getString(R.string.OK)));
        waitFor(() -> backend().lastCode("dan@example.com") != null);
        type(root(forget), R.id.et_verify_code, backend().lastCode("dan@example.com"));
        // A correct code opens the reset screen, which click returns.
        Activity reset = click(forget.findViewById(R.id.btn_confirm));

        type(root(reset), R.id.et_password, "newpass9");
        type(root(reset), R.id.et_confirm_password, "newpass9");
        click(reset.findViewById(R.id.btn_confirm));
        waitFor(reset::isFinishing);
        // The last toast is the failure message, showing the app's reply if the hash does not
        // match.
        assertEquals(toast(), Backend.md5("newpass9"), dan.password);
    }
}
