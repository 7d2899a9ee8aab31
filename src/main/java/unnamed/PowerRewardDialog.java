/*
 * Shows research details tied to a lab building and starts research from them. onUpgradeClicked
 * sends a start-research command for the current tech and building. BuildingCallback applies the
 * result to the data store, plays a sound and opens the building speed-up dialog when a building
 * came back, then dismisses. Between onStart and onStop the dialog listens for building and
 * resource changes and, on the UI thread, picks up the current lab or dismisses if none is found.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.ResearchSpeedUpDialog;

/**
 * The player's research details, bound to the first building returned by
 * findLab. It refreshes when buildings or resources change and dismisses itself
 * once no building remains.
 */
public class PowerRewardDialog extends ResearchDetailsFragment implements EventManager.OnEventReceivedListener {
    @Override
    public ArmyListFragment getTechInfoFragment() {
        return new ArmyListFragment();
    }

    @Override
    public QueuedItemInfo createTechLevelSource() {
        return PlayerBuildings.getInstance().findLab();
    }

    @Override
    public String getRewardType() {
        return "reward_type_power";
    }

    public void showSpeedUpDialog() {
        Bundle args = new Bundle();
        // The current building is passed under the key formed by QueuedItemInfo's simple class
        // name.
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), this.techLevelSource);
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ResearchSpeedUpDialog(), args);
    }

    @Override
    public void onUpgradeClicked() {
        TechBoost techBoost = this.techModel;
        // The command is sent only when there is a tech and a building; otherwise the click does
        // nothing.
        if (techBoost != null && techBoost.getTech() != null && this.techLevelSource != null) {
            ServerCommands.startResearch(this.techModel.getTech().id, this.techLevelSource.getId(), new BuildingCallback());
        }
    }

    public class BuildingCallback extends CommandCallback {
        public BuildingCallback() {
        }

        @Override 
        public void onResponse(Object response) {
            handleBuildingResponse((CommandResponse) response);
        }

        public void handleBuildingResponse(CommandResponse response) {
            // The loading indicator is hidden before validation, so it also goes away on an
            // invalid response or when the dialog has lost its activity.
            LoadingIndicator.hide();
            FragmentActivity activity = PowerRewardDialog.this.getActivity();
            // The dialog stays open when there is no activity or the response fails validation; it
            // is dismissed only after a valid result.
            if (activity != null && ResponseValidator.isValidResponse(response, PowerRewardDialog.this.getActivity())) {
                BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(buildingResult);
                if (buildingResult.playerBuilding != null) {
                    HCApplication.currentContextManager().playSound(GameSound.startResearch);
                    Bundle args = new Bundle();
                    args.putSerializable("showFloatingText", Boolean.TRUE);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new SpeedUpBuildingDialog(), args);
                }
                // Dismissal happens whether or not a building was returned.
                PowerRewardDialog.this.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        EventManager.getInstance().addListener(this, "onResourcesChanged");
    }

    @Override
    public void onStop() {
        // Removing the same two listeners that onStart added keeps events from reaching a stopped
        // dialog.
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        EventManager.getInstance().removeListener(this, "onResourcesChanged");
        super.onStop();
    }

    @Override
    public void onEvent(String event, Bundle payload) {
        if (!event.equals("onPlayerBuildingsChanged") && !event.equals("onResourcesChanged")) {
            return;
        }
        // The lookup and refresh are posted to the UI thread because they update views and may
        // dismiss the dialog.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                QueuedItemInfo lab = PowerRewardDialog.this.createTechLevelSource();
                if (lab != null) {
                    PowerRewardDialog.this.techLevelSource = lab;
                    PowerRewardDialog.this.refreshViews();
                    return;
                }
                PowerRewardDialog.this.dismiss();
            }
        });
    }
}
