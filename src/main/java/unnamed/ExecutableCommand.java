package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.talveren.networksdk.messageexecutor.request.Hmac;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * A command the queue runs off the main thread: its body is posted to its URL, signed by its
 * request config, and the parsed reply is the task's value (null when the server cannot be reached
 * or does not answer 200).
 */
public abstract class ExecutableCommand extends CallbackTask {
    public static final String TAG = "ExecutableCommand";
    public static final int TIMEOUT_MILLIS = 30000;

    public Hmac requestConfig;

    public ExecutableCommand(ResponseListener responseListener) {
        super(responseListener);
    }

    public void setRequestConfig(Hmac requestConfig) {
        this.requestConfig = requestConfig;
    }

    public abstract String getUrl();

    public abstract String getCommandKey();

    public abstract String getSessionKey();

    public abstract String toRequestBody();

    public abstract Object parseResponse(InputStream inputStream);

    /**
     * Lets a request set its own headers before it is signed and sent.
     */
    public void prepareConnection(HttpURLConnection connection) throws Exception {
    }

    @Override
    public Object compute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            prepareConnection(connection);
            if (this.requestConfig != null) {
                this.requestConfig.sign(connection, getSessionKey());
            }
            OutputStream out = connection.getOutputStream();
            out.write(toRequestBody().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, getCommandKey() + " answered " + connection.getResponseCode());
                return null;
            }
            return parseResponse(connection.getInputStream());
        } catch (Exception e) {
            Log.w(TAG, getCommandKey() + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onExecute(Context context) {
        load();
    }
}
