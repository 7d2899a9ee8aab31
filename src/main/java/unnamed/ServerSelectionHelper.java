/*
 * Drives a chain of dialogs that none can cancel. continueWithServer confirms a saved server,
 * continueWithoutServer lists the servers ServerManager holds, and showCustomServer takes a typed
 * address. Each path ends in the callback's triggerWith; a listed or saved server goes through
 * choose, which first saves it as the default. Change and Cancel lead back to the list, so the
 * user leaves the chain only by choosing a server or entering a custom one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Asks which game server to use: confirms the saved one, or lists the loaded servers and a custom
 * address. The chosen server becomes the saved default and its URL goes to the callback.
 */
public class ServerSelectionHelper {

    /**
     * Clears the saved default on the current instance before resetting it, so the save reaches
     * the manager that was in use.
     */
    public static void reset(Context context) {
        ServerManager.getInstance().saveDefaultServer(context, null);
        ServerManager.resetInstance();
    }

    /** Shows the saved server's last deploy; OK connects to it, Change lists the servers. */
    public static void continueWithServer(final Context context, final ActionCallback callback, final ServerInfo server) {
        // Inflated without a parent because the dialog takes it through setView.
        View body = LayoutInflater.from(context).inflate(ServerItemLayouts.server_confirm_body, null);
        // setText skips any id the layout lacks, so absent fields are simply not shown.
        setText(body, ServerLayoutIds.server_name, server.name);
        setText(body, ServerLayoutIds.server_url, server.url);
        setText(body, ServerLayoutIds.created_by, server.deployOwner);
        setText(body, ServerLayoutIds.data_deploy_time, server.deployDatetime);
        setText(body, ServerLayoutIds.git_branch, server.gitBranch);
        setText(body, ServerLayoutIds.git_commit, server.gitCommit);
        setText(body, ServerLayoutIds.message, server.deployMessage);
        new AlertDialog.Builder(context).setTitle(server.name).setView(body).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(context, callback, server);
                    }
                })
                .setNegativeButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Forgets the saved default before listing, so leaving through the list
                        // does not keep the old server as default.
                        ServerManager.getInstance().saveDefaultServer(context, null);
                        continueWithoutServer(context, callback);
                    }
                })
                .show();
    }

    /** Lists the loaded servers; a tap picks one, Custom asks for an address. */
    public static void continueWithoutServer(final Context context, final ActionCallback callback) {
        // Read once and shared by the adapter and the click handler, so the index which names the
        // same ServerInfo the tapped row showed.
        final List servers = ServerManager.getInstance().getServers();
        new AlertDialog.Builder(context).setTitle("Servers").setCancelable(false)
                .setAdapter(new ServerListAdapter(context, servers), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(context, callback, (ServerInfo) servers.get(which));
                    }
                })
                .setNeutralButton("Custom", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCustomServer(context, callback);
                    }
                })
                .show();
    }

    static void showCustomServer(final Context context, final ActionCallback callback) {
        View body = LayoutInflater.from(context).inflate(ServerItemLayouts.custom_server, null);
        final EditText server = body.findViewById(ServerLayoutIds.gameserver_edittext);
        final EditText proxy = body.findViewById(ServerLayoutIds.proxy_edittext);
        new AlertDialog.Builder(context).setTitle("Custom").setView(body).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Bypasses choose, so nothing is saved as default. The arguments also
                        // differ from choose's: here the server text, the proxy text and null;
                        // there the URL, the name and the IP address.
                        callback.triggerWith(server.getText().toString(), proxy.getText().toString(), null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel returns to the server list instead of closing the chain.
                        continueWithoutServer(context, callback);
                    }
                })
                .show();
    }

    static void choose(Context context, ActionCallback callback, ServerInfo server) {
        // Saved before the callback runs, so the default is already stored when the callback acts.
        ServerManager.getInstance().saveDefaultServer(context, server.name);
        callback.triggerWith(server.url, server.name, server.ipAddress);
    }

    private static void setText(View body, int id, String text) {
        // A missing view is ignored rather than failing.
        TextView view = body.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
