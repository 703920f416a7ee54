/*
 * Tests of the settings screens, which open from the second icon on the personal center's right
 * toolbar through settings(). They cover the app language, the OCR language and batch scan mode,
 * including an OCR language the server no longer lists. A longer test covers sync over cellular
 * data, cleaning stored images, the about page's version check and log upload, and feedback sent
 * through the help page's script bridge. Results are read back from AppConfig, PreferManager and
 * the backend's recorded uploads and feedback.
 */
package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static com.ralvivik.elfinbook.start.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.ui.camera.ElfinEffects;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

/** Settings from the personal center. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void start() {
        backend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    /**
     * The settings icon is the first child of the toolbar's second child; personalCenter()
     * supplies a fresh center each time.
     */
    static Activity settings() throws Exception {
        ViewGroup icons = personalCenter().findViewById(R.id.normal_toolbar_right);
        return click(((ViewGroup) icons.getChildAt(1)).getChildAt(0));
    }

    /** The app's language, and the scan settings: the OCR language (from the server's list) and the batch scan mode. */
    @Test
    public void languageAndScanSettings() throws Exception {
        Activity settings = settings();
        click(tap(settings, settings.getString(R.string.Language)));
        click(tap(settings, "Français"));
        // Picking a language finishes the settings screen, so a new one is opened for the scan
        // settings.
        waitFor(settings::isFinishing);
        // The stored language type is compared with 9 after choosing Français.
        assertEquals(9, AppConfig.getLanguageType());

        settings = settings();
        Activity scan = click(tap(settings, settings.getString(R.string.ScanSettings)));
        click(tap(scan, scan.getString(R.string.OCRLanguage)));
        click(tap(scan, "English"));
        // Choosing English in the server's list stores the code "en".
        assertEquals("en", AppConfig.getOcrLang());
        click(tap(scan, scan.getString(R.string.BatchScanEnhanceMode)));
        click(tap(scan, scan.getString(R.string.BlackAndWhite)));
        // The stored batch mode must equal the value toMode gives for the black-and-white effect.
        assertEquals(ElfinEffects.Companion.toMode(ElfinEffects.BLACK_AND_WHITE), PreferManager.getInstance(scan).getMultiShotModel());
    }

    /** A saved OCR language that the server no longer lists still opens the list, and another is picked. */
    @Test
    public void unlistedOcrLanguageStillOpensTheList() throws Exception {
        // "xx" is saved before the screens open, so the list starts with a saved language it does
        // not contain.
        AppConfig.setOcrLang("xx");
        Activity settings = settings();
        Activity scan = click(tap(settings, settings.getString(R.string.ScanSettings)));
        click(tap(scan, scan.getString(R.string.OCRLanguage)));
        click(tap(scan, "English"));
        assertEquals("en", AppConfig.getOcrLang());
    }

    /** Sync over cellular data, the storage clean, the version check (about) and feedback (from help) to the server. */
    @Test
    public void syncStorageAboutAndFeedback() throws Exception {
        backend().register("max@example.com", "secret77");
        Activity center = logIn("max@example.com", "secret77");
        ViewGroup icons = center.findViewById(R.id.normal_toolbar_right);
        // Same settings path as settings(), taken from the logged-in center so later steps can
        // still use it.
        Activity settings = click(((ViewGroup) icons.getChildAt(1)).getChildAt(0));
        Activity sync = click(tap(settings, settings.getString(R.string.SyncSettings)));
        click(sync.findViewById(R.id.sc_toggle));
        // After the toggle, the network type reads 1.
        assertEquals(1, AppConfig.getNetworkType());

        File shared = new File(AppConstants.SHARE_IMAGE_DIR, "page-1.jpg");
        // 4096 zero bytes in the share image folder give the cache a nonzero size to clean.
        Files.write(shared.toPath(), new byte[4096]);
        Activity storage = click(tap(settings, settings.getString(R.string.StorageManage)));
        // Clean is enabled only once the screen has a size to show, so the test waits for it.
        waitFor(() -> tap(storage, storage.getString(R.string.Clean)).isEnabled());
        // The supplier reads the usage label again on each call, so before and after values are
        // both live.
        Supplier<String> size = () -> ((TextView) row(storage, 0).findViewById(R.id.tv_usage)).getText().toString();
        View card = row(storage, 0); // its title at the start, its button beside it
        // The action button must start at or after the title's right edge.
        assertTrue("button beside the title", card.findViewById(R.id.btn_action).getLeft() >= card.findViewById(R.id.tv_title).getRight());
        String before = size.get();
        click(tap(storage, storage.getString(R.string.Clean)));
        // Cleaning runs asynchronously; both the file's removal and the "0KB" label are awaited.
        waitFor(() -> !shared.exists() && "0KB".equals(size.get()));
        assertFalse(shared.exists());
        assertEquals("the cache's size, " + before + " before", "0KB", size.get());
        assertFalse(tap(storage, storage.getString(R.string.Manage)).isEnabled()); // no synced page pictures to clean

        // About opens from the settings screen kept from earlier, which is still alive.
        Activity about = click(tap(settings, settings.getString(R.string.ProfileAbout)));
        click(about.findViewById(R.id.tv_upgrade));
        waitFor(() -> dialog(about, "UpgradeDialog") != null);
        // The upgrade dialog must contain the text "1.0.0".
        assertNotNull(text(dialog(about, "UpgradeDialog"), "1.0.0"));
        // the app's logs, uploaded from the about page's menu
        click(about.findViewById(R.id.normal_toolbar_right));
        click(tap(about, about.getString(R.string.APPLogUpload)));
        waitFor(() -> dialog(about, "UploadAppInfoDialog") != null);
        click(text(dialog(about, "UploadAppInfoDialog"), about.getString(R.string.Confirm)));
        // The log upload is the only upload in this test, so the first recorded key must start
        // with log/.
        waitFor(() -> !backend().uploaded().isEmpty());
        assertTrue(backend().uploaded().toString(), backend().uploaded().get(0).startsWith("log/"));

        // The settings screens' top bars read Back, about's menu App info.
        for (Activity screen : new Activity[]{settings, sync, storage, about})
            assertEquals("Back", texts(screen.findViewById(R.id.normal_toolbar_left)).trim());
        // The about page's right toolbar holds the app info menu.
        assertEquals("App info", texts(about.findViewById(R.id.normal_toolbar_right)).trim());

        // Help opens from the personal center row, not from settings.
        Activity help = click(tap(center, center.getString(R.string.ProfileHelp)));
        // The help page asks for the feedback screen through the app's script bridge.
        Object bridge = shadowOf(help.<WebView>findViewById(R.id.act_web_layout)).getJavascriptInterface("nativeBridgeHead");
        // The bridge object's class is not typed in the test, so handleMessage is called by
        // reflection with a JSON message naming Elfinbook.feedback.
        bridge.getClass().getMethod("handleMessage", String.class).invoke(bridge, "{\"name\":\"Elfinbook.feedback\",\"data\":null}");
        // The bridge starts the feedback screen, which is picked up within five seconds.
        Activity advice = StartPath.open(nextStarted(5000));
        type(root(advice), R.id.act_advice, "The export button is hard to find.");
        click(advice.findViewById(R.id.normal_toolbar_right_txt_btn));
        waitFor(() -> !backend().feedback().isEmpty());
        // The backend records feedback as text, and the first entry must contain the typed
        // sentence.
        assertTrue(backend().feedback().get(0), backend().feedback().get(0).contains("The export button is hard to find."));
    }
}
