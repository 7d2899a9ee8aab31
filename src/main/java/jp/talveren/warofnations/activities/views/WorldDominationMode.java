/*
 * Runs the world-domination battle overlay on top of the map activity. It swaps a fixed set of
 * regular map buttons for the energy bar, timer and battle buttons, and restores them on exit. It
 * fetches war state and war info from the server, and merges pushed server payloads into the
 * cached WarInfo. Every change is rebroadcast as "onWdWarInfoChanged", which this class listens to
 * between activate and deactivate in order to redraw itself. A single-thread scheduler fires
 * onPostWar at the war's end time, and state changes go out as "onWdWarStateChanged".
 */
package jp.talveren.warofnations.activities.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.WDEnemyInfo;
import jp.talveren.warofnations.data.json.WDGuild;
import jp.talveren.warofnations.data.json.WDGuildFortification;
import jp.talveren.warofnations.data.json.WDPlayer;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.data.json.WdPlayerStamina;
import jp.talveren.warofnations.data.json.WdPointsGained;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;
import jp.talveren.warofnations.data.json.result.WarInfoResult;
import jp.talveren.warofnations.data.json.result.WarStateResult.WdState;
import jp.talveren.warofnations.data.json.result.WarStateResult;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.EnemiesList.WorldDominationEnemiesDialog;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationEnergyStoreDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.reports.WorldDominationReportsDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.LoadingIndicator;
import unnamed.Logger2;
import unnamed.NumberUtils;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.WarEndDialogFragment;
import unnamed.WarResultDialog;
import unnamed.WorldDominationBattleTimer;
import jp.talveren.uilib.utils.ViewUtil;

/**
 * Acts as the click handler for the four overlay buttons and as an EventManager listener. Its
 * state sits in public fields that are read both by UI-thread runnables and by server callbacks.
 */
public class WorldDominationMode implements View.OnClickListener, EventManager.OnEventReceivedListener {
	public static final String TAG = WorldDominationMode.class.getSimpleName();
	/**
	 * Map controls hidden while the mode is active. buttonViews and buttonVisibilities are
	 * parallel arrays sized from this list and indexed the same way, so adding an id here extends
	 * both.
	 */
	public static final int[] BUTTON_IDS = { ViewIds2.debug_textview, ViewIds2.resources_panel, ViewIds2.debug_button, ViewIds2.lockbox_button,
			ViewIds2.random_award_relativelayout, ViewIds2.event_imagebutton, ViewIds2.item_sale_button, ViewIds2.alliance_group,
			ViewIds2.map_imagebutton, ViewIds2.base_imagebutton, ViewIds2.new_event_btn, ViewIds2.deployed_army_button, ViewIds2.pvp_event_button };
	/**
	 * Cached war snapshot, null until setWarInfo runs; most updaters skip their change while it is
	 * null.
	 */
	public WarInfo warInfo;
	/**
	 * Latest pushed points. When set, they take priority over the guilds' cumulative points in
	 * both point getters; setWarInfo with updatePoints true clears them.
	 */
	public WdPointsGained pointsGained;
	public final MapViewActivity mapActivity;
	public final View energyBar;
	public final ProgressBar energyProgressBar;
	public final TextView energyText;
	public final View addEnergyButton;
	public final View enemyButton;
	public final View reportsButton;
	public final View leaveBattleButton;
	public final View timerFrame;
	public final TextView playerNameText;
	public final TextView playerWpText;
	public final TextView enemyNameText;
	public final TextView enemyWpText;
	public final HCTimerTextView timerText;
	public final View[] buttonViews;
	/**
	 * Visibility constants captured by initButtonViews or saveButtonVisibilities, and written back
	 * by restoreButtonVisibilities.
	 */
	public final Integer[] buttonVisibilities;

