package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupUp;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapWatchBattle extends Section{

    
    public SectionTapWatchBattle(){
        super(26);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof ReportsBattleDetailDialogFragment) {
            ReportsBattleDetailDialogFragment dialog = (ReportsBattleDetailDialogFragment) current;
            // All views are disabled here, and none is re-enabled in this method.
            dialog.enableAllViews(false);
            Activity activity = dialog.getActivity();
            mascot = new MascotBubblePopup(activity, 4, dialog.getView());
            mascot.show(activity.getString(R.string.section_tap_story_button));
            // getView() is dereferenced directly here. The dialog's view must exist and contain
            // details_animation, or this throws.
            View button = dialog.getView().findViewById(R.id.details_animation);
            arrow = new ArrowPopupUp(button.getContext());
            arrow.showAt(button, 0, 0);

            super.activateSection(current);
        }
    }    

}
