package com.ralvivik.elfinbook.ui.user;

import static com.ralvivik.elfinbook.ui.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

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

/** U13: settings from the personal center. */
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
        waitFor(settings::isFinishing);
        assertEquals(9, AppConfig.getLanguageType());

        settings = settings();
        Activity scan = click(tap(settings, settings.getString(R.string.ScanSettings)));
        click(tap(scan, scan.getString(R.string.OCRLanguage)));
        click(tap(scan, "English"));
        assertEquals("en", AppConfig.getOcrLang());
        click(tap(scan, scan.getString(R.string.BatchScanEnhanceMode)));
        click(tap(scan, scan.getString(R.string.BlackAndWhite)));
        assertEquals(ElfinEffects.Companion.toMode(ElfinEffects.BLACK_AND_WHITE), PreferManager.getInstance(scan).getMultiShotModel());
    }
}
