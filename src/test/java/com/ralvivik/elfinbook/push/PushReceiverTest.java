package com.ralvivik.elfinbook.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ralvivik.backend.BackendServer;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.WebRoutesTest;
import com.ralvivik.elfinbook.ui.user.SignGuideActivity;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opened push notification, broadcast to the manifest's PushReceiver, opens its page: directly
 * (types 3-5) or through the app router's dispatchers (types 1, 2, 6, 7).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /** The Activity that an opened push with these extras starts. */
    private static Intent pushed(Application app, String extras) throws Exception {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setClass(app, PushReceiver.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        return StartPath.settle(app, System.currentTimeMillis() + 3000);
    }

    private static Intent open(Application app, String extras) throws Exception {
        Intent next = pushed(app, extras);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void openedNotificationsOpenTheirTarget() throws Exception {
        Application app = StartPath.home().getApplication();
        String base = BackendServer.get().url();

        assertEquals(base + "n.html", open(app, "{\"type\":\"3\",\"title\":\"N\",\"url\":\"" + base + "n.html\"}")
                .getStringExtra("web_url"));
        // The router's web dispatcher, its plain-URL dispatcher and its page dispatcher (mall).
        assertEquals(base + "help.html", open(app, "{\"type\":\"1\",\"appUrl\":\"elfinbook://web?url="
                + base + "help.html\"}").getStringExtra("web_url"));
        assertEquals(base + "r.html", open(app, "{\"type\":\"2\",\"url\":\"" + base + "r.html\"}")
                .getStringExtra("web_url"));
        Activity mall = StartPath.open(open(app, "{\"type\":\"6\",\"appUrl\":\"elfinbook://mall\"}"));
        assertTrue(WebRoutesTest.loadedPage(mall).contains("<h1>shopping.html</h1>"));
        // Signed out, the VIP page and cloud space open the sign-up guide; the code scanner its capture screen.
        assertEquals(SignGuideActivity.class.getName(), pushed(app, "{\"type\":\"6\",\"appUrl\":\"elfinbook://vip\"}")
                .getComponent().getClassName());
        assertEquals(SignGuideActivity.class.getName(), pushed(app, "{\"type\":\"7\",\"appUrl\":\"elfinbook://cloudSpace\"}")
                .getComponent().getClassName());
        assertEquals(MipcaActivityCapture.class.getName(), pushed(app, "{\"type\":\"6\",\"appUrl\":\"elfinbook://codeScan\"}")
                .getComponent().getClassName());
    }
}
