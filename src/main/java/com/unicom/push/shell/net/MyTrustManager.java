/*
 * Validates X.509 certificate chains by handing each client and server check to the platform's
 * default trust manager. That manager is built on first use from the default TrustManagerFactory
 * algorithm and the system key store, then cached in an instance field. The check methods throw
 * CertificateException on rejection, while isClientTrusted and isServerTrusted turn the outcome
 * into a boolean.
 */
package com.unicom.push.shell.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS证书验证类
 */
public class MyTrustManager implements X509TrustManager {

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the platform rejects the chain and also when no
        // platform trust manager could be built.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        try {
            // If building the platform manager fails, the shared empty array is returned, because
            // this method's signature declares no checked exception.
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return _AcceptedIssuers;
        }
    }

    public boolean isClientTrusted(X509Certificate[] cert) {
        // A null or empty chain is reported as untrusted without asking the platform, so cert[0]
        // below always exists.
        if (cert == null || cert.length == 0) {
            return false;
        }
        try {
            // The authType passed is the algorithm name of the first certificate's public key, for
            // example "RSA" for an RSA leaf, and any rejection becomes false.
            checkClientTrusted(cert, cert[0].getPublicKey().getAlgorithm());
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    public boolean isServerTrusted(X509Certificate[] cert) {
        if (cert == null || cert.length == 0) {
            return false;
        }
        try {
            checkServerTrusted(cert, cert[0].getPublicKey().getAlgorithm());
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    /**
     * Synchronized so that concurrent first calls build and store only one manager. A null
     * KeyStore makes the factory use the system's default trusted certificates.
     */
    private synchronized X509TrustManager platformTrustManager() throws CertificateException {
        if (_PlatformTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Takes the first X509TrustManager the factory offers and skips other TrustManager
                // kinds.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        _PlatformTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // The field stays null here, so the next call retries the whole lookup.
            if (_PlatformTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
        }
        return _PlatformTrustManager;
    }

    //~ Fields -------------------------------------------------------------------------------------

    private static final X509Certificate _AcceptedIssuers[] = new X509Certificate[0];

    private X509TrustManager _PlatformTrustManager;
}
