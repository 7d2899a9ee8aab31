/*
 * Shows the speed-up dialog for the helicarrier upgrade. While started it listens for
 * "helicarrierChanged" and refreshes the name, picture and progress on the UI thread, dismissing
 * itself once no upgrade runs or no helicarrier is found. A store item may first open a use
 * dialog; otherwise its SKU id is sent as an absolute speed-up, and -1 is sent when the timer
 * ends. Cancel asks for confirmation first. Every reply goes through HelicarrierInfoCallback,
 * which applies the helicarrier info to the data store.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.HelicarrierInfoResponse;
import jp.talveren.warofnations.data.json.PlayerHelicarrier;
import jp.talveren.warofnations.dialog.CancelBuildingListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class HelicarrierDialog extends SpeedUpDialog implements EventManager.OnEventReceivedListener {

    @Override
    public void onStoreItemSelected(final StoreItemModel storeItemModel) {
        super.onStoreItemSelected(storeItemModel);

        final FragmentActivity fragmentActivity = getActivity();
        final StoreSku storeSKu = storeItemModel.sku;

        // The use command is built up front so the helper can run it if it shows its dialog; the
        // speed-up is sent here only when the helper returns false.
        final HelicarrierUseCommand useCommand = new HelicarrierUseCommand(fragmentActivity, storeSKu.id, storeSKu.targetId);
        final PlayerHelicarrier helicarrier = HCApplication.getDataStore().helicarrierModel.getHelicarrierState().helicarrier;
        if (!InventoryDialogHelper.showUseDialogIfNeeded(fragmentActivity, helicarrier.upgradeEndTime, storeSKu.targetId, useCommand)) {
            // The SKU id serves as the speed-up amount.
            final int amount = storeSKu.id;
            useHelicarrier(amount);
        }
    }

    @Override
    public void onCancelClicked() {
        final FragmentActivity activity = getActivity();
        // The cancel request is sent from the dismiss listener, and only when the user confirmed.
        final ConfirmDialogFragment dialog = CancelBuildingListener.createConfirmDialog(activity);
        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(final HCDialogFragment hcDialogFragment) {
                if (dialog.isConfirmed()) {
                    LoadingIndicator.show(activity);
                    HelicarrierCommands.cancelHelicarrierUpgrade(new HelicarrierInfoCallback(activity));
                }
            }
        });
    }

    @Override
    public void initFromBundle(final Bundle savedInstanceState) {
    }

    @Override
    public int getDialogType() {
        return 12;
    }

    @Override
    public void onItemsLoaded(final List items, final int requestCode) {
        setReuseDialog(true);
        showItems(items, requestCode);
    }

    /**
     * Updates the information within the window.
     */
    private void refreshInfo() {
        if (HCApplication.getDataStore().helicarrierModel.isUpgrading()) {
            final Helicarrier helicarrier = HCApplication.getDataStore().helicarrierModel.getCurrentHelicarrier();
            if (helicarrier == null) {
                dismiss();
                return;
            }
            setItemInfo(helicarrier.name, ImagePaths.getSimplifiedCombatIllustrationPath(helicarrier.baseCacheKey));

            // Set the time values
            final PlayerHelicarrier playerHelicarrier = HCApplication.getDataStore().helicarrierModel.getHelicarrierState().helicarrier;
            // Server time in seconds, to match the end time converted below.
            final int now = (int) (HCBaseApplication.currentResourceManager().getServerTimeMillis() / 1000);
            // Upgrade length in seconds; 1.5 hours gives 5400.
            final int totaltime = (int) (helicarrier.hoursToUpgrade * 3600.0F);
            // Despite its name this holds elapsed seconds: with a total of 5400 and the end 1800
            // seconds away, it is 3600.
            final int timeLeft = (int) (totaltime - (playerHelicarrier.upgradeEndTime.getTime() / 1000 - now));
            setProgressTimes(timeLeft, totaltime, playerHelicarrier.upgradeEndTime);
            setEndTime(playerHelicarrier.upgradeEndTime.getTime());
        } else {
            dismiss();
        }
    }

    /**
     * Sends an absolute speed-up command for the helicarrier upgrade.
     *
     * @param amount speed-up amount, -1 once the timer has finished
     */
    public final void useHelicarrier(final int amount) {
        LoadingIndicator.show(getActivity());
        // The anonymous subclass keeps the base handling and then redraws the dialog.
        HelicarrierCommands.speedupHelicarrierUpgrade(new HelicarrierInfoCallback(getActivity()) {

            @Override
            public void handleResponse(final CommandResponse result) {
                // The base handler hides the indicator and applies the reply to the data store
                // before refreshInfo reads it.
                super.handleResponse(result);

                refreshInfo();
                onRefresh();
            }
        }, "absolute", amount);
    }

    @Override
    public void prepareItems() {
        super.prepareItems();
        final Helicarrier helicarrier = HCApplication.getDataStore().helicarrierModel.getCurrentHelicarrier();
        if (helicarrier != null) {
            setTargetId(helicarrier.id);
        }
    }

    @Override
    public void onTimerFinished(final long timerFinishIndex) {
        super.onTimerFinished(timerFinishIndex);
        // Once the timer runs out, -1 is sent as the amount.
        useHelicarrier(-1);
    }

    @Override
    public void onEvent(final String eventName, final Bundle eventInfo) {
        // The refresh is posted through UiThreadHelper because it touches views and may dismiss
        // the dialog.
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
        // Refreshing on start makes the views match the data store before any event arrives; the
        // listener is removed again in onStop.
        refreshInfo();
        EventManager.getInstance().addListener(this, "helicarrierChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierChanged");
    }

    public static class HelicarrierInfoCallback extends CommandCallback {

        // weak reference so the activity is not kept alive by the request
        public final WeakReference activityRef;

        public HelicarrierInfoCallback(final FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(final Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(final CommandResponse result) {
            // The indicator is hidden before the activity check, so it goes away even when the
            // activity is gone or the reply is invalid.
            LoadingIndicator.hide();

            final FragmentActivity activity = (FragmentActivity) activityRef.get();
            if (activity != null && ResponseValidator.isValid(result, activity)) {

                final HelicarrierInfoResponse helicarrierInfoResponse = new HelicarrierInfoResponse(result.getReturnValue());
                HCApplication.getDataStore().applyHelicarrierInfo(helicarrierInfoResponse);

                // A successful reply also plays the upgrade sound.
                HCApplication.currentContextManager().playSound(GameSound.upgradeBuilding);
            }
        }
    }
}
