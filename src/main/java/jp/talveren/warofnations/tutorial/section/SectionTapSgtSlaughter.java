/*
 * Map tutorial step for the commander select dialog; the constructor passes 1900 and the key
 * "tap_sgt_slaughter" to MapSection. onEvent hides the close button and shows the mascot prompt
 * inside the dialog's view. onItemBound highlights the first commander row.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;

public class SectionTapSgtSlaughter extends MapSection {
    public SectionTapSgtSlaughter() {
        super(1900, "tap_sgt_slaughter");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof CommanderSelectDialogFragment)) {
            return;
        }
        CommanderSelectDialogFragment commanderSelectDialogFragment = (CommanderSelectDialogFragment) targetSpecificData;

        commanderSelectDialogFragment.setCloseButtonVisible(false);

        Activity activity = commanderSelectDialogFragment.getActivity();
        showBubble(new MascotBubblePopup(activity, 4, commanderSelectDialogFragment.getView()), activity.getString(R.string.tutorial_m2e));

        super.onEvent(targetSpecificData);
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        if (!(adapter instanceof CommanderSelectAdapter)) {
            return;
        }

        // Rows after the first are neither disabled nor highlighted here, so they are left exactly
        // as the adapter bound them.
        if (position == 0) {
            highlightView(view, 0);
        }
    }
}
