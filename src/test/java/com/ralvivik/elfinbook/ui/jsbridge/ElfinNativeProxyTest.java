/*
 * Robolectric tests act as a web page's script against the JavaScript bridge on the app's WebView.
 * send() invokes the interface registered as nativeBridgeHead with the JSON message a page would
 * post. call() then polls the WebView's last evaluated script until a reply with the matching
 * responseId appears, and returns its responseData. The backend starts once for the class, and the
 * app closes after each test. One test covers the info, login, user, request and VIP calls, plus
 * title, share and back; the other uploads a photo as a signed-in user and reads it back from the
 * returned address.
 */
package com.ralvivik.elfinbook.ui.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvivik.backend.BackendServer;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.start.Login;
import com.ralvivik.elfinbook.start.Views;
import com.ralvivik.elfinbook.start.StartPath;
import com.ralvivik.elfinbook.ui.WebRoutesTest;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** A page's bridge calls reach ElfinNativeProxy and their answers go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ElfinNativeProxyTest {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    /** Calls Elfinbook.name as the page's script does. */
    private static void send(WebView web, String name, String data) throws Exception {
        // The interface is reached by reflection because its class is not referenced here, so
        // handleMessage is looked up by name with a single String parameter.
        Object bridge = shadowOf(web).getJavascriptInterface("nativeBridgeHead");
        // The callbackId is the call's name so that the reply can be matched by responseId. For
        // example, name appInfo with data null posts
        // {"name":"Elfinbook.appInfo","data":null,"callbackId":"appInfo"}.
        bridge.getClass().getMethod("handleMessage", String.class).invoke(bridge,
                "{\"name\":\"Elfinbook." + name + "\",\"data\":" + data + ",\"callbackId\":\"" + name + "\"}");
        // Idling the main looper runs whatever the bridge posted to the UI thread before the
        // caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls Elfinbook.name as the page's script does; returns the answer sent back to it. */
    private static Object call(WebView web, String name, String data) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        send(web, name, data);
        String sent = null;
        // Polls for up to 30 seconds at 50 ms intervals, idling the main looper on each pass,
        // because replies can be evaluated later on the UI thread. Past the deadline, sent keeps
        // whatever was last evaluated, and the checks below run on that.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadow.getLastEvaluatedJavascript();
            // Matching on responseId skips script left over from earlier calls, which stays the
            // last evaluated one until this reply arrives.
            if (sent != null && sent.contains("\"responseId\":\"" + name + "\"")) break;
        }
        String prefix = "hcJsBridge.handleMessageFromNative(";
        // The reply is a call to the page's handler with one JSON argument,
        // hcJsBridge.handleMessageFromNative({...}). Cutting the prefix and the final ')' leaves
        // the JSON object.
        assertTrue(sent, sent.startsWith(prefix));
        JSONObject answer = new JSONObject(sent.substring(prefix.length(), sent.length() - 1));
        assertEquals(name, answer.getString("responseId"));
        // responseData keeps its JSON type. It can be a plain string such as "0", a JSONObject as
        // for request, or a string holding JSON as for getUserInfo, which callers parse again.
        return answer.get("responseData");
    }

    @After
    public void close() {
        StartPath.close();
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
        // A request call is forwarded to the backend, and the answer to v4/user/rights comes back
        // as an object with code "0" and a data.list.
        JSONObject rights = (JSONObject) call(web, "request",
                "{\"type\":\"1\",\"method\":\"v4/user/rights\"}");
        assertEquals("0", rights.getString("code"));
        assertTrue(rights.toString(), rights.getJSONObject("data").has("list"));
        assertEquals("0", call(web, "checkVip", "null"));

        // setTitle is sent without waiting for a reply; the looper idle inside send() has already
        // applied the title by the time it is checked.
        send(web, "setTitle", "\"Prizes\"");
        assertEquals("Prizes", ((TextView) page.findViewById(R.id.normal_toolbar_title)).getText().toString());
        ResolveInfo mail = new ResolveInfo(); // an app on the device that takes shared text
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registering an activity for ACTION_SEND with text/plain gives the share sheet a target
        // to offer.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        String link = BackendServer.get().url() + "invite_activity.html";
        send(web, "shareWebUrl", "{\"url\":\"" + link + "\",\"title\":\"Invite\",\"desc\":\"A prize\"}");
        // The share sheet is added asynchronously, so the test waits until the fragment manager
        // holds it.
        Views.waitFor(() -> sheet(page) != null);
        // The sheet's arguments are scanned for the first Intent value, whatever its key, and that
        // intent's EXTRA_TEXT must be the shared link.
        Intent shared = sheet(page).requireArguments().keySet().stream().map(k -> sheet(page).requireArguments().get(k))
                .filter(v -> v instanceof Intent).map(v -> (Intent) v).findFirst().get();
        assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT));

        // "2" closes the pages, back to home; "1" goes back a page (none here: the page closes).
        send(web, "back", "\"2\"");
        // getNextStartedActivity takes the intent the bridge started off the shadow's queue; for
        // "2" it targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        send(web, "back", "\"1\"");
        assertTrue(page.isFinishing());
    }

    /**
     * Looks up the share sheet by its tag, returning null until it has been added.
     */
    private static DialogFragment sheet(Activity page) {
        return (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
    }

    /** A signed-in user's page uploads a photo it holds (Base64) and gets its address back. */
    @Test
    public void signedInPageUploadsAPhoto() throws Exception {
        // The account is created on the backend and then logged in from home; the help entry in
        // the personal center opens a page with a bridge-enabled WebView.
        Login.register("bridge@example.com", "secret77");
        Activity center = Login.logIn(StartPath.home(), "bridge@example.com", "secret77");
        Activity help = Views.click(Views.find(center.getWindow().getDecorView(), center.getString(R.string.ProfileHelp)));
        byte[] photo = "a photo's bytes".getBytes(StandardCharsets.UTF_8);
        // The photo goes as a JSON array holding one Base64 string, and the reply is a string
        // holding a JSON array of addresses.
        JSONArray urls = new JSONArray((String) call(help.findViewById(R.id.act_web_layout), "uploadBase64Photo",
                "[\"" + Base64.getEncoder().encodeToString(photo) + "\"]"));
        // Reading the first address back and comparing the bytes shows that the exact content was
        // stored, not just that an address was returned.
        try (InputStream in = new URL(urls.getString(0)).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
