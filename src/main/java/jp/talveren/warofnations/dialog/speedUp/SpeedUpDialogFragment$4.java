/*
 * Runnable that closes the dialog on the UI thread; dismissFromTimer posts it from timer
 * callbacks.
 */
package jp.talveren.warofnations.dialog.speedUp;

class SpeedUpDialogFragment$4
implements Runnable {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$4(SpeedUpDialogFragment speedUpDialogFragment) {
        this.fragment = speedUpDialogFragment;
    }

    @Override
    public void run() {
        this.fragment.dismiss();
    }
}
