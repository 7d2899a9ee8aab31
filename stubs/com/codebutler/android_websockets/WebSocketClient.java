/*
 * Stand-in for the android-websockets client (com.codebutler), which no registry serves: the
 * members the uplink calls, handed on to OkHttp's WebSocket.
 */
package com.codebutler.android_websockets;

import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final URI uri;

    private final Listener listener;

    private final List<Map.Entry<String, String>> extraHeaders;

    private WebSocket socket;

    public WebSocketClient(URI uri, Listener listener, List<Map.Entry<String, String>> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    /** Opens a new connection; the listener hears onConnect once it is up. */
    public void connect() {
        Request.Builder request;
        try {
            request = new Request.Builder().url(uri.toString());
        } catch (IllegalArgumentException e) {
            // An address with no host or port fails like a refused connection: the listener hears it.
            listener.onError(e);
            return;
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        socket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                listener.onConnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onMessage(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    /** Closes the connection cleanly; the listener hears onDisconnect. */
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /** Drops the connection at once, without the closing handshake. */
    public void cancel() {
        if (socket != null) {
            socket.cancel();
        }
    }

    public void send(String message) {
        if (socket != null) {
            socket.send(message);
        }
    }
}
