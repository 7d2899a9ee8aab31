package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;

/**
 * VIP points items: how many can be used at once, and the refresh of the VIP views after use.
 */
public final class PointsHelper {
    private PointsHelper() {
    }

    /** At most the number of the item the player holds. */
    public static int getMaxQuantity(Item item) {
        return (int) HCApplication.getDataStore().getItemCount(item.id);
    }

    /** The VIP views (profile, loot dialogs) recompute from the player's VIP data. */
    public static void refresh(FragmentActivity activity) {
        EventManager.getInstance().sendEvent("playerVipDataChanged");
    }
}
