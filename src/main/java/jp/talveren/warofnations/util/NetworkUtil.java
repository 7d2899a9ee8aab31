/*
 * Queries the platform connectivity and Wi-Fi services for the current network state and the Wi-Fi
 * adapter's hardware address.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public class NetworkUtil {

    public static void getActiveNetworkHardwareAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an available network that is connected or connecting is examined, and only the
        // mobile type has a branch.
        if (info != null && info.isAvailable() && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    try {
                        NetworkInterface.getNetworkInterfaces();
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public static String getWifiMacAddress(Context context) {
        String result = null;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns null when the Wi-Fi service is not available; otherwise the address comes from
        // the current connection info.
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            result = info.getMacAddress();
        }
        return result;
    }
}
