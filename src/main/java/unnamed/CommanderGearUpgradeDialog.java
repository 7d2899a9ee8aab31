/*
 * Shows a commander gear's current and next rank and lets the player pick how many experiment
 * items to spend on a rank upgrade, paying gold for any shortfall when the gear allows it.
 * onCreateView reads the gear and player gear from the arguments, calls bindDetails and collects
 * the permanent buffs. bindDetails runs UpgradeDataLoader, whose execute stores the ranks and the
 * item in the dialog's fields; its onSuccess then fills the stats, sets the seek bar range and
 * attaches the seek bar listener. Seek bar moves recompute selectedAmount and call updateDisplay.
 * A click sends upgradeGearRank, and UpgradeResponseHandler stores the returned gear, rebinds and
 * shows a success or failure popup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.RewardPopups;

import org.json.JSONObject;

/**
 * Dialog which shows the upgrade details of a commander gear rank.
 */
public class CommanderGearUpgradeDialog extends HCDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Player state for this gear, replaced by each successful upgrade response; while null, clicks
	 * send nothing.
	 */
	private PlayerCommanderGear playerGear;
	private CommanderGear gear;
	private CommanderGearRank currentRank, nextRank;
	/**
	 * Seek bar progress 0 maps to nextRank.minExperimentItems, so selectedAmount = progress +
	 * amountOffset; with a minimum of 5 and progress 3 the request spends 8 items.
	 */
	private int amountOffset = 1, selectedAmount;
	/**
	 * Quantity of the next rank's experiment item the player holds, 0 when the data store has
	 * none.
	 */
	private long ownedAmount;
	/**
	 * Permanent buffs only; when this list is non-empty, every chance calculation and label takes
	 * the buffed path.
	 */
	private List<ActiveBuffBoost> experimentalBuffs = new ArrayList<ActiveBuffBoost>();
	/**
	 * Data store entry whose quantity is reduced locally after an upgrade; item is the catalogue
	 * row for the same id.
	 */
	private PlayerItem ownedItem;
	private Item item;
	private View rootView, upgradeButton, buyButton, maxLevelView, experimentalLayout;
	private TextView selectedAmountView, additionalCostView, chanceView, downgradeInfoView;
	private AutoResizeTextView buffInfoView;
	private SeekBar amountSeekBar;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(LayoutIds.commander_upgrade_rank_dialog, container, false);

		// Both buttons share one wrapper that routes back to this dialog's onClick.
		DebouncedClickListener clickListener = new DebouncedClickListener(this);

		upgradeButton = rootView.findViewById(ViewIds2.upgrade_button);
		upgradeButton.setOnClickListener(clickListener);

		buyButton = rootView.findViewById(ViewIds2.buy_button);
		buyButton.setOnClickListener(clickListener);

		selectedAmountView = rootView.findViewById(ViewIds2.selected_amount_textview);
		chanceView = rootView.findViewById(ViewIds2.selected_chance_textview);
		downgradeInfoView = rootView.findViewById(ViewIds2.downgrade_info);
		buffInfoView = rootView.findViewById(ViewIds2.buff_info);
		additionalCostView = rootView.findViewById(ViewIds2.purchasing_additional_textview);
		amountSeekBar = rootView.findViewById(ViewIds2.item_amount_seekbar);
		((TextView) buyButton.findViewById(ViewIds2.buy_textview)).setText(getResources().getString(StringIds.string_124));
		maxLevelView = rootView.findViewById(ViewIds2.max_level_reached_textview);
		experimentalLayout = rootView.findViewById(ViewIds2.upgrade_experimental_layout);
		((TextView) rootView.findViewById(ViewIds2.title_textview)).setSelected(true);

		// Unpack the data from the arguments
		Bundle args = getArguments();
		// Without arguments nothing is bound and the seek bar listener is never attached.
		if (args != null) {
			gear = (CommanderGear) args.getSerializable(CommanderGear.class.getSimpleName());
			if (gear != null) {
				((TextView) rootView.findViewById(ViewIds2.name_textview)).setText(gear.name);
				HCAsyncImageView imageView = rootView.findViewById(ViewIds2.image_asyncimageview);
				imageView.loadImage(ImagePaths.getGearImagePath(gear.baseCacheKey));
			}
			playerGear = (PlayerCommanderGear) args.getSerializable(PlayerCommanderGear.class.getSimpleName());
			// bindDetails reads playerGear.rank and playerGear.commanderGearId, so it only runs
			// when the player gear was passed.
			if(playerGear != null) {
				bindDetails(rootView);
			}

			// Gear without gold upgrades never shows the buy button; updateDisplay keeps this rule
			// each time it toggles the buttons.
			if (!gear.isGoldUpgrade) {
				buyButton.setVisibility(View.GONE);
			}
		}
		// Populate the buff modifier list
		for (ActiveBuffBoost buffBoost : (List<ActiveBuffBoost>) HCApplication.getDataStore().getAllBuffs()) {
			if (buffBoost.isPermanent()) {
				experimentalBuffs.add(buffBoost);
			}
		}

		// The gold balance is hidden only when the config is initialized and the shared game
		// properties disable the gold store.
		if(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
			rootView.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
		} else {
			rootView.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	// Dismiss the dialog
	private void dismissDialog() {
		dismiss();
	}

	/**
	 * OnClickListener for the upgrade and buy buttons on the dialog.
	 */
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored buttons.
		if (v == upgradeButton && playerGear != null) {
			// Send the request to the server to upgrade the commander gear rank
			HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
			ServerCommands.upgradeGearRank(playerGear.commanderGearId, selectedAmount, new UpgradeResponseHandler());
			LoadingIndicator.show(getActivity());
		}
		else if(v == buyButton && playerGear != null) {
			// The gold confirmation is shown only while the config is not initialized and the
			// "confirmSpeedup" preference is true, which is its default.
			if(!BaseAppConfig.initialized && HCBaseApplication.getPreferences().getBoolean("confirmSpeedup", true)) {
				// Gold for the missing items, e.g. 8 selected, 5 owned and a gold cost of 20 give
				// (8 - 5) * 20 = 60.
				long priceDiff = ((selectedAmount - ownedAmount) * item.goldCost);

				ConfirmDialogHelper.ConfirmDialogListener listener = new ConfirmDialogHelper.ConfirmDialogListener() {
					@Override
					public void onConfirmResult(boolean enabled) {
						// A declined confirmation sends nothing.
						if (enabled) {
							LoadingIndicator.show(getContext());
							HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
							ServerCommands.upgradeGearRank(playerGear.commanderGearId, selectedAmount, new UpgradeResponseHandler());
							LoadingIndicator.show(getActivity());
						}
					}
				};
				ConfirmDialogHelper.show(getContext(), getFragmentManager(), priceDiff, listener);
			} else {
				HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
				// Without a confirmation, buying sends the same upgrade request at once; the
				// server receives the full selected amount.
				ServerCommands.upgradeGearRank(playerGear.commanderGearId, selectedAmount, new UpgradeResponseHandler());
				LoadingIndicator.show(getActivity());
			}
		}
	}

	/**
	 * Handles the response from the server for an upgrade request.
	 */
	public class UpgradeResponseHandler extends CommandCallback {

		@Override
		public void onResponse(Object object) {
			// The callback object is cast to CommandResponse before handling.
			handleUpgradeResponse((CommandResponse) object);
		}

		public void handleUpgradeResponse(CommandResponse response) {
			// The loading indicator is dismissed first, whatever the outcome.
			LoadingIndicator.dismiss();
			if (ResponseValidator.isValid(response, getActivity())) {
				// Grab the updated player commander gear
				JSONObject playerGearObj = JsonParser.optJSONObject(response.getReturnValue(), "player_commander_gear");
				if (playerGearObj != null) {
					final PlayerCommanderGear updated = new PlayerCommanderGear(playerGearObj);
					// Compared before playerGear is overwritten; afterwards the old rank would be
					// gone.
					final boolean increased = updated.rank > playerGear.rank;
					playerGear = updated;

					if (ownedItem != null) {
						// Spent items are removed locally and clamped at zero, e.g. holding 5 and
						// spending 8 (3 bought with gold) leaves 0, not -3.
						ownedItem.quantity = Math.max(0L, ownedItem.quantity - selectedAmount);
					}
                    // The unit manager gets the new gear state so other screens see the changed
                    // rank.
                    HCApplication.getDataStore().unitManager.updateCommanderSet(playerGear);
					// View changes go through UiThreadHelper with this fragment rather than
					// running directly in the callback.
					UiThreadHelper.runOnUiThread(CommanderGearUpgradeDialog.this, new Runnable() {
						@Override
						public void run() {
							// Rebinding loads the ranks for the new rank, which resets the seek
							// bar range, the owned amount and the chance labels.
							bindDetails(rootView);
							List<RewardPopups.ResourceAmount> options = new ArrayList<>();

							// A higher rank gives two popup lines marked as success; otherwise
							// both lines are marked as failure, and the second still shows the
							// resulting rank.
							if (increased) {
								HCApplication.getSoundManager().playSound(GameSound.commanderUpgradeSuccess);
								String added = getString(StringIds.string_586);
								options.add(createOption(added, true));

								String newRank = getString(StringIds.string_362, updated.rank);
								options.add(createOption(newRank, true));
							} else {
								HCApplication.getSoundManager().playSound(GameSound.commanderUpgradeFail);
								String lessoned = getString(StringIds.string_280);
								options.add(createOption(lessoned, false));

								String newRank = getString(StringIds.string_362, updated.rank);
								options.add(createOption(newRank, false));
							}

							RewardPopups.showRewardsFromDialog(CommanderGearUpgradeDialog.this, options);
						}
					});
				} else {
					// A valid response without "player_commander_gear", like an invalid response,
					// closes the dialog.
					dismissDialog();
				}
			} else {
				dismissDialog();
			}
		}
	}

	private RewardPopups.ResourceAmount createOption(String name, boolean success) {
		// The amount is 1 for success and -1 for failure and only carries that sign, since the
		// amount is set hidden.
		RewardPopups.ResourceAmount option = new RewardPopups.ResourceAmount(success ? 1L : -1L, name);
		option.setHideAmount(true);
		return option;
	}

	// Shows the current and next level and loads the rank details
	private void bindDetails(View rootView) {
		Resources resources = getResources();
		// One format string labels both levels; the next level is always rank + 1.
		String levelFormat = resources.getString(StringIds.string_362);
		((TextView) rootView.findViewById(ViewIds2.current_level_textview)).setText(String.format(levelFormat, playerGear.rank));
		((TextView) rootView.findViewById(ViewIds2.next_level_textview)).setText(String.format(levelFormat, playerGear.rank + 1));

		// Database work and view updates are split between the loader's execute and onSuccess.
		new UpgradeDataLoader(resources, rootView, HCBaseApplication.databaseAgent).complete(this);
	}

	/**
	 * execute writes currentRank, nextRank and item into the dialog's fields from the database;
	 * onSuccess reads them to fill the views, so nothing else should read those fields before the
	 * load has finished.
	 */
	private final class UpgradeDataLoader extends DatabaseAgent.VoidTask {

		private final Resources resources;
		private final View view;

		private UpgradeDataLoader(Resources resources, View target, DatabaseAgent databaseAgent) {
			// VoidTask is an inner class of DatabaseAgent, so its constructor needs the enclosing
			// agent instance given this way.
			databaseAgent.super();
			this.resources = resources;
			this.view = target;
		}

		@Override
		public void execute(DatabaseAdapter adapter) {
			// currentRank may be null, and nextRank is null once the gear is at its highest rank.
			currentRank = HCBaseApplication.currentComponentRegistry().
					getCommanderGearRank(adapter, playerGear.commanderGearId, playerGear.rank);
			nextRank = HCBaseApplication.currentComponentRegistry().
					getCommanderGearRank(adapter, playerGear.commanderGearId, playerGear.rank + 1);
			// The item is only looked up when a next rank exists; otherwise the field keeps its
			// earlier value.
			if (nextRank != null) {
				item = HCBaseApplication.currentComponentRegistry().getItem(nextRank.experimentItemId);
			}
		}

		@Override
		public void onSuccess() {
			if (currentRank != null) {
				((TextView) view.findViewById(ViewIds2.current_stat1_textview)).
						setText(String.format(resources.getString(StringIds.string_776), currentRank.damageBoost));
				((TextView) view.findViewById(ViewIds2.current_stat2_textview)).
						setText(String.format(resources.getString(StringIds.string_777), currentRank.healthBoost));
			}
			if (nextRank != null) {
				maxLevelView.setVisibility(View.GONE);
				experimentalLayout.setVisibility(View.VISIBLE);
				view.findViewById(ViewIds2.next_relativelayout).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(ViewIds2.next_stat1_textview)).
						setText(String.format(resources.getString(StringIds.string_776), nextRank.damageBoost));
				((TextView) view.findViewById(ViewIds2.next_stat2_textview)).
						setText(String.format(resources.getString(StringIds.string_777), nextRank.healthBoost));
				// showOwnedItem must run before setProgress below because it sets ownedAmount.
				showOwnedItem(view, resources, nextRank.experimentItemId);
				showUsedItem(view);

				// Item count at which the chance reaches the rank's capped maximum, without buffs
				// simply maxExperimentItems.
				final int maxExperimentCount = calculateMaxLevel();
				amountOffset = nextRank.minExperimentItems;
				// With a minimum of 5 and a maximum count of 15 the bar spans 0 to 10; owning 8
				// starts it at 3, and owning 2 gives -3, which the seek bar clamps to 0 (5 items).
				amountSeekBar.setMax(maxExperimentCount - amountOffset);
				amountSeekBar.setProgress((int) ownedAmount - amountOffset);

				// Chance at the full maxExperimentItems count, shown next to that count in the
				// unbuffed label.
				float chance = calculateChance(nextRank.maxExperimentItems);

				if (experimentalBuffs.isEmpty()) {
					// The unbuffed label never shows more than the rank's maxSuccessChance.
					String text = String.format(resources.getString(StringIds.string_1), chance > nextRank.maxSuccessChance ? nextRank.maxSuccessChance : chance);
					String chanceText = text + " = " + nextRank.maxExperimentItems + " " + item.plural;
					((TextView) view.findViewById(ViewIds2.chance_info_textview)).setText(chanceText);
					view.findViewById(ViewIds2.min_max_chance_info_textview).setVisibility(View.GONE);
				} else {
					// The buffed maximum is rounded and capped at 100, the same cap
					// calculateMaxLevel targets.
					double buffedMaxChance = BuffEffect.getEffectValue("experimental_upgrade_chance_bonus", nextRank.maxSuccessChance);

					// Cap the max success chance at 100%
					float maxSuccessChance = Math.min(Math.round(buffedMaxChance), 100.0F);

					final Spanned maxChance = Html.fromHtml(getString(StringIds.buffed_experimental_upgrade, maxSuccessChance) + " = <font color=\"#77D33F\">" + maxExperimentCount + " " + item.plural + "</font", Html.FROM_HTML_MODE_LEGACY);
					((TextView) view.findViewById(ViewIds2.chance_info_textview)).setText(maxChance);

					// The range line shows the rank's unbuffed minimum and maximum chance.
					String minMaxChanceText = String.format(resources.getString(StringIds.string_min_max_chance), nextRank.minSuccessChance, nextRank.maxSuccessChance);
					final TextView minMaxChanceTextView = view.findViewById(ViewIds2.min_max_chance_info_textview);
					minMaxChanceTextView.setVisibility(View.VISIBLE);
					minMaxChanceTextView.setText(minMaxChanceText);
				}

				// Read back from the seek bar so a clamped progress still gives a valid count.
				selectedAmount = amountOffset + amountSeekBar.getProgress();

				view.findViewById(ViewIds2.upgrade_info).setVisibility(View.VISIBLE);
				// selectedAmount is set explicitly before the listener is attached, so
				// updateDisplay sees the starting value.
				updateDisplay();

				amountSeekBar.setOnSeekBarChangeListener(CommanderGearUpgradeDialog.this);
			} else {
				// max level reached
				view.findViewById(ViewIds2.next_relativelayout).setVisibility(View.GONE);
				upgradeButton.setVisibility(View.GONE);
				buyButton.setVisibility(View.GONE);
				amountSeekBar.setVisibility(View.GONE);
				experimentalLayout.setVisibility(View.GONE);
				view.findViewById(ViewIds2.upgrade_info).setVisibility(View.GONE);
				downgradeInfoView.setVisibility(View.GONE);
				maxLevelView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the name and image of the item the next rank consumes; nothing changes when it is
	 * unknown.
	 */
	public void showUsedItem(View view) {
		if (item != null) {
			((TextView) view.findViewById(ViewIds2.use_item_name_textview)).setText(item.displayName);
			((HCAsyncImageView) view.findViewById(ViewIds2.used_item_image_asyncimageview)).loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
		}
	}

	/**
	 * Reads the held quantity from the data store and writes it into the owned label.
	 */
	public void showOwnedItem(View view, Resources resources, int itemId) {
		ownedItem = HCApplication.getDataStore().getItem(itemId);
		ownedAmount = ownedItem != null ? ownedItem.quantity : 0L;
		((TextView) view.findViewById(ViewIds2.own_amount_textview)).setText(String.format(resources.getString(StringIds.string_726), ownedAmount));
	}

	/**
	 * Linear interpolation between the rank's min and max chance: with items 5 to 15, chance 20 to
	 * 70 and add 10, (10 - 5) / 10 * 50 + 20 = 45. Counts are not clamped here; updateDisplay caps
	 * the shown value at 100. Any permanent buff is then applied to the result.
	 */
	private float calculateChance(int add) {
		float result = add - nextRank.minExperimentItems;
		result /= (float) (nextRank.maxExperimentItems - nextRank.minExperimentItems);
		result *= nextRank.maxSuccessChance - nextRank.minSuccessChance;
		double chance = (double) nextRank.minSuccessChance + result;

		// If the chance of success is buffed, modify the value
		if (!experimentalBuffs.isEmpty()) {
			return (float) BuffEffect.getEffectValue("experimental_upgrade_chance_bonus", chance);
		}
		return (float) chance;
	}

	/**
	 * Same interpolation without the buff, used to split the shown chance into base and bonus.
	 */
	private float calculateBaseChance(int add) {
		float result = add - nextRank.minExperimentItems;
		result /= (float) (nextRank.maxExperimentItems - nextRank.minExperimentItems);
		result *= nextRank.maxSuccessChance - nextRank.minSuccessChance;

		return (float) ((double) nextRank.minSuccessChance + result);
	}

	/**
	 * With buffs, estimates how many items reach the capped buffed maximum by scaling the item
	 * range by (max - min chance) / (cap - min chance), then walks the count until calculateChance
	 * meets the cap. With items 5 to 15, chance 20 to 70 and a cap of 95: 50 / 75 * 10 + 5 =
	 * 11.67, rounded to 12.
	 */
	private int calculateMaxLevel() {
		if (experimentalBuffs.isEmpty()) {
			return nextRank.maxExperimentItems;
		}

		double buffedMaxChance = BuffEffect.getEffectValue("experimental_upgrade_chance_bonus", nextRank.maxSuccessChance);

		// Cap the max success chance at 100%
		float maxSuccessChance = Math.min(Math.round(buffedMaxChance), 100.0F);


		int experimentLevel = (int) Math.round(((nextRank.maxSuccessChance - nextRank.minSuccessChance) / ((double) maxSuccessChance - nextRank.minSuccessChance)) * (nextRank.maxExperimentItems
                - nextRank.minExperimentItems) + nextRank.minExperimentItems);

		// The estimate never exceeds the rank's own maximum item count.
		experimentLevel = Math.min(experimentLevel, nextRank.maxExperimentItems);

		// Walks up until the chance reaches the cap or the count hits maxExperimentItems.
		if (calculateChance(experimentLevel) < maxSuccessChance && experimentLevel < nextRank.maxExperimentItems) {
			while (calculateChance(experimentLevel) < maxSuccessChance) {
				experimentLevel++;

				if (calculateChance(experimentLevel) >= maxSuccessChance || experimentLevel == nextRank.maxExperimentItems) {
					break;
				}
			}
		} else if (calculateChance(experimentLevel) > maxSuccessChance) {
			while (calculateChance(experimentLevel) > maxSuccessChance) {
				experimentLevel--;
				float experimentalChance = calculateChance(experimentLevel);
				if (experimentalChance <= maxSuccessChance) {
					if (experimentalChance < maxSuccessChance) {
						experimentLevel++;
					}
					break;
				}
			}
		}

		return experimentLevel;
	}

	/**
	 * Updates the user interface to reflect changes
	 */
	private void updateDisplay() {
		Context context = getActivity();
		// A detached fragment has no activity, and the display is then left unchanged.
		if (context != null) {
			Resources resources = context.getResources();
			selectedAmountView.setText(String.valueOf(selectedAmount));

			// Shortfall between the chosen and held items, e.g. 8 chosen and 5 held need 3 more.
			long numRequired = selectedAmount - ownedAmount;
			if (numRequired > 0) {
				// Without gold upgrades a shortfall disables the upgrade button and shows how many
				// items are missing; with gold upgrades the buy button shows shortfall * goldCost,
				// e.g. 3 * 20 = 60.
				if (!gear.isGoldUpgrade) {
					buyButton.setVisibility(View.GONE);
					upgradeButton.setVisibility(View.VISIBLE);
					upgradeButton.setEnabled(false);
					// Show how many more items are needed
					String cost = getString(StringIds.need_more, numRequired + "", item.plural);
					additionalCostView.setText(cost);
					additionalCostView.setVisibility(View.VISIBLE);
				} else {
					upgradeButton.setVisibility(View.GONE);
					buyButton.setVisibility(View.VISIBLE);
					additionalCostView.setVisibility(View.VISIBLE);
					((TextView) buyButton.findViewById(ViewIds2.gold_cost_textview)).setText(String.valueOf(numRequired * item.goldCost));
				}
			} else {
				// Enough items held: only the enabled upgrade button is shown.
				buyButton.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.VISIBLE);
				upgradeButton.setEnabled(true);
				// Enough items owned, hide the additional cost text
				additionalCostView.setVisibility(View.GONE);
			}

			float successChance = calculateChance(selectedAmount);

			// The displayed chance is capped at 100.
			if (successChance > 100) {
				successChance = 100;
			}

			if (experimentalBuffs.isEmpty()) {
				chanceView.setText(getString(StringIds.string_1, successChance));
				buffInfoView.setVisibility(View.INVISIBLE);
			} else {
				// The bonus shown is the buffed chance minus the base chance for the same count.
				float buff = successChance - calculateBaseChance(selectedAmount);

				final Spanned html = Html.fromHtml(getString(StringIds.buffed_experimental_upgrade_dynamic, calculateBaseChance(selectedAmount), buff), Html.FROM_HTML_MODE_LEGACY);

				chanceView.setText(html);
				buffInfoView.setVisibility(View.VISIBLE);
			}

			if (currentRank != null) {
				// Warns how many ranks a failure costs, using the singular string only when
				// exactly one rank is lost.
				downgradeInfoView.setVisibility(View.VISIBLE);
				downgradeInfoView.setText(String.format(resources.getString(StringIds.string_278),
						currentRank.numRanksLost, currentRank.numRanksLost != 1 ? resources.getString(StringIds.string_370) : resources.getString(StringIds.string_359)));
			} else {
				downgradeInfoView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each progress change recomputes the count sent with the next upgrade request.
		selectedAmount = progress + amountOffset;
		updateDisplay();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// no-op
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// no-op
	}
}
