/*
 * Shows research details for the guild's keep building and starts guild research from it. The tech
 * level source comes from the guild model; onUpgradeClicked sends the research command, and
 * GuildBuildingCallback stores the returned building, plays the start sound, opens a speed-up
 * dialog and closes this one. While started, the dialog listens for guild town-map and
 * guild-change events, rebuilding its source or closing when the guild model has no keep building.
 * It cannot be cancelled and shows no title or close button.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.ResearchSpeedUpDialog;

import org.json.JSONObject;

/**
 * Dialog for influence rewards.
 */
public class InfluenceRewardDialog extends ResearchDetailsFragment implements EventManager.OnEventReceivedListener {

    @Override
    public boolean isCancelable() {
        return false;
    }
    
    @Override
    public ArmyListFragment getTechInfoFragment() {
    	return new TownMapInvalidDialog();
    }

    @Override
    public String getRewardType() {
        return "reward_type_influence";
    }

    @Override
    public QueuedItemInfo createTechLevelSource() {
    	return HCApplication.getDataStore().guildModel.getKeepBuilding();
    }
    
    @Override
    public void onUpgradeClicked() {
        // Sends the guild research building's unique id and the tech; the result
        // arrives in GuildBuildingCallback.
        ServerCommands.startGuildResearch(techLevelSource.getId(), techModel.getTech().id,
                new GuildBuildingCallback());
    }

    public boolean hasTitle() {
        return false;
    }

    public boolean showsCloseButton() {
        return false;
    }

    public void showSpeedUp() {
        Bundle args = new Bundle();
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), techLevelSource);
        // The research speed-up dialog opened here gets the current source with instant finish
        // turned off.
        args.putBoolean("enableInstantFinish", false);
        HCDialogFragment.showDialogWithArgs(getFragmentManager(),
                new ResearchSpeedUpDialog(), args);
    }

    public class GuildBuildingCallback extends CommandCallback {
        @Override
        public void onResult(Object responseObject) {
            CommandResponse response = (CommandResponse) responseObject;
            onBuildingLoaded(response);
        }

        /**
         * Update the guild building, then show the speed-up dialog.
         */
        public void onBuildingLoaded(CommandResponse response) {

            // Hidden first so the spinner goes away on every outcome, including a detached dialog
            // or an invalid response.
            LoadingIndicator.hide();
            FragmentActivity activity = getActivity();
            // A null activity means the fragment is no longer attached, so nothing is updated or
            // shown.
            if (activity == null) {
                return;
            }
            if (ResponseValidator.isValid(response, InfluenceRewardDialog.this.getActivity())) {
            	
                JSONObject buildingData = response.getReturnValue().optJSONObject("guild_building");

                // A valid response without guild_building closes the dialog without touching the
                // guild model.
                if (buildingData == null) {
                    dismiss();
                    return;
                }

                GuildBuilding building = new GuildBuilding(buildingData);

                HCApplication.getDataStore().guildModel.updateBuilding(building);
                HCApplication.currentContextManager().playSound(GameSound.startResearch);
                
                // Show the dialog.
                Bundle args = new Bundle();
                args.putSerializable("showFloatingText", Boolean.TRUE);
                args.putBoolean("shouldShowCancelButton", false);
                HCDialogFragment.showDialogWithArgs(
                        activity.getSupportFragmentManager(), new MapDataInvalidSpeedUpDialog(), args);

                dismiss();
            }
        }
    }
    
    @Override
    public void onEvent(String event, Bundle args) {
		
		String name = event;
		
		// Both events take the same path: the source is re-read on the UI thread, a null keep
		// building dismisses the dialog, and otherwise views refresh with the new source.
		switch (name) {

			case "onGuildTownMapDataInvalid":
			case "onPlayerGuildChanged":
				
				UiThreadHelper.runOnUiThread(this,
						new Runnable() {

				    		public void run() {

				    			QueuedItemInfo info = createTechLevelSource();
				    			if (info != null) {
				    				techLevelSource = info;
				    				refreshViews(); 

				    			} else {
				    				dismiss();
				    			}
							}
		        });
			
				break;
		}
	}
	
	/**
	 * Register for events.
	 */
	@Override
	public void onStart() {

		super.onStart();
		// Names here must match those removed in onStop, or a listener stays registered after the
		// dialog stops.
		EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
		EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
	}
	
	/**
	 * Deregister for events.
	 */
	@Override
	public void onStop() {
		
		EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
		EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
		
		super.onStop();
	}

}
