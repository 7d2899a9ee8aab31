package unnamed;

import jp.talveren.warofnations.dialog.worldDomination.WorldDominationEnergyStoreDialogFragment;
import android.util.Log;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.data.json.result.ReturnValue;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Static helpers for player battles: one pending timeout, stamina caps, target limits and report
 * dialogs.
 */
public abstract class WorldDominationBattleTimer {
	/**
	 * One single-thread scheduler per process. The timeout runnable runs on it, not on the UI
	 * thread.
	 */
	public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	/**
	 * At most one pending timeout. Null means none is scheduled.
	 */
	public static ScheduledFuture timeoutTask = null;


	public static void startBattleTimeout(final MapViewActivity activity) {
		scheduleBattleTimeout(activity);
	}

	public static synchronized void cancelBattleTimeout() {
		if ( timeoutTask != null && !timeoutTask.isCancelled() ) {
			timeoutTask.cancel(true);
		}

		// Clearing the field lets the next scheduleBattleTimeout arm a new timeout.
		timeoutTask = null;
	}


	/**
	 * Create the BattleResponseHandler that handles the server response to the player battle
	 */
	public static BattleResponseHandler createResponseHandler(final MapViewActivity activity) {
		return new BattleResponseHandler(activity);
	}


	/**
	 * Get the player battle stamina cap depend on type or default.
	 * @param isPowerAttack  true for a power attack, false for a normal one
	 */
	public static int getStaminaCap(final boolean isPowerAttack) {
		final SharedGameProperty sgProperty = HCApplication.getDataStore().sharedGameProperty;
		int stamina = 0;

		if ( sgProperty != null ) {
			if ( isPowerAttack ) {
				stamina = sgProperty.wdAttackTypePowerStaminaLost;
			}
			else {
				stamina = sgProperty.wdAttackTypeNormalStaminaLost;
			}
		}
		else {
			// Fallback caps used while shared properties are not loaded: 100 for a power attack,
			// 25 for a normal one.
			if ( isPowerAttack ) {	// power attack cap
				stamina = 100;
			}
			else {	// normal attack cap
				stamina = 25;
			}
		}

		return stamina;
	}


	/**
	 * Get the maximum targets can be selected for given enemy leader count less than the minimum leader defense mark
	 */
	public static int getMaxTargets(final WarInfo warInfo) {
		final Map eLeaders = warInfo.enemyGuild.standingDefenseLeaders;

		// Needs sharedGameProperty loaded, with no fallback. Example: a minimum of 3 with 5 enemy
		// leaders gives 3, and with 2 leaders gives 2.
		return Math.min(HCApplication.getDataStore().sharedGameProperty.wdMinStandingDefenseLeaders, eLeaders.size());
	}

	/**
	 * Check if world domination battle is enabled
	 */
	public static boolean isPlayerBattleEnabled() {
		// Returns false while shared properties are not loaded.
		return HCApplication.getDataStore().sharedGameProperty == null ? false : HCApplication.getDataStore().sharedGameProperty.enableWorldDomination;
	}

	/**
	 * Show appropriate battler result dialog
	 * @param activity	require FragmentActivity
	 * @param report	requires WDPlayerBattleReport
	 */
	public static void showBattleReport(final FragmentActivity activity, final WDPlayerBattleReport report) {
		final WDPlayerBattleReport.BattleReportType type = report.battleReportType;
		final FragmentManager fm = activity.getSupportFragmentManager();

		// Report types other than PLAYER, BUNKER and FORTIFICATION show no dialog.
		if ( type == WDPlayerBattleReport.BattleReportType.PLAYER ) {
			final PlayerBattleReportDialog playerDialog = PlayerBattleReportDialog.newInstance(report);

			HCDialogFragment.showDialog(fm, playerDialog);
		}
		else if ( type == WDPlayerBattleReport.BattleReportType.BUNKER || type == WDPlayerBattleReport.BattleReportType.FORTIFICATION ) {
			final BattleResultDialog3 fortDialog = BattleResultDialog3.newInstance(report);

			HCDialogFragment.showDialog(fm, fortDialog);
		}
	}


	/**
	 * Schedules a timeout that aborts the battle if the user is stuck waiting on it
	 */
	public static synchronized void scheduleBattleTimeout(final MapViewActivity activity) {
		// If a timeout is already pending it is kept, so calling again does not restart the
		// 25-second countdown.
		if ( timeoutTask == null ) {
			final Runnable timeout = new Runnable() {
				@Override
				public void run() {
					// Clears the field first so that a later battle can schedule its own timeout.
					synchronized ( WorldDominationBattleTimer.class ) {
						// No pending task, or one with a positive delay, means this timeout was
						// cancelled or a newer battle owns the field.
						if ( timeoutTask == null || timeoutTask.getDelay(TimeUnit.MILLISECONDS) > 0 ) {
							return;
						}
						timeoutTask = null;
					}
					DialogHelper.showErrorDialog(activity, "WD_BATTLE_TIMEOUT");
					EventManager.getInstance().sendEvent("onWdAbortPlayerBattle");
					Log.i("WorldDomination", "Battle cancelled");

					// This runnable runs on the scheduler thread, so the map update is posted to
					// the UI thread.
					UiThreadHelper.runOnUiThread(activity, new Runnable() {
						@Override
						public void run() {
							activity.applyMapState(true);
						}
					});
				}
			};

			timeoutTask = scheduler.schedule(timeout, 25L, TimeUnit.SECONDS);
		}
	}



	public static class BattleResponseHandler extends CommandCallback {
		public final MapViewActivity activity;


		public BattleResponseHandler(final MapViewActivity activity) {
			this.activity = activity;

		}

		@Override
		public void onCommandResponse(final Object result) {
			// The result must be a CommandResponse.
			handleResponse((CommandResponse)result);
		}


		/**
		 * Checks whether the server reported success, showing an error otherwise
		 *
		 * @param response
		 * @return boolean
		 */
		public boolean isSuccess(final CommandResponse response) {
			// isNG ends up true on success and false on failure, so the method returns true only
			// when the server reports success.
			boolean isNG;
			final ReturnValue returnValue = new ReturnValue(response.getReturnValue());

			if ( !returnValue.success ) {
				// Lack of stamina gets its own dialog. Any other reason is passed as-is to the
				// generic error dialog.
				if ( "NOT_ENOUGH_STAMINA_TO_ATTACK".equals(returnValue.reason) ) {
					Bundle args = new Bundle();
					args.putBoolean("out_of_energy", true);
					HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new WorldDominationEnergyStoreDialogFragment(), args);
				}
				else {
					DialogHelper.showErrorDialog(activity, returnValue.reason);
				}

				isNG = false;
			}
			else {
				isNG = true;
			}

			return isNG;
		}

		public void runCallback(final Runnable action){
			action.run();
		}

		public void handleResponse(final CommandResponse response) {
			// The indicator is hidden on both paths. The timeout is armed only after a successful
			// response.
			LoadingIndicator.hide();
			if ( isSuccess(response) ) {
				startBattleTimeout(activity);
				activity.disableHudAndResetMap();
			}
		}
	}
}
