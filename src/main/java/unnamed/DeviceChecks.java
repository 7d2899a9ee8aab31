/*
 * Reports whether Build.MODEL equals one fixed model string, matched exactly and case-sensitively.
 */
package unnamed;

import android.os.Build;

public abstract class DeviceChecks {

    public static boolean isHtc6525Device() {
        return Build.MODEL.equals("HTC6525LVW");
    }
}
