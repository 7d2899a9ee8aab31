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

    /** The help page on VIP points (the shared game property's VIP help URL). */
    public static void show(FragmentManager fragmentManager) {
        new HelpDialogFragment.HelpDialogOpener(fragmentManager, HCApplication.getDataStore().sharedGameProperty.vipHelpUrl).onClick(null);
    }

    /** The VIP views (profile, loot dialogs) recompute from the player's VIP data. */
    public static void refresh(FragmentActivity activity) {
        EventManager.getInstance().sendEvent("playerVipDataChanged");
    }
}
