/*
 * Builds the OkHttp client that OkHttpUrlLoader.Factory uses by default. The client has 30-second
 * connect and read timeouts and speaks HTTP/1.1 only. TLS is backed by the platform's default
 * trust store, and the hostname check is limited to AppConstants.trustedHosts. Any failure while
 * setting up TLS is rethrown wrapped in a RuntimeException.
 */
package com.ralvivik.elfinbook.network.glide;

import android.text.TextUtils;

import com.ralvivik.AppConstants;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class OkHttpClientFactory {

    public static OkHttpClient createClient() {
        final OkHttpClient okHttpClient;
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the default system trust store, so server
            // certificates are checked against the platform's installed CAs.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            SSLSocketFactory sslSocketFactory = null;
            sslSocketFactory = sslContext.getSocketFactory();

            okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            // Restricting the list to HTTP/1.1 keeps the client from negotiating HTTP/2.
            List<Protocol> protocols = Collections.singletonList(Protocol.HTTP_1_1);
            okHttpClient.setProtocols(protocols);
            //并且host白名单校验
            okHttpClient.setHostnameVerifier((hostname, session) -> {
                // A host passes only if it exactly equals an entry in AppConstants.trustedHosts
                // and the platform's default verifier also accepts the certificate for it. Because
                // the match uses String.equals, a subdomain of a listed host fails, and empty or
                // null names fail at once.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                for (String host : AppConstants.trustedHosts) {
                    if (host.equals(hostname)) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }
                return false;
            });
            return okHttpClient;
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
