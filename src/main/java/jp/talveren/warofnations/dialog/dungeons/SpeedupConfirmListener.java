/*
 * Finishes the confirmation from SpeedupClickListener. On approval, it switches the button to the
 * purchase listener and clicks it. A refusal leaves the confirming listener in place.
 */
package jp.talveren.warofnations.dialog.dungeons;

import jp.talveren.warofnations.util.ConfirmDialogHelper;

public class SpeedupConfirmListener implements ConfirmDialogHelper.ConfirmDialogListener {

    public final SpeedupClickListener speedupClickListener;

    public SpeedupConfirmListener(SpeedupClickListener speedupClickListener) {
        this.speedupClickListener = speedupClickListener;
    }

    @Override
    public void onConfirmResult(boolean confirm) {
        if (confirm) {
            speedupClickListener.view.setOnClickListener(speedupClickListener.fragment.purchaseClickListener);
            speedupClickListener.view.performClick();
        }
    }
}
