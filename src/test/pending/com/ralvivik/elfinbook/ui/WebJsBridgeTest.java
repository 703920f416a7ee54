package com.ralvivik.elfinbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A page's bridge calls reach ElfinNativeProxy and their answers go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {

    private String call(WebView web, String name, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("nativeBridgeHead");
        bridge.getClass().getMethod("handleMessage", String.class).invoke(bridge,
                "{\"name\":\"Elfinbook." + name + "\",\"data\":" + data + ",\"callbackId\":\"c1\"}");
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallsAreAnswered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", "https://example.org/page.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.act_web_layout);

        assertTrue(call(web, "appInfo", "null").contains("SUCCESS"));
        // A visitor is anonymous, so checkLogin answers "0" and checkVip "0".
        assertTrue(call(web, "checkLogin", "\"0\"").contains("\"responseData\":\"0\""));
        assertTrue(call(web, "checkVip", "null").contains("\"responseData\":\"0\""));
        call(web, "setTitle", "\"Mall\"");
        assertEquals("Mall", ((TextView) activity.findViewById(R.id.normal_toolbar_title)).getText().toString());
    }
}
