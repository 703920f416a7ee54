/*
 * Hook that receives the response body text produced by logging, together with the chain and the
 * response, and returns the Response to pass on.
 */
package com.ralvivik.elfinbook.net.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface LogInterceptCallback {
    Response interceptLogged(String responseBody, Interceptor.Chain chain, Response response);
}
