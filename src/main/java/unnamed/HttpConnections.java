/*
 * Opens HTTP or HTTPS connections from a URL string, optionally through an HTTP proxy, and wraps
 * each one with Firebase Performance instrumentation. openConnection builds the proxy, then picks
 * openHttp or openHttps from the URL prefix. For HTTPS, openHttps installs a socket factory from a
 * TLS context whose only trust manager is a PinnedTrustManager built from the given key.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public abstract class HttpConnections {

    public static SSLSocketFactory createSocketFactory(
            final String key, boolean allowMissingAuthType) throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager[] trustManagers = new TrustManager[]{new PinnedTrustManager(key, allowMissingAuthType)};

        final SSLContext sc = SSLContext.getInstance("TLS");

        // Null key managers and a null random source fall back to the provider defaults, so only
        // server trust is customized.
        sc.init(null, trustManagers, null);

        return sc.getSocketFactory();
    }

    public static boolean isHttps(String url) {
        // The prefix match is case-sensitive.
        return url.startsWith("https://");
    }

    public static HttpURLConnection openConnection(String path, String proxy, final String key) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = new URL(path);
        // The proxy host is left unresolved and always uses port 8888; a null proxy means a direct
        // connection.
        Proxy proxyToUse = proxy != null
                ? new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy, 8888))
                : null;
        if (isHttps(path)) {
            return openHttps(url, proxyToUse, key);
        } else {
            return openHttp(url, proxyToUse);
        }
    }

    public static HttpURLConnection openHttp(URL url, Proxy proxyToUse) throws IOException {
        if (proxyToUse != null) {
            return (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection(proxyToUse));
        } else {
            return (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        }
    }

    public static HttpsURLConnection openHttps(URL url, Proxy proxyToUse, String key) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpsURLConnection conn = proxyToUse != null
                ? (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection(proxyToUse))
                : (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        // The second PinnedTrustManager argument is true only when the lowercased host contains
        // the fixed substring shown.
        conn.setSSLSocketFactory(createSocketFactory(key, url.getHost().toLowerCase().contains("backend.example")));
        return conn;
    }

}
