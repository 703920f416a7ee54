package com.ralvivik.elfinbook.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened push notification opens its page, directly or through the router. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private String open(Application app, String extras) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        new PushReceiver().onReceive(app, push);
        return shadowOf(app).getNextStartedActivity().getStringExtra("web_url");
    }

    @Test
    public void openedNotificationsOpenTheirTarget() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("https://example.org/n", open(app, "{\"type\":\"3\",\"title\":\"N\",\"url\":\"https://example.org/n\"}"));
        assertEquals("https://example.org/r", open(app, "{\"type\":\"1\",\"appUrl\":\"elfinbook://web?url=https://example.org/r\"}"));
    }
}
