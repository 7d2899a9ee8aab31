/*
 * Drives game start-up for the map activity. onStart shows the splash and, once a server is known,
 * onReload resets all shared models and sends the start command. The reply passes through the MD5
 * check, a background database setup, onDatabaseCached and the renderer to onRendererReady, which
 * enters play or the tutorial. The started flag, set in onStart and cleared in onStop, makes the
 * asynchronous callbacks drop results that arrive while stopped. onTutorialFinished reuses the
 * same chain, and the static accessors let the listener and runnable classes reach private state.
 */
package jp.talveren.warofnations.activities.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.AdX.tag.AdXConnect;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.example.games.basegameutils.GameHelper$GameHelperListener;
import com.talveren.marketing.controller.MarketingController;
import com.talveren.marketing.exception.GreeMarketingApiException;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCAsyncSharedPreferences;
import jp.talveren.warofnations.HCServerPickerHelper;
import jp.talveren.warofnations.HCServerPickerHelper$ServerPickerListener;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LoginResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.PopupManager;
import jp.talveren.warofnations.dialog.SplashDialogFragment;
import jp.talveren.warofnations.dialog.goals.GoalManager;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.uplink.UplinkManager;
import jp.talveren.warofnations.playservices.HCGPGSGameHelper;
import jp.talveren.warofnations.tutorial.section.Section;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.LocalizationHelper;
import jp.talveren.warofnations.util.NotificationUtil;

import unnamed.CheckLinkAccountListener;

