/*
 * Tutorial step for the bottom menu dialog. On activation with a BottomMenuDialogFragment it
 * disables every view in the dialog and re-enables only the close button. It shows the mascot
 * bubble with the close prompt and points a right-hand arrow at that button, then calls the base
 * activateSection. The popups are stored in the inherited mascot and arrow fields.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionCloseFactoryContextMenu extends Section {
    public SectionCloseFactoryContextMenu() {
        super(12);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BottomMenuDialogFragment)) {
            return;
        }
        BottomMenuDialogFragment bottomMenuDialogFragment = (BottomMenuDialogFragment) targetSpecificData;

        // Everything is disabled first and the close button is re-enabled after, so it is the only
        // control left accepting input. Reversing the two calls would leave the close button
        // disabled too.
        bottomMenuDialogFragment.enableAllViews(false);

        View closeButton = bottomMenuDialogFragment.getCloseButton();
        ViewUtil.enableView(closeButton, true);

        Activity activity = bottomMenuDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 4);
        mascot.show(activity.getString(R.string.tutorial_f2a_c));

        arrow = new ArrowPopupRight(closeButton.getContext());
        arrow.showAt(closeButton, 0, 0);

        super.activateSection(targetSpecificData);
    }
}
