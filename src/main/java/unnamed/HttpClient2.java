/*
 * Sends one JSON request body over HTTP or HTTPS and returns the status, body text and header
 * fields as a ResponseData. Each connection is wrapped with Firebase Performance instrumentation
 * and carries an Authorization header built from the caller's signature. The connection is
 * disconnected in finally, and any IOException along the way yields ResponseData.FALLBACK instead.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient2 {

    public ResponseData sendRequest(URL url, String method, String body, String signature) {
        ResponseData responseData = ResponseData.FALLBACK;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            } else if ("http".equalsIgnoreCase(url.getProtocol())) {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "TeakV2-HMAC-SHA256 Signature=" + signature);
            connection.setRequestProperty("Content-Type", "application/json");
            // Content-Length counts UTF-8 bytes rather than characters, so a body of "é" sends a
            // length of 2.
            connection.setRequestProperty("Content-Length", "" + body.getBytes("UTF-8").length);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(body.getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();
            // Statuses of 400 and above are read from the error stream, so the caller still gets
            // the server's error body. A null stream becomes an empty one, which gives an empty
            // body string.
            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                // Every line gets a trailing '\r' in place of its line break, so "a\nb" becomes
                // "a\rb\r".
                sb.append('\r');
            }
            reader.close();
            responseData = new ResponseData(connection.getResponseCode(), sb.toString(), connection.getHeaderFields());
        } catch (IOException e) {
            // Network failures leave the fallback response
        } finally {
            // The reader is closed again here to cover the exception path. Close errors are
            // ignored so that disconnect still runs.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseData;
    }
}
