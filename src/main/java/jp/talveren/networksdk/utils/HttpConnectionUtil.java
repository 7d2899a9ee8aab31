/*
 * Builds an HttpURLConnection for a URI, optionally routed through an HTTP proxy, and for HTTPS
 * with a pinned key installs a TLS context whose only trust manager is PinningTrustManager. That
 * manager runs the platform's default chain checks first and then compares the server
 * certificate's key. Every connection is returned set to POST and not yet connected, for the
 * caller to write and read.
 */
package jp.talveren.networksdk.utils;

import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Opens HTTP connections, through a proxy ("http://host:port") when one is given. An HTTPS
 * connection with a public key (Base64 of the encoded key) trusts only a server whose certificate
 * carries that key, on top of the usual checks.
 */
public class HttpConnectionUtil {

    public static boolean isHttps(String uri) {
        return uri != null && uri.toLowerCase(java.util.Locale.US).startsWith("https://");
    }

    public static HttpURLConnection newConnection(String uri, String proxyUri, String sslPublicKey)
            throws IOException, GeneralSecurityException {
        URL url = new URL(uri);
        HttpURLConnection connection;
        if (proxyUri != null) {
            URI proxy = URI.create(proxyUri);
            connection = (HttpURLConnection) url.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // A pin on a plain http connection is ignored, since only HttpsURLConnection takes a
        // socket factory.
        if (sslPublicKey != null && connection instanceof HttpsURLConnection) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new PinningTrustManager(sslPublicKey)}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
        }
        connection.setRequestMethod("POST");
        return connection;
    }

    static class PinningTrustManager implements X509TrustManager {

        private final X509TrustManager system;

        private final String publicKey;

        PinningTrustManager(String publicKey) throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default certificates.
            factory.init((KeyStore) null);
            this.system = (X509TrustManager) factory.getTrustManagers()[0];
            // Trimmed so a key copied with surrounding whitespace or a trailing newline still
            // matches the single-line NO_WRAP encoding below.
            this.publicKey = publicKey.trim();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The chain must pass the default checks first; only the leaf certificate, chain[0],
            // is then compared with the pin.
            system.checkServerTrusted(chain, authType);
            String key = Base64.encodeToString(chain[0].getPublicKey().getEncoded(), Base64.NO_WRAP);
            if (!key.equals(publicKey)) {
                throw new CertificateException("Server key does not match the pinned key");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }
}
