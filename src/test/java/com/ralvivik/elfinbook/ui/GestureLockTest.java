/*
 * Drives the unlock gesture through Robolectric from the home screen: an account is registered on
 * the test backend, the privacy settings send a signed-out user to LoginActivity, and once signed
 * in the same row opens the set-up screen, where the top row is drawn twice. The test then moves
 * EApp.startTime back to reach the lock screen, and uses the settings dialog to change and then
 * remove the gesture. The steps share the app's preferences (the stored gesture) and
 * EApp.startTime, so they only work in this order.
 */
package com.ralvivik.elfinbook.ui;

import static com.ralvivik.elfinbook.start.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.EApp;
import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.user.PrivacyAndSecuritySettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unlock gesture: set up from the privacy settings (signed in), the lock screen after more
 * than 60 s away, and InvalidateGestureLockActivity asking for it before it is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /** Draws the top row of the 3x3 lock, points 0, 1 and 2 (or 0, 1 only). */
    private static void draw(View lock, boolean fullRow) {
        // Each row and column of the 3x3 grid takes a third of the view, so y = height/6 is the
        // middle of the top row and x = w/6, w/2 and 5w/6 are the centres of columns 0, 1 and 2;
        // on a 600-wide view that is 100, 300 and 500.
        float y = lock.getHeight() / 6f, w = lock.getWidth();
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 6, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        // Without the full row the path ends on the middle point again, so only points 0 and 1 are
        // drawn.
        float end = fullRow ? 5 * w / 6 : w / 2;
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, end, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end, y, 0));
    }

    @Test
    public void setUpRelockAndRemove() throws Exception {
        Activity main = StartPath.home();
        Application app = main.getApplication();
        // The account must exist on the backend before the sign-in form is submitted.
        BackendServer.get().backend().register("lock@example.org", "secret1");
        PrivacyAndSecuritySettingActivity.Companion.start(main);
        // settle yields the Intent that was started within the 3 s, and open brings that screen
        // up.
        Activity privacy = StartPath.open(StartPath.settle(app, System.currentTimeMillis() + 3000));

        // Signed out, the gesture row asks to sign in first.
        Activity login = click(Views.clickableWithText(privacy, R.string.UnlockGesture));
        assertEquals("LoginActivity", login.getClass().getSimpleName());
        ((EditText) login.findViewById(R.id.et_username)).setText("lock@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.btn_login));
        // Sign-in finishes off the main thread, so the loop polls in 100 ms steps for up to 15 s
        // until AppConfig reports a login.
        for (long end = System.currentTimeMillis() + 15000; !AppConfig.isLogin() && System.currentTimeMillis() < end; ) {
            StartPath.settle(app, System.currentTimeMillis() + 100);
        }
        assertTrue(AppConfig.isLogin());

        SetUpGestureLockActivity setUp = (SetUpGestureLockActivity) click(Views.clickableWithText(privacy, R.string.UnlockGesture));
        // The title bar at the top, the tip under it, the lock under the tip.
        View bar = setUp.findViewById(R.id.include_toolbar), tip = setUp.findViewById(R.id.tvWarn);
        // Equal tops mean the title bar starts right at the content's top edge, with no gap above
        // it.
        assertEquals(Views.inWindow(setUp.findViewById(android.R.id.content)).top, Views.inWindow(bar).top);
        assertEquals(setUp.getString(R.string.SetUnlockGesture), Views.text(setUp, R.id.normal_toolbar_title));
        assertTrue(Views.under(tip, bar) && Views.under(setUp.cl, tip));
        // The first drawing enters the gesture and the second confirms it; only after a match does
        // the screen finish and store the point indices in order, "012".
        draw(setUp.cl, true);
        draw(setUp.cl, true);
        assertTrue(setUp.isFinishing());
        assertEquals("012", PreferManager.getInstance(app).getGestureLockPsd());

        // Away: every screen stops; back within 60 s no lock, after more than 60 s the lock screen.
        StartPath.close();
        // Clearing the queue means the settle below sees only what reopening MainActivity starts.
        shadowOf(app).clearNextStartedActivities();
        // Closing every screen must have recorded a time away in EApp.startTime.
        assertTrue(EApp.startTime > 0);
        StartPath.open(new Intent(app, MainActivity.class));
        assertNull(StartPath.settle(app, System.currentTimeMillis() + 2000));
        StartPath.close();
        // Moving the recorded time back by 61 s makes the absence count as more than 60 s without
        // waiting.
        EApp.startTime -= 61000;
        StartPath.open(new Intent(app, MainActivity.class));
        Intent lock = StartPath.settle(app, System.currentTimeMillis() + 2000);
        assertEquals(GestureLoginActivity.class.getName(), lock.getComponent().getClassName());

        // Changing the gesture, signed in, asks for the old one first.
        privacy = StartPath.open(new Intent(app, PrivacyAndSecuritySettingActivity.class));
        // With a gesture set, the row now opens a dialog of actions rather than a new screen.
        click(Views.clickableWithText(privacy, R.string.UnlockGesture));
        Activity alter = click(Views.clickableWithText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), privacy.getString(R.string.ModifyUnlockGesture)));
        // The alter_psd extra is what puts InvalidateGestureLockActivity into change mode rather
        // than removal.
        assertTrue(alter instanceof InvalidateGestureLockActivity && alter.getIntent().getBooleanExtra("alter_psd", false));
        alter.finish();

        // Removing the gesture asks for it; a wrong one is refused.
        click(Views.clickableWithText(privacy, R.string.UnlockGesture));
        InvalidateGestureLockActivity check = (InvalidateGestureLockActivity) click(Views.clickableWithText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), privacy.getString(R.string.DeleteUnlockGesture)));
        assertTrue(Views.under(check.cl, check.findViewById(R.id.include_toolbar)));
        // Two points give "01", which differs from the stored "012", so the warning text switches
        // and the stored gesture stays.
        draw(check.cl, false);
        assertEquals(check.getString(R.string.WrongPassword), ((TextView) check.findViewById(R.id.tvWarn)).getText().toString());
        assertEquals("012", PreferManager.getInstance(app).getGestureLockPsd());
        draw(check.cl, true);
        // After the matching gesture the stored value reads as the empty string.
        assertEquals("", PreferManager.getInstance(app).getGestureLockPsd());
        assertTrue(check.isFinishing());
    }
}
