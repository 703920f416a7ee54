/*
 * Tests of the my-account screen, reached as row 0 of the personal center after logging in a newly
 * registered account. The nickname is changed and checked on the backend's account record. Then an
 * avatar is set twice through the camera path. newAvatar picks Avatar then Camera and catches the
 * capture request. It serves a JPEG built by jpeg() at the request's output URI and answers
 * RESULT_OK, then confirms the crop and passes the crop's result back to the account screen.
 * cameraApp must run before newAvatar so that an app resolves the capture intent.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvivik.backend.Backend;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** My account, from the personal center: the nickname and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    @Test
    public void nicknameAndAvatar() throws Exception {
        Backend.Account eve = backend().register("eve@example.com", "secret77");
        Activity account = click(row(logIn("eve@example.com", "secret77"), 0));
        Activity nickname = click(tap(account, account.getString(R.string.Nickname)));
        type(root(nickname), R.id.et_nick_name, "Evening");
        click(nickname.findViewById(R.id.normal_toolbar_right_txt));
        // Saving is asynchronous; once the nickname screen is finishing, the backend's record has
        // been updated.
        waitFor(nickname::isFinishing);
        assertEquals("Evening", eve.nickname);

        // The camera is a device: a camera app here answers the capture with a photo.
        cameraApp();
        newAvatar(account);
        // headimgUrl is empty until an avatar upload reaches the backend.
        waitFor(() -> !eve.headimgUrl.isEmpty());
        // The upload key is expected under avatar/<uid>/, so another account's upload would not
        // pass.
        assertTrue(eve.headimgUrl, eve.headimgUrl.contains("avatar/" + eve.uid + "/"));
        // A second one, after the phone has collected its memory (as it does now and then), is uploaded too.
        System.gc();
        newAvatar(account);
        // Both uploads must land under this user's avatar prefix, counted as exactly 2 keys,
        // within 30 seconds.
        assertTrue("the second avatar uploaded", waitFor(() -> backend().uploaded().stream()
                .filter(k -> k.startsWith("avatar/" + eve.uid + "/")).count() == 2, 30000));
    }

    /** Avatar -> Camera: the camera app's photo, cropped, is set as the avatar. */
    static void newAvatar(Activity account) throws Exception {
        click(tap(account, account.getString(R.string.Avatar)));
        click(tap(account, account.getString(R.string.Camera)));
        // The Camera choice starts the capture for a result; the shadow records the intent instead
        // of launching anything.
        ShadowActivity.IntentForResult capture = shadowOf(account).getNextStartedActivityForResult();
        // The app names the file it expects the photo in through EXTRA_OUTPUT.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = jpeg();
        // Each read of that URI gets a fresh stream over the same JPEG bytes.
        shadowOf(account.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg));
        // The result carries null data, so the app must take the photo from the URI it supplied.
        shadowOf(account).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // settle waits up to five seconds for the next started intent, and open launches it as the
        // crop screen.
        Activity crop = StartPath.open(StartPath.settle(account.getApplication(), System.currentTimeMillis() + 5000));
        row(crop, 0); // the crop view shows the photo
        click(crop.findViewById(R.id.normal_toolbar_right));
        waitFor(crop::isFinishing);
        // The crop screen's result goes back to the account screen, which then uploads the avatar.
        returnResult(account, crop);
    }

    static void cameraApp() {
        // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes the package manager report an
        // app that can take the capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    static byte[] jpeg() {
        // A 400 by 300 bitmap filled with one colour, compressed as JPEG at quality 90, gives real
        // image bytes that can be decoded for cropping.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
