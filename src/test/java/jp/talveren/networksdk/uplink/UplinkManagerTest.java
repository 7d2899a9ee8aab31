/*
 * The uplink manager connects to a MockWebServer WebSocket that is scripted to answer a subscribe
 * frame. Its answer is a subscribed frame followed by a gzip-compressed server object frame. The
 * test checks the subscribe payload built from the hub name, user id and token. It also checks the
 * exact order of status changes and listener events, and that a heartbeat frame follows without
 * prompting. Sent frames and recorded events go into copy-on-write lists because socket callbacks
 * add to them while the test thread reads them.
 */
package jp.talveren.networksdk.uplink;

import static jp.talveren.assetloader.IndexedAssetLoaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UplinkManagerTest {

    private final MockWebServer server = new MockWebServer();

    private final List<String> received = new CopyOnWriteArrayList<String>();

    private final List<String> events = new CopyOnWriteArrayList<String>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theUplinkSubscribesBeatsAndHandsServerFramesOn() throws Exception {
        // The server side replies only to a frame containing a quoted subscribe type; any other
        // frame is recorded and left unanswered.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                received.add(text);
                if (text.contains("\"subscribe\"")) {
                    socket.send("{\"type\":\"subscribed\",\"payload\":{}}");
                    // Sent as a binary gzip frame. The expected event shows that the client
                    // inflates it and passes on the inner payload object as JSON text.
                    socket.send(ByteString.of(gzip("{\"type\":\"server_object\",\"payload\":{\"town\":7}}")));
                }
            }

            @Override
            public void onOpen(WebSocket socket, Response response) {
            }
        }));
        server.start();

        // The anonymous subclass supplies the user id, token, host and port from the test, and its
        // openSocket calls connect directly.
        UplinkManager uplink = new UplinkManager(new Recorder(), "world-3", 1) {
            @Override
            public long getUserId() {
                return 42L;
            }

            @Override
            public String getToken() {
                return "tok";
            }

            @Override
            public int getPort() {
                return server.getPort();
            }

            @Override
            public String getHost() {
                return server.getHostName();
            }

            @Override
            public void openSocket() {
                connect();
            }
        };
        uplink.connectIfDisconnected();

        // Waits for the last expected event, so the earlier events and the subscribe frame are
        // already recorded when the checks run.
        waitFor(() -> events.contains("object {\"town\":7}"));
        JSONObject subscribe = new JSONObject(received.get(0));
        assertEquals("subscribe", subscribe.getString("type"));
        assertEquals("world-3", subscribe.getJSONObject("payload").getString("hub"));
        assertEquals("42", subscribe.getJSONObject("payload").getString("id"));
        assertEquals("tok", subscribe.getJSONObject("payload").getString("token"));
        assertTrue(uplink.isConnected());
        // Status changes CONNECTING and CONNECTED must come before the subscribed and object
        // events, and any extra event would make this comparison fail.
        assertEquals(List.of("CONNECTING", "CONNECTED", "subscribed", "object {\"town\":7}"), events);

        // Only the subscribe frame draws replies, so the client's second frame has to be a
        // heartbeat it sent by itself.
        waitFor(() -> received.size() > 1);
        assertEquals("heartbeat", new JSONObject(received.get(1)).getString("type"));
    }

    /**
     * Compresses UTF-8 text into a complete gzip stream. close must run before toByteArray so that
     * the gzip trailer is written. An IOException is turned into an AssertionError so it fails the
     * test.
     */
    private static byte[] gzip(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turns each callback into a short string so one ordered list can be compared. Callbacks
     * carrying JSON keep the payload text, while kicked, forbidden and unauthorized drop it.
     */
    class Recorder implements UplinkManager.OnUplinkEventListener {
        @Override
        public void onSubscribed() {
            events.add("subscribed");
        }

        @Override
        public void onServerObject(String json) {
            events.add("object " + json);
        }

        @Override
        public void onServerMessage(String json) {
            events.add("message " + json);
        }

        @Override
        public void onServiceResult(String json) {
            events.add("result " + json);
        }

        @Override
        public void onKickedOut(String json) {
            events.add("kicked");
        }

        @Override
        public void onForbidden(String json) {
            events.add("forbidden");
        }

        @Override
        public void onUnauthorized(String json) {
            events.add("unauthorized");
        }

        @Override
        public void onChatMessage(String json) {
            events.add("chat " + json);
        }

        @Override
        public void onStatusChanged(UplinkManager.UplinkStatus status) {
            // Statuses are recorded by enum name, for example CONNECTED.
            events.add(status.name());
        }
    }
}
