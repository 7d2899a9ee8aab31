/*
 * Holds one server's description, built either from a name and URL or from a JSON record. The JSON
 * path reads id, name, IP and state, composes the URL from the record's server field plus a host
 * chosen by the name's platform segment, and copies the last deploy details when present. A null
 * or empty last_deploy leaves those deploy strings empty.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo {
	public static final String TAG = "k23";

	public String name;
	public String url;
	public String gitBranch;
	public String gitCommit;
	public String dataset;
	public String state;
	public String deployMessage;
	public String deployDatetime;
	public String serverName;
	public String deployState;
	public String deployOwner;
	public String ipAddress;
	public int serverId;

	public ServerInfo(String serverName, String host) {
		name = serverName;
		url = host;
		state = "";
		deployMessage = "";
		gitBranch = "";
		gitCommit = "";
		dataset = "";
		deployDatetime = "";
		deployState = "";
		deployOwner = "";
		this.serverName = "";
	}

	public ServerInfo(JSONObject json) throws JSONException {
		if (json != null) {
			serverId = json.getInt("id");

			name = json.getString("name");
			ipAddress = json.getString("ip_address");

			// name must already be set here, because buildUrl derives the host part from it.
			String serverUrl = json.getString("server");
			url = buildUrl(serverUrl);

			state = json.getString("state");

			// A non-empty last_deploy returns early below; a null or empty one falls through to
			// the blanking.
			if (!json.isNull("last_deploy")) {
				JSONObject lastDeploy = json.getJSONObject("last_deploy");
				if (lastDeploy.length() > 0) {
					deployMessage = nullToEmpty(lastDeploy.getString("message"));
					gitBranch = nullToEmpty(lastDeploy.getString("git_branch"));
					gitCommit = nullToEmpty(lastDeploy.getString("git_commit"));
					dataset = nullToEmpty(lastDeploy.getString("dataset"));
					deployDatetime = nullToEmpty(lastDeploy.getString("deploy_datetime"));
					deployOwner = nullToEmpty(lastDeploy.getString("owner"));
					serverName = nullToEmpty(lastDeploy.getString("server_name"));

					// Keeps the first seven characters, e.g. a 40-character hash becomes 7; seven
					// or fewer stay unchanged, and UNKNOWN becomes empty.
					if ("UNKNOWN".equals(gitCommit)) {
						gitCommit = "";
					} else if (gitCommit.length() > 6) {
						gitCommit = gitCommit.substring(0, 7);
					}

					return;
				}
			}

			deployMessage = "";
			gitBranch = "";
			gitCommit = "";
			dataset = "";
			deployDatetime = "";
			deployState = "";
			deployOwner = "";
			serverName = "";
		}
	}

	public final String buildUrl(String deployServer) {
		String host = getHost();
		return String.format("http://%s/%s", deployServer, host);
	}

	public final String getHost() {
		String host = "";

		// the middle segment of the name tells the platform
		String[] segments = name.split("-");
		// A name without a hyphen has one segment and reaches the error branch; matching is by
		// substring, and "and" is checked before "ios".
		if (segments.length > 1 && segments[1].contains("and")) {
			host = ServerManager.getInstance().getAuthToken();
		} else if (segments.length > 1 && segments[1].contains("ios")) {
			host = ServerManager.getInstance().getSelectedServerUrl();
		} else {
			Log.e(TAG, "ERROR: Server name " + name + " does not fit naming convention (e.g. qa-drand-001).  Middle section of name must contain 'and' or 'ios'.");
		}

		return host;
	}

	public final String nullToEmpty(String text) {
		// Treats the literal text "null", which org.json returns for a JSON null, the same as a
		// Java null.
		return (text == null || "null".equals(text)) ? "" : text;
	}
}
