/*
 * Reads the transport and capability ids of a NetworkRequest as int arrays. From API level 31 the
 * platform accessors are used. On older levels each id in the probe array is tested one at a time,
 * and the hits are collected in the order of that array.
 */
package unnamed;

import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;

public abstract class NetworkRequestKt {
    /**
     * getDefaultTransports returns this array itself, so a caller that writes into the result
     * changes the shared array.
     */
    public static final int[] DEFAULT_TRANSPORTS = {13, 15, 14};
    private static final int[] COMMON_PLUS_PRE_S_TRANSPORTS = {2, 0, 3, 6, 10, 9, 8, 4, 1, 5};
    private static final int[] ALL_CAPABILITIES = {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9};

    public static final int[] getDefaultTransports() {
        return DEFAULT_TRANSPORTS;
    }

    public static final int[] getTransports(NetworkRequest request) {
        if (Build.VERSION.SDK_INT >= 31) {
            return NetworkRequestApi31.INSTANCE.getTransports(request);
        }
        int[] values = COMMON_PLUS_PRE_S_TRANSPORTS;
        // On these levels an id missing from the probe array is never reported, even if the
        // request has it.
        ArrayList result = new ArrayList();
        // 10 is the length of COMMON_PLUS_PRE_S_TRANSPORTS. Update it whenever the array changes.
        for (int i = 0; i < 10; i++) {
            if (NetworkRequestCompat.INSTANCE.hasTransport(request, values[i])) {
                result.add(Integer.valueOf(values[i]));
            }
        }
        return SetUtils.toIntArray(result);
    }

    public static final int[] getCapabilities(NetworkRequest request) {
        if (Build.VERSION.SDK_INT >= 31) {
            return NetworkRequestApi31.INSTANCE.getCapabilities(request);
        }
        int[] values = ALL_CAPABILITIES;
        ArrayList result = new ArrayList();
        // 30 is the length of ALL_CAPABILITIES. Update it whenever the array changes.
        for (int i = 0; i < 30; i++) {
            if (NetworkRequestCompat.INSTANCE.hasCapability(request, values[i])) {
                result.add(Integer.valueOf(values[i]));
            }
        }
        return SetUtils.toIntArray(result);
    }
}
