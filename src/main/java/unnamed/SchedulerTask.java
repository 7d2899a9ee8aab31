package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

/**
 * Syncs the player with the server every playerSyncInterval seconds (60 when the property is not
 * set); each answer goes to the callback given at construction.
 */
public class SchedulerTask extends RepeatingTask {

    public final CommandCallback callback;

    public SchedulerTask(CommandCallback callback) {
        this.callback = callback;
    }

    public void start() {
        SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        int interval = properties != null && properties.playerSyncInterval > 0 ? properties.playerSyncInterval : 60;
        startRepeating(interval, interval, new Runnable() {
            @Override
            public void run() {
                ServerCommands.syncPlayer(callback);
            }
        });
    }

    public void cancel() {
        stop();
    }

    /**
     * Drops the task, so runNow and scheduleTask do nothing until the next start.
     */
    public void clear() {
        task = null;
    }
}
