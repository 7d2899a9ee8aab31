/*
 * Shows one commander's current stat for the boost category picked by the "boostType" argument,
 * with a progress bar and a horizontal list of boost items from the matching table category. The
 * categories are 1 for level time, 2 for star bonus points, 3 for medal XP, and energy by default.
 * Tapping an item goes to useItem, which opens an owned item through the inventory helper or runs
 * a use command, after a gold confirmation on one path. The dialog is the command's callback, so
 * onOpenSucceeded can show the gold spent. While started, it listens for currency and commander
 * events and redraws on the UI thread, and an energy countdown is driven by a one-second Timer
 * that onStop cancels.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.DrawableResources;
import unnamed.CommandUseWrapper;
import unnamed.ChatTextFormatter;
import unnamed.TimeDisplayHelper;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.BaseAppConfig;
import unnamed.LoadingIndicator;
import unnamed.CommanderModel;
import unnamed.ImagePaths;
import unnamed.UiThreadHelper;
import unnamed.PlayerItemQty;

/**
 * Use this dialog to gain and/or offer the option to buy stat increases of the
 * selected commander
 */
public class CommanderBoostsDialog extends HCDialogFragment
	implements CommanderBoostsAdapter.ItemSelectedListener, EventManager.OnEventReceivedListener, UseOrOpenCommandWrapper.OpenCommandCallback {

	/**
	 * Shown only in the energy branch, where it holds the regeneration countdown.
	 */
	public RelativeLayout energyContainer;
	/**
	 * The timer and its task are replaced together by startTimer and cleared together by
	 * stopTimer; null means no countdown is running.
	 */
	public Timer timer;
	public TimerTask timerTask;
	public TextView timerDescriptionTextView;
	public TextView timerTextView;
	public ImageView starIconImage;
	public ImageView powerIconImage;
	public TextView levelIconTextView;
	public TextView nameTextView;
	public TextView titleTextView;
	public ProgressBar statProgressBar;
	public TextView statTextView;
	public HorizontalListView boostsListView;
	public View rootView;
	public HCAsyncImageView commanderImage;
	public HCAsyncImageView medalIconImage;
	public CommanderModel commander;
	public CommanderBoostsAdapter adapter;
	/**
	 * Gold amount from the latest useItem call with a non-null item and commander; onOpenSucceeded
	 * shows a popup only when it is above zero.
	 */
	public long pendingGoldCost;
	/**
	 * Selects the refreshView branch: 1 level, 2 star boost, 3 medal; any other value, including 0
	 * when the argument is absent, falls to the energy default.
	 */
	public int boostType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(LayoutIds.commander_boosts_dialog, container, false);

		// With no arguments the commander stays null and the dialog dismisses itself below.
		Bundle args = getArguments();
		if (args != null) {
			boostType = args.getInt("boostType");
			// A stale or unknown id makes the lookup return null, which leads to the same
			// dismissal.
			commander = HCApplication.getDataStore().unitManager.findCommander(args.getInt("playerCommanderId"));
		}
		// Just in case, dismiss if commander isn't set
		if (commander == null) {
			// The inflated but unfilled view is returned so the fragment still has a view while
			// closing, and refreshView, which dereferences the commander, is never reached.
			dismiss();
			return rootView;
		}

		titleTextView = rootView.findViewById(ViewIds2.title_textview);
		commanderImage = rootView.findViewById(ViewIds2.image_asyncimageview);
		medalIconImage = rootView.findViewById(ViewIds2.ancient_medal_icon_imageview);
		nameTextView = rootView.findViewById(ViewIds2.name_textview);
		statProgressBar = rootView.findViewById(ViewIds2.stat_progressbar);
		statTextView = rootView.findViewById(ViewIds2.stat_textview);
		levelIconTextView = rootView.findViewById(ViewIds2.level_icon_textview);
		powerIconImage = rootView.findViewById(ViewIds2.power_icon_imageview);
		starIconImage = rootView.findViewById(ViewIds2.star_icon_imageview);
		energyContainer = rootView.findViewById(ViewIds2.energy_regenerate_container);
		timerDescriptionTextView = rootView.findViewById(ViewIds2.timer_description_textvew);
		timerTextView = rootView.findViewById(ViewIds2.timer_timertextview);
		boostsListView = rootView.findViewById(ViewIds2.boosts_horizontallistview);

		// The adapter reports taps through onItemSelected, which forwards to useItem.
		adapter = new CommanderBoostsAdapter(getActivity(), this);
		boostsListView.setAdapter(adapter);

		// Must come after the view lookups and the adapter setup, since refreshView writes into
		// every one of those fields.
		refreshView();

		// The gold view is hidden only when the config is initialized and the shared game property
		// disables the gold store; otherwise it is shown.
		if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
			rootView.findViewById(ViewIds2.gold_view).setVisibility(View.GONE);
		} else {
			rootView.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	@Override
	public void onOpenFailed() {
		// A failed use or open command closes the dialog.
		dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registered in onStart and removed in onStop, so events arrive only while the dialog is
		// started; onEvent matches these exact names.
		EventManager.getInstance().addListener(this, "onHardCurrencyChanged");
		EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");

	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancelling the countdown here stops timer tasks from posting updates to a stopped
		// dialog.
		stopTimer();

		EventManager.getInstance().removeListener(this, "onHardCurrencyChanged");
		EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
	}

	/**
	 * Owned items (count above zero) go to the use-or-open helper. Otherwise, if config isn't
	 * initialized and the "confirmSpeedup" preference is true (default true), a gold confirmation
	 * runs the command only on confirm; else the command runs at once. A null item or commander
	 * skips all of this, but the view still refreshes.
	 */
	public final void useItem(final Item item, final long gold) {
		if (item != null && commander != null) {
			if (HCApplication.getDataStore().getItemCount(item.id) > 0) {
				// If the user has the item in their inventory, just use it!
				InventoryDialogHelper.showUseOrOpen(getActivity(), commander.getPlayerCommanderId(), item.id, this);
			} else if (!BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
				// Warn user that this item purchase will cost gold to buy
				final CommanderBoostsDialog dialog = this;
				ConfirmDialogHelper.show(getContext(), getFragmentManager(), gold, new ConfirmDialogHelper.ConfirmDialogListener() {
					@Override
					public void onConfirmResult(boolean confirmed) {
						if (confirmed) {
							UseOrOpenCommandWrapper command = new CommandUseWrapper(getActivity(), commander.getPlayerCommanderId(), item.id);
							// Register us to be notified when the command is
							// complete
							command.addCallback(dialog);

							// The loading indicator is shown before execute so it covers the
							// command's whole run.
							LoadingIndicator.show(getContext());
							command.execute(1);
						}
					}
				});
			} else {
				UseOrOpenCommandWrapper command = new CommandUseWrapper(getActivity(), commander.getPlayerCommanderId(), item.id);
				// Register us to be notified when the command is complete
				command.addCallback(this);

				LoadingIndicator.show(getContext());
				command.execute(1);
			}

			// Remembered for every use path, including using an owned item, so onOpenSucceeded can
			// show the amount.
			pendingGoldCost = gold;
		}

		// Redraws stats and item counts as soon as the use has been started.
		refreshView();
	}

	/**
	 * Refresh all GUI elements with data from the model
	 */
	public final void refreshView() {
		// Always update commander name and image
		nameTextView.setText(commander.getName().toUpperCase(LocaleManager.getCurrentLocale()));
		commanderImage.loadImage(commander.getImagePath());

		// Each switch branch, the default included, assigns the category name that selects the
		// boost rows at the end.
		String tableCategory = null;
		Resources res = getResources();
		// Energy is handled by the default branch, so any unlisted boostType shows energy.
		switch (boostType) {
		default: // commander energy
			energyContainer.setVisibility(View.VISIBLE);
			updateEnergyTimer();

			// True only when the commander is non-null and its last energy value is zero or below;
			// e.g. a value of 0 picks the empty title, 5 picks the normal one.
			boolean energyEmpty = commander == null || commander.playerCommander.lastEnergyValue > 0 ? false : true;
			if (energyEmpty) {
				titleTextView.setText(res.getString(StringIds.string_456));
			} else {
				titleTextView.setText(res.getString(StringIds.string_265));
			}
			levelIconTextView.setVisibility(View.GONE);
			powerIconImage.setVisibility(View.VISIBLE);
			starIconImage.setVisibility(View.GONE);
			statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.xp_progress, null));
			// Apply commander energy values
			statProgressBar.setMax(commander.getMaxEnergy());
			statProgressBar.setProgress(commander.playerCommander.lastEnergyValue);
			statTextView.setText(String.format(res.getString(StringIds.ratio_format), commander.playerCommander.lastEnergyValue,
				commander.getMaxEnergy()));
			tableCategory = "CommanderEnergy";

			break;
		case 2: // star boost
			energyContainer.setVisibility(View.GONE);
			titleTextView.setText(res.getString(StringIds.string_575));
			levelIconTextView.setVisibility(View.GONE);
			powerIconImage.setVisibility(View.GONE);
			starIconImage.setVisibility(View.VISIBLE);
			statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.xp_progress, null));
			statProgressBar.setMax(commander.getMaxBonusPoints());
			statProgressBar.setProgress(commander.getBonusPoints());
			statTextView.setText(String.format(res.getString(StringIds.ratio_format),
				commander.getBonusPoints(),
				commander.getMaxBonusPoints()));
			tableCategory = "StarBoost";
			break;
		case 1: // commander level
			energyContainer.setVisibility(View.GONE);
			titleTextView.setText(res.getString(StringIds.string_703));
			levelIconTextView.setVisibility(View.VISIBLE);
			levelIconTextView.setText(String.valueOf(commander.getLevel()));
			powerIconImage.setVisibility(View.GONE);
			starIconImage.setVisibility(View.GONE);
			// Get the length of time for the current rank
			int maxXp = (int) commander.getLevelTime();
			// Time spent in the current rank. A negative value, or a commander whose level
			// equals getMaxLevel(), shows a full bar.
			int xpTime = (int) (commander.playerCommander.xp - commander.getLevelDuration());
			boolean atMaxRank = commander.getMaxLevel() == commander.getLevel();
			statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.xp_progress, null));
			statProgressBar.setMax(maxXp);
			if (xpTime < 0 || atMaxRank) {
				statProgressBar.setProgress(maxXp);
				statTextView.setText(String.format(getString(StringIds.ratio_format), maxXp, maxXp));
			} else {
				statProgressBar.setProgress(xpTime);
				statTextView.setText(String.format(getString(StringIds.ratio_format), xpTime, maxXp));
			}
			tableCategory = "CommanderXP";
			break;
		case 3: // ancient medallion
			energyContainer.setVisibility(View.GONE);
			titleTextView.setText(res.getString(StringIds.medal_boost_title));
			levelIconTextView.setVisibility(View.GONE);
			powerIconImage.setVisibility(View.GONE);
			starIconImage.setVisibility(View.GONE);
			// Assigned only inside the loop, for the medal level entry that matches the
			// commander's current medal level.
			int xpInc;
			int startingLevelXp;
			boolean maxLevel;
			List<CommanderMedalXPLevel> medalLevels;
			medalIconImage.setVisibility(View.VISIBLE);
			medalIconImage.loadImage(ImagePaths.getCommanderMedalPath(commander.getPlayerCommander().medalLevel));
			// Levels are grouped by the commander's medal XP group id, used as a string key.
			medalLevels = (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup()
				.get("" + commander.getPlayerCommander().medalXpGroupId);
			// Every entry in the group is scanned, but only the one whose level equals the current
			// medal level changes the bar and text.
			for (CommanderMedalXPLevel commanderMedalXPLevel : medalLevels) {
				if (commanderMedalXPLevel.level == commander.getPlayerCommander().medalLevel) {
					xpInc = commanderMedalXPLevel.medalXpInc; // xp needed for next level
					// E.g. a level starting at medalXpTotal 500 with medalXpInc 200 and a
					// currentMedalXp of 650 gives 150, shown as 150 of 200.
					startingLevelXp = commander.getPlayerCommander().currentMedalXp - commanderMedalXPLevel.medalXpTotal;
					statProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(),
						DrawableResources.xp_yellow_progress, null));
					statProgressBar.setMax(xpInc);
					// A level is complete when total XP reaches its start plus its increment, e.g.
					// 700 in the example above. The bar then shows the next level at 0 and the
					// next medal icon, or a full bar if there is no next level.
					maxLevel = commander.getPlayerCommander().currentMedalXp
						>= (commanderMedalXPLevel.medalXpTotal + commanderMedalXPLevel.medalXpInc);
					statProgressBar.setMax(xpInc);
					if (!maxLevel) {
						statProgressBar.setProgress(startingLevelXp);
						statTextView.setText(String.format(getString(StringIds.ratio_format), startingLevelXp, xpInc));
					} else {
						// The next level is taken by list position, so the group's list must be
						// ordered by level.
						int currentLevelIndex = medalLevels.indexOf(commanderMedalXPLevel);
						int nextLevelIndex = currentLevelIndex + 1;
						if (nextLevelIndex >= medalLevels.size()) {
							statProgressBar.setProgress(xpInc);
							statTextView.setText(String.format(getString(StringIds.ratio_format), xpInc, xpInc));
							// Moves past the matched entry when it is the last level, leaving the
							// bar full.
							continue;
						}
						statProgressBar.setMax(medalLevels.get(nextLevelIndex).medalXpInc);
						statProgressBar.setProgress(0);
						statTextView.setText(String.format(getString(StringIds.ratio_format), 0, medalLevels.get(nextLevelIndex).medalXpInc));
						medalIconImage.loadImage(ImagePaths.getCommanderMedalPath(commander.getPlayerCommander().medalLevel + 1));
					}
				}
			}
			tableCategory = "CommanderMedalXP";
			break;
		}

		// Apply player item values
		List rows = HCBaseApplication.currentComponentRegistry().getBoostsByType(tableCategory);

		// INVISIBLE hides the list but keeps its space in the layout, while the empty text takes
		// its place.
		if (rows == null || rows.isEmpty() || rows.size() <= 0) {
			rootView.findViewById(ViewIds2.empty_textview).setVisibility(View.VISIBLE);
			boostsListView.setVisibility(View.INVISIBLE);
		} else {
			// The cells show each boost with the quantity the player owns (none for an unowned one).
			List<PlayerItemQty> boosts = new ArrayList<PlayerItemQty>();
			// Rows from the registry are a raw list and are treated as Item rows.
			for (Item item : (List<Item>) rows) {
				PlayerItem owned = HCApplication.getDataStore().getItem(item.id);
				if (owned == null) {
					// An unowned item gets a placeholder PlayerItem carrying only its id, so its
					// cell is still listed.
					owned = new PlayerItem();
					owned.itemId = item.id;
				}
				boosts.add(new PlayerItemQty(owned));
			}
			// Replaces the adapter's data with the rebuilt list each time the view refreshes.
			adapter.setData(boosts);
			adapter.notifyDataSetChanged();

			rootView.findViewById(ViewIds2.empty_textview).setVisibility(View.GONE);
			boostsListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(Item item, long gold) {
		useItem(item, gold);
	}

	@Override
	public void onOpenSucceeded() {
		// The amount is negated so the popup shows gold spent, e.g. 50 becomes -50; it is narrowed
		// to int.
		if (pendingGoldCost > 0) {
			RewardPopups.ResourceAmount gold = new RewardPopups.ResourceAmount(DrawableResources.icon_gold, (int) -pendingGoldCost);
			RewardPopups.showRewardFromDialog(this, gold);
		}
	}

	/**
	 * Set the text at the top to include time until full energy
	 */
	public final void updateEnergyTimer() {
		CommanderModel commander = this.commander;
		// Full means the last energy value has reached the tier's max energy; then the description
		// is cleared and the full text shown.
		if (commander.getPlayerCommander().lastEnergyValue >= commander.getTierStat().maxEnergy) {
			timerDescriptionTextView.setText("");
			try {
				timerTextView.setText(Html.fromHtml(getResources().getString(StringIds.energy_full), Html.FROM_HTML_MODE_LEGACY));
			} catch (Exception e) {
				timerTextView.setText("ENERGY FULL");
			}
		} else {

			// The next regeneration is the last update time plus these seconds; e.g. 300 seconds
			// with a server time 200 seconds after the last update leaves a diff of 100000 ms.
			int seconds = HCApplication.getDataStore().sharedGameProperty.commanderEnergyRegenerationSecs;
			int amount = HCApplication.getDataStore().sharedGameProperty.commanderEnergyRegenerationAmount;
			Date prevRegenTime = commander.playerCommander.lastEnergyUpdateTime;
			Calendar cal = new GregorianCalendar();
			cal.setTime(prevRegenTime);
			cal.add(Calendar.SECOND, seconds);
			Date nextRegenTime = cal.getTime();

			// Server time is used so the countdown follows the server's clock rather than the
			// device's.
			Date currentTime = new Date(HCBaseApplication.currentResourceManager().getServerTime());

			long diff = nextRegenTime.getTime() - currentTime.getTime();

			// When the server time is at or past the next regeneration, neither text is set and no
			// timer starts.
			if (currentTime.before(nextRegenTime)) {
				Object[] args = new Object[1];
				args[0] = "" + TimeDisplayHelper.formatDuration(diff, getContext());
				// If formatting the resource strings throws, plain English fallbacks are shown
				// instead.
				try {
					timerDescriptionTextView.setText("" + getResources().getString(StringIds.amount_of_energy_in, amount));
					timerTextView.setText(Html.fromHtml(getResources().getString(StringIds.green_timer, args), Html.FROM_HTML_MODE_LEGACY));
				} catch (Exception e) {
					timerDescriptionTextView.setText(amount + " Energy In");
					timerTextView.setText("" + args[0]);
				}

				// The timer task calls this method again after one second, which restarts the
				// timer, so the countdown redraws about once per second.
				startTimer();

				// At zero remaining time the timer stops, the host activity updates its guild
				// town, and this method runs once more to redraw with the new state.
				if (ChatTextFormatter.isZeroDuration(diff)) {
					stopTimer();

					// The host activity is cast to MapViewActivity for this update.
					MapViewActivity mapActivity = ((MapViewActivity) getActivity());
					mapActivity.updateGuildTown();
					updateEnergyTimer();
				}
			}
		}
	}

	/**
	 * Start a timer if there isn't one already running
	 */
	private synchronized void startTimer() {
		// Cancelling first keeps at most one timer; the new one is a daemon timer firing first
		// after one second, then every second.
		stopTimer();

		timer = new Timer(true);
		timerTask = new UpdateTimerTask();
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Stop the timer
	 */
	private synchronized void stopTimer() {
		// cancel ends the timer thread and purge drops cancelled tasks before the reference is
		// cleared.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onEvent(String name, final Bundle args) {
		Runnable task;
		if ("onHardCurrencyChanged".equals(name)) {
			// The new currency amount is read from the event bundle before posting.
			final long hardCurrency = args.getLong("hardCurrency");
			task = new Runnable() {
				@Override
				public void run() {
					refreshAdapter(hardCurrency);
				}
			};
			// Views are touched only inside the posted runnable, which the helper runs on the UI
			// thread.
			UiThreadHelper.runOnUiThread(this, task);
		} else if ("onPlayerCommandersChanged".equals(name)) {
			task = new Runnable() {
				@Override
				public void run() {
					refreshView();
					// Redraws the cells after refreshView has rebuilt the stats and the boost
					// list.
					adapter.notifyDataSetChanged();
				}
			};
			UiThreadHelper.runOnUiThread(CommanderBoostsDialog.this, task);
		}
	}

	/**
	 * Refresh the boost items after the hard currency changed
	 */
	private void refreshAdapter(long hardCurrency) {
		// Redraws the existing cells without rebuilding the boost list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refresh the energy timer every second while the commander's energy regenerates
	 */
	public class UpdateTimerTask extends TimerTask {
		@Override
		public void run() {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					updateEnergyTimer();
				}
			};

			// run executes on the Timer's background thread, so the redraw is posted through the
			// activity to the UI thread.
			UiThreadHelper.runOnUiThread(getActivity(), task);
		}
	}
}
