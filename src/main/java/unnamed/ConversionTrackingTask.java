/*
 * Primes the controller with the context and the game's public and secret keys, builds the JSON
 * payload through it, and POSTs that payload to the URI the controller creates. On a 2xx answer
 * the response body is stored on the controller, success is signalled, and tracking is marked as
 * registered. Non-2xx answers and every exception are only logged. Registration is therefore
 * recorded only after the body has been read and handed on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.talveren.marketing.controller.MarketingController;
import com.talveren.marketing.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * One conversion-tracking call: posts the signed device payload to the marketing server the
 * controller names, and hands the server's answer (the ad networks' keys) to the controller.
 */
public class ConversionTrackingTask implements Runnable {

    public final MarketingController controller;
    public final Context context;
    public final String gamePublicKey;
    public final String gameSecretKey;

    public ConversionTrackingTask(final MarketingController controller, final Context context, final String gamePublicKey, final String gameSecretKey) {
        this.controller = controller;
        this.context = context;
        this.gamePublicKey = gamePublicKey;
        this.gameSecretKey = gameSecretKey;
    }

    @Override
    public void run() {
        // Context and keys are put on the controller before buildPayloadFor and createUri are
        // called with it.
        MarketingController.initContext(controller, context);
        controller.setPublicKey(gamePublicKey);
        controller.setSecretKey(gameSecretKey);
        final JSONObject request = MarketingController.buildPayloadFor(controller, context);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(controller.createUri()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each timeout is 15000 ms (15 s). A stalled connect or read throws and lands in the
            // catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes("UTF-8"));
            }
            final int status = connection.getResponseCode();
            // Integer division groups codes by hundred: 204 gives 2 and passes, while 302 gives 3
            // and returns early. The finally block still disconnects.
            if (status / 100 != 2) {
                Log.w(MarketingController.getTag(), "Conversion tracking answered HTTP " + status);
                return;
            }
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                final byte[] buffer = new byte[4096];
                // Each chunk of up to 4096 bytes is appended in order. The loop stops once read
                // returns -1 at end of stream, or 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Registration is recorded last, so an exception in setEntityResponse or
            // onConversionSuccess leaves it unrecorded.
            controller.setEntityResponse(body.toString("UTF-8"));
            controller.onConversionSuccess();
            Utils.setConversionTrackingRegistered(context);
        } catch (Exception e) {
            Log.w(MarketingController.getTag(), "Conversion tracking failed: " + e);
        } finally {
            // The connection is still null if building the URL or opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
