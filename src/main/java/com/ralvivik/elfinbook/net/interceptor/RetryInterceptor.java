/*
 * Rewrites every outgoing request so that it carries exactly one Accept-Language header, set to
 * the system language from LanguageUtil, and then proceeds with it.
 */
package com.ralvivik.elfinbook.net.interceptor;

import com.ralvivik.elfinbook.tools.LanguageUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Removing the header before adding it drops any value set earlier; addHeader alone would
        // add a second one.
        Request request = chain.request().newBuilder().removeHeader("Accept-Language")
                .addHeader("Accept-Language", LanguageUtil.getSystemLanguage())
                .build();

        return chain.proceed(request);
    }
}
