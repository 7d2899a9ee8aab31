/*
 * Runs the use-item command for a dungeon energy refill item. execute shows a loading indicator,
 * stores the chosen quantity on the handler and sends the refill request. On success the handler
 * plays a sound, applies the returned portal and item data to the data store, and shows a reward
 * popup whose amount comes from computeAmount.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.RefillDungeonEnergyResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.util.RewardPopups;

public class DungeonEnergyRefill extends UseOrOpenCommandWrapper {
  public DungeonEnergyRefill(FragmentActivity activity, int itemId) {
    super(activity, itemId, new RefillCommandHandler(activity, itemId));
  }

  @Override
  public void execute(int quantity) {
    LoadingIndicator.show((Context)this.activityRef.get());
    ((RefillCommandHandler)this.handler).setMultiplier(quantity);
    DungeonRequests.refillDungeonEnergy(((RefillCommandHandler)this.handler).itemId, quantity, this.handler);
  }

  public static class RefillCommandHandler extends UseOrOpenCommandWrapper.CommandResponseHandler {
    public final int itemId;
    /**
     * Stays 1 unless execute sets the quantity.
     */
    public int multiplier = 1;

    public RefillCommandHandler(FragmentActivity activity, int itemId) {
      super(activity);
      this.itemId = itemId;
    }

    @Override
    public void onCommandSucceeded(CommandResponse command) {
      Context context = (Context)activityRef.get();
      // The activity may be gone when the response arrives. In that case the result is dropped,
      // with no sound, no store update and no popup.
      if (context != null) {
        HCApplication.currentContextManager().playSound(GameSound.buyItem);
          RefillDungeonEnergyResult result = new RefillDungeonEnergyResult(command.getReturnValue());
          // Must run before computeAmount, which reads max energy from the portal state this call
          // updates.
          HCApplication.getDataStore().payloadHandler.updatePortal(result.playerDungeonPortal);
          HCApplication.getDataStore().updateItems(result.playerItems);
          Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
          // With no matching item the store is still updated, but no popup is shown.
          if (item != null) {
            ArrayList<RewardPopups.ResourceAmount> rewards = new ArrayList<>();
            rewards.add(new RewardPopups.ResourceAmount(ImagePaths.getItemImagePath(item.baseCacheKey),
                    this.computeAmount(item)));
            RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(),
                    rewards);
          }
      }
    }

    public final int computeAmount(Item item) {
      // For the shared refill item id, the base is the portal's max energy; for any other id it is
      // the item's rounded energyPer, or 0 when the item is null. Example: max energy 50 and
      // multiplier 3 gives 150.
      int maxEnergy = HCApplication.getDataStore().sharedGameProperty.dungeonEnergyRefillItemId == itemId ? HCApplication.getDataStore().payloadHandler.getPortalState().portal.maxEnergy : item != null ? Math.round(item.energyPer) : 0;
      return maxEnergy * this.multiplier;
    }

    public void setMultiplier(int multiplier) {
      this.multiplier = multiplier;
    }
  }
}
