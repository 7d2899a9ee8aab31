/*
 * Lifecycle component for the map activity that starts and stops periodic schedulers, a map expiry
 * timer and the game's map services. Schedulers start only on the custom event
 * "SchedulerLifecycleComponent.startSchedulers", and only when the tutorial is disabled. Map
 * services are then attached to the activity's map view, unless both the map setting and
 * world-domination mode are off. onStop cancels and drops the schedulers and stops the timer and
 * services, so a later start event builds a fresh scheduler task. LoginCallback, handed to the
 * schedulers, applies login responses to the data store and refreshes the activity's map.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

public class MapLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity activity;
    /**
     * Created once per component; the same instance is given to each SchedulerTask and returned by
     * getLoginCallback.
     */
    public final LoginCallback loginCallback;
    public final MapExpiryTimer taskQueue;
    public final ElapsedTimer sessionState;
    /**
     * Null until startSchedulers runs, and null again after onStop.
     */
    public SchedulerTask schedulers;
    /**
     * Null until services are fetched, and set back to null when the map is off.
     */
    public GameServices mapServices;

    public MapLifecycleComponent(MapViewActivity context, ElapsedTimer sessionState) {
        this.taskQueue = new MapExpiryTimer();
        this.mapServices = null;
        this.loginCallback = new LoginCallback();
        this.activity = context;
        this.sessionState = sessionState;
    }

    @Override
    public void onCustomEvent(String eventName) {
        if ("SchedulerLifecycleComponent.startSchedulers".equals(eventName)) {
            startSchedulers();
        }
    }

    @Override
    public void onStop() {
        SchedulerTask schedulerTask = this.schedulers;
        if (schedulerTask != null) {
            // Cancel, then clear, then drop the reference so that startSchedulers creates a new
            // task next time.
            schedulerTask.cancel();
            schedulerTask.clear();
            this.schedulers = null;
        }
        this.taskQueue.stop();
        GameServices services = this.mapServices;
        if (services != null) {
            services.stop();
        }
    }

    public final void startSchedulers() {
        // An existing task is reused, so a repeated start event does not build a second one.
        if (this.schedulers == null) {
            this.schedulers = new SchedulerTask(this.loginCallback);
        }
        // While the tutorial is active the task is built but nothing is started.
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            this.schedulers.start();
            this.taskQueue.start();
            this.mapServices = HCApplication.getGameServices();
            // Example: mapEnabled false and world domination inactive means the services are
            // stopped, released and dropped, while the scheduler and timer keep running. If either
            // is true, the services start and attach to the map view.
            if (!HCApplication.getHCApplication().getStorage().sharedGameProperty.mapEnabled && !HCApplication.getHCApplication().getWorldDominationMode().isActive()) {
                this.mapServices.stop();
                this.mapServices.release();
                this.mapServices = null;
                return;
            }
            this.mapServices.start();
            this.mapServices.attach(this.activity.mapView);
        }
    }

    public CommandCallback getLoginCallback() {
        return this.loginCallback;
    }

    public void pauseSchedulers() {
        RepeatingTask repeatingTask = this.schedulers;
        // No task exists before startSchedulers or after onStop, and then nothing happens.
        if (repeatingTask != null) {
            repeatingTask.runNow();
        }
    }

    public void updateSchedulers(int contentType) {
        RepeatingTask repeatingTask = this.schedulers;
        // contentType is passed to scheduleTask unchanged; with no task nothing happens.
        if (repeatingTask != null) {
            repeatingTask.scheduleTask(contentType);
        }
    }

    /**
     * Inner class, so it can reach the enclosing activity for the map refresh.
     */
    public class LoginCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            handleLoginResponse((CommandResponse) response);
        }

        public LoginCallback() {
        }

        public void handleLoginResponse(CommandResponse response) {
            // The login result is stored and applied to the data store, then the map view is
            // refreshed. Any exception is printed and swallowed.
            try {
                LoginResult login = new LoginResult(response);
                HCApplication.getDataStore().setLoginResultOnce(login);
                HCApplication.getDataStore().applyLoginResult(login);
                HCApplication.getDataStore().refreshMapView(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
