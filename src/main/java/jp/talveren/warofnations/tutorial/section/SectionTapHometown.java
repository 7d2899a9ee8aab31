/*
 * Tutorial step for the town select dialog. activateSection disables the dialog and shows the
 * mascot prompt. bindViewData points a left arrow at the first town row. onClick disables the
 * clicked view and advances the tutorial using this section's index.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapHometown extends Section {
    public SectionTapHometown() {
        super(15);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof TownSelectDialogFragment)) {
            return;
        }
        TownSelectDialogFragment townSelectDialogFragment = (TownSelectDialogFragment) targetSpecificData;

        townSelectDialogFragment.enableAllViews(false);

        Activity activity = townSelectDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3);
        mascot.show(activity.getString(R.string.tutorial_m2b));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        if (!(adapter instanceof TownSelectAdapter)) {
            return;
        }
        // The null check means the arrow is created and shown only on the first bind of row 0.
        // Later rebinds leave the popup anchored to the view it was first shown on.
        if (position == 0 && arrow == null) {
            arrow = new ArrowPopupLeft(view.getContext());
            arrow.showAt(view, 0, 0);
        }
    }

    @Override
    public void onClick(View view, Bundle data) {
        // Disabling the view before advancing means it accepts no further taps once this step has
        // been triggered.
        ViewUtil.enableView(view, false);
        HCApplication.tutorial().advanceToStep(this.getIndex());
    }
}
