/*
 * OK action for the not-enough-commanders alert: it plays the pick-up sound, then opens
 * SelectAttackCommandersDialogFragment with an empty Bundle through the fragment manager of the
 * handler's fragment.
 */
package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globaldomination.SelectAttackCommandersDialogFragment;

public class ShowGlobalDominationRunnable implements Runnable {
    public final NotEnoughComsHandler handler;

    public ShowGlobalDominationRunnable(NotEnoughComsHandler notEnoughComsHandler) {
        this.handler = notEnoughComsHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        Bundle bundle = new Bundle();
        HCDialogFragment.showDialogWithArgs(this.handler.fragment.getFragmentManager(), new SelectAttackCommandersDialogFragment(), bundle);
    }
}
