/*
 * Time-up listener on the countdown text that closes the dialog through dismissFromTimer.
 */
package jp.talveren.warofnations.dialog.speedUp;

import jp.talveren.uilib.text.TimerTextView$OnTimeUpListener;

class SpeedUpDialogFragment$7
implements TimerTextView$OnTimeUpListener {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$7(SpeedUpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeUp() {
        this.fragment.dismissFromTimer();
    }
}
