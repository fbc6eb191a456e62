/*
 * Builds its delegate once, in the constructor, from the platform's default TrustManagerFactory,
 * and passes every trust decision straight to it. Construction fails with KeyStoreException rather
 * than producing a manager with a null delegate, so the three check methods can call it without a
 * null test.
 */
package com.talvetro.lib.internal;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Delegates certificate checks to the platform's default trust manager.
final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager returned wins; any later ones are ignored.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.defaultTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(cert, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain surfaces as the CertificateException thrown by the delegate.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
