/*
 * Holds the process-wide server list, auth token and selected server. getInstance creates the
 * manager lazily, and resetInstance drops it so the next call starts empty. addServers skips
 * entries whose URL already exists, ignoring case. The default server is stored by name in shared
 * preferences and resolved against the list in memory, so it stays null until the list holds a
 * server with that name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ServerManager {
    /**
     * Created lazily without synchronization.
     */
    public static ServerManager instance;
    public String authToken;
    public final List servers;
    public String selectedServerId;
    public String selectedServerUrl;

    public ServerManager() {
        this.servers = new ArrayList();
    }

    public final boolean isDuplicate(final ServerInfo serverInfo) {
        for (final ServerInfo existing : (List<ServerInfo>) this.servers) {
            // URLs that differ only in letter case count as duplicates.
            if (existing.url.equalsIgnoreCase(serverInfo.url)) {
                return true;
            }
        }
        return false;
    }

    public void addServers(final List list) {
        if (!list.isEmpty()) {
            for (final ServerInfo serverInfo : (List<ServerInfo>) list) {
                // Each server is added before the next one is checked, so duplicates within the
                // same incoming list are also skipped.
                if (!this.isDuplicate(serverInfo)) {
                    this.servers.add(serverInfo);
                }
            }
        }
    }

    public void saveDefaultServer(final Context context, final String serverName) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE).edit();
        edit.putString("defaultServer", serverName);
        // commit writes synchronously, so the saved name is on disk when this method returns.
        edit.commit();
    }

    public boolean hasServers() {
        return !this.servers.isEmpty();
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public ServerInfo getDefaultServer(final Context context) {
        // Returns null when no name is stored or the stored name is not in the current list.
        return this.findServerById(context.getSharedPreferences("jp.talveren.networksdk.sharedpreferences", Context.MODE_PRIVATE).getString("defaultServer", null));
    }

    public String getSelectedServerUrl() {
        return this.selectedServerUrl;
    }

    public String getSelectedServerId() {
        return this.selectedServerId;
    }

    public ServerInfo findServerById(final String serverName) {
        if (serverName != null) {
            for (final ServerInfo serverInfo : (List<ServerInfo>) this.servers) {
                // Matches on name, case-sensitively; the first matching server wins.
                if (serverInfo.name.equals(serverName)) {
                    return serverInfo;
                }
            }
        }
        return null;
    }

    public List getServers() {
        // Returns the live list itself, so changes made by the caller alter the manager's state.
        return this.servers;
    }

    public void setAuthToken(final String authToken) {
        this.authToken = authToken;
    }

    public void setSelectedServerUrl(final String selectedServerUrl) {
        this.selectedServerUrl = selectedServerUrl;
    }

    public void setSelectedServerId(final String selectedServerId) {
        this.selectedServerId = selectedServerId;
    }

    public static void resetInstance() {
        // The next getInstance builds a fresh manager with no servers, token or selection.
        ServerManager.instance = null;
    }

    public static ServerManager getInstance() {
        if (ServerManager.instance == null) {
            ServerManager.instance = new ServerManager();
        }
        return ServerManager.instance;
    }
}
