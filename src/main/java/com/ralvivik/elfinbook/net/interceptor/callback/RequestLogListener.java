/*
 * Callback contract for request logging: two send hooks, the second taking extra method, media
 * type and info arguments, plus completion and error hooks that receive the OkHttp request.
 */
package com.ralvivik.elfinbook.net.interceptor.callback;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

public interface RequestLogListener {

    void onSend(long currentTimeMillis, boolean gzip, int i, String networkResource, List<String> headers, String requestUrl, String logTag);

    void onSendWithBody(long currentTimeMillis, boolean gzip, int i, String method, MediaType requestBodyString, String url, List<String> headers, String logTag, String extraInfo);

    void onComplete(Request request);

    void onError(Request request, String message);
}
