// Stand-in for the game's server (not the real one): the uplink websocket. See GameServer.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.PlayerState.Json;

/**
 * ws://localhost:port/websocket. A client's {"type":"subscribe"} is answered with a "subscribed"
 * frame, heartbeats are accepted, and push() sends a frame to every subscribed client. Frames go
 * out as gzip JSON {type, payload}, as the client reads them.
 */
final class Uplink extends WebSocketServer {
    private final Set<WebSocket> subscribed = ConcurrentHashMap.newKeySet();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    Uplink(int port) throws IOException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("uplink did not start");
            }
            if (failure != null) {
                throw new IOException(failure);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        subscribed.remove(socket);
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        try {
            JSONObject frame = new JSONObject(message);
            if ("subscribe".equals(frame.optString("type"))) {
                subscribed.add(socket);
                JSONObject payload = frame.optJSONObject("payload");
                socket.send(gzip(Json.obj("type", "subscribed", "payload", Json.obj("id", payload == null ? "" : payload.optString("id")))));
            }
            // A heartbeat needs no answer.
        } catch (JSONException e) {
            socket.close(1003, "Not JSON");
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket == null) {
            // The server itself failed, e.g. its port was taken: the constructor reports it.
            failure = e;
            started.countDown();
        }
    }

    void push(String type, JSONObject payload) {
        byte[] frame = gzip(Json.obj("type", type, "payload", payload));
        for (WebSocket socket : subscribed) {
            socket.send(frame);
        }
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] gzip(JSONObject frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(frame.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
