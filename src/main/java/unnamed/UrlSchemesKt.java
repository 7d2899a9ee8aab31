/*
 * Classifies a URLProtocol by its name: isHttps is true for https and wss, and isWebSocket for ws
 * and wss.
 */
package unnamed;

import io.ktor.http.URLProtocol;

public abstract class UrlSchemesKt {
    public static final boolean isHttps(URLProtocol isHttps) {
        return "https".equals(isHttps.getName()) || "wss".equals(isHttps.getName());
    }

    public static final boolean isWebSocket(URLProtocol isWebSocket) {
        return "ws".equals(isWebSocket.getName()) || "wss".equals(isWebSocket.getName());
    }
}
