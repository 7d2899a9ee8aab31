/*
 * Builds one server command and handles its network round trip. toJson writes the command as an
 * object with a type marker, method, service and params. toRequestBody wraps that object as
 * [sessionJson, [commandJson]], using a Session built from the app context, config, player,
 * database version, the timestamp field and the optional flag. The request goes to the config's
 * server URL plus the batch gateway path, signed with an HmacMd5Config set in the constructor.
 * parseResponse turns the reply stream into a ServerResponse with LoganSquare, marks it complete
 * according to responseParsed, and always closes the stream.
 */
package unnamed;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.DatabaseCurator;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CustomDateTypeConverter;
import jp.talveren.warofnations.data.json.Session;
import jp.talveren.warofnations.network.ServerResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCommand extends ExecutableCommand implements CommandData {
    /**
     * Read once when the class loads, so later config changes are not seen; it decides whether
     * sessionKey below is filled.
     */
    public static final boolean sessionValid = HCBaseApplication.getInstance().getConfig().isTablet();

    /**
     * Null unless sessionValid was true at class load, in which case it is the config locale;
     * getSessionKey returns it as is.
     */
    public static final String sessionKey = sessionValid ? HCBaseApplication.getInstance().getConfig().getLocale() : null;

    public static final String TAG = BaseCommand.class.getSimpleName();

    static {
        // Runs once at class load, before any parseResponse call, so Date fields in parsed
        // responses go through CustomDateTypeConverter.
        LoganSquare.registerTypeConverter(Date.class, new CustomDateTypeConverter());
    }

    /**
     * Marked transient so Java serialization skips it; it exists only on the live object.
     */
    public final transient CommandCallback callback;

    public CommandParams params;

    public final String method;

    public final String service;

    /**
     * Set to true by the first constructor; parseResponse copies it onto the response through
     * setComplete.
     */
    public boolean responseParsed;

    public boolean optional;

    /**
     * Passed as both time arguments of the Session in toRequestBody; it is 0 unless a caller sets
     * it.
     */
    public long timestamp;

    public boolean retryable;

    public BaseCommand(String service, String method, CommandCallback callback, CommandParams commandParams) {
        super(HCBaseApplication.getInstance().getNotifier());
        this.responseParsed = true;
        this.retryable = true;
        this.optional = false;
        this.service = service;
        this.method = method;
        this.callback = callback;
        this.params = commandParams;
        // Runs after the fields are set, but getServiceName is an overridable call made from a
        // constructor, so an override runs before the subclass's own field initializers.
        setRequestConfig(new HmacMd5Config(getServiceName()));
    }

    public BaseCommand(String service, String method, CommandCallback callback, CommandParams commandParams, boolean responseParsed) {
        this(service, method, callback, commandParams);
        // Chains to the first constructor, then replaces its default of true.
        this.responseParsed = responseParsed;
    }

    @Override
    public ServerResponse parseResponse(InputStream inputStream) {
        // Builds the command JSON only for this log line, on every call.
        long startTime = DebugLog.startTimer("parsing start=" + toJson());
        if (inputStream != null) {
            try {
                try {
                    ServerResponse serverResponse = (ServerResponse) LoganSquare.parse(inputStream, ServerResponse.class);
                    if (serverResponse != null) {
                        serverResponse.setComplete(isResponseParsed());
                    }
                    return serverResponse;
                } catch (IOException e) {
                    Logger2.logException("Command", "deserializeResponse", e);
                }
            } finally {
                // The finally block runs on every path, including after the return above, so the
                // elapsed time is always logged and the stream always closed.
                DebugLog.logElapsed("PARSING DONE=" + getCommandKey(), startTime);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the stream is null or LoganSquare threw an IOException, which was logged
        // above.
        return null;
    }

    @Override
    public String getUrl() {
        // The config's server URL is the prefix; subclasses change only the path by
        // overriding getUrlPath.
        return getConfig().getServerUrl() + getUrlPath();
    }

    @Override
    public String getCommandKey() {
        // For example, service "A" and method "b" give "A/b".
        return this.service + "/" + this.method;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    public String getUrlPath() {
        return "/index.php/json_gateway?svc=BatchController.call";
    }

    public static BaseAppConfig getConfig() {
        return HCBaseApplication.getInstance().getConfig();
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public String toRequestBody() {
        long j = timestamp;
        Session session = new Session(HCBaseApplication.getInstance().getContext(), getConfig(), HCBaseApplication.getInstance().getStorage().player, DatabaseCurator.instance.version, j, j, this.optional);
        JSONArray commands = new JSONArray();
        // The resulting body looks like [sessionJson,
        // [{"_explicitType":"Command","method":…,"service":…,"params":…}]].
        commands.put(toJson());
        JSONArray body = new JSONArray();
        body.put(session.toJson());
        body.put(commands);
        return body.toString();
    }

    public String getServiceName() {
        return "BatchController.call";
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("_explicitType", "Command");
            json.put("method", this.method);
            json.put("service", this.service);
            CommandParams commandParams = this.params;
            // With org.json, putting a null value removes the key, so "params" is absent when
            // there are no params.
            json.put("params", commandParams == null ? null : commandParams.getValues());
        } catch (JSONException e) {
            // The exception is swallowed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    public boolean isResponseParsed() {
        return this.responseParsed;
    }

    public CommandCallback getCallback() {
        return this.callback;
    }
}
