package com.zallarix.provider.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The personal center's QR scan row opens the QR screen; its camera (the stand-in sees the
 * image named by elfinbook.camera.image) shows a code made here, and the screen acts on it: an
 * app link opens the app's page it names; the top bar's Guide opens the guide, its Back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MipcaActivityCaptureTest {
    @BeforeClass
    public static void backend() {
        Login.register("qr@example.com", "secret77");
    }

    @After
    public void clear() {
        System.clearProperty("elfinbook.camera.image");
    }

    /** An image file holding text as a QR code (none when text is null), the camera's view. */
    static File code(String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++)
                for (int x = 0; x < 240; x++) if (m.get(x, y)) b.setPixel(x + 30, y + 30, Color.BLACK);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Home -> avatar -> personal center, logged in -> QR scan row -> the QR screen, camera running. */
    static MipcaActivityCapture openScanner() throws Exception {
        return openScanner(Login.logIn(StartPath.home(), "qr@example.com", "secret77"));
    }

    /** The personal center's QR scan row -> the QR screen, camera running. */
    static MipcaActivityCapture openScanner(Activity center) throws Exception {
        // the phone's media player: the scan beep plays for 0.2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Views.waitFor(() -> Views.find(center.getWindow().getDecorView(), center.getString(R.string.QRCodeScan)) != null);
        Activity scan = Views.click(Views.find(center.getWindow().getDecorView(), center.getString(R.string.QRCodeScan)));
        assertTrue(scan instanceof MipcaActivityCapture);
        // the guide shown on the first scan, closed as a user closes it
        if (Views.waitFor(() -> guide(scan) != null, 3000)) guide(scan).getDialog().findViewById(R.id.confirm_text).performClick();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the scan (the home screen again after the login)
        }
        // the preview surface comes up, as Android reports it to the screen
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        return (MipcaActivityCapture) scan;
    }

    static DialogFragment guide(Activity scan) {
        for (Fragment f : ((FragmentActivity) scan).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void guideOpensBackClosesAndAnAppLinkCodeOpensThePageItNames() throws Exception {
        // The camera sees no code; a finger on the top bar's Back (the word, on its icon) closes the screen
        Activity center = Login.logIn(StartPath.home(), "qr@example.com", "secret77");
        MipcaActivityCapture scan = openScanner(center);
        View root = scan.getWindow().getDecorView();
        // the guide control's word lies on its icon; a finger on it opens the guide
        View guideWord = Views.find(root, scan.getString(R.string.scan_guide));
        assertNotNull("the guide's word", guideWord);
        Rect word = Views.inWindow(guideWord);
        assertTrue("the word on the icon", Views.inWindow(scan.findViewById(R.id.normal_toolbar_add)).contains(word.centerX(), word.centerY()));
        Views.tap(root, word.exactCenterX(), word.exactCenterY());
        assertNotNull("the guide", guide(scan));
        guide(scan).getDialog().findViewById(R.id.confirm_text).performClick();
        word = Views.inWindow(Views.find(root, scan.getString(R.string.Back)));
        assertTrue("the word on the icon", Views.inWindow(scan.findViewById(R.id.normal_toolbar_left)).contains(word.centerX(), word.centerY()));
        Views.tap(root, word.exactCenterX(), word.exactCenterY());
        assertTrue("Back closes the screen", scan.isFinishing());

        System.setProperty("elfinbook.camera.image", code("https://m.scanner.example/app?action=message").getPath());
        scan = openScanner(center);
        Intent[] next = new Intent[1];
        Views.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("a page opens", next[0]);
        assertEquals("com.ralvivik.elfinbook.ui.user.MessageCenterActivity", next[0].getComponent().getClassName());
        assertTrue(scan.isFinishing());
        assertEquals(111, shadowOf(scan).getResultCode());

        // a web address without a scheme of its own opens as http
        System.setProperty("elfinbook.camera.image", code("example.com:8080/help").getPath());
        MipcaActivityCapture web = openScanner(center);
        DialogFragment[] tip = new DialogFragment[1];
        Views.waitFor(() -> (tip[0] = (DialogFragment) web.getSupportFragmentManager()
                .findFragmentByTag("NotAppQRCodeDialog")) != null && tip[0].getDialog() != null);
        tip[0].getDialog().findViewById(R.id.tv_positive).performClick();
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com:8080/help", view.getDataString());
    }
}