public class HCGameStarter implements HCServerPickerHelper$ServerPickerListener,
		HCAuthenticateCommandMd5Checker$CommandMd5CheckerListener,
		HCDatabaseLoader$HCDatabaseLoaderListener,
		MapViewRenderer$MapViewRendererListener,
		GameHelper$GameHelperListener {

	/**
	 * Sync schedulers and the uplink are created lazily in the renderer-ready step; onStop stops
	 * them but keeps them for reuse.
	 */
	public PlayerSyncScheduler mPlayerSyncScheduler;
	MapSyncScheduler mapSyncScheduler;
	UplinkManager uplinkManager;
	SplashDialogFragment splashFragment;

	/**
	 * Set in onCreate and cleared in onDestroy; many methods use them unchecked, so those methods
	 * need to be called between the two.
	 */
	private MapViewActivity activity;
	private MapView mapView;

	private static final String logTag = HCGameStarter.class.getSimpleName();

	/**
	 * Receives the start-game reply; onReload also feeds it directly when a response is already at
	 * hand.
	 */
	final CommandCompleteListener<CommandResponse> gameStartListener = new HCGameStarter$1(this);

	private final CommandCompleteListener<CommandResponse> reloadListener = new HCGameStarter$2(this);

	/**
	 * True between onStart and onStop; the MD5, database-cached and renderer callbacks check it,
	 * so results that come after a stop are ignored.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);
	final CommandCompleteListener<CommandResponse> playerUpdateListener = new HCGameStarter$3(this);

	/**
	 * Counts automatic retries of the start command; only the first ERROR_UNKNOWN retries without
	 * the user.
	 */
	int retryCount = 0;

	final Runnable startRunnable = new HCGameStarter$4(this);

	/**
	 * Static accessors that let the listener and runnable classes read private fields.
	 */
	public static MapViewActivity getActivity(HCGameStarter starter) {
		return starter.activity;
	}

	public static MapView getMapView(HCGameStarter starter) {
		return starter.mapView;
	}

	public static HCGPGSGameHelper getGameHelper(HCGameStarter starter) {
		return starter.ensureGameHelper();
	}

	public static CommandCompleteListener getReloadListener(HCGameStarter starter) {
		return starter.reloadListener;
	}

	/**
	 * Called when the activity is created.
	 *
	 * @param activity
	 * @param mapView
	 */
	public void onCreate(final MapViewActivity activity, MapView mapView) {

		this.activity = activity;
		this.mapView = mapView;

		setupMarketing(activity.getApplicationContext());
		sendStartAnalytics(activity);
	}

	public void onStart() {
		// Set first, so callbacks from this start are accepted.
		started.set(true);
		showSplash();
		NotificationUtil.clearNotifications(activity);

		// With no server URL the picker runs with this starter as its listener; otherwise start-up
		// proceeds at once.
		if (HCApplication.getConfiguration().getServerUrlString() == null) {
			new HCServerPickerHelper().start(activity, this);
		} else {
			onServerConfigured();
		}
	}

	public void onResume() {
		Adjust.onResume();
	}

	public void onPause() {
		Adjust.onPause();
	}

	public void onStop() {
		unregisterListeners();
		PopupManager.stop();
		started.set(false);
		HCApplication.preferences().edit().putLong("lastStopTime", HCApplication.time().getCurrentTimeInMillis()).apply();

		if (uplinkManager != null) {
			uplinkManager.disconnect();
		}
		// Schedulers are stopped but not dropped, so the next renderer-ready step restarts the
		// same instances.
		if (mPlayerSyncScheduler != null) {
			mPlayerSyncScheduler.stop();
		}

		if (mapSyncScheduler != null) {
			mapSyncScheduler.stop();
		}
		// ensureGameHelper returns null when no helper exists and the activity is gone, hence the
		// NullPointerException catch; an IllegalStateException from the helper is ignored too.
		try {
			ensureGameHelper().onStop();
		} catch (IllegalStateException | NullPointerException ex) {
		}
	}

	public void onDestroy() {

		this.activity = null;

		// Nulling the schedulers makes the next renderer-ready step build new ones bound to a new
		// map view.
		HCGameStarter.this.mPlayerSyncScheduler = null;
		HCGameStarter.this.mapSyncScheduler = null;

		if (mapView != null) {
			mapView.dispose();
		}
		mapView = null;

		// Clears the helper singleton so ensureGameHelper sets it up again for the next activity.
		HCGPGSGameHelper.clearInstance();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activity != null) {
			ensureGameHelper().onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onGooglePlayLoginSuccess() {
		try {
			AdXConnect.getAdXConnectEventInstance(HCApplication.getContext(), "login", "", "");
		} catch (Exception e) {
		}
		ServerLog.other("GAME_START", null, "login_success");
		onReload(null);
	}

	/**
	 * Called when a server has been selected and the game can be started.
	 */
	@Override
	public void onServerConfigured() {
		onReload(null);
	}

	/**
	 * Resets the game state and starts the game again, either by sending a new
	 * start command or by handling the given response.
	 */
	public void onReload(CommandResponse result) {
		// Tears down all UI above the map: open dialogs first, then back-stack entries popped one
		// at a time through onBackPressed until none remain.
		HCDialogFragment.dismissAllOpenDialogs();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		while (fragmentManager.getBackStackEntryCount() > 0) {
			activity.onBackPressed();
		}
		HCApplication.tutorial().resetSection();

		showSplash();

		// Every shared model, the database, the hex helper state and the renderer are reset before
		// a new start, so no data from the previous session mixes in.
		HCApplication.gameModel().reset();
		PlayerBuildingsModel.getInstance().reset();
		PlayerCommanderModel.getInstance().reset();
		HCApplication.database().reset();

		HexUtil.reset();
		mapView.renderer.reset();

		// The uplink is dropped here; the renderer-ready step builds a new one for whichever
		// server is then configured.
		if (uplinkManager != null) {
			uplinkManager.disconnect();
			uplinkManager = null;
		}

		HCApplication.time().markLocalStartTime();
		// Null means ask the server; a given response is handled as if it were the start command's
		// reply and goes straight on to the MD5 check.
		if (result == null) {
			startGame();
		} else {
			gameStartListener.onCommandComplete(result);
		}
	}

	private void startGame() {
		startRunnable.run();
	}

	@Override
	public void onSignInSucceeded() {
		HCApplication.preferences().setIsGooglePlayServicesConnected(true);
		if (activity != null) {
			ServerLog.other("GAME_START", null, "login_success");
			// Asks the server whether this games-services player id is linked to an account,
			// passing this starter to the listener.
			CommandUtil.sendCheckLinkAccount("google_game_service",
					ensureGameHelper().getCurrentPlayerId(),
					new CheckLinkAccountListener(this, null));
			ensureGameHelper().loadAchievements();
		}
	}

	@Override
	public void onSignInFailed() {
		HCApplication.preferences().setIsGooglePlayServicesConnected(false);
		// On failure, start-up continues without sign-in by telling the renderer its data is
		// ready.
		if (mapView != null && mapView.renderer != null) {
			mapView.renderer.notifyDataReady(this);
		}
	}

	private HCGPGSGameHelper ensureGameHelper() {

		// Initialize our GooglePlayGameServices instance
		if (HCGPGSGameHelper.getInstance() == null && activity != null) {
			// Setup needs a live activity; with no activity and no instance this method returns
			// null. Integer.MAX_VALUE sets no practical cap on automatic sign-in attempts.
			HCGPGSGameHelper.setup(activity, 7, this);
			HCGPGSGameHelper.getInstance().setMaxAutoSignInAttempts(Integer.MAX_VALUE);
		}

		return HCGPGSGameHelper.getInstance();
	}

	/**
	 * Called when the MD5 check of the login result has succeeded.
	 *
	 * @param result
	 *            The login result from the server.
	 */
	@Override
	public void onMd5CheckSuccess(final LoginResult result) {
		// Ignored when stopped, so a late check result does not start loading.
		if (started.get()) {
			LocalizationHelper.setAvailableLanguages(result.mAvailableLanguages);
			String staticDataToLoad = result.mStaticDataToLoad;
			HCApplication.preferences().edit().putString("staticDataToLoad", staticDataToLoad).apply();

			// The asset CDN is switched only when the login names one; otherwise the earlier CDN
			// settings stay.
			if (result.mCdnUrl != null) {
				HCApplication.getConfiguration().setAssetNetworkCdnUrlString(result.mCdnUrl);
				HCAsyncImageView.setCDN(result.mCdnUrl);
				HCApplication.sAssetLoader.loadIndexFile(result.mCdnUrl, result.mAssetIndexMd5);
			}

			// The no-argument Handler binds to this thread's looper, so the results of the
			// background database setup come back to the thread that ran this method.
			final Handler handler = new Handler();
			new Thread(new HCGameStarter$5(this, result, handler)).start();
		}
	}

	/**
	 * Called when MD5 check fails for some reason
	 */
	@Override
	public void onMd5CheckFailure() {
		if (started.get()) {
			// Shows an error dialog with a fixed string resource; its retry action runs
			// startRunnable.
			String mdfFailed = activity.getResources().getString(2131362072);

			ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), mdfFailed,
					startRunnable);
		}
	}

	/**
	 * Called after the client has been loaded from the database and is ready.
	 */
	@Override
	public void onDatabaseCached(final LoginResult loginResult) {
		if (activity != null && started.get()) {
			activity.setupPurchaser();
			HCApplication.gameModel().updateModelWith(loginResult);
			HCApplication.tutorial().init();

			if (loginResult.mHasGuildGifts) {
				PopupManager.queueGuildGiftsPopup();
			}
			HCApplication.gameModel().updateBaseCoord();
			GoalManager.getInstance().updateGoalDataModel();

			if (mapView != null) {
				if (mapView.renderer != null) {
					// Games services are tried only once the tutorial is disabled. With the
					// feature on and services available, a connected helper goes to
					// onSignInSucceeded, and a helper remembered as connected starts sign-in; both
					// paths return before notifying the renderer. In every other case, including a
					// running tutorial, the renderer is notified at once.
					if (HCApplication.tutorial().isTutorialDisabled()) {
						HCGPGSGameHelper gameHelper = ensureGameHelper();
						boolean featureOn = HCApplication.getConfiguration().isGooglePlayGameServicesEnabled();
						boolean googleServicesLoggedIn = gameHelper.isGooglePlayServicesAvailable(activity);

						if (featureOn && googleServicesLoggedIn) {
							//Auto connect
							if (gameHelper.isConnected()) {
								HCGameStarter.this.onSignInSucceeded();
								return;
							} else if (HCApplication.preferences().isGooglePlayServicesConnected()) {
								// The sign-in outcome arrives later through onSignInSucceeded or
								// onSignInFailed, and onSignInFailed is the one that notifies the
								// renderer.
								gameHelper.onStart(activity);
								return;
							}
						}
					}
					mapView.renderer.notifyDataReady(HCGameStarter.this);
				}
			}
		}
	}

	/**
	 * Called when the database has failed
	 */
	@Override
	public void onDatabaseFailed() {
		// Unlike the other callbacks, this one does not check started, only that the activity
		// still exists.
		if (activity != null) {
			ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(),
					activity.getString(2131362072), startRunnable);
		}
	}

	/**
	 * Called when the map view renderer is finished loading and ready to go.
	 */
	@Override
	public void onRendererReady() {
		if (started.get()) {
			// Posted to the UI thread because the final step touches views and fragments.
			activity.runOnUiThread(new HCGameStarter$6(this));
		}
	}

	/**
	 * Called when the tutorial section has finished all of its commands. This method is responsible for
	 * resetting the data model and databases.
	 *
	 * @param sectionResponse The last network command response of the tutorial section.
	 */
	public void onTutorialFinished(final CommandResponse sectionResponse) {
		// Send the final tutorial server log with the section name
		ServerLog.other("TUTORIAL", null, Section.getSectionName(100));

		try {
			AdXConnect.getAdXConnectEventInstance(HCApplication.getContext(), "tutorial_completion", "", "");
			Adjust.trackEvent(new AdjustEvent("r5ward"));
		} catch (Exception e) {
			//
		}

		ServerLog.other("TUTORIAL", null, "finish_tutorial");

		// Reset the player model data
		HCApplication.gameModel().reset();

		// Reset the tutorial section
		HCApplication.tutorial().resetSection();

		// Resets the same shared state as onReload, but leaves the dialogs, back stack, splash and
		// uplink untouched.
		PlayerBuildingsModel.getInstance().reset();
		PlayerCommanderModel.getInstance().reset();
		HCApplication.database().reset();
		HexUtil.reset();
		if (mapView.renderer != null) {
			mapView.renderer.reset();
		}

		// The tutorial's last response goes through the MD5 check like a login reply, and
		// HCGameStarter$7 carries it on to database loading.
		HCAuthenticateCommandMd5Checker.checkMd5(new LoginResult(sectionResponse),
				new HCGameStarter$7(this));
	}

	/**
	 * Returns the uplink server name depending on the configured server
	 * URL.
	 */
	final String getServerName() {
		return "http://server.example/hc/".equals(HCApplication.getConfiguration().getServerUrlString()) ?
				"war-of-nations-and" : "war-of-nations";
	}

	/**
	 * Storing our information that the game is being run
	 *
	 * @param activity
	 */
	private void sendStartAnalytics(Activity activity) {
		if (activity != null) {
			final HCAsyncSharedPreferences preferences = HCApplication.preferences();
			final Config configuration = HCApplication.getConfiguration();
			activity.runOnUiThread(new HCGameStarter$8(this, configuration, activity, preferences));
		}
	}

	/**
	 * Initialize third party marketing libraries
	 *
	 * @param applicationContext
	 */
	private void setupMarketing(Context applicationContext) {
		try {
			MarketingController.setDeviceId(applicationContext, HCApplication.getConfiguration().getUdid());
			MarketingController.setReferrer(applicationContext, HCApplication.preferences().getAnalyticsReferrer());

			String sp = "MARKETING_SP_KEY";
			String marketingKey = "MARKETING_NETWORK_KEY";

			MarketingController.conversionTrackAllNetworks(applicationContext, sp, marketingKey);

		} catch (GreeMarketingApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-time initialization of the splash screen for the game start activity.
	 */
	private void showSplash() {
		// A splash already on screen is kept, so onStart followed by onReload shows it once; the
		// renderer-ready step nulls the field after dismissing it.
		if (splashFragment == null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			splashFragment = new SplashDialogFragment();
			splashFragment.setCancelable(false);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// commitAllowingStateLoss lets the add go through even after the activity has saved
			// its state, at the cost of the fragment being lost on restore.
			transaction.add(android.R.id.content, splashFragment).commitAllowingStateLoss();
		}
	}

	final void registerListeners() {
		// Removing first means repeated registration, which happens on every renderer-ready step,
		// leaves one copy of each listener.
		unregisterListeners();
		HCApplication.gameModel().addLevelUpListener(activity);
		HCApplication.gameModel().setPlayerListener(activity);
		HCApplication.gameModel().setExperienceChangeListener(activity);
		HCApplication.gameModel().addHardCurrencyChangeListener(activity);
		HCApplication.gameModel().setPlayerLockboxEventListener(activity.lockboxEventListener);

		if (mapView != null) {
			HCApplication.gameModel().deployedArmyModel.addListener(mapView.renderer);
			HCApplication.gameModel().addIncomingListener(mapView.renderer);
		}
	}

	/**
	 * Setter-based listeners are cleared with null; list-based ones are removed by reference.
	 */
	private void unregisterListeners() {
		if (mapView != null) {
			HCApplication.gameModel().removeIncomingListener(mapView.renderer);
			HCApplication.gameModel().deployedArmyModel.removeListener(mapView.renderer);
		}
		HCApplication.gameModel().setPlayerLockboxEventListener(null);
		HCApplication.gameModel().removeHardCurrencyChangeListener(activity);
		HCApplication.gameModel().setExperienceChangeListener(null);
		HCApplication.gameModel().setPlayerListener(null);
		HCApplication.gameModel().removeLevelUpListener(activity);
	}
}
