/*
 * Builds and caches the Retrofit instances used for API calls. Both share one OkHttpClient setup:
 * TLS through ExpiryCheckTrustManager, a hostname verifier limited to AppConstants.trustedHosts,
 * 300-second timeouts and a User-Agent interceptor, followed by retry, common-header and logging
 * interceptors. getRetrofit adds a custom response converter and delivers callbacks of enqueued
 * calls on the main thread. getLoggingRetrofit builds a plainer variant whose request logger is
 * created with false. Each instance is built once, on first request, under a lock on the class.
 */
package com.ralvivik.elfinbook.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.crash.DeviceInfoUtils;
import com.ralvivik.elfinbook.net.interceptor.CommonHeaderInterceptor;
import com.ralvivik.elfinbook.net.interceptor.RequestLoggerInterceptor;
import com.ralvivik.elfinbook.net.interceptor.RetryInterceptor;
import com.ralvivik.elfinbook.network.adapter.ApiResponseConverterFactory;
import com.ralvivik.elfinbook.tools.NetworkUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Set lazily by getRetrofit, and also assigned inside createRetrofit.
     */
    private static Retrofit retrofit;

    /**
     * A separate cached instance, built by getLoggingRetrofit with a different converter setup.
     */
    private static Retrofit loggingRetrofit;

    /**
     * Holds the client from whichever create method ran last, since both overwrite it.
     */
    private static OkHttpClient okHttpClient;

    /**
     * RetryInterceptor is a network interceptor, so it runs for each network request OkHttp makes,
     * inside the application interceptors. The other two are application interceptors and run in
     * the order added, after the User-Agent interceptor from createClientBuilder.
     */
    private static void addInterceptors(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new RetryInterceptor());
        builder.addInterceptor(new CommonHeaderInterceptor());
        builder.addInterceptor(new RequestLoggerInterceptor());
    }

    private static void addLoggingInterceptors(OkHttpClient.Builder builder, boolean logging) {
        builder.addNetworkInterceptor(new RetryInterceptor());
        builder.addInterceptor(new CommonHeaderInterceptor());
        builder.addInterceptor(new RequestLoggerInterceptor(logging));
    }

    /**
     * Locale, version name and network type are read once, when the client is built, so later
     * changes do not reach the header; only the WebView default User-Agent is fetched per request.
     */
    private static Interceptor createUserAgentInterceptor() {
        Locale l;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            l = EApp.getInstance().getResources().getConfiguration()
                    .getLocales().get(0);
        } else {
            l = EApp.getInstance().getResources().getConfiguration().locale;
        }
        // Language and country are joined with a hyphen, so en and US give en-US, and a locale
        // without a country gives en-.
        String lang = l.getLanguage() + "-" + l.getCountry();

        String versionName = DeviceInfoUtils.getVersionName(EApp.getInstance());
        String networkInfo = NetworkUtils.getNetworkType(EApp.getInstance());
        // With version 3.2, network WIFI and locale en-US this yields ((Elfinbook/3.2 Network/WIFI
        // Language/en-US), which is appended directly to the default User-Agent with no space.
        String userAgentStr = "((Elfinbook/" + versionName + " Network/" + networkInfo + " Language/" + lang + ")";
        return chain -> {
            Request originalRequest = chain.request();
            // Removing the header first means only one User-Agent goes out, because addHeader
            // alone would keep any existing value.
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", WebSettings.getDefaultUserAgent(EApp.getInstance()) + userAgentStr)
                    .build();
            return chain.proceed(requestWithUserAgent);
        };
    }

    private static OkHttpClient.Builder createClientBuilder() {
        SSLContext sslContext = null;
        X509TrustManager trustManager = new ExpiryCheckTrustManager();
        HostnameVerifier verifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Empty hostnames are rejected. A host passes only on an exact, case-sensitive
                // match with an entry in AppConstants.trustedHosts, and then only if the default
                // verifier also accepts the certificate.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                for (String host : AppConstants.trustedHosts) {
                    if (host.equals(hostname)) {
                        // Trusted host: the certificate must still match the hostname
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }
                return false;
            }
        };
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new X509TrustManager[]{trustManager},
                    new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // The socket factory is given the same trust manager used to initialise the context, and
        // OkHttp uses that manager to check chains. The User-Agent interceptor is added here, so
        // it runs before the ones added by addInterceptors. The connect, read and write timeouts
        // are each 300 seconds.
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .hostnameVerifier(verifier)
                .retryOnConnectionFailure(true)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(createUserAgentInterceptor())
                .writeTimeout(300, TimeUnit.SECONDS);
    }

    private static Retrofit createRetrofit() {
        OkHttpClient.Builder builder = createClientBuilder();
        addInterceptors(builder);
        okHttpClient = builder.build();
        // Lenient parsing lets Gson accept some malformed JSON, such as unquoted names, instead of
        // failing.
        Gson gson = new GsonBuilder().setLenient().create();
        // Retrofit asks converter factories in the order they were added, so
        // ApiResponseConverterFactory gets the first chance at each type and Gson handles whatever
        // it declines.
        Retrofit.Builder rBuilder = new Retrofit.Builder().baseUrl
                (AppConstants.apiBaseUrl)
                .addConverterFactory(ApiResponseConverterFactory.Companion.create(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Callbacks of enqueued calls run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpClient); // OkHttp to implements http request
        // This also stores into the cached field, so the caller's own assignment writes the same
        // value.
        return retrofit = rBuilder.build();
    }

    /**
     * Differs from createRetrofit only in the logging flag, the missing
     * ApiResponseConverterFactory and the lack of an explicit callback executor; it still
     * overwrites okHttpClient.
     */
    private static Retrofit createLoggingRetrofit(boolean logging) {
        OkHttpClient.Builder builder = createClientBuilder();
        addLoggingInterceptors(builder, logging);
        okHttpClient = builder.build();
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder rBuilder = new Retrofit.Builder().baseUrl
                (AppConstants.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient); // OkHttp to implements http request
        return rBuilder.build();
    }

    /**
     * The unlocked check skips the lock once the instance exists, and the second check inside the
     * lock stops two threads from both creating one.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized(RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = RetrofitClient.createRetrofit();
                }
            }
        }
        return retrofit;
    }

    public static Retrofit getLoggingRetrofit() {
        if (loggingRetrofit == null) {
            synchronized(RetrofitClient.class) {
                if (loggingRetrofit == null) {
                    // This instance is always created with the logging flag set to false.
                    loggingRetrofit = RetrofitClient.createLoggingRetrofit(false);
                }
            }
        }
        return loggingRetrofit;
    }
}
