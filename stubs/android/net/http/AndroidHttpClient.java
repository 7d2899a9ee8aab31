/*
 * Stand-in for android.net.http.AndroidHttpClient, which the android-all jar of this build lacks:
 * the Apache HTTP client with the given user agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
