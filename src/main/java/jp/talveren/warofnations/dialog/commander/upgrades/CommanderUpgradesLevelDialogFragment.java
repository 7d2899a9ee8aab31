/*
 * Shows a dialog that raises one commander gear by one level and sends that upgrade to the server.
 * The arguments supply the gear definition and the player's gear. onCreateView fills the header
 * and calls bindLevelInfo, which labels the current and next level and starts a LevelInfoLoadTask
 * given this fragment, the view and the resources. A click on either action button sends the
 * upgrade command behind a wait dialog. On success the returned gear replaces the old one, the
 * required items are deducted, the commander set is updated and the view is rebound; any failure
 * dismisses the dialog.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.JSONParsingUtil;
import jp.talveren.warofnations.util.NumberUtil;

import org.json.JSONObject;

import unnamed.LevelInfoLoadTask;

public class CommanderUpgradesLevelDialogFragment extends HCDialogFragment implements View.OnClickListener, HardCurrencyChangeListener,FullCommandCompleteListener<CommandResponse> {

	/**
	 * Kept so the success path can rebind the same inflated layout from the command callback.
	 */
	View rootView;
	private CommanderGear gear;
	private PlayerCommanderGear playerGear;
	private View itemButton;
	private View goldButton;
	TextView hardCurrencyText;
	/**
	 * Item count needed for the next level; starts at 0 until setRequiredAmount writes it, and is
	 * subtracted from the owned stack after a successful upgrade.
	 */
	private int requiredAmount;
	/**
	 * Player's stack of the upgrade item, looked up in setupOwnAmount; stays null if the player
	 * owns none, and then no deduction happens.
	 */
	private PlayerItem playerItem;

	// Accessors used by the level info load task
	public static int setRequiredAmount(CommanderUpgradesLevelDialogFragment fragment, int requiredAmount) {
		// Returns the value it stores, so a caller can assign and use it in one expression.
		fragment.requiredAmount = requiredAmount;
		return requiredAmount;
	}

	public static PlayerCommanderGear getPlayerGear(CommanderUpgradesLevelDialogFragment fragment) {
		return fragment.playerGear;
	}

	public static int getRequiredAmount(CommanderUpgradesLevelDialogFragment fragment) {
		return fragment.requiredAmount;
	}

	public static View getItemButton(CommanderUpgradesLevelDialogFragment fragment) {
		return fragment.itemButton;
	}

	public static View getGoldButton(CommanderUpgradesLevelDialogFragment fragment) {
		return fragment.goldButton;
	}

	@Override
	public void onClick(View v) {
		// Both buttons send the same command, which carries only the gear id; setupOwnAmount
		// decides which button is visible.
		if (v == itemButton || v == goldButton) {
			HCApplication.sounds().play(Sound.PICK_UP_ITEM);
			// Without the player's gear there is no id to send, so the click only plays the sound.
			if (playerGear != null) {
				CommandUtil.sendUpgradeCommanderGearLevelCommand(playerGear.commanderGearId, this);
				// Dismissed again in onCommandComplete or onCommandError, whichever the command
				// triggers.
				WaitDialog.show(getActivity());
			}
		}
	}

	@Override
	public void onCommandComplete(CommandResponse response) {
		WaitDialog.dismiss();
		// A failed check, or a reply without a player_commander_gear object, closes the dialog
		// instead of leaving stale data on screen.
		if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
			JSONObject playerGearJson = JSONParsingUtil.getJSONObject(response.returnValue, "player_commander_gear");
			if (playerGearJson != null) {
				// playerGear must be replaced before the rebind below, because bindLevelInfo reads
				// its level to label the new current and next levels.
				playerGear = new PlayerCommanderGear(playerGearJson);
				HCApplication.sounds().play(Sound.COMMANDER_UPGRADE_SUCCESS);
				HCApplication.gameModel().unitManager.updateCommanderSet(playerGear);

				if (playerItem != null) {
					// Clamped at zero: with 3 owned and requiredAmount 5, the local quantity
					// becomes 0, not -2.
					playerItem.quantity = Math.max(0, playerItem.quantity - requiredAmount);
				}

				FragmentActivity activity = getActivity();
				// If the fragment is detached, the model updates above still stand, but the view
				// refresh and the floating message are skipped.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bindLevelInfo(rootView);
							// Amount 1 with the amount hidden means only the success text floats
							// up.
							FloatingViewConfig floatingViewConfig = new FloatingViewConfig(1,
									getString(R.string.upgrade_success));
							floatingViewConfig.setHideAmount(true);
							HCFloatingViewHelper.showFloatingRessource(CommanderUpgradesLevelDialogFragment.this,
									floatingViewConfig);
						}
					});
				}
			} else {
				close();
			}
		} else {
			close();
		}
	}

	@Override
	public void onCommandError(CommandResponse response, boolean connectionError, String errorMessage) {
		WaitDialog.dismiss();
		CommandUtil.onCommandError(getActivity(), connectionError, errorMessage);
		close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_upgrade_commandergear, container, false);
		FilteredOnClickListener onClickListener = new FilteredOnClickListener(this);
		itemButton = rootView.findViewById(R.id.item_button);
		itemButton.setOnClickListener(onClickListener);
		goldButton = rootView.findViewById(R.id.gold_button);
		goldButton.setOnClickListener(onClickListener);
		hardCurrencyText = (TextView) rootView.findViewById(R.id.hard_currency_text);
		// Registered here and removed in onDestroyView, so the listener is active only while the
		// view exists.
		HCApplication.gameModel().addHardCurrencyChangeListener(this);

		Bundle args = getArguments();
		if (args != null) {
			// Both arguments are read under their class's simple name, so the caller must store
			// them under those keys.
			gear = (CommanderGear) args.getSerializable(CommanderGear.class.getSimpleName());
			if (gear != null) {
				((TextView) rootView.findViewById(R.id.gear_textview)).setText(gear.name);
				((HCAsyncImageView) rootView.findViewById(R.id.upgrade_gear_gearimage)).loadImage(AssetUtils.getGearImagePath(gear.baseCacheKey));
			}
			playerGear = (PlayerCommanderGear) args.getSerializable(PlayerCommanderGear.class.getSimpleName());
			// bindLevelInfo dereferences playerGear, so it runs only when that argument was
			// supplied; otherwise the level labels stay as inflated.
			if (playerGear != null) {
				bindLevelInfo(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		HCApplication.gameModel().removeHardCurrencyChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onHardCurrencyChanged(final int hardCurrency) {
		// The text change is posted to the UI thread, since Android views may only be changed
		// there.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
			}
		});
	}

	/**
	 * Loads Item from DB based on itemId and sets relevant GUI elements
	 */
	public void setupItemViews(View upgradeView, int itemId) {
		// Reads the item definition from the database on the calling thread; an unknown id leaves
		// the name and image unchanged.
		Item experimentItem = HCApplication.database().getItem(itemId);

		if (experimentItem != null) {
			((TextView) upgradeView.findViewById(R.id.item_textview)).setText(experimentItem.displayName);
			((HCAsyncImageView) upgradeView.findViewById(R.id.upgrade_experiment_itemimage)).loadImage(AssetUtils.getItemImagePath(experimentItem.baseCacheKey));
		}
	}

	/**
	 * Initializes TextView on upgradeView with players amount of itemId
	 */
	public void setupOwnAmount(View upgradeView, Resources res, int itemId) {
		// Also caches the stack in playerItem, so onCommandComplete can deduct from it later.
		playerItem = HCApplication.gameModel().getItem(itemId);
		int amount = playerItem != null ? (int) playerItem.quantity : 0;
		((TextView) upgradeView.findViewById(R.id.owned_experiment_item)).setText(String.format(res.getString(R.string.owned_experiment_items), amount));

		// Compares against requiredAmount, so setRequiredAmount must already hold this level's
		// value or the comparison uses the old or zero amount.
		if (amount < requiredAmount) {
			itemButton.setVisibility(View.GONE);
			goldButton.setVisibility(View.VISIBLE);
			((TextView) goldButton.findViewById(R.id.gold_action_button_textview)).setText(res.getString(R.string.common_buy));

			// Cost of buying the shortfall: with requiredAmount 5, 2 owned and goldCost 40, the
			// button shows 3 times 40 = 120.
			int missingAmount = requiredAmount - amount;
			Item experimentItem = HCApplication.database().getItem(itemId);
			if (experimentItem != null) {
				((TextView) goldButton.findViewById(R.id.gold_action_button_costs)).setText(String.valueOf(experimentItem.goldCost * missingAmount));
			}
		} else {
			goldButton.setVisibility(View.GONE);
			itemButton.setVisibility(View.VISIBLE);
		}
	}

	private void close() {
		dismiss();
	}

	final void bindLevelInfo(View rootView) {
		Resources res = getResources();
		// The same rank_x format labels both values: level 4 shows as the current one and 5 as the
		// next.
		final String rankFormatString = res.getString(R.string.rank_x);
		((TextView) rootView.findViewById(R.id.current_level_text)).setText(String.format(rankFormatString, playerGear.level));
		((TextView) rootView.findViewById(R.id.next_level_text)).setText(String.format(rankFormatString, playerGear.level + 1));

		// The remaining level details are left to the task; onCommandComplete calls this method
		// again, so the task restarts after each successful upgrade.
		new LevelInfoLoadTask(this, rootView, res, null).execute();
	}
}
