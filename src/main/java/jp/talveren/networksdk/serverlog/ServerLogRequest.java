/*
 * Builds one HTTP log request from a ServerLogConfig and four text fields, for the BaseRequest
 * machinery to send. The constructor keeps the config and null-safe fields. getUri and getProxyUri
 * read the target from the config. serializeRequest packs the fields and device data into one
 * form-encoded message parameter, and setHeader marks the body as form data. Any response body is
 * ignored.
 */
package jp.talveren.networksdk.serverlog;

import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;

/**
 * This class sends a log message to the log server using the request task.
 */
public class ServerLogRequest extends BaseRequest<ServerLogRequest, Void> {

    private final static String logTag = ServerLogRequest.class.getSimpleName();

    public final String type;
    public final String tag;
    public final String message;
    public final String trailer;

    private final ServerLogConfig config;

    public ServerLogRequest(ServerLogConfig config, String type, String tag, String message, String trailer) {

        super(null);
        this.config = config;

        // Nulls become empty strings, so the formatted body shows nothing rather than the word
        // null for a missing field.
        this.type = emptyIfNull(type);
        this.tag = emptyIfNull(tag);
        this.message = emptyIfNull(message);
        this.trailer = emptyIfNull(trailer);

        // Don't report connection history to our own log server.
        setShouldReportConnectionHistory(false);

        // Use the custom SSL public key configured for the log server, if any.
        if (config.isCustomSslPublicKeyUsed()) {
            setCustomSslPublicKey(config.getCustomSslPublicKey());
        }
    }

    @Override
    public String getUri() {
        return config.getFullServerURL();
    }

    @Override
    public String getProxyUri() {
        return config.isProxyUsed() ? config.getProxyURL() : null;
    }

    @Override
    protected String serializeRequest() {
        // The trailer follows client_data_version with no separator, so a trailer of ",extra=1"
        // gives "client_data_version=5,extra=1". The ios_version slot carries the Android SDK
        // level.
        String logString = String.format(
                "message=%s,message_type=%s,message_tag=%s,udid=%s,connection=%s,device=%s,ios_version=%s,client_version=%s,client_build=%s,client_data_version=%s%s",
                this.message, this.type, this.tag, config.getUUID(), config.getConnectionType(), Build.MODEL,
                String.valueOf(Build.VERSION.SDK_INT), config.getClientVersion(), config.getClientBuild(),
                config.getClientDataVersion(), this.trailer);

        Log.v(logTag, String.format("sendMessage(%s) to %s", logString, getUri()));
        if (config.areSingleLineLogsEnabled()) {
            // Each line break becomes a backslash followed by n, so a two-line message arrives as
            // one line with a literal backslash-n between the parts.
            logString = logString.replaceAll("\\n", "\\\\n");
        }

        try {
            // The whole string is URL-encoded as the value of a single message form field. If
            // UTF-8 encoding fails, the unencoded string is returned instead.
            logString = String.format("message=%s", URLEncoder.encode(logString, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            Log.w(logTag,
                    String.format("Failed to log message to server - %s (%s)", e.getClass().getCanonicalName(),
                            e.getMessage()));
        }

        return logString;
    }

    @Override
    protected Void deserializeResponse(InputStream inputStream) {
        return null;
    }

    @Override
    public void setHeader(HttpURLConnection connection) {
        connection.addRequestProperty("Accept", "application/json");
        connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=utf-8");
    }

    // Replaces a null string with an empty one.
    private String emptyIfNull(String string) {

        if (string == null) {
            string = "";
        }
        return string;
    }
}
