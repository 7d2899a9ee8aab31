package unnamed;

public abstract class UrlSchemesKt {
    public static final boolean isHttps(nn3 isHttps) {
        // "wss" also counts, so a secure WebSocket is treated like https.
        return "https".equals(isHttps.e()) || "wss".equals(isHttps.e());
    }

    public static final boolean isWebSocket(nn3 isWebSocket) {
        return "ws".equals(isWebSocket.e()) || "wss".equals(isWebSocket.e());
    }
}
