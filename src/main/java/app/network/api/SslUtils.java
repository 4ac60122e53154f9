/*
 * Builds TLS from the platform's default trust store. trustManager() looks up and caches the X509
 * trust manager, and createSslSocketFactory() puts that same cached manager into a new TLS context
 * on each call, so a client can be handed both the factory and the manager it trusts with.
 */
package app.network.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for the API client: the platform's trusted certificates, as a socket factory together with
 * the trust manager it uses.
 */
public class SslUtils {
    private static X509TrustManager trustManager;

    /**
     * Synchronized so only one thread runs the lookup at a time; init with a null KeyStore loads
     * the system's default certificates, and if the factory lists several X509 managers, the last
     * one listed is the one kept.
     */
    public static synchronized X509TrustManager trustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // A missing algorithm or a key store failure surfaces as an unchecked
                // IllegalStateException, so callers need no try block.
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // null is passed for the key managers and the random source, so no client certificate
            // is set and the default SecureRandom is used; only the trust side is configured.
            context.init(null, new TrustManager[]{trustManager()}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
