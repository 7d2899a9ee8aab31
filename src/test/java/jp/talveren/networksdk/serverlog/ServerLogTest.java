/*
 * The server log is pointed at a local MockWebServer through an inline config, and the test checks
 * how ServerLog.error sends a single message. The request must be a form-encoded POST whose body
 * starts with a message field. Decoded, that field is a comma-separated line with the text, type,
 * tag, udid and connection at the front and the three client version fields at the end.
 */
package jp.talveren.networksdk.serverlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerLogTest {

    @Test
    public void aLogMessageIsPostedAsOneFormField() throws Exception {
        MockWebServer server = new MockWebServer();
        // One default response is queued for the single log post.
        server.enqueue(new MockResponse());
        server.start();
        final String url = server.url("/index.php/logger/log_simple_message").toString();
        ServerLog.setLoggerConfig(new ServerLogConfig() {
            // Single-line logs are on, and the assertion below expects the newline in the text to
            // arrive as a backslash followed by n.
            public boolean areSingleLineLogsEnabled() { return true; }
            public boolean isCrashReportCompressionEnabled() { return false; }
            public String getCustomSslPublicKey() { return null; }
            public boolean isCustomSslPublicKeyUsed() { return false; }
            public boolean isProxyUsed() { return false; }
            public String getFullServerURL() { return url; }
            public String getProxyURL() { return null; }
            public String getUUID() { return "udid-1"; }
            public String getClientVersion() { return "1.0"; }
            public String getClientBuild() { return "7"; }
            public String getClientDataVersion() { return "data-3"; }
            public String getConnectionType() { return "wifi"; }
        });

        ServerLog.error("Loader", "first line\nsecond line");

        // error is not awaited directly; takeRequest waits up to 10 seconds for the post to
        // arrive.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        server.shutdown();
        assertEquals("POST", request.getMethod());
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", request.getHeader("Content-type"));
        String body = request.getBody().readUtf8();
        assertTrue(body.startsWith("message="));
        // Decoding the form value once gives a line that itself begins with message=, so the field
        // name appears twice.
        String line = URLDecoder.decode(body.substring("message=".length()), "UTF-8");
        assertTrue(line, line.startsWith("message=first line\\nsecond line,message_type=error,message_tag=Loader,udid=udid-1,connection=wifi,"));
        // Only the leading and trailing fields are fixed; whatever lies between connection and
        // client_version is not checked.
        assertTrue(line, line.endsWith(",client_version=1.0,client_build=7,client_data_version=data-3"));
    }
}
