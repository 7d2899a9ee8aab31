/*
 * Runs on the UI thread for each BundleResetTask tick and redraws the row's reset countdown from
 * the holder's current resetTime.
 */
package jp.talveren.warofnations.dialog.gold;

public class BundleResetRunnable implements Runnable {
    private final BundleResetTask task;

    public BundleResetRunnable(BundleResetTask task) {
        super();
        this.task = task;
    }

    public void run() {
        task.adapter.updateResetText(task.holder, task.bundle, task.holder.resetTime);
    }
}
