/*
 * A test of the privacy and security screen for a logged-in account with a fingerprint sensor
 * enabled through Robolectric shadows. The test sets the sensor up, opens the screen and checks
 * that the Touch ID word and its switch share a row. It then taps the switch, waits for the
 * fingerprint dialog and makes the shadowed sensor report success. The test ends when the app's
 * PreferManager records fingerprint unlock as on.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Privacy and security settings. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    /** Privacy and security: fingerprint unlock turns on once the phone's sensor reads a fingerprint. */
    @Test
    public void fingerprintUnlock() throws Exception {
        backend().register("fay@example.com", "secret77");
        Activity center = logIn("fay@example.com", "secret77");
        // the phone has a fingerprint sensor with a finger enrolled; a gesture lock is set
        shadowOf(center.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(center.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint, so the sensor has a finger to match.
        sensor.setDefaultFingerprints(1);
        // The gesture lock value is stored before the screen opens, so the screen starts with it
        // in place.
        PreferManager.getInstance(center).setGestureLockPsd("012");
        PrivacyAndSecuritySettingActivity.Companion.start(center);
        // start() only launches the screen; nextStarted(5000) picks up the started intent and open
        // creates the activity from it.
        Activity privacy = StartPath.open(nextStarted(5000));
        waitFor(() -> find(root(privacy), CompoundButton.class) != null);
        // "Touch id" and its switch share one row: the word at the start, the switch after it.
        Rect word = inWindow(text(root(privacy), privacy.getString(R.string.TouchID))), toggle = inWindow(find(root(privacy), CompoundButton.class));
        // The switch must begin at or after the word's right edge, and the two vertical centres
        // may differ by at most 1 pixel.
        assertTrue("switch beside its word", toggle.left >= word.right && Math.abs(toggle.centerY() - word.centerY()) <= 1);
        click(find(root(privacy), CompoundButton.class));
        // The fingerprint dialog is found by its fragment tag; authentication is answered only
        // once it shows.
        waitFor(() -> fragment(((FragmentActivity) privacy).getSupportFragmentManager(), "Fingerprint Auth Dialog") != null);
        // The shadow calls the pending authentication callback with success.
        sensor.authenticationSucceeds();
        // The preference is written asynchronously after the callback.
        waitFor(() -> PreferManager.getInstance(privacy).isOpenFinger());
        assertTrue(PreferManager.getInstance(privacy).isOpenFinger());
    }
}
