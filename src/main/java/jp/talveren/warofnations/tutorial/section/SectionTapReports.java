/*
 * Tutorial step for the main menu dialog. It disables the menu, shows the mascot inside the
 * dialog's view and points a down arrow at the reports entry before calling the base
 * activateSection.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.MainMenuDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupDown;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapReports extends Section {
    public SectionTapReports() {
        super(24);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof MainMenuDialogFragment)) {
            return;
        }
        MainMenuDialogFragment dialogFragment = (MainMenuDialogFragment) targetSpecificData;

        dialogFragment.enableAllViews(false);

        Activity activity = dialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3, dialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_tap_reports_m));

        // The reports entry is found by id in the dialog's view, and the arrow is built from that
        // view's context rather than from the activity.
        View view = dialogFragment.getView().findViewById(R.id.main_menu_reports);
        arrow = new ArrowPopupDown (view.getContext());
        arrow.showAt(view, 0, 0);

        super.activateSection(targetSpecificData);
    }
}
