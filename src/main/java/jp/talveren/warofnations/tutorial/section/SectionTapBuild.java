package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapBuild extends Section {
    public SectionTapBuild() {
        super(2);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BottomMenuDialogFragment)) {
            return;
        }
        BottomMenuDialogFragment buttomDialogFragment = (BottomMenuDialogFragment) targetSpecificData;

        buttomDialogFragment.enableAllViews(false);

        Activity activity = buttomDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3);
        mascot.show(activity.getString(R.string.tutorial_d1f2d));

        // The arrow is created even when there is no build button to point at.
        arrow = new ArrowPopupRight(activity);

        // The arrow is shown only if the dialog has a build button. The mascot text still appears
        // either way.
        if (buttomDialogFragment.getBuildButton() != null) {
            arrow.showAt(buttomDialogFragment.getBuildButton(), 0, 0);
        }

        super.activateSection(targetSpecificData);
    }

}
