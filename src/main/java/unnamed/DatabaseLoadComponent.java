/*
 * Drives loading of the static-data database once a login result is available. The custom event
 * "DatabaseLifecycleComponent.loadDatabase" calls startDatabaseLoad, which picks a static data
 * version from the login result using BaseAppConfig's refreshing and initialized flags. It saves
 * that version, reports the user to analytics and Teak, and then either posts databaseLoadTask at
 * once or starts a DatabaseLoaderThread. The thread sends its outcome back through the Handler
 * created in startDatabaseLoad, so restarts, the load task and the failure dialog all run on that
 * Handler's thread. When HCDatabaseLoader finishes, onDatabaseLoaded sets up settings, login data
 * and the session, then announces "DatabaseLifecycleComponent.databaseCached".
 */
package unnamed;

import android.os.Handler;

import io.teak.sdk.Teak;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.HCDatabaseLoader;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.DatabaseCurator;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.core.sharedpreferences.AsyncEditor;

public class DatabaseLoadComponent extends LifecycleComponent implements HCDatabaseLoader.HCDatabaseLoaderListener {
    /**
     * Retry action given to the failure dialog. It restarts the activity only while the activity
     * is started, so a retry pressed after the activity stopped does nothing.
     */
    public static class ReloadRunnable implements Runnable {
        public final MapViewActivity activity;

        public ReloadRunnable(MapViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (this.activity.isStarted()) {
                this.activity.restartActivity();
            }
        }
    }

    /**
     * Worker that loads the database for one static data version away from the caller's thread. It
     * reports exactly one of three outcomes by posting a runnable to the handler it was given.
     */
    public class DatabaseLoaderThread extends Thread {
        public final Handler handler;
        public final String staticDataVersion;

        public DatabaseLoaderThread(Handler handler, String staticDataVersionArg) {
            this.handler = handler;
            this.staticDataVersion = staticDataVersionArg;
        }