	/**
	 * Pending war-end task; scheduleWarEnd and deactivate cancel it and clear it.
	 */
	public ScheduledFuture timerFuture;
	public MapViewRenderer mapRenderer;
	/**
	 * Starts at NOT_IN_WAR; setWarState broadcasts only when this value actually changes.
	 */
	public WdState warState = WdState.NOT_IN_WAR;
	/**
	 * One worker thread, so the war-end task runs off the UI thread; showPostWarDialog posts its
	 * work back to the UI thread.
	 */
	public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	/**
	 * Set by activate and cleared by deactivate; playBattleReport does nothing while it is false.
	 */
	public boolean active = false;
	/**
	 * Mirrors the last setButtonsEnabled call; while true, updateWarInfoView leaves the point
	 * labels as they are.
	 */
	public boolean buttonsDisabled = false;
	/**
	 * Task scheduled by scheduleWarEnd to run at the war end time.
	 */
	public final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			onPostWar();
		}
	};

	/**
	 * The energy widgets are looked up inside energyBar, and the names and timer inside
	 * timerFrame. Both containers must therefore exist in the activity layout, otherwise the
	 * nested findViewById calls are made on null.
	 */
	public WorldDominationMode(MapViewActivity activity) {
		mapActivity = activity;
		energyBar = mapActivity.findViewById(ViewIds2.wd_energy_bar);
		energyProgressBar = energyBar.findViewById(ViewIds2.wd_energy_progressbar);
		energyText = energyBar.findViewById(ViewIds2.wd_energy_progress_textview);
		addEnergyButton = energyBar.findViewById(ViewIds2.wd_add_energy_button);
		enemyButton = mapActivity.findViewById(ViewIds2.wd_enemy_button);
		reportsButton = mapActivity.findViewById(ViewIds2.wd_reports_button);
		leaveBattleButton = mapActivity.findViewById(ViewIds2.leave_battle_button);
		timerFrame = mapActivity.findViewById(ViewIds2.wd_timer_framelayout);
		playerNameText = timerFrame.findViewById(ViewIds2.player_name_textview);
		playerWpText = timerFrame.findViewById(ViewIds2.player_wp_textview);
		enemyNameText = timerFrame.findViewById(ViewIds2.enemy_name_textview);
		enemyWpText = timerFrame.findViewById(ViewIds2.enemy_wp_textview);
		timerText = timerFrame.findViewById(ViewIds2.wd_timertextview);
		// The formatter is read once here, from the resource manager that is current at
		// construction.
		timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());

		addEnergyButton.setOnClickListener(this);
		enemyButton.setOnClickListener(this);
		reportsButton.setOnClickListener(this);
		leaveBattleButton.setOnClickListener(this);
		// The arrays must be sized before initButtonViews fills them with views and their starting
		// visibilities.
		buttonViews = new View[BUTTON_IDS.length];
		buttonVisibilities = new Integer[BUTTON_IDS.length];
		initButtonViews();
	}

	/**
	 * Does anything only when the map is ready: it dismisses every open dialog, then returns the
	 * activity to normal map mode. The post-war dialog calls it when dismissed.
	 */
	public final void leaveWorldDomination() {
		if (mapActivity.isMapReady()) {
			HCDialogFragment.dismissAll();
			mapActivity.restoreMapMode();
		}
	}

	/**
	 * Sends the declareWar command and treats its return value as a WarStateResult. The loading
	 * indicator is hidden as soon as a result arrives, and the state is applied only if the
	 * response validates.
	 */
	public void refreshWarState(FragmentActivity activity) {
		LoadingIndicator.show(activity);
		ServerCommands.declareWar(new CommandCallback() {
			@Override
			public void onResult(Object result) {
				handleResponse((CommandResponse) result);
			}

			public void handleResponse(CommandResponse response) {
				LoadingIndicator.hide();
				if (ResponseValidator.validate(response, activity)) {
					WarStateResult stateResult = new WarStateResult(response.getReturnValue());
					applyWarState(stateResult);
				}
			}
		});
	}

	/**
	 * active is cleared at once on the calling thread, while the view changes are posted to the UI
	 * thread. cancel(false) lets a war-end task that is already running finish.
	 */
	public void deactivate() {
		active = false;
		UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
			@Override
			public void run() {
				EventManager.getInstance().removeListener(WorldDominationMode.this, "onWdWarInfoChanged");
				energyBar.setVisibility(View.GONE);
				enemyButton.setVisibility(View.GONE);
				reportsButton.setVisibility(View.GONE);
				leaveBattleButton.setVisibility(View.GONE);
				timerFrame.setVisibility(View.GONE);
				timerText.stopTimer();
				// Brings back the visibilities recorded by the last saveButtonVisibilities, or
				// those recorded at construction.
				restoreButtonVisibilities();
			}
		});

		ScheduledFuture timerFutureLocal = timerFuture;
		if (timerFutureLocal != null) {
			timerFutureLocal.cancel(false);
			timerFuture = null;
		}
	}

	/**
	 * The progress bar's maximum is the shared initial stamina, so the bar shows current stamina
	 * against the starting amount.
	 */
	public void activate() {
		active = true;
		SharedGameProperty sgp = HCApplication.getDataStore().sharedGameProperty;
		if (sgp != null) {
			energyProgressBar.setMax(sgp.wdInitialStamina);
		}

		UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
			@Override
			public void run() {
				// Saving must come before hiding. Otherwise every saved value would be GONE, and
				// deactivate would restore GONE.
				saveButtonVisibilities();
				hideButtons();

				// With no war info yet, the overlay views stay INVISIBLE while keeping their
				// layout space. The leave button is always VISIBLE so the player can exit.
				int visibility = warInfo == null ? View.INVISIBLE : View.VISIBLE;
				energyBar.setVisibility(visibility);
				enemyButton.setVisibility(visibility);
				reportsButton.setVisibility(visibility);
				leaveBattleButton.setVisibility(View.VISIBLE);
				timerFrame.setVisibility(visibility);

				// Paired with the removeListener call in deactivate; from here on, every broadcast
				// redraws the overlay.
				EventManager.getInstance().addListener(WorldDominationMode.this, "onWdWarInfoChanged");

				// Redraws at once from the cached info. This does nothing while warInfo or its
				// wdPlayer is null.
				updateWarInfoView(warInfo);
			}
		});
	}

	/**
	 * Also records the flag that stops updateWarInfoView from rewriting the point labels.
	 */
	public void setButtonsEnabled(boolean enabled) {
		ViewUtil.enableView(leaveBattleButton, enabled);
		ViewUtil.enableView(addEnergyButton, enabled);
		ViewUtil.enableView(enemyButton, enabled);
		ViewUtil.enableView(reportsButton, enabled);

		buttonsDisabled = !enabled;
	}

	public double getPlayerPoints() {
		// Returns the enemy-side figure: pointsGained.enemyWdPointsGained when a points update has
		// arrived, otherwise the enemy guild's wdPointsCumulative, otherwise 0. updateWarInfoView shows
		// this under the enemy label, so player and enemy end up matched.
		return pointsGained != null ? pointsGained.enemyWdPointsGained : warInfo != null && warInfo.enemyGuild != null ? warInfo.enemyGuild.wdPointsCumulative : 0;
	}

	/**
	 * Player-side figure: pointsGained.wdPointsGained when a points update exists, otherwise the
	 * player guild's wdPointsCumulative, otherwise 0. For example, with no points update and a
	 * cumulative value of 1200, it returns 1200, which updateWarInfoView puts in playerWpText.
	 */
	public double getEnemyPoints() {
		return pointsGained != null ? pointsGained.wdPointsGained : warInfo != null ? warInfo.playerGuild.wdPointsCumulative : 0;
	}

	public WarInfo getWarInfo() {
		return warInfo;
	}

	/**
	 * A found match reloads the war state and asks for the overview, using mapActivity rather than
	 * the argument. A war close shows the domination result first and then resets to NOT_IN_WAR.
	 * Other event types are ignored.
	 */
	public void onWdEvent(FragmentActivity activity, String eventType) {
		switch (eventType) {
		case "WD_GUILD_MATCH_FOUND":
			loadWarState(mapActivity, true, null);
			break;
		case "WD_STATE_WAR_CLOSE":
			showDominationEvent(activity);
			setWarState(WdState.NOT_IN_WAR);
			break;
		}
	}

	/**
	 * Only hides the views; the values to restore must already be saved.
	 */
	public final void hideButtons() {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			buttonViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Every id in BUTTON_IDS must resolve to a view in the activity, because getVisibility is
	 * called on the result.
	 */
	public final void initButtonViews() {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			View button = mapActivity.findViewById(BUTTON_IDS[i]);
			buttonViews[i] = button;
			buttonVisibilities[i] = button.getVisibility();
		}
	}

	public boolean isActive() {
		return active;
	}

	/*
	 * Load the war info from the server and enter the battle view
	 */
	public void refreshWarInfo(MapViewActivity activity) {
		LoadingIndicator.show(activity);
		ServerCommands.getWarInfo(new CommandCallback() {
			@Override
			public void onResult(Object result) {
				handleResponse((CommandResponse) result);
			}

			public void handleResponse(CommandResponse response) {
				LoadingIndicator.hide();
				if (ResponseValidator.validate(response, activity)) {
					// updatePoints true clears the pushed points and schedules the war end before
					// the battle view is entered. The new info is therefore stored and broadcast
					// first.
					WarInfoResult warInfoResult = new WarInfoResult(response.getReturnValue());
					setWarInfo(warInfoResult.warInfo, true);

					activity.enterWorldDominationBattle();
				}
			}
		});
	}

	/**
	 * Every mutation of warInfo ends here. The bundle key is the WarInfo class name, the same key
	 * onEvent reads.
	 */
	public final void broadcastWarInfoChanged() {
		Bundle data = EventManager.getInstance().obtainBundle();
		data.putSerializable(WarInfo.class.getName(), warInfo);
		EventManager.getInstance().dispatchEvent("onWdWarInfoChanged", data);
	}

	/**
	 * Runs on the executor thread when the war-end delay expires. The state is set to POST_WAR
	 * even if no dialog is shown.
	 */
	public final void onPostWar() {
		setWarState(WdState.POST_WAR);
		if (shouldShowPostWar()) {
			showPostWarDialog();
		}
	}

	/**
	 * Nothing happens when info or its wdPlayer is null. Otherwise the energy, timer, guild names
	 * and points are redrawn on the UI thread.
	 */
	public final void updateWarInfoView(final WarInfo info) {
		if (info != null && info.wdPlayer != null) {
			UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
				@Override
				public void run() {
					int energy = info.wdPlayer.stamina;
					energyProgressBar.setProgress(energy);
					energyText.setText(String.valueOf(energy));

					timerText.stopTimer();
					// The old countdown is stopped before the new end time is set. A null endTime
					// passes 0, and the timer is restarted with a 1000 ms tick.
					timerText.setEndTime(info.endTime != null ? info.endTime.getTime() : 0);
					timerText.startTimer(1000);

					// A guild name is written only when that guild is present; otherwise the
					// previous text stays.
					if (info.playerGuild != null) {
						playerNameText.setText(info.playerGuild.name);
					}
					if (info.enemyGuild != null) {
						enemyNameText.setText(info.enemyGuild.name);
					}
					if (!buttonsDisabled) {
						// The labels are filled crosswise: playerWpText gets getEnemyPoints and
						// enemyWpText gets getPlayerPoints. Each getter returns the opposite
						// side's figure, so every label shows its own side.
						playerWpText.setText(NumberUtils.formatGrouped(getEnemyPoints()));
						enemyWpText.setText(NumberUtils.formatGrouped(getPlayerPoints()));
					}
				}
			});
		}
	}

	/**
	 * When show is true, WarInfoCallback opens the world-domination dialog after storing the new
	 * info.
	 */
	public final void requestWarInfo(FragmentActivity activity, boolean show) {
		ServerCommands.getWarInfo(new WarInfoCallback(activity, show));
	}

	public final void restoreButtonVisibilities() {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			buttonViews[i].setVisibility(buttonVisibilities[i]);
		}
	}

	public void setMapRenderer(MapViewRenderer mapRenderer) {
		this.mapRenderer = mapRenderer;
	}

	/**
	 * The delay is the end time minus server time, in milliseconds. For example, an end of
	 * 1,000,000 with a server time of 970,000 schedules the task 30,000 ms ahead. A zero or
	 * negative delay schedules nothing, and info.endTime must be non-null here.
	 */
	public final void scheduleWarEnd(WarInfo info) {
		// Locking on the executor makes the cancel and the reschedule one step for concurrent
		// callers.
		synchronized (executor) {
			// Cancel any pending war-end task before scheduling a new one
			Future timerFutureLocal = timerFuture;
			if (timerFutureLocal != null) {
				timerFutureLocal.cancel(false);
				timerFuture = null;
			}
			long refreshTime = info.endTime.getTime() - HCBaseApplication.currentResourceManager().getServerTime();
			if (refreshTime > 0) {
				timerFuture = executor.schedule(refreshRunnable, refreshTime, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * The field is always assigned, but the event goes out only on a real change. READY followed
	 * by READY dispatches nothing.
	 */
	public final void setWarState(WdState newState) {
		boolean changed = warState != newState;
		warState = newState;
		if (changed) {
			Bundle data = EventManager.getInstance().obtainBundle();
			data.putSerializable(WdState.class.getName(), newState);
			EventManager.getInstance().dispatchEvent("onWdWarStateChanged", data);
		}
	}

	public void applyWarState(WarStateResult stateResult) {
		setWarState(stateResult.wdState);
	}

	/**
	 * The dialog is shown only when the map is ready.
	 */
	public final boolean shouldShowPostWar() {
		return mapActivity.isMapReady();
	}

	/**
	 * Dismissing the war-end dialog leads into leaveWorldDomination, which leaves the mode.
	 */
	public final void showPostWarDialog() {
		UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
			@Override
			public void run() {
				HCDialogFragment dialog = new WarEndDialogFragment();
				HCDialogFragment.showDialog(mapActivity.getSupportFragmentManager(), dialog);
				dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
					@Override
					public void onDismissed(HCDialogFragment fragment) {
						leaveWorldDomination();
					}
				});
			}
		});
	}

	/**
	 * The result dialog appears only with a non-null activity and a chat-model "domination" event
	 * that exists and reports itself active; that event is passed to the dialog as its argument.
	 */
	public final void showDominationEvent(FragmentActivity activity) {
		if (activity != null) {
			LocalEvent le = HCApplication.getDataStore().chatModel.getEvent("domination");
			if (le != null && le.isActive()) {
				Bundle args = new Bundle();
				args.putSerializable(LocalEvent.class.getName(), le);
				HCDialogFragment dialog = new WarResultDialog();
				HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
			}
		}
	}

	public final void saveButtonVisibilities() {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			buttonVisibilities[i] = buttonViews[i].getVisibility();
		}
	}

	/**
	 * An event without data; the failure paths in playBattleReport send it.
	 */
	public final void sendAbortPlayerBattle() {
		EventManager.getInstance().sendEvent("onWdAbortPlayerBattle");
	}

	public final void updateEnemyInfo(WDEnemyInfo info) {
		// Ignored until warInfo is set. An enemy with a known id replaces its entry in place; an
		// unknown id is appended.
		if (warInfo == null) {
			return;
		}
		boolean found = false;
		for (int i = 0; i < warInfo.enemies.size(); i++) {
			if (((WDEnemyInfo) warInfo.enemies.get(i)).wdPlayerId == info.wdPlayerId) {
				warInfo.enemies.set(i, info);
				found = true;
				break;
			}
		}
		if (!found) {
			warInfo.enemies.add(info);
		}
		broadcastWarInfoChanged();
	}

	/**
	 * The id is matched against the player's fortification first, then the enemy's. An unknown id
	 * changes nothing and broadcasts nothing. updatePoints false leaves the pushed points and the
	 * war-end task as they are.
	 */
	public final void updateFortification(WDGuildFortification fortification) {
		WarInfo info = warInfo;
		if (info != null) {
			if (info.fortification.id == fortification.id) {
				info.fortification = fortification;
				setWarInfo(info, false);
			} else if (info.enemyFortification.id == fortification.id) {
				info.enemyFortification = fortification;
				setWarInfo(info, false);
			}
		}
	}

	/**
	 * Broadcasts even when warInfo is null; the redraw then does nothing, because
	 * updateWarInfoView ignores null info.
	 */
	public final void updateStamina(WdPlayerStamina playerStamina) {
		WarInfo info = warInfo;
		if (info != null) {
			info.wdPlayer.stamina = playerStamina.wdPlayerStamina;
		}
		broadcastWarInfoChanged();
	}

	/**
	 * The list's contents are replaced rather than the list itself, under the list's own lock.
	 * Readers that lock the same list never see it half replaced.
	 */
	public final void updatePlayers(List players) {
		WarInfo info = warInfo;
		if (info != null) {
			synchronized (info.playerUnits) {
				warInfo.playerUnits.clear();
				warInfo.playerUnits.addAll(players);
			}
		}
		broadcastWarInfoChanged();
	}

	/**
	 * The defense-leader map is attached to the enemy guild. The broadcast happens only when an
	 * enemy guild exists.
	 */
	public final void updateGuildMap(Map map) {
		WarInfo info = warInfo;
		if (info != null) {
			WDGuild guild = info.enemyGuild;
			if (guild != null) {
				guild.standingDefenseLeaders = map;
				broadcastWarInfoChanged();
			}
		}
	}

	/**
	 * updatePoints true marks a fresh snapshot: it clears the pushed points and reschedules the
	 * war end, which needs a non-null endTime. false is for partial updates to the same snapshot.
	 */
	public void setWarInfo(WarInfo warInfo, boolean updatePoints) {
		this.warInfo = warInfo;
		if (updatePoints) {
			pointsGained = null;
			scheduleWarEnd(warInfo);
		}
		broadcastWarInfoChanged();
	}

	/**
	 * Results are handled in WarStateCallback; callback, if non-null, is invoked after them.
	 */
	public void loadWarState(FragmentActivity activity, boolean showWarOverview, CommandCallback callback) {
		ServerCommands.getWarState(new WarStateCallback(activity, showWarOverview, callback));
	}

	/**
	 * Expects warInfo to be set, since the player is written straight into it.
	 */
	public void setPlayer(WDPlayer player) {
		WarInfo info = warInfo;
		info.wdPlayer = player;
		setWarInfo(info, false);
	}

	/**
	 * Only "onWdWarInfoChanged" is handled; the listener is registered in activate.
	 */
	@Override
	public void onEvent(String event, Bundle data) {
		if (event.equals("onWdWarInfoChanged")) {
			updateWarInfoView((WarInfo) data.getSerializable(WarInfo.class.getName()));
		}
	}

	/**
	 * Each payload field that is non-null is applied in turn, and absent fields are skipped. Most
	 * sub-updates broadcast on their own, so a payload with several fields can trigger several
	 * redraws.
	 */
	public void applyServerPayload(ServerObjectPayload payload) {
		WDPlayerBattleReport battleReport = payload.wdBattleReport;
		if (battleReport != null) {
			playBattleReport(battleReport);
		}

		Map map = payload.wdGuildDefenseLeaders;
		if (map != null) {
			updateGuildMap(map);
		}

		WdPointsGained wdPoints = payload.wdPoints;
		if (wdPoints != null) {
			pointsGained = wdPoints;
			broadcastWarInfoChanged();
		}

		WDEnemyInfo info = payload.wdEnemyInfo;
		if (info != null) {
			updateEnemyInfo(info);
		}

		WdPlayerStamina stamina = payload.wdPlayerStamina;
		if (stamina != null) {
			updateStamina(stamina);
		}

		List players = payload.wdPlayerUnits;
		if (players != null) {
			updatePlayers(players);
		}

		WDGuildFortification fortification = payload.wdGuildFortification;
		if (fortification != null) {
			updateFortification(fortification);
		}
	}

	/**
	 * Requests the animations for this single report id. Success with a valid response plays them.
	 * An invalid response or a command error sends the abort event instead. Every path first
	 * cancels the battle timeout.
	 */
	public final void playBattleReport(final WDPlayerBattleReport battleReport) {
		if (active) {
			CommandCallback callback = new CommandCallback() {
				@Override
				public void onResult(Object result) {
					handleResponse((CommandResponse) result);
				}

				@Override
				public void onError(boolean error, String errorMessage) {
					super.onError(error, errorMessage);
					WorldDominationBattleTimer.cancelBattleTimeout();
					sendAbortPlayerBattle();
				}

				public void handleResponse(CommandResponse response) {
					WorldDominationBattleTimer.cancelBattleTimeout();
					if (ResponseValidator.validate(response, mapActivity)) {
						BattleAnimationResult animations = new BattleAnimationResult(response.getReturnValue(), true);
						playBattleAnimation(animations, battleReport);
					} else {
						sendAbortPlayerBattle();
					}
				}
			};

			// Get the animations from the server
			ServerCommands.getWdBattleAnimations(new int[] { battleReport.id }, callback);
		}
	}

	/**
	 * Each of the four buttons plays the same pick-up sound before acting.
	 */
	@Override
	public void onClick(View view) {
		/* Leave battle */
		if (view == leaveBattleButton) {
			// sfx
			HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

			// Goes straight to restoreMapMode, without the map-ready check and dialog dismissal
			// done by leaveWorldDomination.
			mapActivity.restoreMapMode();
		}
		/* Add Energy */
		else if (view == addEnergyButton) {
			// sfx
			HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
			HCDialogFragment.showDialog(mapActivity.getSupportFragmentManager(), new WorldDominationEnergyStoreDialogFragment());
		}
		/* Enemies */
		else if (view == enemyButton) {
			// sfx
			HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

			WorldDominationEnemiesDialog worldDominationEnemiesDialog = new WorldDominationEnemiesDialog();
			HCDialogFragment.showDialog(mapActivity.getSupportFragmentManager(), worldDominationEnemiesDialog);
		} else if (view == reportsButton) {
			// sfx
			HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
			HCDialogFragment.showDialog(mapActivity.getSupportFragmentManager(), new WorldDominationReportsDialogFragment());
		}
	}

	/**
	 * When the renderer reports that the animation has finished, the UI thread re-applies the map
	 * state, redraws from the current warInfo, and then shows the report. With no renderer, only
	 * an error is logged, so the listener never fires and no report is shown.
	 */
	public final void playBattleAnimation(BattleAnimationResult result, WDPlayerBattleReport playerReport) {
		OnAnimationFinishedListener listener = new OnAnimationFinishedListener() {
			@Override
			public void onAnimationFinished(final WDPlayerBattleReport playerReport) {
				UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
					@Override
					public void run() {
						mapActivity.applyMapState(true);
						updateWarInfoView(warInfo);

						// Show battle report
						WorldDominationBattleTimer.showBattleReport(mapActivity, playerReport);
					}
				});
			}
		};
		if (mapRenderer != null) {
			mapRenderer.playBattleAnimation(playerReport, result, listener);
		} else {
			Log.e(TAG, "WD scene is null!!!");
			Logger2.log(TAG, "WD scene is null!!!");
		}
	}

	/**
	 * Implemented by playBattleAnimation; it receives the report the animation played.
	 */
	public interface OnAnimationFinishedListener {
		void onAnimationFinished(WDPlayerBattleReport battleReport);
	}

	/**
	 * Handles getWarState results. It hides the loading indicator and then forwards the outcome to
	 * an optional outer callback.
	 */
	public class WarStateCallback extends CommandCallback {
		public final FragmentActivity activity;
		public final boolean openOnReady;
		public final CommandCallback callback;

		public WarStateCallback(FragmentActivity activity, boolean showWarOverview, CommandCallback callback) {
			this.activity = activity;
			this.openOnReady = showWarOverview;
			this.callback = callback;
		}

		@Override
		public void onResult(Object result) {
			handleResponse((CommandResponse) result);
		}

		/**
		 * Errors are forwarded only when an outer callback exists.
		 */
		@Override
		public void onError(boolean error, String errorMessage) {
			LoadingIndicator.hide();
			Log.e(getClass().getSimpleName(), "GetWarStateCommand Command Error");

			if (callback != null) {
				callback.onError(error, errorMessage);
			}
		}

		public void handleResponse(CommandResponse response) {
			LoadingIndicator.hide();
			if (activity != null && ResponseValidator.validate(response, activity)) {
				WarStateResult stateResult = new WarStateResult(response.getReturnValue());
				WdState oldState = warState;
				applyWarState(stateResult);
				// War info is fetched only on a transition into READY. NOT_IN_WAR to READY fetches
				// it, while a repeated READY does not.
				if (warState == WdState.READY && oldState != WdState.READY) {
					requestWarInfo(activity, openOnReady);
				}
			}

			// The outer callback gets the raw response even when the activity is null or
			// validation failed.
			if (callback != null) {
				callback.onResult(response);
			}
		}
	}

	/**
	 * Handles getWarInfo results. With a null activity or an invalid response, the cached info
	 * stays unchanged.
	 */
	public class WarInfoCallback extends CommandCallback {
		public final FragmentActivity activity;
		public final boolean showNextDialog;

		public WarInfoCallback(FragmentActivity activity, boolean showNextDialog) {
			this.activity = activity;
			this.showNextDialog = showNextDialog;
		}

		@Override
		public void onResult(Object result) {
			handleResponse((CommandResponse) result);
		}

		public void handleResponse(CommandResponse response) {
			if (activity != null && ResponseValidator.validate(response, activity)) {
				WarInfoResult warInfoResult = new WarInfoResult(response.getReturnValue());
				setWarInfo(warInfoResult.warInfo, true);
				if (showNextDialog) {
					HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new WorldDominationDialogFragment());
				}
			}
		}
	}
}
