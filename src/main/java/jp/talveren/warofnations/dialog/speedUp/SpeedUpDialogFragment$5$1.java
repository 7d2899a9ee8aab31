/*
 * Runnable posted to the UI thread when the progress-bar timer finishes; it advances the tutorial
 * with the activity captured when the task ended.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.app.Activity;

import jp.talveren.warofnations.HCApplication;

class SpeedUpDialogFragment$5$1
implements Runnable {
    final Activity activity;
    final SpeedUpDialogFragment$5 timerTask;

    SpeedUpDialogFragment$5$1(SpeedUpDialogFragment$5 timerTask, Activity activity) {
        this.timerTask = timerTask;
        this.activity = activity;
    }

    @Override
    public void run() {
        HCApplication.tutorial().advanceToStepWith(7, this.activity);
    }
}
