// Replacement for WebViewJsBridge-Android's bridge (com.lhc.webviewjsbridge, not served).
// A page calls "namespace.method" with data and a callback id; the bridge finds the
// @JavascriptInterface method of the object registered under that namespace, invokes it with the
// data (JSONObject, JSONArray, String or number as the method takes it) and a ResponseHandler,
// and sends the answer back to the page as {"responseId","responseData"} through
// evaluateJavascript. Robolectric's WebView runs no script, so handleMessage() is public: it is
// the entry the page's script would use, and answers are also kept in getSentMessages().
package com.lhc.webviewjsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewJsBridge {

    private static final String NATIVE_INTERFACE = "nativeBridgeHead";
    private static final String DEFAULT_NAMESPACE = "default";

    private final WebView webView;
    private final Map<String, Object> apiObjects = new HashMap<>();
    private final List<String> sentMessages = new ArrayList<>();

    public static WebViewJsBridge newInstance(WebView webView) {
        return new WebViewJsBridge(webView);
    }

    private WebViewJsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new PageInterface(this), NATIVE_INTERFACE);
    }

    /** The object the page's script reaches the bridge through. */
    public static final class PageInterface {
        private final WebViewJsBridge bridge;

        PageInterface(WebViewJsBridge bridge) {
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void handleMessage(String message) {
            bridge.handleMessage(message);
        }
    }

    public void addJsBridgeApiObject(Object apiObject) {
        addJsBridgeApiObject(apiObject, null);
    }

    public void addJsBridgeApiObject(Object apiObject, String namespace) {
        if (apiObject == null) {
            throw new IllegalArgumentException("The apiObject cannot be null");
        }
        apiObjects.put(namespace == null ? DEFAULT_NAMESPACE : namespace, apiObject);
    }

    /** The page's script is loaded by the page itself here; nothing to inject. */
    public void injectWebViewJavascript() {
    }

    /** What the bridge has sent to the page, in order. */
    public List<String> getSentMessages() {
        return sentMessages;
    }

    /**
     * A call from the page: {"name":"ns.method","data":...,"callbackId":"..."}.
     * Returns true when a method was found and invoked.
     */
    public boolean handleMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String name = json.getString("name");
            Object data = json.isNull("data") ? null : json.opt("data");
            final String callbackId = json.isNull("callbackId") ? null : json.optString("callbackId", null);
            int dot = name.lastIndexOf('.');
            String namespace = dot < 0 ? DEFAULT_NAMESPACE : name.substring(0, dot);
            String methodName = dot < 0 ? name : name.substring(dot + 1);
            Object api = apiObjects.get(namespace);
            if (api == null) return false;
            ResponseHandler<Object> handler = new ResponseHandler<Object>() {
                @Override
                public void complete(Object responseData) {
                    sendResponse(callbackId, responseData);
                }
            };
            for (Method method : api.getClass().getMethods()) {
                if (!method.getName().equals(methodName)
                        || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
                Object[] args = buildArgs(method.getParameterTypes(), data, handler);
                if (args == null) continue;
                method.invoke(api, args);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Object[] buildArgs(Class<?>[] types, Object data, ResponseHandler<Object> handler)
            throws JSONException {
        int n = types.length;
        boolean withHandler = n > 0 && types[n - 1] == ResponseHandler.class;
        int dataCount = withHandler ? n - 1 : n;
        Object[] args = new Object[n];
        if (withHandler) args[n - 1] = handler;
        if (dataCount == 0) return args;
        if (dataCount == 1) {
            args[0] = convert(types[0], data);
            return args;
        }
        // Several data parameters take the items of an array in order.
        if (!(data instanceof JSONArray) || ((JSONArray) data).length() < dataCount) return null;
        for (int i = 0; i < dataCount; i++) {
            args[i] = convert(types[i], ((JSONArray) data).get(i));
        }
        return args;
    }

    private static Object convert(Class<?> type, Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            if (type == JSONObject.class) return new JSONObject();
            if (type == JSONArray.class) return new JSONArray();
            if (type == int.class) return 0;
            return null;
        }
        if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        }
        if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        return value.toString();
    }

    private void sendResponse(String callbackId, Object responseData) {
        JSONObject json = new JSONObject();
        try {
            json.put("responseId", callbackId);
            json.put("responseData", responseData == null ? JSONObject.NULL : responseData);
        } catch (JSONException e) {
            return;
        }
        final String script = "hcJsBridge.handleMessageFromNative(" + json + ")";
        sentMessages.add(json.toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
