/*
 * Final start-up step, run on the UI thread once the renderer is ready. It creates the sync
 * schedulers and the uplink on first use, then either enters normal play or starts the tutorial.
 * Last, it builds the remaining UI and dismisses the splash.
 */
package jp.talveren.warofnations.activities.map;

import com.AdX.tag.AdXConnect;
import com.talveren.marketing.controller.MarketingController;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.dialog.PopupManager;
import jp.talveren.warofnations.dialog.rate.RateMeRunnable;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.uplink.UplinkManager;

class HCGameStarter$6 implements Runnable {

	final HCGameStarter starter;

	HCGameStarter$6(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run() {
		// Failures of the launch event are swallowed so analytics cannot block start-up.
		try {
			AdXConnect.getAdXConnectEventInstance(HCApplication.getContext(), "Launch" , "" , "");
		}
		catch (Exception e) {
			;
		}

		if (HCGameStarter.getActivity(this.starter) != null) {
			// Schedulers are reused across restarts; a new one is built only while the field is
			// null, as on first start or after onDestroy.
			if (this.starter.mapSyncScheduler == null && HCGameStarter.getMapView(this.starter) != null) {
				this.starter.mapSyncScheduler = new MapSyncScheduler(HCGameStarter.getMapView(this.starter).renderer);
			}

			HCGameStarter.getActivity(this.starter).setMapSyncScheduler(this.starter.mapSyncScheduler);
			if (this.starter.mPlayerSyncScheduler == null) {
				this.starter.mPlayerSyncScheduler = new PlayerSyncScheduler(this.starter.playerUpdateListener);
			}

			MarketingController.setPlayerId(HCGameStarter.getActivity(this.starter).getApplicationContext(), HCApplication.gameModel().player.mId + "");
			// onReload drops the uplink manager, so a new one is built here with the current
			// server's name.
			if (this.starter.uplinkManager == null) {
				String serverName = this.starter.getServerName();
				this.starter.uplinkManager = new UplinkManager(new HCUplinkEventListener(HCGameStarter.getActivity(this.starter)), serverName);
			}

			boolean isTutorialFinished = HCApplication.tutorial().isTutorialDisabled();
			PopupManager.setEnabled(isTutorialFinished);
			if (isTutorialFinished) {
				// If the model still holds the shared default player, the finish-tutorial command
				// is sent with the start listener, so its reply goes through the login path again;
				// returning early leaves the splash up.
				if (HCApplication.gameModel().player == Player.getDefault()) {
					CommandUtil.sendFinishTutorialCommand(this.starter.gameStartListener);
					return;
				}

				// registerListeners removes old listeners first, so repeated runs do not stack
				// them; forceSync asks for map data right after the scheduler starts.
				this.starter.registerListeners();
				this.starter.mPlayerSyncScheduler.start();
				this.starter.mapSyncScheduler.start();
				this.starter.mapSyncScheduler.forceSync();
				if (this.starter.uplinkManager != null && !this.starter.uplinkManager.isConnected()) {
					this.starter.uplinkManager.connect();
				}

				HCGameStarter.getActivity(this.starter).setupEventListeners();
				PopupManager.showLoginPopups(HCGameStarter.getActivity(this.starter), HCGameStarter.getActivity(this.starter).getSupportFragmentManager());
				(new RateMeRunnable(HCGameStarter.getActivity(this.starter))).run();
				ServerLog.other("GAME_START", null, "application_finished_launching");
			}
			else {
				this.starter.registerListeners();
				HCApplication.gameModel().resetForTutorial();
				HCApplication.tutorial().start(HCGameStarter.getActivity(this.starter), this.starter.playerUpdateListener, HCGameStarter.getMapView(this.starter).renderer.getbuildingLayer());
			}

			HCGameStarter.getActivity(this.starter).setupLeftPanelAndPopups();
			if (this.starter.splashFragment != null) {
				this.starter.splashFragment.dismiss();
				this.starter.splashFragment = null;
			}

			HCGameStarter.getActivity(this.starter).setupClickListener();
		}

	}
}
