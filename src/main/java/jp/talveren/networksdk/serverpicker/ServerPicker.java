package jp.talveren.networksdk.serverpicker;

import android.content.Context;
import android.util.Log;

import java.util.List;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * <p>
 * The server picker provides a simple interface to a set of server url information. The picker is 
 * responsible for downloading a list of servers and displaying this list in a dialog to the user. 
 * </p>
 * 
 * <p>
 * The User can then select the server to load from the dialog list.
 * </p>
 * 
 * <p>
 * ServerPickerModel is the class that holds the information for the server picker. This includes the
 * downloaded servers and the server paths for each platform.
 * </p>
 */


public class ServerPicker {
	
	static final String tag = ServerPicker.class.getSimpleName();

	/**
	 * Retrieves a list of servers and presents them as a list-dialog to the user.
	 * 
	 * @param context the context in which this is executing.
	 * @param serverPickerUrl the url which has the json list with the servers
	 * @param extraServers a list of extra servers to include in the list of choices
	 * @param androidServerPath
	 *            the server path used by android when in QA.
	 * @param iosServerPath
	 *            the server path used by ios when in QA.
	 * @param serverPickerListener
	 *            the object to callback once the selection is made.
	 */
	public static void show(final Context context, String serverPickerUrl, final List<ServerData> extraServers,
    		String androidServerPath, String iosServerPath, final ServerPickerListener serverPickerListener) {
		
		
    	// Save values of androidServerpath and IosServerPath
		final ServerPickerModel instance = ServerPickerModel.getInstance();
		// These paths must be set before the download starts, because ServerData reads them while
		// parsing in the background.
		instance.setAndroidServerPath(androidServerPath);
		instance.setIosServerPath(iosServerPath);
		
    	new ServerDataDownloadTask(context, serverPickerUrl) {
						
			@Override
			public void onSuccess(List<ServerData> servers) {
				Log.d(tag, "ServerPicker onSuccess");
				instance.addServers(servers);
				// extraServers reach the model only when the download yields at least one server.
				// On failure they are ignored.
				instance.addServers(extraServers);

				ServerPicker.showDialogForDefault(context, serverPickerListener);
			}
			
			@Override
			public void onFailure() {
				Log.e(tag, "ServerPicker onFailure: ServerPicker failed to load any servers to pick from. " +
						   "The game will most likely load the default server (production).");
				// This runs when the list comes back empty, including after network or parse
				// errors.
				serverPickerListener.callOnFailure();
			}
		}.execute();
    }
    
	
    /**
     * Called from onSuccess on the UI thread. With no servers loaded, the listener gets a failure
     * instead of a dialog.
     */
    static void showDialogForDefault(final Context context, final ServerPickerListener listener) {
    	ServerPickerModel instance = ServerPickerModel.getInstance();
    	if(instance.areServersLoaded()) {
    		ServerData server = instance.getDefaultServer(context);
    		if(server != null) {
    			ServerPickerDialogBuilder.showServerDetailDialog(context, listener, server);
    		} else {
    			// The stored default is cleared before the full picker opens.
    			instance.setDefaultServer(context, null);
    			ServerPickerDialogBuilder.showServerPickerDialog(context, listener);
    		}
    	} else {
    		listener.callOnFailure();
    	}
    }
}
