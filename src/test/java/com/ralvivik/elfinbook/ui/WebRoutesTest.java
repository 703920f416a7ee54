/*
 * Checks routes that open WebActivity: the first start's terms link, the about screen's privacy
 * link, and the mall row after switching to Chinese. Each test reads the last URL the WebView's
 * shadow recorded. loadedPage then fetches that URL from the backend itself, because the shadow
 * only records what was loaded. openTermsPage is public and is also used by other tests as a
 * starting point, and StartPath.close runs after each test.
 */
package com.ralvivik.elfinbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.start.StartPath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Web pages open in WebActivity and load from the web base setting, which the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class WebRoutesTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @After
    public void close() {
        StartPath.close();
    }

    /** The page a WebActivity loaded, fetched as its WebView would. */
    public static String loadedPage(Activity web) throws Exception {
        // The shadow records the URL the activity passed to the WebView; the assertion ties it to
        // the backend's base URL.
        String url = shadowOf((WebView) web.findViewById(R.id.act_web_layout)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendServer.get().url()));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A 200 answer is required before the body is read, so an unknown page fails here rather
        // than in the content check.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** From a first start, a tap on the terms' link to the user agreement (as LinkMovementMethod does). */
    public static Activity openTermsPage() throws Exception {
        // Runs a fresh start in target/start-test and takes its current screen, which must be
        // MainActivity, as home.
        Activity main = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        TextView tips = main.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        // Calls onClick on the first ClickableSpan in the tips text directly, as
        // LinkMovementMethod would on a tap; the test relies on that span being the user agreement
        // link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        // Lets posted work run for up to 3 s, then opens the intent that was started.
        return StartPath.open(StartPath.settle(main.getApplication(), System.currentTimeMillis() + 3000));
    }

    /** The first start's terms link to the user agreement opens its help page. */
    @Test
    public void termsLinkOpensHelpPage() throws Exception {
        Activity web = openTermsPage();
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(web.getString(R.string.UserAgreement),
                ((TextView) web.findViewById(R.id.normal_toolbar_title)).getText().toString());
        // The help key's page body, as the backend serves it, must carry the term_user heading.
        assertTrue(loadedPage(web).contains("<h1>term_user</h1>"));
    }

    /** The router's help keys: about's privacy policy (help:user_privacy) opens the term_privacy help page. */
    @Test
    public void routerHelpKeyOpensItsHelpPage() throws Exception {
        Activity center = StartPath.clickThrough(StartPath.home().findViewById(R.id.iv_avatar));
        ViewGroup icons = center.findViewById(R.id.normal_toolbar_right);
        // Inside the personal center's right toolbar icons, the first child of the second icon
        // opens the settings screen.
        Activity settings = Views.click(((ViewGroup) icons.getChildAt(1)).getChildAt(0));
        // About is found by its visible text anywhere in the settings window.
        Activity about = Views.click(Views.find(settings.getWindow().getDecorView(), settings.getString(R.string.ProfileAbout)));
        Activity web = Views.click(about.findViewById(R.id.tv_privacy_policy));
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(web.getString(R.string.PrivacyPolicy),
                ((TextView) web.findViewById(R.id.normal_toolbar_title)).getText().toString());
        assertTrue(loadedPage(web).contains("<h1>term_privacy</h1>"));
    }

    /** A Chinese user (settings: language 简体中文) gets the pages in Chinese: the personal center's mall row opens shopping.html?lang=zh. */
    @Test
    public void chineseLanguageGetsChinesePages() throws Exception {
        Activity center = StartPath.clickThrough(StartPath.home().findViewById(R.id.iv_avatar));
        ViewGroup icons = center.findViewById(R.id.normal_toolbar_right);
        Activity settings = Views.click(((ViewGroup) icons.getChildAt(1)).getChildAt(0));
        Views.click(Views.find(settings.getWindow().getDecorView(), settings.getString(R.string.Language)));
        // The language dialog's entry is matched by the text it shows.
        Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "简体中文"));
        // Choosing a language finishes the settings screen; the test waits for that before
        // starting again.
        Views.waitFor(settings::isFinishing);
        // The next start, in Chinese.
        Activity home = new StartPath(new File("target/start-test")).run(60000L, MainActivity.class).current;
        center = StartPath.clickThrough(home.findViewById(R.id.iv_avatar));
        Activity mall = Views.click(Views.find(center.getWindow().getDecorView(), center.getString(R.string.Mall)));
        String url = shadowOf((WebView) mall.findViewById(R.id.act_web_layout)).getLastLoadedUrl();
        // Only the URL's ending is checked, so any base URL passes as long as the language query
        // is zh.
        assertTrue(url, url.endsWith("/shopping.html?lang=zh"));
    }
}
