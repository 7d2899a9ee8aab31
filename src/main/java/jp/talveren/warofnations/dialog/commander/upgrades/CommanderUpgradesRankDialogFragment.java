/*
 * Shows a dialog that raises a commander gear's rank: the player chooses how many upgrade items to
 * commit, and the server decides the outcome. bindRankInfo labels the current and next rank and
 * starts a RankInfoLoadTask, which works through the static accessors, setupItemViews and
 * setupOwnAmount. Moving the seek bar sets selectedAmount, and updateDisplay recomputes the
 * success chance, the ranks lost and any gold shortfall. A click sends the rank command with that
 * amount. onCommandComplete compares the old and new rank to choose success or failure feedback,
 * deducts the items and rebinds the view.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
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

import unnamed.RankInfoLoadTask;

public class CommanderUpgradesRankDialogFragment extends HCDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		HardCurrencyChangeListener, FullCommandCompleteListener<CommandResponse> {

	View rootView;
	private CommanderGear gear;
	private PlayerCommanderGear playerGear;
	private View itemButton;
	private View goldButton;
	TextView hardCurrencyText;
	private SeekBar seekBar;
	/**
	 * Lowest amount the seek bar can select; the bar's progress is added to it, so progress 0
	 * selects minAmount items.
	 */
	private int minAmount = 1;
	private TextView selectedAmountText;
	private TextView successChanceText;
	private TextView ranksLostText;
	private TextView goldCostText;
	/**
	 * Data for the player's current rank; updateDisplay reads numRanksLost from it.
	 */
	private CommanderGearRank currentRank;
	private Item experimentItem;
	/**
	 * Items committed to the next attempt; it drives the success chance, the gold shortfall, the
	 * command and the deduction after a reply.
	 */
	private int selectedAmount;
	/**
	 * Target rank data; calcSuccessChance reads its success range and maxExperimentItems.
	 */
	private CommanderGearRank nextRank;
	private PlayerItem playerItem;
	/**
	 * Owned count captured by setupOwnAmount; it is 0 when the player has no stack.
	 */
	private int ownedAmount;

	// Accessors used by the rank info load task
	public static int setMinAmount(CommanderUpgradesRankDialogFragment fragment, int minAmount) {
		// Each setter here returns the value it stores, so a caller can assign and use it in one
		// expression.
		fragment.minAmount = minAmount;
		return minAmount;
	}

	public static CommanderGearRank setCurrentRank(CommanderUpgradesRankDialogFragment fragment, CommanderGearRank currentRank) {
		fragment.currentRank = currentRank;
		return currentRank;
	}

	public static Item setExperimentItem(CommanderUpgradesRankDialogFragment fragment, Item experimentItem) {
		fragment.experimentItem = experimentItem;
		return experimentItem;
	}

	public static int setSelectedAmount(CommanderUpgradesRankDialogFragment fragment, int selectedAmount) {
		fragment.selectedAmount = selectedAmount;
		return selectedAmount;
	}

	public static CommanderGearRank setNextRank(CommanderUpgradesRankDialogFragment fragment, CommanderGearRank nextRank) {
		fragment.nextRank = nextRank;
		return nextRank;
	}

	public static PlayerCommanderGear getPlayerGear(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.playerGear;
	}

	public static CommanderGearRank getCurrentRank(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.currentRank;
	}

	public static CommanderGearRank getNextRank(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.nextRank;
	}

	public static int getMinAmount(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.minAmount;
	}

	public static SeekBar getSeekBar(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.seekBar;
	}

	public static void refreshDisplay(CommanderUpgradesRankDialogFragment fragment) {
		// Lets a caller recompute the amount-dependent texts once the rank and item fields are
		// filled.
		fragment.updateDisplay();
	}

	public static View getItemButton(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.itemButton;
	}

	public static View getGoldButton(CommanderUpgradesRankDialogFragment fragment) {
		return fragment.goldButton;
	}

	@Override
	public void onClick(View v) {
		// Both buttons send the same command with selectedAmount; updateDisplay shows the gold
		// button only when selectedAmount exceeds ownedAmount.
		if (v == itemButton || v == goldButton) {
			if (playerGear != null) {
				HCApplication.sounds().play(Sound.PICK_UP_ITEM);
				CommandUtil.sendUpgradeCommanderGearRankCommand(playerGear.commanderGearId, selectedAmount, this);
				// Dismissed again in onCommandComplete or onCommandError.
				WaitDialog.show(getActivity());
			}
		}
	}

	@Override
	public void onCommandComplete(CommandResponse response) {
		WaitDialog.dismiss();
		// A failed check, or a reply without player_commander_gear, closes the dialog.
		if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
			JSONObject playerGearJson = JSONParsingUtil.getJSONObject(response.returnValue, "player_commander_gear");
			if (playerGearJson != null) {
				final PlayerCommanderGear gear = new PlayerCommanderGear(playerGearJson);
				
				// Must be computed before playerGear is overwritten below. A higher returned rank
				// counts as success; an equal or lower rank counts as failure.
				final boolean wasSuccess = (gear.rank > playerGear.rank);
				
				playerGear = gear;

				if (playerItem != null) {
					// Items are spent whether the attempt succeeded or not; with 4 owned and 6
					// selected, the local quantity is clamped to 0.
					playerItem.quantity = Math.max(0, playerItem.quantity - selectedAmount);
				}

				HCApplication.gameModel().unitManager.updateCommanderSet(playerGear);

				final FragmentActivity activity = getActivity();
				// If the fragment is detached, the model is already updated and only the feedback
				// is skipped.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rebinding first restarts the rank task for the new rank; then two
							// floating messages show the outcome and the resulting rank.
							bindRankInfo(rootView);
							List<HCFloatingViewHelper.FloatingViewConfig> configs = new ArrayList<HCFloatingViewHelper.FloatingViewConfig>();
							if (wasSuccess) {
								HCApplication.sounds().play(Sound.COMMANDER_UPGRADE_SUCCESS);
								configs.add(createFloatingConfig(activity.getString(R.string.upgrade_success), true));
								configs.add(createFloatingConfig(activity.getString(R.string.rank_x, gear.rank), true));
							} else {
								HCApplication.sounds().play(Sound.COMMANDER_UPGRADE_FAIL);
								configs.add(createFloatingConfig(activity.getString(R.string.upgrade_fail), false));
								configs.add(createFloatingConfig(activity.getString(R.string.rank_x, gear.rank), false));
							}
							HCFloatingViewHelper.showFloatingRessource(CommanderUpgradesRankDialogFragment.this, configs);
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
		rootView = inflater.inflate(R.layout.dialog_upgrade_commandergear_rank, container, false);
		FilteredOnClickListener onClickListener = new FilteredOnClickListener(this);
		itemButton = rootView.findViewById(R.id.item_button);
		itemButton.setOnClickListener(onClickListener);
		goldButton = rootView.findViewById(R.id.gold_button);
		goldButton.setOnClickListener(onClickListener);
		hardCurrencyText = (TextView) rootView.findViewById(R.id.hard_currency_text);
		selectedAmountText = (TextView) rootView.findViewById(R.id.selectedamount_text);
		successChanceText = (TextView) rootView.findViewById(R.id.success_chance_text);
		ranksLostText = (TextView) rootView.findViewById(R.id.ranks_lost_text);
		goldCostText = (TextView) rootView.findViewById(R.id.gold_cost_text);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);

		((TextView) goldButton.findViewById(R.id.gold_action_button_textview)).setText(getResources().getString(R.string.common_donate));

		// Registered here and removed in onDestroyView, so updates arrive only while the view
		// exists.
		HCApplication.gameModel().addHardCurrencyChangeListener(this);

		((TextView) rootView.findViewById(R.id.next_rank_textview)).setSelected(true);

		Bundle args = getArguments();
		if (args != null) {
			gear = (CommanderGear) args.getSerializable(CommanderGear.class.getSimpleName());
			if (gear != null) {
				((TextView) rootView.findViewById(R.id.gear_textview)).setText(gear.name);
				((HCAsyncImageView) rootView.findViewById(R.id.upgrade_gear_gearimage)).loadImage(AssetUtils.getGearImagePath(gear.baseCacheKey));
			}
			playerGear = (PlayerCommanderGear) args.getSerializable(PlayerCommanderGear.class.getSimpleName());
			// bindRankInfo dereferences playerGear, so it runs only when that argument was
			// supplied.
			if (playerGear != null) {
				bindRankInfo(rootView);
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
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Also fires for programmatic changes, since fromUser is ignored. With minAmount 1 and
		// progress 4, the selection is 5 items.
		selectedAmount = minAmount + progress;
		updateDisplay();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Sets relevant GUI elements from the loaded experiment item
	 */
	public void setupItemViews(View upgradeView) {
		// experimentItem is set through setExperimentItem; while it is null, the item name and
		// image stay unchanged.
		if (experimentItem != null) {
			((TextView) upgradeView.findViewById(R.id.item_textview)).setText(experimentItem.displayName);
			((HCAsyncImageView) upgradeView.findViewById(R.id.upgrade_experiment_itemimage)).loadImage(AssetUtils.getItemImagePath(experimentItem.baseCacheKey));
		}
	}

	/**
	 * Initializes TextView on upgradeView with players amount of itemId
	 */
	public void setupOwnAmount(View upgradeView, Resources res, int itemId) {
		playerItem = HCApplication.gameModel().getItem(itemId);
		// Only records the count; updateDisplay later compares it with each selected amount to
		// choose the button.
		ownedAmount = playerItem != null ? (int) playerItem.quantity : 0;
		((TextView) upgradeView.findViewById(R.id.owned_experiment_item)).setText(String.format(res.getString(R.string.owned_experiment_items), ownedAmount));
	}

	private void close() {
		dismiss();
	}

	private FloatingViewConfig createFloatingConfig(String text, boolean positive) {
		FloatingViewConfig floatingViewConfig = new FloatingViewConfig(
		        positive ? 1 : -1, text);
		floatingViewConfig.setHideAmount(true);
		return floatingViewConfig;
	}

	private int calcSuccessChance() {
		// Scales linearly from the next rank's minimum to its maximum chance by the selected
		// amount, multiplying before the integer division. For example, min 10, max 60 and 5 of 20
		// items give 10 + 50 times 5 / 20 = 10 + 12 = 22 after truncation.
		return (nextRank.minSuccessChance + (nextRank.maxSuccessChance - nextRank.minSuccessChance) * selectedAmount / nextRank.maxExperimentItems);
	}

	final void bindRankInfo(View rootView) {
		Resources res = getResources();
		final String rankFormatString = res.getString(R.string.rank_x);
		((TextView) rootView.findViewById(R.id.current_level_text)).setText(String.format(rankFormatString, playerGear.rank));
		((TextView) rootView.findViewById(R.id.next_level_text)).setText(String.format(rankFormatString, playerGear.rank + 1));
		
		// The rank details are left to the task; onCommandComplete calls this method again, so the
		// dialog reflects the new rank.
		new RankInfoLoadTask(this, res, rootView, null).execute();
	}

	private void updateDisplay() {
		FragmentActivity activity = getActivity();
		// Skipped while detached, since the resources come from the activity.
		if (activity != null) {
			Resources res = activity.getResources();
			selectedAmountText.setText(String.valueOf(selectedAmount));

			// Shortfall to buy: selecting 5 with 3 owned and goldCost 40 shows 2 times 40 = 80 on
			// the gold button.
			int missingAmount = selectedAmount - ownedAmount;
			if (missingAmount > 0) {
				itemButton.setVisibility(View.GONE);
				goldButton.setVisibility(View.VISIBLE);

				goldCostText.setVisibility(View.VISIBLE);
				((TextView) goldButton.findViewById(R.id.gold_action_button_costs)).setText(String.valueOf(missingAmount * experimentItem.goldCost));
			} else {
				goldButton.setVisibility(View.GONE);
				itemButton.setVisibility(View.VISIBLE);

				goldCostText.setVisibility(View.GONE);
			}
			// Reads nextRank and currentRank here, and experimentItem when items are short, so all
			// three must be set before the first call.
			successChanceText.setText(String.format(res.getString(R.string.commander_success_chance), calcSuccessChance()));
			// The plural word is used unless the count is exactly 1, so 0 ranks also reads as
			// plural.
			ranksLostText.setText(String.format(res.getString(R.string.ranks_lost), currentRank.numRanksLost, currentRank.numRanksLost != 1 ? res
					.getString(R.string.common_ranks) : res.getString(R.string.common_rank)));
		}
	}
}
