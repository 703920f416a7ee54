/*
 * One test walks a phone number through account management: bind, change, then unbind. After each
 * step it checks ann.username on the backend's account record. phoneCode holds the SMS step shared
 * by all three. It taps send, confirms the number in its dialog, waits for the backend to record a
 * code for that number, and types the code into the given field. Each step's screen must be
 * finishing before the username is read, because the save is asynchronous.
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

/** Account management, from my account: bind a phone by SMS code, change it (the old one verified first), unbind it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void bindChangeAndUnbindPhone() throws Exception {
        Backend.Account ann = backend().register("ann@example.com", "secret77");
        Activity account = click(row(logIn("ann@example.com", "secret77"), 0));
        // Account management opens from my account, which is row 0 of the personal center after
        // login.
        Activity manage = click(tap(account, account.getString(R.string.AccountManage)));

        Activity bind = click(tap(manage, manage.getString(R.string.Phone)));
        // The number is typed before phoneCode runs, because the code is requested for what the
        // field holds.
        type(root(bind), R.id.et_phone, "13900002222");
        phoneCode(bind, R.id.tv_send_code, "13900002222", R.id.et_verify_code);
        click(bind.findViewById(R.id.btn_confirm));
        waitFor(bind::isFinishing);
        // Binding sets the account's username to the phone number.
        assertEquals("13900002222", ann.username);

        // change: the current phone is verified by code, then the new one is bound
        click(tap(manage, manage.getString(R.string.Phone)));
        // The phone row was tapped again just above, which offers the modify option on the same
        // screen.
        Activity verify = click(tap(manage, manage.getString(R.string.ModifyPhoneNum)));
        phoneCode(verify, R.id.tv_send_code, "13900002222", R.id.et_verify_code);
        // Confirming the verified current number opens the screen that takes the new one.
        Activity change = click(verify.findViewById(R.id.btn_confirm));
        type(root(change), R.id.et_phone, "13900003333");
        phoneCode(change, R.id.tv_send_code, "13900003333", R.id.et_verify_code);
        click(change.findViewById(R.id.btn_confirm));
        waitFor(change::isFinishing);
        // The change replaces the username with the new number.
        assertEquals("13900003333", ann.username);

        // unbind: verified by code, then confirmed
        click(tap(manage, manage.getString(R.string.Phone)));
        Activity unbind = click(tap(manage, manage.getString(R.string.Unbind)));
        phoneCode(unbind, R.id.tv_send_code, "13900003333", R.id.et_verify_code);
        click(unbind.findViewById(R.id.btn_confirm));
        // Unbinding asks for confirmation in a dialog found by the tag TipUnBoundWeChart.
        waitFor(() -> dialog(unbind, "TipUnBoundWeChart") != null);
        click(text(dialog(unbind, "TipUnBoundWeChart"), unbind.getString(R.string.OK)));
        waitFor(unbind::isFinishing);
        // After the unbind, the username is the empty string.
        assertEquals("", ann.username);
    }

    /** Asks for a code to phone (confirming the number), types it in the code field. */
    private static void phoneCode(Activity screen, int send, String phone, int field) throws Exception {
        // send and field are view ids on screen, the send-code button and the code input.
        click(screen.findViewById(send));
        waitFor(() -> dialog(screen, "VerifyCodeConfirmDialog") != null);
        click(text(dialog(screen, "VerifyCodeConfirmDialog"), screen.getString(R.string.OK)));
        // lastCode gives null until the backend has issued a code for this phone, so the test
        // waits before typing it.
        waitFor(() -> backend().lastCode(phone) != null);
        type(root(screen), field, backend().lastCode(phone));
    }
}
