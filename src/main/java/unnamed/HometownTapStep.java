/*
 * Tutorial step built with 1600 and "tap_hometown" for the town selection dialog. When that dialog
 * reports an event, the step hides the close button, shows the town list and a mascot bubble, then
 * defers to MapSection. The first town row bound by a TownSelectAdapter gets highlighted.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class HometownTapStep extends MapSection {
    public HometownTapStep() {
        super(1600, "tap_hometown");
    }

    @Override
    public void onEvent(final Object aCaller) {
        // Events from any other caller are ignored, and they do not reach super.onEvent either.
        if (aCaller instanceof TownSelectDialogFragment) {
            final TownSelectDialogFragment dialog = (TownSelectDialogFragment) aCaller;
            // The close button is hidden so the dialog stays open while this step shows; the town
            // list it hides with it is where the hand points.
            dialog.setCloseButtonVisible(false);
            ViewUtils.setVisible(dialog.townListView, true);
            FragmentActivity activity = dialog.getActivity();
            showBubble(new MascotBubblePopup(activity, 3), activity.getString(R.string.stat_sheet_info_bubble_text));
            super.onEvent(aCaller);
        }
    }

    @Override
    public void onViewCreated(final View aView, final Bundle aSavedInstanceState) {
        // The created view is disabled, and settings move to this step's section id.
        ViewUtils.setEnabled(aView, false);
        HCApplication.currentSettings().advanceToStep(getSectionId());
    }

    @Override
    public void onItemBound(Object aAdapter, int aPosition, View aView) {
        // Only position 0 is highlighted, so rebinding other rows leaves them unmarked.
        if (aAdapter instanceof TownSelectAdapter && aPosition == 0) {
            highlightView(aView, 0);
        }
    }
}
