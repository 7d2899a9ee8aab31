/*
 * Describes one admin HTTP call to the game server. getUrl joins a server-relative admin path with
 * the page name, getBody turns the parameter pairs into a form-urlencoded body, and
 * prepareConnection adds matching headers after the base request's own setup. getAdminToken gives
 * a token only when useAltAdminKey is set.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.network.ServerResponse;

import org.json.JSONObject;

public class AdminRequest extends BaseRequest implements CommandData {
    public static final boolean useAltAdminKey;
    public static final String adminToken;
    public static final String adminUrl;
    public static final String classicAdminUrl;

    static {
        // Runs once at class load, so later changes to the server URL or config are not seen by
        // these fields; the token is the config's locale string when isTablet() is true and null
        // otherwise.
        useAltAdminKey = getSettings().isTablet();
        adminToken = useAltAdminKey ? getSettings().getLocale() : null;
        adminUrl = getSettings().getServerUrl() + "/index.php/admin/";
        classicAdminUrl = getSettings().getServerUrl() + "/index.php/classic_admin/";
    }

    public final String page;
    public final List<Pair<String, String>> params;
    public long requestTime;

    public AdminRequest(String page, List<Pair<String, String>> args) {
        super(null);
        this.page = page;
        this.params = args;
    }

    private static BaseAppConfig getSettings() {
        return HCBaseApplication.getInstance().getConfig();
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) throws InvalidKeyException, NoSuchAlgorithmException {
        super.prepareConnection(connection);

        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
    }

    @Override
    public ServerResponse parseResponse(InputStream data) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String getAdminToken() {
        return useAltAdminKey ? adminToken : null;
    }

    @Override
    public String getUrl() {
        // BaseAppConfig.refreshing is read on every call, so the same request can target either
        // admin path; page is appended as is, e.g. "users" gives ".../index.php/admin/users".
        return BaseAppConfig.refreshing ? classicAdminUrl + page : adminUrl + page;
    }

    @Override
    public String getBody() {
        StringBuilder builder = new StringBuilder();

        // Keys are appended raw and only values go through Uri.encode; every pair, the last
        // included, ends with '&', so [(a, "x y"), (b, "1")] gives "a=x%20y&b=1&" and an empty
        // list gives an empty body.
        for (Pair<String, String> pair : params) {
            builder.append(pair.first).append('=').append(Uri.encode(pair.second)).append('&');
        }

        return builder.toString();
    }
}
