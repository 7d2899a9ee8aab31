/*
 * Runs on the UI thread for ResetCheckTask and redraws the countdown from the holder's current
 * resetTime.
 */
package jp.talveren.warofnations.dialog;

public class ResetCheckRunnable implements Runnable {
    public final ResetCheckTask task;

    public ResetCheckRunnable(ResetCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.updateCountdownText(task.holder, task.bundle, task.holder.resetTime);
    }
}