        @Override
        public void run() {
            // When loadDatabase returns false, the shared database agent is cleared and the
            // activity is restarted. The failure dialog is not shown on this path.
            if (!HCApplication.getHCApplication().loadDatabase(this.staticDataVersion)) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HCBaseApplication.databaseAgent = null;
                        DatabaseLoadComponent.this.mapActivity.restartActivity();
                    }
                });
                return;
            }
            // Even when loadDatabase returns true, the database can still be unmarked as loaded.
            // Only when it is marked does the shared load task run; otherwise the version is
            // logged and the retry dialog appears.
            if (HCBaseApplication.isDatabaseLoaded()) {
                this.handler.post(DatabaseLoadComponent.this.databaseLoadTask);
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.error(DatabaseLoadComponent.TAG, "Failed to load database: " + DatabaseLoaderThread.this.staticDataVersion);
                        DatabaseLoadComponent.this.showLoadFailureDialog();
                    }
                });
            }
        }
    }

    /**
     * Tag to use for debug logging
     */
    public static final String TAG = "p80";

    /**
     * Activity containing this component
     */
    public final MapViewActivity mapActivity;

    /**
     * Handle for a thread used to load database
     */
    public DatabaseLoaderThread loaderThread = null;

    /**
     * Shared task that builds a fresh HCDatabaseLoader with this component as its listener, so
     * onDatabaseLoaded is called when loading completes. It is posted both from the fast path in
     * startDatabaseLoad and from the loader thread.
     */
    public final Runnable databaseLoadTask = new Runnable() {
        @Override
        public void run() {
            new HCDatabaseLoader(DatabaseLoadComponent.this).load();
        }
    };

    public DatabaseLoadComponent(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    /**
     * True only while a loader thread has been started and has not yet finished. A null
     * loaderThread means no thread has been started.
     */
    public final boolean isLoaderRunning() {
        return this.loaderThread != null && this.loaderThread.isAlive();
    }

    /**
     * Does nothing when there is no login result. The refreshing flag takes precedence over
     * initialized: with both flags true, classicStaticDataToLoad is chosen; with only initialized
     * true, the delta version is chosen; with neither, the normal version is chosen.
     */
    public final void startDatabaseLoad() {
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
        if (loginResult != null) {
            String staticDataVersion;
            if (BaseAppConfig.refreshing) {
                staticDataVersion = loginResult.classicStaticDataToLoad;
            } else if (BaseAppConfig.initialized) {
                staticDataVersion = loginResult.deltaStaticDataToLoad;
            } else {
                staticDataVersion = loginResult.normalStaticDataToLoad;
            }
            // Records the chosen version under "staticDataToLoad". apply() writes asynchronously,
            // so the stored value may not be on disk yet when loading starts.
            AsyncEditor prefsEditor = HCBaseApplication.currentConnectionManager().edit();
            prefsEditor.putString("staticDataToLoad", staticDataVersion);
            prefsEditor.apply();
            // A user id of 0 counts as having no user, and analytics and Teak are then given "1"
            // instead. When the player is null, a player id of 1 is reported.
            if (HCApplication.getDataStore().user.id != 0L) {
                AnalyticsClient.getDefaultInstance().setUserId(String.valueOf(HCApplication.getDataStore().user.id));
                Teak.identifyUser(String.valueOf(HCApplication.getDataStore().user.id), new Teak.UserConfiguration());
                Teak.trackEvent("LOGGED IN", "USER ID : " + HCApplication.getDataStore().user.id,
                        "PLAYER ID : " + (HCApplication.getDataStore().player != null ? HCApplication.getDataStore().player.playerId : 1L));
                // The event name follows the same flag precedence as the version choice, so the
                // reported login type always matches the version that is loaded.
                Teak.trackEvent(BaseAppConfig.refreshing ? "Classic Login" : BaseAppConfig.initialized ? "Delta Login" : "Regular Login",
                        "USER ID : " + HCApplication.getDataStore().user.id,
                        "PLAYER ID : " + (HCApplication.getDataStore().player != null ? HCApplication.getDataStore().player.playerId : 1L));
            } else {
                AnalyticsClient.getDefaultInstance().setUserId(String.valueOf(1));
                Teak.identifyUser(String.valueOf(1), new Teak.UserConfiguration());
                Teak.trackEvent("LOGGED IN", "1", "1");
            }

            if (HCApplication.getDataStore().user != null) {
                long userId = HCApplication.getDataStore().user.id;
            }
            if (HCApplication.getDataStore().player != null) {
                long playerId = HCApplication.getDataStore().player.playerId;
            }

            // A Handler built this way binds to the calling thread's Looper. startDatabaseLoad
            // must therefore run on a thread that has a Looper, and every posted result comes back
            // to that thread.
            Handler handler = new Handler();
            // While a loader thread is alive, a repeated call posts nothing and starts nothing,
            // which keeps two loads from running at once.
            if (!isLoaderRunning()) {
                if (HCApplication.getHCApplication().hasDatabase(staticDataVersion) && DatabaseCurator.isCacheValid()) {
                    // the database for this version is already present
                    handler.post(this.databaseLoadTask);
                } else {
                    // The thread is stored so that isLoaderRunning can detect it on later calls.
                    loaderThread = new DatabaseLoaderThread(handler, staticDataVersion);
                    loaderThread.start();
                }
            }
        }
    }

    /**
     * Builds the message from string_224, filled in with the version chosen by the same flag
     * precedence as startDatabaseLoad. If the login result is gone, the variant without a version
     * is used. HCBaseApplication.locStatus is appended, and the retry restarts the activity.
     */
    public void showLoadFailureDialog() {
        if (this.mapActivity != null) {
            String errorMessage;
            LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
            if (BaseAppConfig.refreshing) {
                if (loginResult != null) {
                    errorMessage = this.mapActivity.getString(StringIds.string_224, loginResult.classicStaticDataToLoad);
                } else {
                    errorMessage = this.mapActivity.getString(StringIds.string_224_withoutDbVersion);
                }
                DialogHelper.showRetryDialog(this.mapActivity, new ReloadRunnable(this.mapActivity), errorMessage + " " + HCBaseApplication.locStatus);
            } else if (BaseAppConfig.initialized) {
                if (loginResult != null) {
                    errorMessage = this.mapActivity.getString(StringIds.string_224, loginResult.deltaStaticDataToLoad);
                } else {
                    errorMessage = this.mapActivity.getString(StringIds.string_224_withoutDbVersion);
                }
                DialogHelper.showRetryDialog(this.mapActivity, new ReloadRunnable(this.mapActivity), errorMessage + " " + HCBaseApplication.locStatus);
            } else {
                if (loginResult != null) {
                    errorMessage = this.mapActivity.getString(StringIds.string_224, loginResult.normalStaticDataToLoad);
                } else {
                    errorMessage = this.mapActivity.getString(StringIds.string_224_withoutDbVersion);
                }
                DialogHelper.showRetryDialog(this.mapActivity, new ReloadRunnable(this.mapActivity), errorMessage + " " + HCBaseApplication.locStatus);
            }
        }
    }

    @Override
    public void onDatabaseLoaded() {
        // If the activity is not started, nothing is initialized and no event is sent. The order
        // then runs as settings init, applying the login result, session initialize, and finally
        // the notification.
        if (this.mapActivity.isStarted()) {
            HCApplication.currentSettings().init();
            LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
            HCApplication.getDataStore().applyLoginResult(loginResult);
            // The commander-upgrade tutorial reads the login's user info.
            HCApplication.currentSession().initialize(this.mapActivity);
            notifyListener("DatabaseLifecycleComponent.databaseCached");
        }
    }

    @Override
    public void onCustomEvent(String event) {
        // Every other event name is ignored.
        if ("DatabaseLifecycleComponent.loadDatabase".equals(event)) {
            startDatabaseLoad();
        }
    }

    @Override
    public void onReset() {
        HCBaseApplication.currentComponentRegistry().reset();
    }
}
