/*
 * Keeps a WebSocket uplink to a stream server and turns its JSON messages into listener callbacks.
 * connect() asks the game server for uplink info through CommandUtil.sendUplinkRenewal;
 * onCommandComplete builds a socket from the returned host and port, onConnect sends the subscribe
 * frame, and a SUBSCRIBED reply sets CONNECTED and starts the heartbeat. A close that was not
 * requested triggers connect() again, while disconnect() or a server DISCONNECTED message prevents
 * that. The socket callbacks, the heartbeat and public calls all share status, socket and the
 * main-looper handler.
 */
package jp.talveren.warofnations.network.uplink;

import android.os.Handler;
import android.os.Looper;

import com.codebutler.android_websockets.WebSocketClient;
import com.codebutler.android_websockets.WebSocketClient$Listener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.UplinkInfo;
import jp.talveren.warofnations.data.json.uplink.UplinkResponse;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UplinkManager implements WebSocketClient$Listener, CommandCompleteListener<CommandResponse> {
    
    private static final String logTag = UplinkManager.class.getSimpleName();
    /**
     * Bound to the main looper, so the heartbeat runnable always runs on the UI thread.
     */
    final Handler handler;
    private UplinkManager$OnUplinkEventListener listener;
    private final String hub;
    private WebSocketClient socket;
    private UplinkInfo uplinkInfo;
    /**
     * disconnectRequested stops onDisconnect from reconnecting; needsRenewal makes connect() fetch
     * fresh uplink info instead of reusing the socket.
     */
    private boolean disconnectRequested = false, needsRenewal;
    /**
     * Package-private so the heartbeat runnable can read it directly.
     */
    UplinkManager$UplinkStatus status = UplinkManager$UplinkStatus.DISCONNECTED;

    /**
     * A single shared instance, so removeCallbacks in onMessage cancels exactly the chain that was
     * posted earlier.
     */
    final Runnable heartbeatRunnable = new UplinkManager$1(this);

    public UplinkManager(UplinkManager$OnUplinkEventListener listener, String hub) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        this.hub = hub;
    }

    /**
     * Establish the connection.
     */
    public void connect() {
        disconnectRequested = false;
        // Only a DISCONNECTED manager starts a connection; calls while CONNECTING or CONNECTED
        // only clear disconnectRequested.
        if (status == UplinkManager$UplinkStatus.DISCONNECTED) {
            setStatus(UplinkManager$UplinkStatus.CONNECTING);
            if (needsRenewal || socket == null) {
                CommandUtil.sendUplinkRenewal(this);
            } else {
                socket.connect();
            }
        }
    }

    /**
     * Disconnect from the server.
     */
    public void disconnect() {
        // Set before the socket is closed so that a following onDisconnect does not call connect()
        // again.
        disconnectRequested = true;
        status = UplinkManager$UplinkStatus.DISCONNECTED;
        if (socket != null) {
            socket.disconnect();
        }
        // With the listener gone, onMessage drops any message that still arrives.
        listener = null;
    }

    /**
     * @return Current connection status
     */
    public UplinkManager$UplinkStatus getStatus() {
        return status;
    }

    /**
     * @return Is the manager connected to the server?
     */
    public boolean isConnected() {
        return status == UplinkManager$UplinkStatus.CONNECTED;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // Handle uplink renewal requests (on retrieving renewal info from the server)
        try {
            uplinkInfo = new UplinkInfo(response.returnValue.getJSONObject("uplink_info"));
            URI uri = URI.create(String.format(Locale.US, "ws://%1$s:%2$d/websocket",
                    uplinkInfo.mStream.mHostname, uplinkInfo.mStream.mPort));

            // The previous socket is closed before being replaced so only one stays open.
            if (socket != null) {
                socket.disconnect();
            }
            socket = new WebSocketClient(uri, this, null);
            // Nothing clears this flag afterwards, so later connect() calls go through renewal
            // rather than socket.connect().
            needsRenewal = true;
            socket.connect();
        } catch (JSONException e) {
            // On a parse failure no socket is built and status stays CONNECTING, so connect() does
            // nothing until status returns to DISCONNECTED.
            ServerLog.error(logTag, "onCommandComplete", e);
        }
    }

    @Override
    public void onConnect() {
        // Establish identity/subscription with server
        if (uplinkInfo != null) {
            // The id is formatted with %d but placed inside quotes, so the server receives it as a
            // JSON string.
            send(String.format(Locale.US, "{\"payload\":{\"hub\":\"%1$s\",\"id\":\"%2$d\",\"token\":\"%3$s\"},\"type\":\"subscribe\"}",
                    hub, uplinkInfo.mId, uplinkInfo.mToken));
        }
    }

    @Override
    public void onDisconnect(int code, String reason) {
        setStatus(UplinkManager$UplinkStatus.DISCONNECTED);
        if (!disconnectRequested) {
            connect();
        }
    }

    @Override
    public void onError(Exception error) {
        // This exception signals the socket's incapability to perform further work
        if (error instanceof SocketException) {
            // Only a SocketException whose message is exactly "Socket closed" marks the uplink for
            // renewal; status is left unchanged here.
            String lMsg = error.getLocalizedMessage();
            if ("Socket closed".equals(lMsg)) {
                needsRenewal = true;
            }
        }
    }

    @Override
    public void onMessage(byte[] data) {
        // Binary frames are decompressed when gzipped and decoded with the platform default
        // charset.
        onMessage(new String(gunzip(data)));
    }

    @Override
    public void onMessage(String message) {
        if (listener == null) {
            return;
        }
        try {
            JSONObject raw = new JSONObject(message);
            UplinkResponse response = new UplinkResponse(raw);

            // The listener null check above means none of these branches can run after
            // disconnect().
            switch (response.mType) {
            case SUBSCRIBED:
                setStatus(UplinkManager$UplinkStatus.CONNECTED);
                listener.onSubscribed(this);
                // Start uplink heart beating
                handler.removeCallbacks(heartbeatRunnable);
                handler.post(heartbeatRunnable);
                break;
            case DISCONNECTED:
                // Marks the coming socket close as expected so onDisconnect does not reconnect.
                disconnectRequested = true;
                listener.onDisconnected(response.mPayload);
                break;
            case FORBIDDEN:
                listener.onForbidden(response.mPayload);
                break;
            case MESSAGE_CHAT:
                listener.onReceivedChatMessage(response);
                break;
            case SERVER_MESSAGE:
                listener.onServerMessage(response);
                break;
            case SERVER_OBJECT:
                listener.onServerObject(response);
                break;
            case SERVICE_RESULT:
                listener.onServiceResult(response);
                break;
            case UNAUTHORIZED:
                listener.onUnauthorized(response.mPayload);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            // Messages that are not valid JSON are dropped without notice.
            return;
        }
    }

    /**
     * Send the supplied raw data to the server.
     * 
     * @param msg Message to send
     */
    public void send(String msg) {
        // Without a socket the message is silently discarded.
        if (socket != null) {
            socket.send(msg);
        }
    }

    /**
     * @param data Bytes that may or may not be gzipped.
     * @return A byte array that was output verbatim, or decompressed based on the tell-tale gzip magic number.
     */
    private byte[] gunzip(byte[] data) {
        // The first two gzip magic bytes are 0x1f and 0x8b, which as signed Java bytes are 31 and
        // -117.
        if (data.length < 2 || data[0] != 31 || data[1] != -117) {
            return data;
        }

        // This is a gzip'd string
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(is);
            ByteArrayOutputStream dest = new ByteArrayOutputStream();
            byte read[] = new byte[1024];
            int size = 0;
            while (size >= 0) {
                // read returns -1 at end of stream, ending the loop; a 0-byte read writes nothing
                // and the loop continues.
                size = gis.read(read, 0, read.length);
                if (size > 0) {
                    dest.write(read, 0, size);
                }
            }
            data = dest.toByteArray();
            dest.close();
            gis.close();
        } catch (IOException e) {
            // If decompression fails inside the loop, data was never reassigned and the original
            // compressed bytes are returned.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Set the current status of the Uplink connection.
     * 
     * @param status New status
     */
    private void setStatus(UplinkManager$UplinkStatus status) {
        this.status = status;
    }

}
