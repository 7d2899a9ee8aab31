package unnamed;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * A form request the command queue runs off the main thread, sent the way commands are: its body
 * is posted to its URL and the parsed reply is the task's value.
 */
public abstract class BaseRequest extends ExecutableCommand {

    public BaseRequest(ResponseListener responseListener) {
        super(responseListener);
    }

    public abstract String getBody();

    public abstract String getAdminToken();

    @Override
    public void prepareConnection(HttpURLConnection connection) throws InvalidKeyException, NoSuchAlgorithmException {
    }

    @Override
    public String getCommandKey() {
        return getUrl();
    }

    @Override
    public String getSessionKey() {
        return getAdminToken();
    }

    @Override
    public String toRequestBody() {
        return getBody();
    }
}
