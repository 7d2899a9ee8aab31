/*
 * Runnable posted to the UI thread after a unit-training speed-up, restarting that countdown with
 * the updated building.
 */
package jp.talveren.warofnations.dialog.speedUp;

class SpeedUpDialogFragment$3
implements Runnable {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$3(SpeedUpDialogFragment speedUpDialogFragment) {
        this.fragment = speedUpDialogFragment;
    }

    @Override
    public void run() {
        this.fragment.startUnitTrainCountdown();
    }
}
