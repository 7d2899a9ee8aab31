/*
 * Shows a speed-up dialog for one deployed army, restoring the army from the saved bundle and
 * drawing its travel progress, cancel button and unit picture. Picking a store item or the timer
 * ending sends a travel speed-up request, and the shared callback stores the returned army,
 * redraws the views and plays a sound. Cancel sends the army home and refreshes the map. The army
 * field must be set before prepareItems, applyPercentage or updateViews run, since each reads it
 * directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmyResult;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class DeployedArmyDialog extends SpeedUpDialog {

    /**
     * Army shown by the dialog; set from the bundle and replaced by each successful speed-up
     * response.
     */
    public DeployedArmy army;

    @Override
    public void onStoreItemSelected(final StoreItemModel storeItemModel) {
        super.onStoreItemSelected(storeItemModel);

        // The selected SKU's id is passed on as the percentage argument of the speed-up command.
        applyPercentage(storeItemModel.sku.id);
    }

    @Override
    public void onCancelClicked() {
        LoadingIndicator.show(getContext());
        // The loading indicator stays up until handleResponse hides it; the map is refreshed
        // whether or not the response is valid, and only a valid one updates the stored army.
        ServerCommands.sendArmyHomeById(army.armyId, new CommandCallback() {
            @Override
            public void onSuccess(final Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(final CommandResponse response) {
                LoadingIndicator.hide();
                // The cast assumes the dialog is hosted by a MapViewActivity.
                final MapViewActivity activity = (MapViewActivity) DeployedArmyDialog.this.getActivity();
                HCApplication.getDataStore().refreshMapView(activity);

                if (ResponseValidator.isValid(response, DeployedArmyDialog.this.getActivity())) {

                    final PlayerDeployedArmyResult result = new PlayerDeployedArmyResult(response.getReturnValue());
                    HCApplication.getDataStore().armyModel.addOrReplaceArmy(result.deployedArmy);
                }
            }
        });
    }

    @Override
    public void initFromBundle(final Bundle savedInstanceState) {
        // The army is stored under the DeployedArmy simple class name; with no entry the views are
        // left untouched.
        army = (DeployedArmy) savedInstanceState.getSerializable(DeployedArmy.class.getSimpleName());
        if(army != null) {
            updateViews();
        }
    }

    @Override
    public int getDialogType() {
        return 7;
    }

    @Override
    public void onItemsLoaded(final List items, final int requestCode) {
        showItems(items, requestCode);
    }

    private void updateViews(){
            // Set the time values
            final int totaltime = army.deltaTotalTimeToDestination;
            // Despite its name this holds elapsed seconds: total minus the remaining milliseconds
            // to arrival divided by 1000. With a total of 600 and arrival 240000 ms after server
            // time, it is 600 - 240 = 360.
            final int timeLeft = (int) (totaltime - (army.timeToDestination.getTime() - HCBaseApplication.currentResourceManager().getServerTimeMillis()) / 1000);
            setProgressTimes(timeLeft, totaltime, army.timeToDestination);

            // Hide the cancel button if the army is returning
            cancelButton.setVisibility((army.isReturningHome) ? View.GONE : View.VISIBLE);

            // Display the image and name of the army
            final List units = army.units;
            if (units != null) {
                // The list is expected to hold at least one unit; only the first one supplies the
                // picture.
                final PlayerUnit unit = (PlayerUnit) units.get(0);
                final Unit databaseUnit = HCBaseApplication.currentComponentRegistry().getUnit(unit.unitId);
                final FragmentActivity fragmentActivity = getActivity();
                if (databaseUnit != null && fragmentActivity != null) {
                    final String imagePath = ImagePaths.getUnitImagePathForUnit(databaseUnit);
                    setItemInfo(getString(StringIds.string_239), imagePath);
                }
                // The adapter is refreshed even when the unit lookup or the activity gives
                // nothing.
                itemAdapter.notifyDataSetChanged();
            }
    }
    public final void applyPercentage(final int percent) {
        // The reply goes to the shared callback below, which hides the loading indicator shown
        // here.
        ServerCommands.speedupArmyTravel("percentage", army.armyId, percent, callback);
        LoadingIndicator.show(getActivity());
    }

    @Override
    public void prepareItems() {
        super.prepareItems();
        // The target id is set after the superclass has prepared its items.
        setTargetId(army.armyId);
    }

    @Override
    public void onTimerFinished(final long timerFinishIndex) {
        super.onTimerFinished(timerFinishIndex);
        // Once the timer runs out, -1 is sent as the percentage.
        applyPercentage(-1);
    }

    /**
     * Handles every speed-up reply: the data store is updated for any valid response, while the
     * views are redrawn only while an activity is attached.
     */
    public final CommandCallback callback = new CommandCallback() {
        public void handleResponse(final CommandResponse result) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValid(result, DeployedArmyDialog.this.getActivity())) {
                final SendArmyResult response = new SendArmyResult(result.getReturnValue());
                HCApplication.getDataStore().updateArmy(response.deployedArmy);

                final FragmentActivity activity = DeployedArmyDialog.this.getActivity();
                if (activity != null) {
                    // The returned army replaces the current one so updateViews draws the new
                    // arrival time.
                    army = response.deployedArmy;
                    updateViews();
                    // Update the pack quantities.
                    onSpeedUpFinished(false);
                }

                HCApplication.currentContextManager().playSound(GameSound.randomSound());
            }
        }

        @Override
        public void onSuccess(final Object response) {
            handleResponse((CommandResponse) response);
        }
    };
}
