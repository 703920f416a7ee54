/*
 * A test of the share sheet, reached through settings, about and the recommend-to-friends page.
 * mailApp registers an app for ACTION_SEND with type text/plain under the label Mail, so the sheet
 * lists it. After tapping Mail, the first intent recorded in outside must target mail.app, and its
 * EXTRA_TEXT must mention share_intr.html.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share sheet, from about's "recommend to friends": the apps that take the text, one chosen. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void textSharedToChosenApp() throws Exception {
        // The mail app must be registered before the sheet is built, or it will not be listed.
        mailApp();
        ViewGroup icons = personalCenter().findViewById(R.id.normal_toolbar_right);
        Activity settings = click(((ViewGroup) icons.getChildAt(1)).getChildAt(0));
        Activity about = click(tap(settings, settings.getString(R.string.ProfileAbout)));
        Activity page = click(about.findViewById(R.id.tv_recommend_to_friends));
        click(page.findViewById(R.id.btn_share));
        // The sheet is a dialog fragment found by its tag; the test taps only once it is showing.
        waitFor(() -> dialog(page, "ShareDialogFragment") != null);
        // "Mail" is the label given to the ResolveInfo below.
        click(tap(page, "Mail"));
        // outside holds the intents that left the app; the first is the one sent to the chosen
        // app.
        Intent sent = outside.get(0);
        assertEquals("mail.app", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("share_intr.html"));
    }

    /** A mail app on the device takes shared text. */
    static void mailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // nonLocalizedLabel gives the entry a fixed label, which the test taps by text.
        mail.nonLocalizedLabel = "Mail";
        // The registration matches only ACTION_SEND intents with type text/plain.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }
}
