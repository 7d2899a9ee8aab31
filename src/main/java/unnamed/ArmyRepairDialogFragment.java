package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

/**
 * Repairs a damaged helicarrier army with items. The army's slot comes in the arguments under
 * "ArmyRepairDialogFragment.armySlot"; the bar shows its health and the timer counts down to the
 * repair ticks making it whole. It closes once the army is fully healed.
 */
public class ArmyRepairDialogFragment extends SpeedUpDialog implements EventManager.OnEventReceivedListener {
    public int armySlot;

    @Override
    public void initFromBundle(Bundle arguments) {
        armySlot = arguments.getInt("ArmyRepairDialogFragment.armySlot", 0);
        cancelButton.setVisibility(View.GONE);
        setInstantFinishEnabled(false);
        refreshInfo();
    }

    @Override
    public void onStoreItemSelected(StoreItemModel storeItemModel) {
        super.onStoreItemSelected(storeItemModel);
        FragmentActivity activity = getActivity();
        StoreSku sku = storeItemModel.sku;
        HelicarrierUseWrapper wrapper = new HelicarrierUseWrapper(activity, armySlot, sku.id, sku.targetId);
        // With none of the item held (or no dialog needed), one is used at once.
        if (!InventoryDialogHelper.showUseDialogIfNeeded(activity, new Date(endTimeMillis), sku.targetId, wrapper)) {
            LoadingIndicator.show(activity);
            HelicarrierCommands.repairArmyLevel(wrapper.handler, armySlot, sku.id);
        }
    }

    @Override
    public void onTimerFinished(long endTime) {
        super.onTimerFinished(endTime);
        refreshInfo();
    }

    /**
     * Shows the army's health in percent and the time its repair ticks need to fill it; a missing
     * or fully healed army closes the dialog.
     */
    public void refreshInfo() {
        PlayerArmyModel army = HCApplication.getDataStore().helicarrierModel.getArmyGroup(armySlot);
        if (army == null || army.getCurrentHealth() >= army.getCapacity()) {
            dismiss();
            return;
        }
        setItemInfo(army.getName(), army.getImagePath());
        long missing = army.getCapacity() - army.getCurrentHealth();
        long rate = Math.max(1L, army.getRecoveryRate());
        long ticks = (missing + rate - 1) / rate;
        long interval = TimeDisplayHelper.secondsToMillis(Math.max(1L, HCApplication.getDataStore().sharedGameProperty.playerArmyRepairIntervalSecs));
        long end = HCBaseApplication.currentResourceManager().getServerTime() + army.getNextRepairDelay() + (ticks - 1) * interval;
        setProgressTimes((int) army.getHealth(), 100, new Date(end));
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                refreshInfo();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "helicarrierArmiesChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierArmiesChanged");
    }
}
