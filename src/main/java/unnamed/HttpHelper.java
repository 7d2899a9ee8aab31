/*
 * Sends form-style POST requests and query-string GET requests over HttpURLConnection, with each
 * connection wrapped by Firebase Performance Monitoring. postData and getBody build the body or
 * URL with buildQuery and open the connection through openConnectionWithRetry, which retries
 * non-2xx responses. They then read the response line by line and disconnect in finally. postData
 * reports true only for status 200, getBody returns the text for any 2xx status, and both log
 * exceptions and return false or null.
 */
package unnamed;

import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HttpHelper {
    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order, escaping keys
     * and values with Uri.encode when useEncoding is set. For example, a=1 and b="x y" encode to
     * a=1&b=x%20y. A null or empty map gives an empty string, and a non-String key or value throws
     * ClassCastException.
     */
    public static String buildQuery(Map postData, boolean useEncoding) {
        String str = "";
        if (postData != null) {
            for (Map.Entry entry : (Set<Map.Entry>) postData.entrySet()) {
                if (str.length() > 0) {
                    str = str + "&";
                }
                if (useEncoding) {
                    str = (str + Uri.encode((String) entry.getKey()) + "=") + Uri.encode((String) entry.getValue());
                } else {
                    str = (str + ((String) entry.getKey()) + "=") + ((String) entry.getValue());
                }
            }
        }
        return str;
    }

    public boolean postData(String targetURL, Map postData, Map headers) {
        boolean success = false;
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {
            httpUrlConnection = openConnectionWithRetry(new URL(targetURL), "POST", postData, headers);
            if (httpUrlConnection == null) {
                return false;
            }
            int responseCode = httpUrlConnection.getResponseCode();
            // A status still outside 2xx after the retries ends here with false, and the body is
            // not read.
            if (200 <= responseCode && responseCode <= 299) {
                inputStream = httpUrlConnection.getInputStream();
                if (inputStream == null) {
                    return false;
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine + "\n");
                }
                bufferedReader.close();
                Objects.toString(postData);
                // Only exactly 200 counts as success, so another 2xx code such as 204 returns
                // false even though the body was read.
                success = responseCode == 200;
                return success;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // success is still false wherever an exception can be thrown, so every error path
            // returns false.
            return success;
        } finally {
            // Runs on every return path, including the early returns above, so the stream and
            // connection are always released.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * GET uses the same retry loop with no headers and no body.
     */
    public final HttpURLConnection openGetConnection(URL url) throws IOException, InterruptedException {
        return openConnectionWithRetry(url, "GET", null, null);
    }

    /**
     * Each attempt opens a fresh connection and resends headers and body. Only a 2xx status ends
     * the loop early; with retry sleeps of 1 to 9 seconds, ten failing attempts wait 45 seconds in
     * all before the last connection is returned.
     */
    public final HttpURLConnection openConnectionWithRetry(URL url, String method, Map postData, Map headers) throws InterruptedException, IOException {
        int i = 0;
        HttpURLConnection httpUrlConnection;
        boolean retrying = false;
        while (true) {
            if (retrying) {
                // i counts the failed attempts so far, so the first retry sleeps 1000 ms and the
                // second 2000 ms.
                Thread.sleep(i * 1000);
            }
            // A new connection is opened each time because an HttpURLConnection carries only one
            // request and response.
            URLConnection openConnection = url.openConnection();
            httpUrlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(openConnection);
            if (headers != null) {
                if (headers.size() > 0) {
                    for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                        httpUrlConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            if (method == "POST") {
                // The body is built without encoding, so keys and values are sent exactly as
                // stored in the map.
                String buildQuery = buildQuery(postData, false);
                byte[] bytes = buildQuery.getBytes();
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setDoInput(true);
                // A timeout of 0 means connecting and reading wait with no limit.
                httpUrlConnection.setConnectTimeout(0);
                httpUrlConnection.setReadTimeout(0);
                // A chunk length of 0 picks the default chunk size, so the body is streamed in
                // chunks instead of being buffered whole.
                httpUrlConnection.setChunkedStreamingMode(0);
                // Redirects are not followed, so a 3xx status counts as a failed attempt and is
                // retried.
                httpUrlConnection.setInstanceFollowRedirects(false);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpUrlConnection.setRequestProperty("charset", "utf-8");
                if (bytes.length > 0) {
                    httpUrlConnection.setRequestProperty("Content-Length", Integer.toString(buildQuery.getBytes().length));
                }
                httpUrlConnection.setUseCaches(false);
                DataOutputStream dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
                dataOutputStream.write(buildQuery.getBytes("UTF-8"));
                dataOutputStream.flush();
                dataOutputStream.close();
            } else {
                httpUrlConnection.setRequestMethod("GET");
            }
            // Sends the request and waits for the status line; for POST the body has already been
            // written above.
            int responseCode = httpUrlConnection.getResponseCode();
            if (200 <= responseCode && responseCode <= 299) {
                return httpUrlConnection;
            }
            httpUrlConnection.disconnect();
            // Give up after ten attempts, waiting a second longer before each retry
            if (++i >= 10) {
                break;
            }
            retrying = true;
        }
        return httpUrlConnection;
    }

    public String getBody(String targetURL, Map getData) {
        InputStream inputStream = null;
        HttpURLConnection httpUrlConnection = null;
        String sb_result = null;
        try {
            // A question mark is always appended, so an empty or null map gives a URL ending in a
            // bare "?"; unlike POST bodies, these values are Uri-encoded.
            httpUrlConnection = openGetConnection(new URL(targetURL + "?" + buildQuery(getData, true)));
            if (httpUrlConnection == null) {
                return null;
            }
            int responseCode = httpUrlConnection.getResponseCode();
            // A status still outside 2xx after the retries gives null.
            if (200 <= responseCode && responseCode <= 299) {
                inputStream = httpUrlConnection.getInputStream();
                if (inputStream == null) {
                    return null;
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine + "\n");
                }
                // Each line is stored with a trailing newline, so a non-empty result always ends
                // in "\n".
                sb_result = sb.toString();
                bufferedReader.close();
                return sb_result;
            }
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            // sb_result is set only just before the successful return, so an exception yields
            // null.
            return sb_result;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }
}
