/*
 * A Robolectric test on a fresh start answers the terms shown over MainActivity three ways,
 * against the backend started once for the class. It takes the visitor path, refuses and dismisses
 * the follow-up dialog, and finally agrees, checking after each step whether the terms are still
 * there.
 */
package com.ralvivik.elfinbook.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The terms over MainActivity on a first start: look around as a visitor, refuse, then agree. */
@RunWith(RobolectricTestRunner.class)
public class NewUserProtocolFragmentTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void visitorRefuseAndAgree() throws Exception {
        // Waits up to 60 seconds for the start to reach MainActivity, over which the terms appear.
        Activity main = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;

        Activity visitor = StartPath.clickThrough(main.findViewById(R.id.tv_disagree_for_view));
        assertEquals("VisitorToolBoxActivity", visitor.getClass().getSimpleName());
        // Opening the visitor's tool box leaves the terms over main unanswered.
        assertTrue(main.findViewById(R.id.tv_agree).isShown());

        // Refusing starts no activity, so clickThrough yields null; a dialog appears instead.
        assertNull(StartPath.clickThrough(main.findViewById(R.id.tv_disagree)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_tips_ok).performClick();
        assertFalse(ask.isShowing());
        // The dialog's OK only closes it, and the terms stay up for a later answer.
        assertTrue(main.findViewById(R.id.tv_agree).isShown());

        main.findViewById(R.id.tv_agree).performClick();
        // settle returns the intent started within 5 seconds of agreeing.
        assertEquals("com.ralvivik.elfinbook.ui.user.SignGuideActivity", StartPath.settle(main.getApplication(),
                System.currentTimeMillis() + 5000).getComponent().getClassName());
        // After agreeing, the terms' views are gone from main.
        assertNull(main.findViewById(R.id.tv_agree));
    }
}
