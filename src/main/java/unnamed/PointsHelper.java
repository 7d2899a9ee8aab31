package unnamed;

import android.content.Context;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

/**
 * VIP points items: how many can be used at once, and the refresh of the VIP views after use;
 * items with a limit: a purchase is blocked once the player holds the limit.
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

    /** A VIP points item (not the activation token). */
    public static boolean isPointsItem(Item item) {
        return ItemUtils.isPlayerConsumable(item) && "vip_points".equals(item.subtype);
    }

    /** Lists the VIP points items and the player's VIP progress. */
    public static void showPointsDialog(FragmentActivity activity) {
        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new VipAddPointsDialog());
    }

    /** An item with a limit the player already holds in full. */
    public static boolean isBlocked(Item item) {
        return item.itemLimit > 0 && HCApplication.getDataStore().getItemCount(item.id) >= item.itemLimit;
    }

    /** Lists the player's items that have a limit. */
    public static void showBlockedMessage(FragmentActivity activity) {
        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new ItemLimitDialog());
    }

    /** The help page on VIP points (the shared game property's VIP help URL). */
    public static void show(FragmentManager fragmentManager) {
        new HelpDialogFragment.HelpDialogOpener(fragmentManager, HCApplication.getDataStore().sharedGameProperty.vipHelpUrl).onClick(null);
    }

    /**
     * The player's VIP level, status (green while active, red otherwise) and points, as the
     * profile shows them.
     */
    public static void applyStyles(TextView levelView, TextView statusView, TextView pointsView) {
        Context context = levelView.getContext();
        Player player = HCApplication.getGameState().player;
        boolean active = PlayerProfileFragment.isVipActive();
        levelView.setText(context.getString(R.string.vip_level, player.vipLevel));
        statusView.setText("(" + context.getString(active ? R.string.vip_active : R.string.vip_non_active) + ")");
        statusView.setTextColor(ContextCompat.getColor(context, active ? ColorIds2.green_primary : ColorIds2.red_primary));
        pointsView.setText(context.getString(StringIds.vip_points) + " " + NumberUtils.formatGroupedInt(player.vipPoints));
    }
}
