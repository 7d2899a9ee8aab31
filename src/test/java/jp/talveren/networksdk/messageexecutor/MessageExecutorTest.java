/*
 * The message executor runs against a local MockWebServer, using a request that posts a fixed JSON
 * batch and reads the response body back as text. The first test checks the POST body and the
 * signature headers added once a signer is enabled, recomputing the expected signature
 * independently. The second test checks that a request getting no answer within its timeout is
 * sent again. The third checks that three server errors end with a null answer reaching the
 * listener. Answers are collected by the shared listener and awaited with waitFor.
 */
package jp.talveren.networksdk.messageexecutor;

import static jp.talveren.assetloader.IndexedAssetLoaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.talveren.networksdk.messageexecutor.request.BaseHmac;
import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageExecutorTest {

    /**
     * setUp starts this server and tearDown shuts it down, so each test works through only the
     * responses it enqueues itself.
     */
    private final MockWebServer server = new MockWebServer();

    private final List<String> answers = new ArrayList<String>();

    /**
     * Every EchoRequest reports to this listener. It appends each answer, including a null one, to
     * answers.
     */
    private final ResponseListener<EchoRequest, String> listener = new ResponseListener<EchoRequest, String>() {
        @Override
        public void onResponseReceived(EchoRequest request, String response) {
            answers.add(response);
        }
    };

    /** Posts a JSON body to the test server and reads the answer as text. */
    class EchoRequest extends BaseRequest<EchoRequest, String> {

        EchoRequest() {
            // Registers the shared test listener as this request's response listener.
            super(listener);
        }

        @Override
        protected String serializeRequest() {
            return "[{\"service\":\"players\",\"method\":\"get\"}]";
        }

        @Override
        protected String deserializeResponse(InputStream is) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the whole stream before decoding it as UTF-8. If the read throws an
                // IOException, the answer is null.
                is.transferTo(out);
                return out.toString("UTF-8");
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String getUri() {
            // Sends every request to the gateway path on the local test server.
            return server.url("/index.php/json_gateway").toString();
        }

        @Override
        public String getProxyUri() {
            return null;
        }
    }

    /**
     * Fixes the algorithm, key, endpoint and server time, so the test can recompute the same
     * signature on its own.
     */
    static class TestHmac extends BaseHmac {
        @Override
        public String getEndpoint() {
            return "BatchController.call";
        }

        @Override
        public String getHmacAlgorithm() {
            return "HmacMD5";
        }

        @Override
        public byte[] getHmacKey() {
            return "secret".getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public long getServerTime() {
            return 1700000000L;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aSignedRequestIsPostedAndItsAnswerReachesTheListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\"}"));
        EchoRequest request = new EchoRequest();
        request.enableHmac(new TestHmac());

        // Both constructor values are large here. The retry test passes 500 instead, so that a
        // silent response times out quickly.
        new MessageExecutor<EchoRequest, String>(30000, 30000).send(request);
        waitFor(() -> !answers.isEmpty());

        assertEquals("{\"status\":\"OK\"}", answers.get(0));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        String body = recorded.getBody().readUtf8();
        assertEquals("[{\"service\":\"players\",\"method\":\"get\"}]", body);
        // Recomputes the signature as HmacMD5 with the same key over the server time, then the
        // endpoint, then the body. Each byte is written as two lowercase hex digits, so a byte
        // 0x0a becomes "0a".
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder expected = new StringBuilder();
        for (byte b : mac.doFinal(("1700000000BatchController.call" + body).getBytes(StandardCharsets.UTF_8))) {
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), recorded.getHeader("X-Signature"));
        // The timestamp header carries the same server time that was fed into the signature.
        assertEquals("1700000000", recorded.getHeader("X-Timestamp"));
    }

    @Test
    public void aRequestThatTimesOutIsSentAgain() throws Exception {
        // The first response never answers, so the first attempt times out. The second queued
        // response then answers the resend.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody("late"));
        EchoRequest request = new EchoRequest();

        new MessageExecutor<EchoRequest, String>(500, 500).send(request);
        waitFor(() -> !answers.isEmpty());

        assertEquals("late", answers.get(0));
        // Two requests reached the server: the attempt that timed out and its retry.
        assertEquals(2, server.getRequestCount());
        assertTrue(request.getStatus().isSuccessful());
    }

    @Test
    public void aRequestThatNeverSucceedsGivesUpAfterItsAttempts() throws Exception {
        // One 500 response is queued per attempt. After the third failure the listener receives a
        // null answer, and exactly 3 requests were made.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        EchoRequest request = new EchoRequest();

        new MessageExecutor<EchoRequest, String>(30000, 30000).send(request);
        waitFor(() -> !answers.isEmpty());

        assertEquals(null, answers.get(0));
        assertEquals(3, server.getRequestCount());
    }
}
