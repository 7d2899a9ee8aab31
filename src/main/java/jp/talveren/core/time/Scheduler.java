package jp.talveren.core.time;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every interval seconds once started; post runs it early, after
 * the given seconds, and the repeating continues from there.
 */
public class Scheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long intervalMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            handler.postDelayed(this, intervalMillis);
        }
    };

    /** Starts running the task every intervalSeconds, the first time after delaySeconds. */
    public void start(int intervalSeconds, int delaySeconds, Runnable task) {
        stop();
        this.task = task;
        this.intervalMillis = intervalSeconds * 1000L;
        handler.postDelayed(tick, delaySeconds * 1000L);
    }

    /** Runs the task after delaySeconds instead of at its next turn; does nothing before start. */
    public void post(int delaySeconds) {
        if (task != null) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, delaySeconds * 1000L);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
