/*
 * Two helpers over Android system services. One reads the Wi-Fi MAC address; the other reports
 * whether the active network has Wi-Fi, cellular or Ethernet transport.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

public abstract class NetworkUtils2 {
   public static final String TAG = "w22";

   public static String getMacAddress(Context context) {
      // The service is looked up by its name string; if it is null, the method returns null.
      WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
      String macAddress;
      if (wifiManager != null) {
         try {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
         } catch (NoClassDefFoundError e) {
            // A NoClassDefFoundError while reading connection info is logged and answered with a
            // fixed zero-filled address string instead of null.
            Logger2.log(TAG, "Failed to get MAC address.");
            return "00:00:00:00:00:00";
         }
      } else {
         macAddress = null;
      }

      return macAddress;
   }

   // True when the active network uses Wi-Fi, cellular or Ethernet transport
   public static boolean hasNetworkTransport(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager == null) {
         return false;
      } else {
         // A missing connectivity service and missing capabilities both count as no transport.
         NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
         boolean hasTransport;
         if (capabilities != null) {
            if (!capabilities.hasTransport(1) && !capabilities.hasTransport(0) && !capabilities.hasTransport(3)) {
               hasTransport = false;
            } else {
               hasTransport = true;
            }
         } else {
            hasTransport = false;
         }

         return hasTransport;
      }
   }
}
