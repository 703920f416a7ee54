/*
 * Reaches the send-to-PC screen the way a user does and checks its local HTTP server. The path
 * runs from the terms page through a feedback message sent to the web page's JavaScript bridge,
 * then a 5-second hold on the app info opens the hidden entry. A three-byte file written to the
 * internal ElfinBookRoot directory must be listed at /list and returned as a zip at /download.
 * Robolectric only records CoreService's start, so the test builds and starts the service itself
 * and destroys it in a finally block.
 */
package com.ralvivik.elfinbook.ui.ShareToPc;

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
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.ui.ShareToPc.LocalServer.CoreService;
import com.ralvivik.elfinbook.ui.WebRoutesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Send to PC: the feedback screen a help page opens keeps a hidden entry (hold the app info 5 s);
 * it shows the address of CoreService's local server, which lists the documents root there and
 * hands a file out zipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SendToPcServerTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /**
     * Retries up to 50 times, 100 ms apart (about 5 s), because the server may not yet be
     * accepting connections; a refused connection raises IOException. getResponseCode forces the
     * request, so the returned connection already holds its response.
     */
    private static HttpURLConnection get(String url) throws Exception {
        for (int i = 0; i < 50; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.getResponseCode();
                return c;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("no local server");
    }

    @Test
    public void listsAndDownloadsZipped() throws Exception {
        Activity page = WebRoutesTest.openTermsPage();
        Application app = page.getApplication();
        // The server lists this directory as "/", so a file written here is expected to appear as
        // "/page.jpg".
        File root = new File(AppConstants.getInternalFilePath(app, "ElfinBookRoot"));
        try (FileOutputStream out = new FileOutputStream(new File(root, "page.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The WebView's shadow hands back the object registered as "nativeBridgeHead"; its
        // handleMessage method is reached by reflection.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.act_web_layout)).getJavascriptInterface("nativeBridgeHead");
        // A feedback message with null data, sent as the page's script would send it, makes the
        // app open the feedback screen.
        bridge.getClass().getMethod("handleMessage", String.class).invoke(bridge, "{\"name\":\"Elfinbook.feedback\",\"data\":null}");
        Activity advice = StartPath.open(StartPath.settle(app, System.currentTimeMillis() + 3000));
        assertEquals("AdviceActivity", advice.getClass().getSimpleName());

        View info = advice.findViewById(R.id.app_info);
        // The press and the move share downTime t. The move's event time and a real 5-second sleep
        // both put 5 s between them, which is the hold the hidden entry needs.
        long t = SystemClock.uptimeMillis();
        info.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(5000);
        info.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 2, 2, 0));
        Intent next = StartPath.settle(app, System.currentTimeMillis() + 3000);
        assertEquals(SendToPcActivity.class.getName(), next.getComponent().getClassName());
        Activity send = StartPath.open(next);
        // The top bar's back icon has its word in its tap area; Add, which nothing here binds, is not shown.
        assertTrue(send.getString(R.string.Back), Views.inWindow(send.findViewById(R.id.normal_toolbar_left)).contains(Views.inWindow(Views.find(send.findViewById(R.id.toolbar), send.getString(R.string.Back)))));
        assertNull("no Add", Views.shown(send, R.id.normal_toolbar_add));
        // The screen shows the address a computer opens: the server answers on it.
        String shown = ((TextView) send.findViewById(R.id.act_send_to_pc_ip)).getText().toString();
        // The shown text must contain an http address made of digits and dots on port 8080.
        Matcher address = Pattern.compile("http://[0-9.]+:8080").matcher(shown);
        assertTrue(shown, address.find());
        // The send screen has requested the service, but Robolectric does not run it; the recorded
        // intent is used to create it and deliver startCommand with flags 0 and startId 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        ServiceController<CoreService> server = Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1);
        try {
            HttpURLConnection list = get(address.group() + "/list?path=/");
            assertEquals(200, list.getResponseCode());
            try (InputStream in = list.getInputStream()) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(json, json.contains("\"path\":\"/page.jpg\""));
            }
            HttpURLConnection c = get(address.group() + "/download?path=/page.jpg");
            assertEquals(200, c.getResponseCode());
            // The download body is read as a zip whose first entry is named after the file alone,
            // not its path.
            try (ZipInputStream zip = new ZipInputStream(c.getInputStream())) {
                ZipEntry entry = zip.getNextEntry();
                assertEquals("page.jpg", entry.getName());
            }
        } finally {
            // Runs even when an assertion fails, so the server is always torn down.
            server.destroy();
        }
    }
}
