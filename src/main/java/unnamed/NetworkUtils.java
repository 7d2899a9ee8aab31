/*
 * Static helper that returns the active network of a given ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public abstract class NetworkUtils {
    public static final Network getActiveNetwork(ConnectivityManager $this$activeNetwork) {
        return $this$activeNetwork.getActiveNetwork();
    }
}
