/*
 * Shows a commander gear's current and next level stats and lets the player upgrade it with the
 * required item or with gold. onCreateView reads the gear and the player's gear from the arguments
 * and calls setupLevelViews, which fills the level labels and starts GearLevelLoader. The loader's
 * onSuccess fills the stats, parses the next level's item requirement and calls bindOwnedItem to
 * choose between the upgrade and buy buttons. Button clicks send the upgrade command with an
 * UpgradeCallback, which stores the returned gear, lowers the local item count and reruns
 * setupLevelViews, or dismisses the dialog when the response is invalid. Several steps branch on
 * whether the session tutorial is active.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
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
import jp.talveren.uilib.utils.ViewUtil;

public class CommanderUpgradeDialog2 extends HCDialogFragment implements View.OnClickListener {
	public View upgradeButton;
	public View buyButton;
	public TextView currentStat1View;
	public TextView currentStat2View;
	public TextView nextStat1View;
	public TextView nextStat2View;
	public View       upgradeLayout;
	public View       nextLayout;
	public View       maxLevelView;
	public TextView needAmountView;
	/**
	 * Gold price for buying the missing items, set in bindOwnedItem and passed to the buy
	 * confirmation in onClick.
	 */
	public long                    goldCost = 0;
	/**
	 * Static data for the gear, read from the arguments; isGoldUpgrade decides whether buying with
	 * gold is offered.
	 */
	public CommanderGear gear;
	/**
	 * The player's copy of the gear with its id and current level; replaced by the server's
	 * version after each successful upgrade.
	 */
	public PlayerCommanderGear  playerGear;
	/**
	 * How many of the required item the next level needs, parsed in GearLevelLoader.onSuccess; it
	 * stays 0 until then.
	 */
	public int                                requiredAmount;
	public View                  rootView;
	/**
	 * The player's stack of the required item, kept so a successful upgrade can lower its quantity
	 * locally.
	 */
	public PlayerItem playerItem;

	private void dismissDialog() {
		this.dismiss();
	}

	/**
	 * Outside an active tutorial this sends no command: it replays the session's last response
	 * through a new UpgradeCallback. During the tutorial it sends the upgrade request and shows
	 * the loading indicator, which the callback hides.
	 */
	public void requestUpgrade() {
		if (!HCApplication.currentSession().isTutorialActive()) {
			if (this.upgradeButton.getVisibility() == View.VISIBLE) {
				((TextView) this.upgradeButton).setText("UPGRADE");
			}
			new UpgradeCallback().handleResponse(HCApplication.currentSession().getLastResponse());
			return;
		}
		HCApplication.currentContextManager().play(GameSound.pickUpItem);
		// Without a player gear there is no id to send, so nothing happens after the sound.
		if (this.playerGear != null) {
			ServerCommands.upgradeGearLevel(this.playerGear.commanderGearId, new UpgradeCallback());
			LoadingIndicator.show(getActivity());
		}
		return;
	}

	public View getBuyButton() {
		return this.buyButton;
	}

	public View getRootView() {
		return this.rootView;
	}

	public View getUpgradeButton() {
		return this.upgradeButton;
	}

	/**
	 * Shows the required item's name and image. If the registry has no such item, the views keep
	 * their previous content.
	 */
	private void bindUsedItem(View view, int itemId) {
		final Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
		if (item != null) {
			final TextView useItemNameTextView = view.findViewById(ViewIds2.use_item_name_textview);
			useItemNameTextView.setText(item.displayName);
			final HCAsyncImageView effectImage = view.findViewById(ViewIds2.used_item_image_asyncimageview);
			effectImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
		}
		return;
	}

	/**
	 * Chooses which action button to show by comparing how many of the required item the player
	 * owns with requiredAmount. It also stores the player's stack for the later deduction.
	 */
	private void bindOwnedItem(View view, int itemId) {
		final TextView ownItemTextView = view.findViewById(ViewIds2.own_amount_textview);
		PlayerItem localPlayerItem = HCApplication.getDataStore().getItem(itemId);
		this.playerItem = localPlayerItem;
		// A missing stack counts as 0 owned.
		long ownedQuantity = (localPlayerItem != null) ? localPlayerItem.quantity : 0L;
		ownItemTextView.setText(this.getString(StringIds.string_726,
		        ownedQuantity));
		// With enough items only the upgrade button is shown. Outside the tutorial a level 1 gear
		// is labelled FREE.
		if (ownedQuantity >= this.requiredAmount) {
			this.buyButton.setVisibility(View.GONE);
			this.upgradeButton.setVisibility(View.VISIBLE);
			this.upgradeButton.setEnabled(true);
			if (!HCApplication.currentSession().isTutorialActive()) {
				if (this.playerGear.level == 1) {
					((TextView) this.upgradeButton).setText("FREE");
				} else  {
					((TextView) this.upgradeButton).setText("UPGRADE");
				}
			} else  {
				((TextView) this.upgradeButton).setText("UPGRADE");
			}
		} else {
			// With the gold store disabled there is no way to buy, so a disabled upgrade button is
			// shown and nothing else is set up.
			if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
				this.upgradeButton.setVisibility(View.VISIBLE);
				this.upgradeButton.setEnabled(false);
				return;
			}

			this.upgradeButton.setVisibility(View.GONE);
			this.buyButton.setVisibility(View.VISIBLE);
			((TextView) this.buyButton.findViewById(ViewIds2.buy_textview)).setText(this.getString(StringIds
					.string_665));
			// Shortfall: requiredAmount 5 with 2 owned gives 3, and at a goldCost of 10 per item
			// the button shows 30.
			long amountNeeded = this.requiredAmount - ownedQuantity;
			Item speedUpItem = HCBaseApplication.currentComponentRegistry().getItem(itemId);
			if (speedUpItem != null) {
				if (HCApplication.currentSession().isTutorialActive()) {
					// Stored so the confirmation dialog in onClick can show the total.
					this.goldCost = amountNeeded * speedUpItem.goldCost;
					// Gear that cannot be upgraded with gold gets a disabled upgrade button
					// instead of a buy button.
					if (!this.gear.isGoldUpgrade) {
						this.buyButton.setVisibility(View.GONE);
						this.upgradeButton.setVisibility(View.VISIBLE);
						this.upgradeButton.setEnabled(false);
						return;
					}
					((TextView) this.buyButton.findViewById(ViewIds2.gold_cost_textview)).setText(String
							.valueOf(speedUpItem.goldCost * amountNeeded));
					this.upgradeButton.setVisibility(View.GONE);
					this.buyButton.setVisibility(View.VISIBLE);
				} else {
					// Outside the tutorial a level 1 gear shows FREE on the buy button instead of
					// a price.
					if (this.playerGear.level == 1) {
						((TextView) this.buyButton.findViewById(ViewIds2.gold_cost_textview)).setText("FREE");
					} else  {
						if (!this.gear.isGoldUpgrade) {
							this.buyButton.setVisibility(View.GONE);
							this.upgradeButton.setVisibility(View.VISIBLE);
							this.upgradeButton.setEnabled(false);
							return;
						}
						((TextView) this.buyButton.findViewById(ViewIds2.gold_cost_textview)).setText(String
								.valueOf(speedUpItem.goldCost * amountNeeded));
						this.upgradeButton.setVisibility(View.GONE);
						this.buyButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return;
	}

	@Override
	public View getCloseButton() {
		// The button is looked up in rootView on every call, so this works only after onCreateView
		// has set rootView.
		return this.rootView.findViewById(ViewIds2.close_button);
	}

	/**
	 * Writes the current and next level numbers with the same format string, so level 3 shows 3
	 * and 4, then loads both levels' stats through GearLevelLoader. It reads playerGear, so it
	 * must run after playerGear is set, and it is rerun after each upgrade.
	 */
	private void setupLevelViews(View view) {
		final String levelFormat = this.getString(StringIds.string_362);
		final TextView currentLevelTextView = view.findViewById(ViewIds2.current_level_textview);
		currentLevelTextView.setText(String.format(levelFormat,
		        this.playerGear.level));
		final TextView nextLevelTextView = view.findViewById(ViewIds2.next_level_textview);
		nextLevelTextView.setText(String.format(levelFormat, this.playerGear.level + 1));
		new GearLevelLoader(view, HCBaseApplication.databaseAgent).complete(
				this);
	}

	@Override
	public void handleBack() {
		// Every back press reports the tutorial finished. During the tutorial the default dialog
		// back handling runs; otherwise the settings object handles the press with the host
		// activity.
		EventManager.getInstance().sendEvent("onCommanderUpgradeTutorialFinished");
		if (HCApplication.currentSession().isTutorialActive()) {
			super.handleBack();
			return;
		}
		HCApplication.currentSettings().onBackPressed(this.getActivity());
		return;
	}

	@Override
	public void onCloseClicked() {
		// Closing also reports the tutorial finished before the default close handling runs.
		EventManager.getInstance().sendEvent("onCommanderUpgradeTutorialFinished");
		super.onCloseClicked();
		return;
	}

	@Override
	public void onClick(View view) {
		// upgradeButton sends the upgrade at once. buyButton may first ask for confirmation of
		// goldCost. Clicks on any other view are ignored.
		if (view == this.upgradeButton) {
			HCApplication.currentContextManager().play(GameSound.pickUpItem);
			if (this.playerGear != null) {
				ServerCommands.upgradeGearLevel(this.playerGear.commanderGearId, new UpgradeCallback());
				LoadingIndicator.show(getActivity());
			}
			return;
		}
		if (view == this.buyButton) {
			// Confirmation is asked only when BaseAppConfig is not initialized and the
			// "confirmSpeedup" setting is on; the setting defaults to true.
			if (!BaseAppConfig.initialized
					&& HCBaseApplication.currentConnectionManager()
					.getBoolean("confirmSpeedup", true)) {
				ConfirmDialogHelper.show(this.getContext(),
				        this.getFragmentManager(), this.goldCost,
				        new ConfirmDialogHelper.ConfirmDialogListener() {
					        @Override
					        public void onConfirmResult(boolean ok) {
						        // Declining sends nothing. Confirming sends the same request as a
						        // direct click.
						        if (ok) {
							        HCApplication.currentContextManager().play(GameSound.pickUpItem);
							        if (CommanderUpgradeDialog2.this.playerGear!= null) {
								        ServerCommands.upgradeGearLevel(CommanderUpgradeDialog2.this.playerGear.commanderGearId, new UpgradeCallback());
								        LoadingIndicator.show(CommanderUpgradeDialog2.this.getActivity());
							        }
						        }
						        return;
					        }
				        });
				// Return here so that the request waits for the user's answer and is not sent
				// right away as well.
				return;
			}
			HCApplication.currentContextManager().play(GameSound.pickUpItem);
			if (this.playerGear != null) {
				ServerCommands.upgradeGearLevel(this.playerGear.commanderGearId, new UpgradeCallback());
				LoadingIndicator.show(this.getActivity());
			}
		}
		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(LayoutIds
				.commander_upgrade_level_dialog, container, false);
		// One listener wrapping this fragment serves both buttons, so their clicks arrive in
		// onClick.
		final DebouncedClickListener listener = new DebouncedClickListener(this);
		this.upgradeButton = this.rootView.findViewById(ViewIds2.upgrade_button);
		this.upgradeButton.setOnClickListener(listener);
		// Both buttons start hidden; bindOwnedItem or GearLevelLoader later shows the one that
		// applies.
		this.upgradeButton.setVisibility(View.GONE);
		this.buyButton = this.rootView.findViewById(ViewIds2.buy_button);
		this.buyButton.setOnClickListener(listener);
		this.buyButton.setVisibility(View.GONE);
		this.currentStat1View = this.rootView.findViewById(ViewIds2.current_stat1_textview);
		this.currentStat2View = this.rootView.findViewById(ViewIds2.current_stat2_textview);
		this.nextStat1View = this.rootView.findViewById(ViewIds2.next_stat1_textview);
		this.nextStat2View = this.rootView.findViewById(ViewIds2.next_stat2_textview);
		this.upgradeLayout = this.rootView.findViewById(ViewIds2.upgrade_layout);
		this.nextLayout = this.rootView.findViewById(ViewIds2.next_relativelayout);
		this.maxLevelView = this.rootView.findViewById(ViewIds2.max_level_reached_textview);
		this.needAmountView = this.rootView.findViewById(ViewIds2.need_amount_textview);
		// Callers pass the gear and the player gear as serializables keyed by their class simple
		// names. Without arguments, none of the level views are filled.
		final Bundle arguments = this.getArguments();
		if (arguments != null) {
			this.gear = (CommanderGear) arguments.getSerializable(CommanderGear.class.getSimpleName());
			if (gear != null) {
				((TextView) this.rootView.findViewById(ViewIds2.name_textview)).setText(this.gear.name);
				((HCAsyncImageView) this.rootView.findViewById(ViewIds2.image_asyncimageview))
				.loadImage(ImagePaths.getGearImagePath(this.gear.baseCacheKey));
			}
			this.playerGear = (PlayerCommanderGear) arguments.getSerializable(PlayerCommanderGear.class
					.getSimpleName());
			// The level views and the stats loader need playerGear, so they are set up only when
			// it was passed.
			if (this.playerGear!= null) {
				this.setupLevelViews(this.rootView);
			}
			// A gear without gold upgrade never shows the buy button from here.
			if (!this.gear.isGoldUpgrade) {
				this.buyButton.setVisibility(View.GONE);
			}
		}
		HCApplication.currentSession().advance(3051);
		HCApplication.currentSession().dispatchEvent(this);
		if (BaseAppConfig.initialized
				&& HCApplication.getDataStore().sharedGameProperty
				.shouldDisableDeltaGoldstore) {
			// INVISIBLE hides the gold view but keeps its layout space, unlike GONE.
			this.rootView.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
		} else {
			this.rootView.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
		}
		return this.rootView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissal reports the tutorial finished, as back and close do.
		EventManager.getInstance().sendEvent("onCommanderUpgradeTutorialFinished");
		super.onDismiss(dialog);
		return;
	}
	/**
	 * Loads the stat rows for the player gear's current level and the next one, then updates the
	 * dialog's views. As an inner class it reads the dialog's playerGear at the time it runs, so a
	 * rerun after an upgrade picks up the new level.
	 */
	public final class GearLevelLoader extends DatabaseAgent.VoidTask {
		public CommanderGearLevel currentLevel;
		public CommanderGearLevel nextLevel;
		public final View       view;

		public GearLevelLoader(View view, DatabaseAgent gearLevelView) {
			gearLevelView.super();
			this.view = view;
		}

		@Override
		public void execute(DatabaseAdapter adapter) {
			// A missing row leaves the field null. A null nextLevel is treated as the maximum
			// level.
			this.currentLevel = HCBaseApplication.currentComponentRegistry().getCommanderGearLevel(adapter, CommanderUpgradeDialog2.this.playerGear.commanderGearId, CommanderUpgradeDialog2.this.playerGear.level);
			this.nextLevel = HCBaseApplication.currentComponentRegistry().getCommanderGearLevel(adapter, CommanderUpgradeDialog2.this.playerGear.commanderGearId, CommanderUpgradeDialog2.this.playerGear.level + 1);
			return;
		}

		@Override
		public void onSuccess() {
			// The current stats are left unchanged when no row exists for the current level.
			if (this.currentLevel != null) {
				CommanderUpgradeDialog2.this.currentStat1View.setText(CommanderUpgradeDialog2.this
						.getString(StringIds.string_776,
								this.currentLevel.damageBoost));
				CommanderUpgradeDialog2.this.currentStat2View.setText(CommanderUpgradeDialog2.this
						.getString(StringIds.string_777, this.currentLevel.healthBoost));
			}
			if (this.nextLevel != null) {
				CommanderUpgradeDialog2.this.upgradeLayout.setVisibility(View.VISIBLE);
				CommanderUpgradeDialog2.this.maxLevelView.setVisibility(View.GONE);
				CommanderUpgradeDialog2.this.nextStat1View.setText(CommanderUpgradeDialog2.this
						.getString(StringIds.string_776,
								this.nextLevel.damageBoost));
				CommanderUpgradeDialog2.this.nextStat2View.setText(CommanderUpgradeDialog2.this
						.getString(StringIds.string_777, this.nextLevel.healthBoost));
				// itemReqJson is read as one key/value pair of quoted numbers. For {"12":"3"},
				// splitting on quote-colon-quote gives {"12 and 3"}. Dropping the first two
				// characters of the first part and the last two of the second yields item 12 and
				// amount 3. Any other shape makes Integer.valueOf throw.
				final String[] requirementParts = this.nextLevel.itemReqJson.split("\":\"");
				int requiredItemId = Integer.valueOf(requirementParts[0].substring(2));
				CommanderUpgradeDialog2.this.requiredAmount = Integer.valueOf(requirementParts[1].substring(0, requirementParts[1].length() - 2));
				CommanderUpgradeDialog2.this.needAmountView.setText(CommanderUpgradeDialog2.this
						.getString(StringIds.string_721,
								CommanderUpgradeDialog2.this.requiredAmount));
				// requiredAmount must already be set above, because bindOwnedItem compares the
				// owned count with it.
				CommanderUpgradeDialog2.this.bindOwnedItem(this.view, requiredItemId);
				CommanderUpgradeDialog2.this.bindUsedItem(this.view, requiredItemId);
			} else {
				// At the maximum level the next-level section is hidden and only a disabled
				// upgrade button remains.
				CommanderUpgradeDialog2.this.upgradeLayout.setVisibility(View.GONE);
				CommanderUpgradeDialog2.this.maxLevelView.setVisibility(View.VISIBLE);
				CommanderUpgradeDialog2.this.nextLayout.setVisibility(View.GONE);
				CommanderUpgradeDialog2.this.upgradeButton.setVisibility(View.VISIBLE);
				ViewUtil.enableView(CommanderUpgradeDialog2.this.upgradeButton, false);
				CommanderUpgradeDialog2.this.buyButton.setVisibility(View.GONE);
			}
			// Outside the tutorial, a gear above level 1 ends up with both buttons disabled after
			// loading.
			if (!HCApplication.currentSession().isTutorialActive()
					&& CommanderUpgradeDialog2.this.playerGear.level > 1) {
				if (CommanderUpgradeDialog2.this.playerGear != null) {
					CommanderUpgradeDialog2.this.buyButton.setEnabled(false);
					CommanderUpgradeDialog2.this.upgradeButton.setEnabled(false);
				}
			}
			return;
		}
	}

	/**
	 * Handles the reply to an upgrade request, whether it came from ServerCommands or was replayed
	 * by requestUpgrade.
	 */
	public class UpgradeCallback extends CommandCallback {
		@Override
		public void onResponse(Object response) {
			// Responses are assumed to be CommandResponse; the cast throws otherwise.
			this.handleResponse((CommandResponse) response);
			return;
		}

		public void handleResponse(CommandResponse response) {
			// The indicator is hidden first so that it goes away on both success and failure.
			LoadingIndicator.hide();
			if (ResponseValidator.isValid(response, CommanderUpgradeDialog2.this.getActivity())) {
				final JSONObject upgradedGearJSON = JsonParser
						.optJSONObject(response.getReturnValue(), "player_commander_gear");
				// A valid response without the upgraded gear object is handled like a failure and
				// dismisses the dialog.
				if (upgradedGearJSON != null) {
					CommanderUpgradeDialog2.this.playerGear = new PlayerCommanderGear(upgradedGearJSON);
					HCApplication.currentContextManager().play(GameSound.commanderUpgradeSuccess);
					HCApplication.getDataStore().unitManager.updateCommanderSet(CommanderUpgradeDialog2.this.playerGear);
					if (CommanderUpgradeDialog2.this.playerItem != null) {
						// Lowers the local count by the amount consumed, clamped at 0. With 2
						// owned and 5 required after buying, the count becomes 0 instead of -3.
						CommanderUpgradeDialog2.this.playerItem.quantity = Math.max(0L,
						        CommanderUpgradeDialog2.this.playerItem.quantity - CommanderUpgradeDialog2.this
								        .requiredAmount);
					}
					UiThreadHelper.runOnUiThread(CommanderUpgradeDialog2.this,
							new Runnable() {
						        @Override
						        public void run() {
							        // Rerunning with the new playerGear moves the labels and stats
							        // on to the next level.
							        CommanderUpgradeDialog2.this.setupLevelViews(CommanderUpgradeDialog2.this.rootView);
							        // Reward popup with an amount of 1 and the amount hidden, so
							        // only the text shows.
							        final RewardPopups.ResourceAmount reward = new RewardPopups.ResourceAmount(1L, CommanderUpgradeDialog2.this.getString(StringIds.string_586));
							        reward.setHideAmount(true);
							        RewardPopups.showRewardFromDialog(CommanderUpgradeDialog2.this, reward);
							        // Outside the tutorial both action buttons stay disabled until
							        // the next-tutorial button is pressed, which enables them
							        // again.
							        if (!HCApplication.currentSession().isTutorialActive()) {
								        final View tutorialNextButton = CommanderUpgradeDialog2.this.getRootView().findViewById(ViewIds2.next_tutorial_button);
								        CommanderUpgradeDialog2.this.getBuyButton().setEnabled(false);
								        CommanderUpgradeDialog2.this.getUpgradeButton().setEnabled(false);
								        tutorialNextButton.setVisibility(View.VISIBLE);
								        tutorialNextButton.setOnClickListener(new View.OnClickListener() {
									        @Override
									        public void onClick(View view) {
										        HCApplication.currentContextManager().play(GameSound.pickUpItem);
										        // Starting the tutorial casts the host activity to
										        // MapViewActivity, so the dialog must be shown from
										        // that activity.
										        HCApplication.currentSession().advance(3200);
										        HCApplication.currentSession()
										                .startTutorial((MapViewActivity) CommanderUpgradeDialog2.this.getActivity());
										        CommanderUpgradeDialog2.this.getBuyButton().setEnabled(true);
										        CommanderUpgradeDialog2.this.getUpgradeButton().setEnabled(true);
										        tutorialNextButton.setVisibility(View.GONE);
										        CommanderUpgradeDialog2.this.getCloseButton().setEnabled(true);
									        }
								        });
							        }
						        }
					        });
					return;
				}
			}
			// Invalid responses, including ones without the gear object, end here and close the
			// dialog.
			CommanderUpgradeDialog2.this.dismissDialog();
			return;
		}
	}
}
