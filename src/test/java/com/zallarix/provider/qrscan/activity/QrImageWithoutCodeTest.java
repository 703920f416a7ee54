/*
 * Logs in, opens the QR screen and answers its photo pick with an image from the media store. It
 * then opens the screen the app starts next and checks that its tip shows the scan error text.
 */
package com.zallarix.provider.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.scanner.MediaStoreImages;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A photo picked on the QR screen that holds no code is reported as a failed scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrImageWithoutCodeTest {
    @BeforeClass
    public static void backend() {
        // Registered before the test runs, since openScanner with no arguments logs in as this
        // user.
        Login.register("qr@example.com", "secret77");
    }

    @Test
    public void aPhotoWithoutACodeIsReported() throws Exception {
        Activity scan = MipcaActivityCaptureTest.openScanner();
        MediaStoreImages.place(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 1);
        // The control should start the picker for a result. The Intent read on the next line is
        // the one the answer below is matched against.
        scan.findViewById(R.id.decode_file).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the phone's photo picker answers with the photo chosen there
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Intent[] next = new Intent[1];
        Views.waitFor(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started Intents without a component, such as implicit ones, are consumed, and
            // polling goes on until one naming a screen class arrives.
            return next[0] != null && next[0].getComponent() != null;
        });
        assertNotNull("the result page opens", next[0]);
        // Opens the started screen as Android would, so its layout and tip text exist to be read.
        Activity result = StartPath.open(next[0]);
        assertEquals(scan.getString(R.string.QRCodeScanError), ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
    }
}
