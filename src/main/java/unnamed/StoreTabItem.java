/*
 * Pairs a store tab with its recurrence timing. It is active only when the tab is available and
 * the recurrence says so, it sorts by the tab's display order, and it checks the app version
 * against the tab's minimum.
 */
package unnamed;

import android.util.Log;

import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.StoreTab;
import jp.talveren.warofnations.models.classinterface.DisplayOrder;

/**
 * Wrapper class around StoreTab filtering out unsupported and scheduled store tabs.
 */
public class StoreTabItem extends RecurrenceTiming implements DisplayOrder {
    public final static String TAG = "fl1";

    public final StoreTab tab;

    public StoreTabItem(StoreTab tab, Recurrence recurrence) {
        super(recurrence);
        this.tab = tab;
    }

    @Override
    public boolean isActive() {
        return tab.isAvailable && super.isActive();
    }

    @Override
    public int getDisplayOrder() {
        return this.tab.displayOrder;
    }

    public boolean isClientVersionSupported() {
        String[] clientVersion = BaseAppConfig.versionName.split("\\.");
        String[] minClientVersion = this.tab.minClientVersion.split("\\.");
        try {
            // Parts compare as numbers from left to right: 1.10.2 against 1.9 returns true at 10 >
            // 9.
            for (int i = 0; i < clientVersion.length && i < minClientVersion.length; ++i) {
                int client = (i < clientVersion.length ? Integer.valueOf(clientVersion[i]) : 0);
                int min = (i < minClientVersion.length ? Integer.valueOf(minClientVersion[i]) : 0);
                if (client > min) {
                    return true;
                } else if (client < min) {
                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Invalid client version comparison for tab " + this.tab.displayName + " min version " + this.tab.minClientVersion);
        }
        // Reached when all shared parts are equal or a part is not numeric: 1.2 against 1.2.1
        // gives false, and equal versions give true.
        return (clientVersion.length >= minClientVersion.length);
    }
}
