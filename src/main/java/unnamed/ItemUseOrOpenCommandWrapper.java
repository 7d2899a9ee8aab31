/*
 * Use-or-open command for one item. execute shows a loading indicator and asks the server to
 * consume the given quantity of the item, using the inherited handler. ItemCommandCallback reacts
 * to success by showing a reward popup that names the item.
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

public class ItemUseOrOpenCommandWrapper extends UseOrOpenCommandWrapper {
    public static class ItemCommandCallback extends UseOrOpenCommandWrapper.CommandResponseHandler {
        public final int itemId;

        public ItemCommandCallback(FragmentActivity activity, int itemId) {
            super(activity);
            this.itemId = itemId;
        }

        @Override
        public void onCommandSucceeded(CommandResponse response) {
            // The activity is read from a reference, and the item is looked up again by id. If
            // either is gone, no popup appears.
            FragmentActivity verifiedActivity = (FragmentActivity)this.activityRef.get();
            Item item = HCBaseApplication.currentComponentRegistry().getItem(this.itemId);
            if(verifiedActivity != null && item != null) {
                List<RewardPopups.ResourceAmount> rewards = new ArrayList<RewardPopups.ResourceAmount>();
                // The reward list holds a single entry built from the item's display name. It is
                // shown on top of the current topmost dialog.
                rewards.add(new RewardPopups.ResourceAmount(item.displayName));
                RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), rewards);
            }
        }
    }

    public ItemUseOrOpenCommandWrapper(FragmentActivity activity, int itemId) {
        super(activity, itemId, new ItemCommandCallback(activity, itemId));
    }

    @Override
    public void execute(int quantity) {
        LoadingIndicator.show((Context) this.activityRef.get());
        // Sends the item id from the base class together with the caller's quantity.
        ServerCommands.consumeItemPlayers(this.item.id, quantity, this.handler);
    }
}
