/*
 * Consumes VIP point items on the server and, on success, refreshes points and shows a reward
 * popup with the total granted. execute records the quantity in the VipPointsCommand before
 * sending the request, so the handler can multiply the item's VIP points per unit when the
 * response arrives.
 */
package unnamed;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.util.RewardPopups;

/**
 * Provides a dialog wrapper to handle item use and open requests for VIP Points
 */

public class VipPointsDialogWrapper extends UseOrOpenCommandWrapper
{
    public VipPointsDialogWrapper(FragmentActivity activity, int type) {
        super(activity, type, new VipPointsCommand(activity, type));
    }

    @Override
    public void execute(int quantity) {
        LoadingIndicator.show((Context) activityRef.get());
        ((VipPointsCommand) handler).setMultiplier(quantity);
        ServerCommands.consumeItemPlayers(item.id, quantity, handler);
    }

    public static class VipPointsCommand extends CommandResponseHandler
    {

        public final int itemId;
        /**
         * Stays 1 until setMultiplier is called.
         */
        public int multiplier = 1;

        public VipPointsCommand(FragmentActivity activity, int type) {
            super(activity);
            itemId = type;
        }

        @Override
        public void onCommandSucceeded(CommandResponse response) {
            FragmentActivity activity = (FragmentActivity) activityRef.get();
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            // Nothing is refreshed or shown if the activity is gone or the item id is not found in
            // the registry.
            if (activity != null && item != null) {
                List<RewardPopups.ResourceAmount> resources = new ArrayList<>();
                PointsHelper.refresh(activity);

                // For example, an item worth 50 VIP points used 3 times shows 150.
                resources.add(new RewardPopups.ResourceAmount(activity.getString(StringIds.vip_reward_points, item.vipPoints * multiplier)));
                RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), resources);
            }
        }

        public void setMultiplier(int multiplier) {
            this.multiplier = multiplier;
        }
    }
}
