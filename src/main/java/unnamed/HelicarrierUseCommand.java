/*
 * Uses inventory items to speed up a helicarrier upgrade. execute sends a speedup command for the
 * stored target with the given item count. The nested handler, created in the constructor and
 * passed to the wrapper, applies the returned helicarrier info to the data store on success and
 * plays the upgrade sound.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.HelicarrierInfoResponse;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class HelicarrierUseCommand extends UseOrOpenCommandWrapper {
    public final int targetId;

    public HelicarrierUseCommand(FragmentActivity activity, int targetId, int inventoryItemId) {
        super(activity, inventoryItemId, new HelicarrierResponseHandler(activity));
        this.targetId = targetId;
    }

    @Override
    public void execute(int count) {
        // The mode string "absolute" is passed as is; handler is the wrapper's field, holding the
        // HelicarrierResponseHandler built in the constructor.
        HelicarrierCommands.speedupHelicarrierUpgrade(handler, "absolute", targetId, count);
    }

    public static class HelicarrierResponseHandler extends UseOrOpenCommandWrapper.CommandResponseHandler {
        public HelicarrierResponseHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onCommandSucceeded(CommandResponse response) {
            // The store is updated from the server's return value, and the sound plays only after
            // that update.
            HelicarrierInfoResponse info = new HelicarrierInfoResponse(response.getReturnValue());
            HCApplication.getDataStore().applyHelicarrierInfo(info);
            HCApplication.currentContextManager().playSound(GameSound.upgradeBuilding);
        }
    }
}
