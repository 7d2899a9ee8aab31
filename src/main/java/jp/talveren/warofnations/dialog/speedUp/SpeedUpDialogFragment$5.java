/*
 * Timer task scheduled by startCountdown once per second. Each tick moves the fragment's progress
 * bar one step. When the bar is full, the task stops the timer, advances the tutorial and closes
 * the dialog.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.app.Activity;

import java.util.TimerTask;

class SpeedUpDialogFragment$5
extends TimerTask {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$5(SpeedUpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int progress = this.fragment.progressBar.getProgress();
        // With max 120, a tick at progress 119 sets it to 120. The next tick reaches the cancel
        // path.
        if (progress < this.fragment.progressBar.getMax()) {
            this.fragment.progressBar.setProgress(progress + 1);
            return;
        }
        this.fragment.timer.cancel();
        this.fragment.timer.purge();
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SpeedUpDialogFragment$5$1(this, activity));
        }
        this.fragment.dismissFromTimer();
    }
}
