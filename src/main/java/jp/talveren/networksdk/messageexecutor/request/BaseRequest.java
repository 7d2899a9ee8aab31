/*
 * Base for requests that write a serialized body to a connection and deserialize the reply. Each
 * request is retried until it succeeds, the attempt limit is reached or the timeout runs out.
 * execute() drives executeWithRetries(), which calls sendRequest() once per attempt, and each
 * attempt installs a fresh Status as the current one. Headers, including an optional HMAC
 * signature over the message field, are added in setHeader() after serializeRequest() has set that
 * field. After the retries, a failed execution's history may be saved to shared preferences and
 * reported on a later success.
 */
package jp.talveren.networksdk.messageexecutor.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.talveren.networksdk.messageexecutor.ConnectionHistory;
import jp.talveren.networksdk.messageexecutor.Status;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.networksdk.utils.HttpConnectionUtil;

/**
 * Subclasses supply the body through serializeRequest(), parse a successful reply in
 * deserializeResponse(), and give the target and proxy URIs.
 */
public abstract class BaseRequest<RequestType extends Request<RequestType, ResponseType>, ResponseType>
        extends Request<RequestType, ResponseType> {

    private static final String TAG = BaseRequest.class.getSimpleName();

    protected SharedPreferences sharedPreferences;
    private static final String SHARED_PREFERENCES = "jp.talveren.networksdk.sharedpreferences";

    private static final String SHARED_PREFERENCES_HISTORY_KEY = "CONNECTION_HISTORY";
    /**
     * Separates the "saved from" timestamp line from the history text in the stored string.
     */
    private static final String SHARED_PREFERENCES_DELIMITER = ":\n";

    /**
     * Rewritten by every sendRequest() before setHeader() runs, so the signature always covers the
     * exact body written on that attempt.
     */
    protected String message;
    protected boolean shouldReportConnectionHistory;

    protected final ConnectionHistory connectionHistory = new ConnectionHistory();

    // Response timeout (milliseconds)
    protected int timeout = 15 * 1000;

    // Connection attempts (3 is the stock setting)
    protected int maxConnectionAttempts = 3;

    /**
     * Stays null unless enableHmac() is called, and then no signature headers are added.
     */
    protected Hmac hmac;
    protected String sslPublicKey;

    public Status getStatus() {
        return connectionHistory.getCurrentStatus();
    }

    protected abstract String serializeRequest();
    protected abstract ResponseType deserializeResponse(InputStream is);

    public abstract String getUri();
    public abstract String getProxyUri();

    public BaseRequest(ResponseListener<RequestType, ResponseType> callback) {
        super(callback);
    }

    public static String now() {
        Calendar cal = Calendar.getInstance();
        // Uses the device's local time zone; Locale.US keeps the digits and format the same
        // whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(cal.getTime());
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMaxConnectionAttempts() {
        return maxConnectionAttempts;
    }

    public void setMaxConnectionAttempts(int maxConnectionAttempts) {
        this.maxConnectionAttempts = maxConnectionAttempts;
    }

    public void enableHmac(Hmac hmac){
        this.hmac = hmac;
    }

    public void setCustomSslPublicKey(String key){
        this.sslPublicKey = key;
    }

    /**
     * Keep the connection history of failed requests in shared preferences so that it can be
     * reported after a later successful request.
     * @param context used to open the shared preferences
     */
    public void enableConnectionHistorySaving(Context context) {
        // Until this is called sharedPreferences is null, and saving or reporting saved history is
        // skipped without error.
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * <p>Whether the connection history is reported</p>
     *
     * <ul>
     * <li>After a success, any saved history is reported and cleared, and the current history is
     * reported if it holds more than one attempt</li>
     * <li>After a failure, the current history is saved</li>
     * </ul>
     *
     * @param b true to report the connection history
     */
    public void setShouldReportConnectionHistory(boolean b) {
        shouldReportConnectionHistory = b;
    }

    @Override
    protected ResponseType execute() {
        String uri = getUri();
        ResponseType response = executeWithRetries(uri);

        // Runs once per execute(), after all retries, so it decides on the status of the last
        // attempt only.
        reportConnectionHistory(uri);

        return response;
    }

    /**
     * With the defaults of 3 attempts: the first failure makes attempts 1, the second makes 2, the
     * third makes 3 and the loop ends, giving three sends. A maximum of 0 still gives one send.
     * The response of the last attempt is returned.
     */
    protected ResponseType executeWithRetries(String uri) {
        ResponseType response;
        long startTime = SystemClock.elapsedRealtime();
        int attempts = 0;
        // always sends at least once
        do {
            response = sendRequest(uri);
            if (getStatus().isSuccessful()) {
                break;
            }
            // The same timeout bounds each connect and read and the whole retry loop. Once the
            // total elapsed time exceeds it, no further attempt starts, even if attempts remain.
            if (isTimedOut(startTime)) {
                break;
            }
            attempts++;
        } while (attempts < getMaxConnectionAttempts());
        return response;
    }

    /**
     * Sends the serialized request to the given uri and deserializes a successful response.
     * Connection and security exceptions are recorded in the current Status.
     *
     * @param uri
     *            Request destination
     * @return the deserialized response, or null if the request failed
     *
     * @see {@link jp.talveren.networksdk.utils.HttpConnectionUtil}
     */
    protected ResponseType sendRequest(String uri) {

        ResponseType response = null;

        HttpURLConnection conn = null;
        InputStream responseStream = null;

        // Serialized again on each attempt, and kept in the field because setHeader() signs it.
        message = serializeRequest();
        // A new Status per attempt means that response codes and exceptions from earlier attempts
        // never leak into the current status.
        connectionHistory.setCurrentStatus(new Status(uri));

        try {
            conn = HttpConnectionUtil.newConnection(uri, getProxyUri(), sslPublicKey);
            conn.setConnectTimeout(getTimeout());
            conn.setReadTimeout(getTimeout());
            conn.setDoOutput(true);

            // Headers must be added before getOutputStream(), which opens the connection. Adding
            // request properties after that throws IllegalStateException.
            setHeader(conn);

            OutputStream out = conn.getOutputStream();
            BufferedWriter requestWriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            requestWriter.write(message);
            requestWriter.flush();
            requestWriter.close();
            out.close();

            getStatus().setResponseCode(conn.getResponseCode());
            getStatus().setResponseMessage(conn.getResponseMessage());
            // The body is read only on success. Otherwise the response stays null, and the code
            // and message remain in the Status for the retry check.
            if (getStatus().isSuccessful()) {
                responseStream = conn.getInputStream();
            }
            if (responseStream != null) {
                response = deserializeResponse(responseStream);
            }
        } catch (MalformedURLException exorException) {
            // MalformedURLException is an IOException, and NoSuchAlgorithmException and
            // KeyManagementException are GeneralSecurityExceptions. These specific catches must
            // stay before their parents or the code won't compile.
            handleException(exorException);
        } catch (IOException httpException) {
            handleException(httpException);
        } catch (NoSuchAlgorithmException noAlgoForYouException) {
            handleException(noAlgoForYouException);
        } catch (KeyManagementException noKeysForYouException) {
            handleException(noKeysForYouException);
        } catch (GeneralSecurityException anythingBadHappenedException){
            handleException(anythingBadHappenedException);
        } finally {
            // Runs on every path, so the stream and the connection are released even when an
            // exception was recorded.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    public void setHeader(HttpURLConnection conn) throws InvalidKeyException, NoSuchAlgorithmException {
        conn.addRequestProperty("Accept", "application/json");
        conn.addRequestProperty("Content-type", "application/json; charset=UTF-8;");
        if (hmac != null) {
            hmac.sign(conn, message);
        }
    }

    protected void handleException(Exception exorException) {
        // Records the exception on the Status of the attempt in progress. It is not rethrown, so
        // sendRequest() returns null for this attempt.
        getStatus().setException(exorException);
        Log.e(TAG, "ERROR ", exorException);
    }

    private boolean isTimedOut(long startTime) {
        // elapsedRealtime() counts from boot and ignores wall-clock changes, so adjusting the
        // device time can't shorten or extend the retry window.
        return (SystemClock.elapsedRealtime() - startTime) > getTimeout();
    }

    private void reportConnectionHistory(String uri) {
        // A success first reports and clears any history saved by an earlier failed execution. It
        // then logs the current history only if it holds more than one entry.
        if (shouldReportConnectionHistory) {
            if (getStatus().isSuccessful()) {
                reportSavedHistory();
                if (connectionHistory.size() > 1) {
                    ServerLog.error(TAG, connectionHistory.toString());
                }
            } else {
                saveConnectionHistory();
            }
        }
    }

    private void saveConnectionHistory() {
        if (sharedPreferences != null) {
            // Overwrites any earlier saved entry, so only the most recent failed execution's
            // history is kept, prefixed with its timestamp.
            sharedPreferences.edit().putString(SHARED_PREFERENCES_HISTORY_KEY, "ConnectionHistory saved from " + now() + SHARED_PREFERENCES_DELIMITER + connectionHistory).commit();
        }
    }

    private void reportSavedHistory() {
        if (sharedPreferences != null) {
            String history = sharedPreferences.getString(SHARED_PREFERENCES_HISTORY_KEY, null);

            if (history != null) {
                ServerLog.error(TAG, history);
                clearSavedHistory();
            }
        }
    }

    private void clearSavedHistory() {
        if (sharedPreferences != null) {
            // Putting null under the key removes it, so the next getString() returns the null
            // default and nothing is reported twice.
            sharedPreferences.edit().putString(SHARED_PREFERENCES_HISTORY_KEY, null).commit();
        }
    }
}
