/*
 * Wraps a one-thread scheduled executor that repeats a task: startRepeating creates the executor,
 * stop shuts it down and clears it, and runNow or scheduleTask add one-off runs only while it
 * exists.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task that will schedule or run a repeating interval. This object can be started, and stopped, at
 * any time.
 */
public class RepeatingTask {

    public ScheduledThreadPoolExecutor executor;

    public Runnable task;

    public boolean started;


    public void runNow() {
        scheduleTask(0);
    }

    public void scheduleTask(int delay) {
        if (executor != null && task != null) {
            executor.schedule(task, delay, TimeUnit.SECONDS);
        }
    }

    public synchronized void startRepeating(int interval, int delay, Runnable task) {
        if (!started) {
            started = true;
            this.task = task;
            executor = new ScheduledThreadPoolExecutor(1);
            // Fixed delay means each interval counts from the end of the previous run.
            executor.scheduleWithFixedDelay(task, delay, interval, TimeUnit.SECONDS);
        }
    }

    public void startWithDelay(int interval, Runnable task) {
        startRepeating(interval, 0, task);
    }

    public synchronized void stop() {
        if (started && executor != null) {
            started = false;
            executor.shutdownNow();
            // Cleared so a later startRepeating builds a new executor, since a shut-down executor
            // accepts no tasks.
            executor = null;
        }
    }
}
