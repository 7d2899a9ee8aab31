/*
 * Static helper that registers a callback for changes to the system default network on the given
 * ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;

public abstract class ConnectivityManagerKt {
    public static final void registerDefaultCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
