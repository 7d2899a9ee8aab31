/*
 * Tutorial step for the bottom menu dialog. It disables the dialog, shows the mascot prompt and
 * points a down arrow at the attack button, then calls the base activateSection.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupDown;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapRaid extends Section {
    public SectionTapRaid() {
        super(14);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BottomMenuDialogFragment)) {
            return;
        }

        BottomMenuDialogFragment bottomMenuDialogFragment = (BottomMenuDialogFragment) targetSpecificData;

        bottomMenuDialogFragment.enableAllViews(false);

        Activity activity = bottomMenuDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3);
        mascot.show(activity.getString(R.string.tutorial_n));

        View attackButton = bottomMenuDialogFragment.getAttackButton();
        // When the dialog has no attack button, no arrow is created and the arrow field keeps
        // whatever value it already had. The mascot and the base activation still run.
        if (attackButton != null) {
            arrow = new ArrowPopupDown(activity);
            arrow.showAt(attackButton, 0, 0);
        }

        super.activateSection(targetSpecificData);
    }
}
