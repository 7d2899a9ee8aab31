/*
 * Drives the unit-training confirmation step. When that dialog becomes current, it is stored in a
 * field, its views are disabled, a mascot bubble with the training text is shown inside it, and a
 * right arrow points at the square minus train button. onPostExecute then writes troopCount into
 * the stored dialog; deactivation drops the reference, so later onPostExecute calls do nothing.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTrainTroops extends Section{
    /**
     * Static, so it is shared by every instance; the value 200 is what onPostExecute writes into
     * the confirm dialog.
     */
    private static int troopCount = 200;

    /**
     * Set only in activateSection and cleared in deactivateSection; null means there is no dialog
     * to update.
     */
    private UnitTrainingConfirmDialogFragment confirmDialog;

    public SectionTrainTroops(){
        super(10);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof UnitTrainingConfirmDialogFragment) {
            confirmDialog = (UnitTrainingConfirmDialogFragment) current;
            confirmDialog.enableAllViews(false);
            Activity activity = confirmDialog.getActivity();
            mascot = new MascotBubblePopup(activity, 4, confirmDialog.getView());
            mascot.show(activity.getString(R.string.section_train_troops2));
            // The arrow's context is taken from the minus button's own view, which sits in the
            // dialog's view.
            View arrowLoc = confirmDialog.getView().findViewById(R.id.square_minus_train_button);
            arrow = new ArrowPopupRight(arrowLoc.getContext());
            arrow.showAt(arrowLoc, 0, 0);
            
            super.activateSection(current);
        }
    }

    @Override
    public void deactivateSection(Object current) {
        confirmDialog = null;
        super.deactivateSection(current);
    }
    
    @Override
    public void onPostExecute() {
        // Guards against calls made before activation or after deactivation.
        if (confirmDialog != null) {
            confirmDialog.setCount(troopCount);
        }
    }
}
