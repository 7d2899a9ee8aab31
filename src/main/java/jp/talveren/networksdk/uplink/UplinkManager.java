/*
 * Keeps a websocket link to an uplink server and routes its messages to a listener. When the
 * socket connects it sends a subscribe message built from the hub, user id and token. A
 * "subscribed" reply marks the link CONNECTED and starts a heartbeat that repeats on a main-looper
 * handler. Text frames, and binary frames that may be gzip-compressed, are parsed into
 * UplinkResponse and dispatched by type. Every status change goes through setStatus, which
 * notifies the listener, and a dropped socket triggers a reconnect unless the server kicked the
 * client out. Subclasses supply the host, port, user id and token, and decide how a socket is
 * opened.
 */
package jp.talveren.networksdk.uplink;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.codebutler.android_websockets.WebSocketClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UplinkManager implements WebSocketClient.Listener {

    public static final String TAG = UplinkManager.class.getSimpleName();

    /**
     * Bound to the main looper, so heartbeat runs and their rescheduling happen on the main
     * thread.
     */
    public final Handler handler;

    /** Set once the current socket was used or closed, so a new one must be opened. */
    public boolean pendingReconnect;

    /**
     * Null until connect() creates a client; send and disconnect check for null before using it.
     */
    public WebSocketClient webSocket;

    public interface OnUplinkEventListener {

        /**
         * a callback function called upon a user is subscribed.
         */
        void onSubscribed();

        /**
         * a callback function called upon a server object message is received.
         */
        void onServerObject(String json);

        /**
         * a callback function called upon a server message is received.
         */
        void onServerMessage(String json);

        /**
         * a callback function called upon a service result.
         */
        void onServiceResult(String json);

        /**
         * a callback function called upon a user is kicked out.
         */
        void onKickedOut(String json);


        void onForbidden(String json);


        void onUnauthorized(String json);


        void onChatMessage(String json);

        /**
         * a callback function called on uplink engine status changes.
         */
        void onStatusChanged(UplinkStatus status);
    }

    public enum UplinkStatus {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        KICKED_OUT;

        /**
         * @return the options
         */
        public static UplinkStatus[] all() {
            return new UplinkStatus[] {
                    CONNECTED,
                    CONNECTING,
                    DISCONNECTED,
                    KICKED_OUT
            };
        }
    }

    public final OnUplinkEventListener listener;

    /**
     * Starts as DISCONNECTED so the first connectIfDisconnected call goes ahead.
     */
    public UplinkStatus status = UplinkStatus.DISCONNECTED;

    public final String hub;

    /**
     * @param listener        Is a listener that this class inform itself about events.
     * @param hub             The hub sent with the subscribe message.
     * @param intervalSeconds The heartbeat interval in seconds.
     */
    public UplinkManager(OnUplinkEventListener listener, String hub, final int intervalSeconds) {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        // While CONNECTED, the task sends a heartbeat and reposts itself intervalSeconds later,
        // for example 30 gives 30000 ms. Multiplying by 1000L makes the delay a long. After any
        // other status is set, the next run removes pending posts, which ends the chain.
        this.heartbeatTask = new Runnable() {
            public void run() {
                if (status == UplinkStatus.CONNECTED) {
                    send("{\"payload\":{},\"type\":\"heartbeat\"}");
                    handler.postDelayed(heartbeatTask, intervalSeconds * 1000L);
                }
                else {
                    handler.removeCallbacks(heartbeatTask);
                }
            }
        };
        this.hub = hub;
    }

    public abstract long getUserId();

    public abstract String getToken();

    public abstract int getPort();

    public abstract String getHost();

    @Override
    public void onError(Exception exception) {
        Log.e(TAG, "Uplink error", exception);
        // Only a SocketException whose message is exactly "Socket closed" marks the current socket
        // for replacement; other errors are just logged.
        if ((exception instanceof SocketException) && (exception.getLocalizedMessage().equals("Socket closed"))) {
            pendingReconnect = true;
        }
        else {
            Log.e(TAG, "Not socket exception");
        }
    }

    @Override
    public void onConnect() {
        Log.e(TAG, "onConnect");
        // Locale.US keeps the digits ASCII. The id is formatted inside quotes, so it is sent as a
        // JSON string: hub h, id 42 and token t give
        // {"payload":{"hub":"h","id":"42","token":"t"},"type":"subscribe"}.
        String subscribeJson = String.format(Locale.US, "{\"payload\":{\"hub\":\"%1$s\",\"id\":\"%2$d\",\"token\":\"%3$s\"},\"type\":\"subscribe\"}",
                hub, getUserId(), getToken());
        send(subscribeJson);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        Log.e(TAG, String.format("Disconnected from uplink server (reason: %s)", reason));
        // A KICKED_OUT status suppresses the automatic reconnect, and connectIfDisconnected stays
        // a no-op until something sets DISCONNECTED again.
        if (status != UplinkStatus.KICKED_OUT) {
            setStatus(UplinkStatus.DISCONNECTED);
            connectIfDisconnected();
        }
    }

    /**
     * Assigned in the constructor, because the task refers to itself when it reschedules.
     */
    public final Runnable heartbeatTask;


    /**
     * convert a string into a UplinkResponse object and call listener depending on a response type.
     */
    @Override
    public void onMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            UplinkResponse response = new UplinkResponse(jsonObject);

            // On SUBSCRIBED, the status is set before the listener is told. Removing callbacks
            // before posting keeps a single heartbeat chain even if "subscribed" arrives twice.
            switch (response.type) {
                case SUBSCRIBED:
                    setStatus(UplinkStatus.CONNECTED);
                    listener.onSubscribed();
                    handler.removeCallbacks(heartbeatTask);
                    handler.post(heartbeatTask);
                    break;
                case SERVER_OBJECT:
                    listener.onServerObject(response.payload);
                    break;
                case SERVER_MESSAGE:
                    listener.onServerMessage(response.payload);
                    break;
                case SERVICE_RESULT:
                    listener.onServiceResult(response.payload);
                    break;
                // A server "disconnected" message maps to the local KICKED_OUT status, which
                // onDisconnect treats as final.
                case DISCONNECTED:
                    setStatus(UplinkStatus.KICKED_OUT);
                    Log.e(TAG, "Got kicked out by the uplink server");
                    listener.onKickedOut(response.payload);
                    break;
                case FORBIDDEN:
                    listener.onForbidden(response.payload);
                    break;
                case UNAUTHORIZED:
                    listener.onUnauthorized(response.payload);
                    break;
                case MESSAGE_CHAT:
                    listener.onChatMessage(response.payload);
                    break;
                // Unknown types are dropped here; UplinkResponse already logged the type string.
                case UNKNOWN:
                    break;
            }

        } catch (JSONException e) {
            // A malformed frame is logged and dropped without any status change.
            Log.e(TAG, "Could not parse JSON server response", e);
        }
    }

    @Override
    public void onMessage(byte[] payload) {
        // Bytes are turned into text with the platform default charset after an optional gunzip.
        onMessage(new String(decompress(payload)));
    }

    /**
     * Inflates gzip data (recognized by its magic bytes); other data is returned unchanged.
     */
    public final byte[] decompress(byte[] data)
    {
        // The two compared values are the gzip header bytes written as signed Java bytes. Shorter
        // arrays and other data skip inflation.
        if ((data.length >= 2) && (data[0] == 31) && (data[1] == -117)) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                GZIPInputStream gzipIS = new GZIPInputStream (bais);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int readed = 0;
                // The loop runs until read returns -1, and zero-length reads write nothing. For
                // 2500 inflated bytes, the reads return 1024, 1024, 452 and then -1.
                while (readed >= 0) {
                    readed = gzipIS.read(buffer, 0, 1024);
                    if (readed > 0) {
                        out.write(buffer, 0, readed);
                    }
                }
                byte[] decompressed = out.toByteArray();
                out.close();
                gzipIS.close();
                return decompressed;
            } catch (IOException e) {
                e.printStackTrace();
                return data;
            }

        }
        else {
            return data;
        }

    }

    /**
     * @return whether uplink is connected or not.
     */
    public boolean isConnected() {
        return status == UplinkStatus.CONNECTED;
    }

    /**
     * The listener is called synchronously on every call, even when the status does not change.
     */
    public final void setStatus(UplinkStatus status) {
        Objects.toString(status);
        this.status = status;
        listener.onStatusChanged(status);
    }

    /**
     * opens a socket if disconnected.
     */
    public void connectIfDisconnected() {
        // Acts only from DISCONNECTED; CONNECTING, CONNECTED and KICKED_OUT leave the socket
        // alone.
        if (status == UplinkStatus.DISCONNECTED) {
            setStatus(UplinkStatus.CONNECTING);
            // A used or closed socket, or no socket at all, goes through the subclass's
            // openSocket. Otherwise the existing client reconnects.
            if (pendingReconnect || webSocket == null) {
                openSocket();
            }
            else {
                webSocket.connect();
            }
        }
    }

    public abstract void openSocket();

    public void connect() {
        URI uri = URI.create(String.format(Locale.US,
                "ws://%1$s:%2$d/websocket", getHost(), getPort()));
        if (webSocket != null) {
            webSocket.disconnect();
            webSocket.cancel();
        }
        webSocket = new WebSocketClient(uri, this, null);
        pendingReconnect = true;
        webSocket.connect();
    }

    /**
     * disconnects already attached socket.
     */
    public void disconnect() {
        // Listeners learn of the DISCONNECTED status before the socket is asked to close.
        setStatus(UplinkStatus.DISCONNECTED);
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /**
     * send the serialized jsonString.
     *
     * @param jsonString the message to send
     */
    public void send(String jsonString) {
        // Messages sent while no client exists are silently dropped.
        if (webSocket != null) {
            webSocket.send(jsonString);
        }
    }
}
