/*
 * Turns request and response events into one debug message each under a single tag and hands them
 * to Logger.d. The class keeps no state beyond that tag, so its methods can be called in any
 * order.
 */
package com.ralvivik.elfinbook.net.interceptor.callback;

import com.ralvivik.elfinbook.tools.Logger;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * The listener RequestLoggerInterceptor uses unless another is set: writes each request and
 * response to the app log under "[HttpLog]".
 */
public class DefaultRequestLogListener implements RequestLogListener {

    private static final String TAG = "[HttpLog]";

    /**
     * A request message starts with "<-- ", then the number i, the request URL, the log tag and
     * the time in ms. A true gzip flag appends " redirect", and the network resource follows on
     * its own line.
     */
    @Override
    public void onSend(long currentTimeMillis, boolean gzip, int i, String networkResource, List<String> headers, String requestUrl, String logTag) {
        Logger.d(TAG, "<-- " + i + " " + requestUrl + " " + logTag + " (" + currentTimeMillis + "ms)"
                + (gzip ? " redirect" : "") + "\n" + networkResource);
    }

    /**
     * The same layout as onSend, but extraInfo takes the URL's place and the method, body media
     * type and URL follow on separate lines.
     */
    @Override
    public void onSendWithBody(long currentTimeMillis, boolean gzip, int i, String method, MediaType requestBodyString, String url, List<String> headers, String logTag, String extraInfo) {
        Logger.d(TAG, "<-- " + i + " " + extraInfo + " " + logTag + " (" + currentTimeMillis + "ms)"
                + (gzip ? " redirect" : "") + "\n" + method + "\n" + requestBodyString + "\n" + url);
    }

    @Override
    public void onComplete(Request request) {
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
    }

    /**
     * Response lines start with "--> " and name only the method and URL; an error adds its message
     * on a second line.
     */
    @Override
    public void onError(Request request, String message) {
        Logger.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + message);
    }
}
