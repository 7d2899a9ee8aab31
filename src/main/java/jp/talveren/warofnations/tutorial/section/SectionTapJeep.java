/*
 * Map tutorial step for the unit training dialog; the constructor passes 1000 and the key
 * "tap_jeep" to MapSection. onEvent hides the close button and shows the mascot prompt.
 * onItemBound highlights the first training row, disables the rest, and disables the stepper in
 * every bound row.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.UnitTrainingAdapter;
import unnamed.ViewUtils;

public class SectionTapJeep extends MapSection {
    public SectionTapJeep() {
        super(1000, "tap_jeep");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof UnitTrainingDialogFragment)) {
            return;
        }
        UnitTrainingDialogFragment unitTrainingDialogFragment = (UnitTrainingDialogFragment) targetSpecificData;

        // Training rows are set up in onItemBound.
        unitTrainingDialogFragment.setCloseButtonVisible(false);

        Activity activity = unitTrainingDialogFragment.getActivity();
        showBubble(new MascotBubblePopup(activity, 4, unitTrainingDialogFragment.getView()), activity.getString(R.string.tutorial_e1c));

        super.onEvent(targetSpecificData);
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        // In the training list, the first unit is highlighted and all other units are disabled.
        if (adapter instanceof UnitTrainingAdapter) {
            if (position == 0) {
                highlightView(view, 0);
            } else {
                ViewUtils.setEnabled(view, false);
            }
        }

        // This sits outside the adapter check, so it runs for every bound view, including the
        // highlighted row 0. The row itself can stay enabled while its amount stepper is always
        // disabled.
        View stepperView = view.findViewById(R.id.training_entry_stepper);
        ViewUtils.setEnabled(stepperView, false);
    }
}
