/*
 * Runnable posted to the UI thread after an army speed-up succeeds; it restarts the army countdown
 * and then shows the spent-currency float without closing the dialog.
 */
package jp.talveren.warofnations.dialog.speedUp;

class SpeedUpDialogFragment$1$1
implements Runnable {
    final SpeedUpDialogFragment$1 listener;

    SpeedUpDialogFragment$1$1(SpeedUpDialogFragment$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.startArmyCountdown();
        SpeedUpDialogFragment.showCostFloatFor(this.listener.fragment, false);
    }
}
