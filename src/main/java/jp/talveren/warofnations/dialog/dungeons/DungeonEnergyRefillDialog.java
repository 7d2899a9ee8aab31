/*
 * Refill dialog for dungeon energy: it shows the current portal's image, sends a refill request
 * for the shared refill item with the supplied callback, and reports the refill amount from the
 * portal state.
 */
package jp.talveren.warofnations.dialog.dungeons;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.DungeonRequests;
import unnamed.ImagePaths;

public class DungeonEnergyRefillDialog extends AddResourceForDeployDialogFragment {

    @Override
    public void setPortraitImage(HCAsyncImageView portrait) {
        portrait.loadImage(ImagePaths.getPortalImagePath(HCApplication.getDataStore().payloadHandler.getPortalState().portal.baseCacheKey));
    }

    @Override
    public void performRefill(RefillCommandCallback callback) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.dungeonEnergyRefillItemId);
        // The item is looked up by the id in the shared game properties, and its id is sent with
        // the request; the callback receives the response.
        DungeonRequests.refillDungeonEnergy(item.id, 1, callback);
    }

    /**
     * @see jp.talveren.warofnations.dialog.dungeons.AddResourceForDeployDialogFragment#getRefillAmount()
     */
    @Override
    public int getRefillAmount() {
        // Read from the live portal state on each call rather than cached.
        return HCApplication.getDataStore().payloadHandler.getPortalState().getEnergyRefillAmount();
    }
}
