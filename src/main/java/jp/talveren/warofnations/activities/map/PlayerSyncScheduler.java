package jp.talveren.warofnations.activities.map;

import jp.talveren.core.time.Scheduler;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

import unnamed.PlayerSyncTask;

/**
 * {@link PlayerSyncScheduler} controls when the client performs a player sync. This can
 * be forced using {@link #forceSync()} and {@link #forceSyncIn(int)}.
 */
public class PlayerSyncScheduler extends Scheduler {

    /**
     * Created once per instance and reused for every scheduled and forced sync.
     */
    private final Runnable syncRunnable = new PlayerSyncTask(this, null);

    private final CommandCompleteListener<CommandResponse> listener;

    public static CommandCompleteListener getListener(PlayerSyncScheduler scheduler) {
        return scheduler.listener;
    }

    public PlayerSyncScheduler(CommandCompleteListener<CommandResponse> listener) {
        this.listener = listener;
    }

    public void forceSync() {
        forceSyncIn(0);
    }

    public void forceSyncIn(int seconds) {
        // Delay is in seconds; forceSync() passes 0.
        super.post(seconds);
    }

    public void start() {
        // Without shared game properties no schedule is started, and start() must be called again
        // later.
        if (HCApplication.gameModel().sharedGameProperties != null) {
            // only run the scheduler if shared game properties are available
            super.start(HCApplication.gameModel().sharedGameProperties.mPlayerSyncInterval, 1, syncRunnable);
        }
    }

    @Override
    public void stop() {
        super.stop();
    }
}
