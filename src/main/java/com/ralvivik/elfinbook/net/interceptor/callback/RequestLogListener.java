package com.ralvivik.elfinbook.net.interceptor.callback;

import java.util.List;

import okhttp3.c0;
import okhttp3.g0;

public interface RequestLogListener {

    void onSend(long currentTimeMillis, boolean gzip, int i, String networkResource, List<String> headers, String requestUrl, String logTag);

    void onSendWithBody(long currentTimeMillis, boolean gzip, int i, String method, c0 requestBodyString, String url, List<String> headers, String logTag, String extraInfo);

    void onComplete(g0 request);

    void onError(g0 request, String message);
}
