/*
 * Polls the Global Conquest state on a fixed interval while the conquest is active.
 * scheduleConquestRefresh reads the heartbeat interval and starts the inherited repeating
 * executor. Each run reloads the state through the activity, and stops the whole task once the
 * activity is gone or finishing, or the conquest is no longer active.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;

/**
 * A repeating task that refreshes the state of the Global Conquest
 */
public class ConquestRefreshTask extends RepeatingTask {

    public final Runnable refreshRunnable;


    public ConquestRefreshTask(FragmentActivity activity) {
        // Use a weak reference to the activity.
        refreshRunnable = new ActivityRefreshRunnable(activity);
    }

    @Override
    public synchronized void stop() {
        super.stop();
    }

    /**
     * Schedules the repeating task
     */
    public synchronized void scheduleConquestRefresh() {
        SharedGameProperty gameProperty = HCApplication.getDataStore().sharedGameProperty;
        if (gameProperty != null && GlobalConquestModel.isActive()) {
            int interval = gameProperty.globalConquestMatchStartHeartbeatSeconds;
            // A non-positive heartbeat falls back to 10 seconds; the first run comes after 1
            // second, and startRepeating ignores repeated calls while the task is started.
            interval = interval > 0 ? interval : 10;
            startRepeating(interval, 1, refreshRunnable);
        }
    }

    public class ActivityRefreshRunnable implements Runnable {

        /**
         * Held weakly so the scheduler thread does not keep a closed activity alive.
         */
        public final WeakReference activityRef;


        public ActivityRefreshRunnable(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            FragmentActivity activity = (FragmentActivity)activityRef.get();
            if (activity != null && !activity.isFinishing() && GlobalConquestModel.isActive()) {
                GlobalConquestCommandUtil.loadCurrentConquestState(activity);
            } else {
                stop();
            }
        }
    }
}
