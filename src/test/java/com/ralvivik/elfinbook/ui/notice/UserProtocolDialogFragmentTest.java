/*
 * A Robolectric test checks that a terms notice added on the backend is shown on the first start
 * after a signed-in session. The account is registered and logged in, then the app is closed and
 * started again so the notice arrives on a new start. notice() finds the shown dialog by its
 * views. The test follows the link in the notice text to a web screen's intent and then closes the
 * dialog.
 */
package com.ralvivik.elfinbook.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The server's notice about new terms, shown over home on the first start after signing in. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolDialogFragmentTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void noticeShownOnTheNextStartAfterSigningIn() throws Exception {
        String page = BackendServer.get().url() + "terms.html";
        Login.register("notice@example.com", "secret77");
        // The notice's HTML holds one link to the page, which the test taps later; the same page
        // address is also given as the last argument.
        BackendServer.start().backend().addNotice("New terms", "<p>Read <a href=\"" + page + "\">the terms</a>.</p>", page);
        Login.logIn(StartPath.home(), "notice@example.com", "secret77");
        // Closing the app ends this start, so the notice is expected on the next one.
        StartPath.close();

        Activity main = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        // The notice arrives some time after the start, so the test waits for a dialog with its
        // views.
        Views.waitFor(() -> notice() != null);
        Dialog notice = notice();
        assertNotNull("notice shown", notice);
        assertEquals("New terms", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());

        TextView content = notice.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The HTML link becomes a ClickableSpan in the content, and calling the first span's
        // onClick acts like a tap on the link text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        // The link opens a web screen whose intent carries the link as web_url and the notice's
        // title as web_title.
        Intent web = StartPath.settle(main.getApplication(), System.currentTimeMillis() + 3000);
        assertEquals(page, web.getStringExtra("web_url"));
        assertEquals("New terms", web.getStringExtra("web_title"));

        // The dialog may close after a delay, so the test waits before asserting.
        notice.findViewById(R.id.btn_action).performClick();
        Views.waitFor(() -> !notice.isShowing());
        assertFalse(notice.isShowing());
    }

    /** The dialog shown with the notice's views. */
    private static Dialog notice() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.btn_action) != null && d.findViewById(R.id.tv_content) != null) return d;
        return null;
    }
}
