package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Server Picker
 * <p/>
 * Handles the details related to selecting a server when the app starts up.
 */
public abstract class ServerPicker {

    /**
     * Log tag for messages from this class.
     */
    public static final String TAG = "p23";

    /**
     * Resets the stored server selection state.
     *
     * @param context
     */
    public static void resetServerState(Context context) {
        ServerSelectionHelper.reset(context);
    }

    /**
     * Proceeds to the game after checking the user's saved server selection, if there is one.
     *
     * @param context
     * @param success
     */
    public static void proceedToGame(final Context context, final ActionCallback success) {
        // This only delegates; every path into the game goes through checkServerSelection.
        ServerPicker.checkServerSelection(context, success);
    }

    /**
     * Loads the server list from the given url and, if the context is not finishing,
     * adds the loaded and the secondary servers before proceeding to the game.
     *
     * @param context
     * @param serverDictionaryUrl
     * @param secondaryServers
     * @param authToken
     * @param selectedServerUrl
     * @param success
     */
    public static void loadServerList(Context context, String serverDictionaryUrl, List<ServerInfo> secondaryServers, String authToken,
                                       String selectedServerUrl, final ActionCallback success) {
        // The auth token and selected URL are stored on the singleton before the fetch, so they
        // are already set when results arrive.
        final ServerManager manager = ServerManager.getInstance();
        manager.setAuthToken(authToken);
        manager.setSelectedServerUrl(selectedServerUrl);

        JsonListFetchTask task = new JsonListFetchTask(context, serverDictionaryUrl) {
            @Override
            public void onResults(List results) {
                // if the context is still running, update the dictionary and proceed to the game
                if (!isContextFinishing(context)) {
                    // Loaded servers are added before the secondary ones.
                    manager.addServers(results);
                    manager.addServers(secondaryServers);
                    ServerPicker.proceedToGame(context, success);
                }
            }

            @Override
            public void onNoResults() {
                // This means the app didn't find servers, the game will load the default public server.
                Log.e(TAG, "ServerPicker onFailure: ServerPicker failed to load any servers to pick from. The game will most likely load the default server (production).");
                // On this path neither the loaded nor the secondary servers are added to the
                // manager.
                success.trigger();
            }
        };
        task.execute();
    }

    /**
     * Continues with the saved default server if there is one; otherwise the saved default is cleared
     * and the selection continues without it. Without any loaded servers the callback is triggered directly.
     */
    public static void checkServerSelection(Context context, ActionCallback success) {
        ServerManager manager = ServerManager.getInstance();

        if (manager.hasServers()) {
            ServerInfo server = manager.getDefaultServer(context);

            if (server != null) {
                ServerSelectionHelper.continueWithServer(context, success, server);
            } else {
                // The saved default is cleared by saving null before the selection continues.
                manager.saveDefaultServer(context, null);
                ServerSelectionHelper.continueWithoutServer(context, success);
            }
        } else {
            // No servers were loaded.
            success.trigger();
        }
    }

    /**
     * True only when the context is an Activity that is finishing.
     */
    public static boolean isContextFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

}
