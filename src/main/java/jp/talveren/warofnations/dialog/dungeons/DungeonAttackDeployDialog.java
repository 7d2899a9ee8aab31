/*
 * Runs the deploy step of a dungeon attack: pressing deploy either continues with the inherited
 * battle deploy or, if portal energy is below the attack's cost, first opens an energy refill
 * dialog. The cost, the dungeon id and the preselected army slot are read from the fragment
 * arguments in onViewCreated. While the dialog is started it listens for
 * "onDungeonTypeRecurrencesChanged". It closes itself when its dungeon is gone or the dungeon's
 * type is no longer active. The inner response processor reads the refill result, writes the new
 * portal and item state back to the data store, and re-enables the deploy button when the refill
 * dialog closes.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.RefillDungeonEnergyResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;

import unnamed.ButtonClickListener;
import unnamed.DrawableResources;
import unnamed.DungeonManager;
import unnamed.StringIds;
import unnamed.UiThreadHelper;

/**
 * Deploy dialog for dungeon attacks which also offers an energy refill when the player's dungeon energy is below
 * the attack cost.
 */
public class DungeonAttackDeployDialog extends BattleDeployDialogFragment {

	/**
	 * Energy the attack needs, set from "argument_dungeon_node_energy_cost" and 0 when that
	 * argument is missing; both deploy and the button label read it.
	 */
	public int energyCost;

	/**
	 * Id used to look the dungeon up again each time availability is checked.
	 */
	public int dungeonId;

	public static ButtonClickListener getDeployCallback(DungeonAttackDeployDialog dialog) {
		return dialog.deployCallback;
	}

	public static void recheckDungeon(DungeonAttackDeployDialog dialog) {
		dialog.dismissIfUnavailable();
	}

	@Override
	public void deploy() {
		// Strict comparison, so equal energy is enough to attack: with 5 energy and a cost of 5
		// the attack goes ahead, and with 3 energy it opens the refill dialog instead.
		if (HCApplication.getDataStore().payloadHandler.getPortalState().getEnergy() < energyCost) {
			Item item = HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.dungeonEnergyRefillItemId);
			Bundle args = new Bundle();
			HCDialogFragment dialog = new DungeonEnergyRefillDialog();
			// Resets the deploy callback however the refill dialog closes, so the deploy button
			// can be used again after the refill.
			dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
				@Override
				public void onDismissed(HCDialogFragment dialog) {
					getDeployCallback(DungeonAttackDeployDialog.this).reset();
				}
			});
			args.putInt("argument_refill_item_id", (int) (item != null ? item.goldCost : 0L));
			args.putInt("argument_required_resource_amount", energyCost);
			// The processor is an inner class, so the refill dialog's callbacks act on this
			// dialog's deploy button.
			args.putSerializable("argument_response_processor", new EnergyRefillResponseProcessor());
			HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
		} else {
			super.deploy();
		}
	}

	@Override
	public String getTooltip() {
		return getString(StringIds.empty_dungeon_army_warning);
	}

	@Override
	public String getBaseTooltip() {
		return getString(StringIds.must_select_army_to_attack_campaign);
	}

	/**
	 * Dismisses when the dungeon id no longer resolves or its type is inactive, so no attack is
	 * sent against a dungeon that can't be played.
	 */
	public final void dismissIfUnavailable() {
		LocalPlayerDungeon playerDungeon = HCApplication.getDataStore().payloadHandler.getDungeon(this.dungeonId);
		if (playerDungeon == null || !playerDungeon.dungeonType.isActive()) {
			dismiss();
		}
	}

	@Override
	public void onEvent(String eventId, Bundle bundle) {
		super.onEvent(eventId, bundle);
		if ("onDungeonTypeRecurrencesChanged".equals(eventId)) {
			// The recheck goes through UiThreadHelper.runOnUiThread because it may dismiss the
			// dialog.
			UiThreadHelper.runOnUiThread(DungeonAttackDeployDialog.this, new Runnable() {
				@Override
				public void run() {
					recheckDungeon(DungeonAttackDeployDialog.this);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events are only received between onStart and onStop, so a change that happened while the
		// dialog was stopped is caught here.
		dismissIfUnavailable();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the removal in onStop, so the listener is registered only while the fragment
		// is started.
		EventManager.getInstance().addListener(this, "onDungeonTypeRecurrencesChanged");
	}

	@Override
	public void onStop() {
		super.onStop();
		EventManager.getInstance().removeListener(this, "onDungeonTypeRecurrencesChanged");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			this.energyCost = args.getInt("argument_dungeon_node_energy_cost", 0);
			this.dungeonId = args.getInt("argument_dungeon_id");
			int slotId = args.getInt("selected_army_slot");
			scsArmies.setPreSelectedArmySlotId(slotId);
		}
		// Runs after the arguments are read so the label shows the parsed cost; with no arguments
		// the cost shown is 0.
		setDeployButtonLabel(getString(StringIds.attack_exclamation), DrawableResources.dungeon_energy_icon, this.energyCost);
	}

	public class EnergyRefillResponseProcessor implements AddResourceForDeployDialogFragment.RefillResponseProcessor {
		@Override
		public boolean onRefillResponse(CommandResponse response, int amountRequired) {
			DungeonManager dungeonMgr = HCApplication.getDataStore().payloadHandler;
			// Parses the command's return value and stores the updated portal and player items
			// before checking energy, so the check reads the new total.
			RefillDungeonEnergyResult result = new RefillDungeonEnergyResult(response.getReturnValue());
			dungeonMgr.updatePortal(result.playerDungeonPortal);
			HCApplication.getDataStore().updateItems(result.playerItems);
			int energyTotal = dungeonMgr.getPortalState().getEnergy();
			// True only if the refill reached the requirement: a total of 7 against 5 required
			// gives true, and 4 gives false.
			return energyTotal >= amountRequired;
		}

		@Override
		public void onRefillComplete() {
			Log.e("BattleDeployDialog", "Energy Refill Completed");
		}

		@Override
		public void onDismiss() {
			Log.e("BattleDeployDialog", "Energy Refill Completed");
			// Turns the deploy button back on after the refill dialog closes, whether or not the
			// refill succeeded.
			DungeonAttackDeployDialog.this.enableDeployButton();
		}
	}
}
