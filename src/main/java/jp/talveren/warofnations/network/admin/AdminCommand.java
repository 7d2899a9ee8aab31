/*
 * Builds an admin request whose address is the configured server URL plus "/index.php/admin/" plus
 * a service name, with a body of name=value pairs joined by '&' and sent as a form post. The base
 * URL and optional proxy address are read once when the class loads and are shared by every
 * instance. The parameter list is kept by reference, so changes made to it before serialization
 * show up in the body.
 */
package jp.talveren.warofnations.network.admin;

import android.util.Pair;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.network.ServerResponse;

import org.json.JSONObject;

public class AdminCommand extends BaseRequest<AdminCommand, ServerResponse> implements CommandData {

    /**
     * These static initializers call the application configuration when the class first loads, so
     * that configuration must already exist by then.
     */
    private final static boolean proxyUsed = HCApplication.getConfiguration().isProxyUsed();
    /**
     * Null when no proxy is configured, and getProxyUri then returns that null.
     */
    private final static String proxyUrl = proxyUsed ? HCApplication.getConfiguration().getProxyUrlString() : null;
    private final static String adminBaseUrl = HCApplication.getConfiguration().getServerUrlString() + "/index.php/admin/";

    private final List<Pair<String, String>> params;
    private final String service;
    public long mSequenceNumber;

    public AdminCommand(String service, List<Pair<String, String>> params) {
        super(null);
        this.service = service;
        this.params = params;
    }

    @Override
    public ServerResponse deserializeResponse(InputStream inputStream) {
        return null;
    }

    @Override
    public String getProxyUri() {
        return proxyUrl;
    }

    @Override
    public String getUri() {
        return adminBaseUrl + service;
    }

    @Override
    public String serializeRequest() {
        // Values are written without URL-encoding and every pair ends with '&', so
        // [("a","1"),("b","x y")] gives "a=1&b=x y&", and an empty list gives "".
        StringBuilder output = new StringBuilder();
        for (Pair<String, String> param : params) {
            output.append(param.first);
            output.append('=');
            output.append(param.second);
            output.append('&');
        }
        return output.toString();
    }

    @Override
    public JSONObject toJSONObject() {
        return null;
    }

    @Override
    protected void setHeader(HttpURLConnection connection) throws InvalidKeyException, NoSuchAlgorithmException {
        // The base headers are set first; setRequestProperty then replaces any same-named value
        // with these two.
        super.setHeader(connection);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
    }
}
