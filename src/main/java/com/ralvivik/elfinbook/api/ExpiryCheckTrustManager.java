/*
 * Validates server certificates in two stages: first the leaf certificate's validity dates against
 * the current time, then the full chain through the platform's default X509 trust manager. An
 * expired or not-yet-valid leaf is logged and rejected before the system check runs.
 * RetrofitClient installs this manager in the SSL context of every client it builds.
 */
package com.ralvivik.elfinbook.api;

import com.ralvivik.elfinbook.tools.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ExpiryCheckTrustManager implements X509TrustManager {

    // System trust manager used to validate the certificate chain
    private final X509TrustManager systemTrustManager = findSystemTrustManager();

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust anchors.
     * The first X509TrustManager it offers is returned, or null if there is none or setup throws.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String
            s) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // The leaf at index 0 must exist, because checkValidity is called on it next.
        if (x509Certificates == null || x509Certificates.length == 0 || (x509Certificates[0] == null)) {
            throw new CertificateException("Check Server x509Certificates is empty");
        }
        try {
            x509Certificates[0].checkValidity();
        } catch (CertificateExpiredException e) {
            Logger.error("SSLTrustManager", "checkServerTrusted: CertificateExpiredException:" + e.getLocalizedMessage());
            throw e;
        } catch (CertificateNotYetValidException e) {
            Logger.error("SSLTrustManager", "checkServerTrusted: CertificateNotYetValidException:" + e.getLocalizedMessage());
            throw e;
        } catch (Throwable t) {
            Logger.error("SSLTrustManager", "checkServerTrusted failed, error" + t.getLocalizedMessage());
        }
        // A null system manager, left by a failed lookup, makes every server check fail.
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        // The platform checks the chain, signatures and trust anchors, and throws
        // CertificateException on failure.
        systemTrustManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
