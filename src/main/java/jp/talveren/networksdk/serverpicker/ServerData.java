package jp.talveren.networksdk.serverpicker;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class stores individual details of a server including such
 * data as its url, deploy time, and deploy message.
 */

public class ServerData {
	public final static String SERVER_URL_FORMAT = "http://%s/%s";
    private static final String logTag = ServerData.class.getSimpleName();
	public int id;
	public String name;
	public String url;
	public String state;
	public String message;
	public String gitBranch;
	public String gitCommit;
	public String dataSet;
	public String deployTime;
	public String dataValidTime;
	public String owner;
	public String serverName;
	
	/**
	 * For entries built by hand, id stays 0 and every text field except name and url is empty.
	 */
	public ServerData(String name, String url) {
		this.name = name;
		this.url = url;
		this.state = "";
		this.message = "";
		this.gitBranch = "";
		this.gitCommit = "";
		this.dataSet = "";
		this.deployTime = "";
		this.dataValidTime = "";
		this.owner = "";
		this.serverName = "";
	}
	
	/**
	 * A null jsonObj leaves every field null and id at 0. A missing required key throws
	 * JSONException.
	 */
	public ServerData(JSONObject jsonObj) throws JSONException {
		if (jsonObj != null) {
			this.id = jsonObj.getInt("id");
			this.name = jsonObj.getString("name");
			// name must be assigned before this line, because buildServerUrl reads it through
			// isValid and getServerPath.
			this.url = buildServerUrl(jsonObj.getString("ip_address"));
			this.state = jsonObj.getString("state");

			// Some servers have no deploy information
			if (!jsonObj.isNull("last_deploy") && jsonObj.getJSONObject("last_deploy").length() > 0) {
                // Once last_deploy is non-empty, all eight keys are required, and any missing one
                // throws.
                JSONObject deployObj = jsonObj.getJSONObject("last_deploy");
                this.message = deployObj.getString("message");
                this.gitBranch = deployObj.getString("git_branch");
                this.gitCommit = deployObj.getString("git_commit");
                this.dataSet = deployObj.getString("dataset");
                this.deployTime = deployObj.getString("deploy_datetime");
                this.dataValidTime = deployObj.getString("data_valid_datetime");
                this.owner = deployObj.getString("owner");
                this.serverName = deployObj.getString("server_name");

                // Limit commit tag to 7 chars if it's longer
                if (this.gitCommit.length() > 6) {
                    // A 40-character hash keeps only its first 7 characters.
                    this.gitCommit = this.gitCommit.substring(0, 7);
                }
			} 
            else {
                // No deploy data
                this.message = "";
                this.gitBranch = "";
                this.gitCommit = "";
                this.dataSet = "";
                this.deployTime = "";
                this.dataValidTime = "";
                this.owner = "";
                this.serverName = "";
            }
		}
	}
	
	// Check server name string to make sure it complies with naming convention
	public boolean isValid() {
		// The whole name must match. "qa-drand-001" passes, while "qa-drand" and "qa-drand-x"
		// fail.
		return name.matches("[a-zA-Z]+-[a-zA-Z]+-\\d+") ? true : false;
	}
	
	// Build server url with IP address taken from JSON (passed in) and server path
	// taken from the server name string.
	private String buildServerUrl(String ipAddress) {
		
		// A name that fails isValid gives an empty url.
		String url = "";
		
		if (isValid()) {
			url = String.format(SERVER_URL_FORMAT, ipAddress, getServerPath());
		}
		
		return url;
	}
	
	// Get server path based on naming convention.  Second token ('and' or 'ios')
	// determines game specific server path.
	private String getServerPath() {
		
		String serverPath = "";
		String[] nameTokens = name.split("-");
		
		// This is reached only after isValid, so there are at least three tokens. Because contains
		// is used, "drand" counts as "and", and "and" is checked before "ios".
		if (nameTokens[1].contains("and")) {
			serverPath = ServerPickerModel.getInstance().getAndroidServerPath();
		}
		else if (nameTokens[1].contains("ios")) {
			serverPath = ServerPickerModel.getInstance().getIosServerPath();
		}
        else {
            // Naming convention is incorrect
            Log.e(logTag, "ERROR: Server name " + name + " does not fit naming convention (e.g. qa-drand-001).  " +
                          "Middle section of name must contain 'and' or 'ios'.");
        }
		
		return serverPath;
	}
}
