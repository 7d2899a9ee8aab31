package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * A form request the command queue runs off the main thread: its body is posted to its URL and
 * the parsed reply is the task's value (null when the server cannot be reached or does not answer
 * 200).
 */
public abstract class BaseRequest extends CallbackTask {
    public static final String TAG = "BaseRequest";
    public static final int TIMEOUT_MILLIS = 30000;

    public BaseRequest(ResponseListener responseListener) {
        super(responseListener);
    }

    public abstract String getUrl();

    public abstract String getBody();

    public abstract String getAdminToken();

    public abstract Object parseResponse(InputStream inputStream);

    public void prepareConnection(HttpURLConnection connection) throws InvalidKeyException, NoSuchAlgorithmException {
        connection.setDoOutput(true);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
    }

    @Override
    public Object compute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("POST");
            prepareConnection(connection);
            OutputStream out = connection.getOutputStream();
            out.write(getBody().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, getUrl() + " answered " + connection.getResponseCode());
                return null;
            }
            return parseResponse(connection.getInputStream());
        } catch (Exception e) {
            Log.w(TAG, getUrl() + " failed: " + e);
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
