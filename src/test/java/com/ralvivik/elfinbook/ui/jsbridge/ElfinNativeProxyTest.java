package com.ralvivik.elfinbook.ui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.WebRoutesTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A page's bridge calls reach ElfinNativeProxy and their answers go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ElfinNativeProxyTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /** Calls Elfinbook.name as the page's script does; returns the answer sent back to it. */
    private static Object call(WebView web, String name, String data) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        Object bridge = shadow.getJavascriptInterface("nativeBridgeHead");
        bridge.getClass().getMethod("handleMessage", String.class).invoke(bridge,
                "{\"name\":\"Elfinbook." + name + "\",\"data\":" + data + ",\"callbackId\":\"" + name + "\"}");
        String sent = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadow.getLastEvaluatedJavascript();
            if (sent != null && sent.contains("\"responseId\":\"" + name + "\"")) break;
        }
        String prefix = "hcJsBridge.handleMessageFromNative(";
        assertTrue(sent, sent.startsWith(prefix));
        JSONObject answer = new JSONObject(sent.substring(prefix.length(), sent.length() - 1));
        assertEquals(name, answer.getString("responseId"));
        return answer.get("responseData");
    }

    @Test
    public void pageCallsAreAnswered() throws Exception {
        Activity page = WebRoutesTest.openTermsPage();
        WebView web = page.findViewById(R.id.act_web_layout);

        assertEquals("SUCCESS", call(web, "appInfo", "null"));
        // Before signing in the user is anonymous.
        assertEquals("0", call(web, "checkLogin", "\"0\""));
        JSONObject user = new JSONObject((String) call(web, "getUserInfo", "null"));
        assertEquals("0", user.getString("vip"));
        JSONObject rights = (JSONObject) call(web, "request",
                "{\"type\":\"1\",\"method\":\"v4/user/rights\"}");
        assertEquals("0", rights.getString("code"));
        assertTrue(rights.toString(), rights.getJSONObject("data").has("list"));
    }
}
