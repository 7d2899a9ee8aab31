/*
 * Tutorial step for the reports dialog. When that dialog is current, it disables the dialog's
 * views and shows a mascot bubble inside the dialog's view with the instruction text. bindViewData
 * then points an upward arrow at the first row bound by the battle-history adapter.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.reports.ReportsDialogFragment;
import jp.talveren.warofnations.dialog.reports.history.ReportsBattleHistoryAdapter;
import jp.talveren.warofnations.ui.ArrowPopupUp;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapSpecificReport extends Section{
    
    public SectionTapSpecificReport(){
        super(25);
    }

    @Override
    public void activateSection(Object current) {
        // Other objects are ignored, so the base activateSection runs only for the reports dialog.
        if (current instanceof ReportsDialogFragment) {
            ReportsDialogFragment dialog = (ReportsDialogFragment) current;
            dialog.enableAllViews(false);
            Activity activity = dialog.getActivity();
            mascot = new MascotBubblePopup(activity, 4, dialog.getView());
            mascot.show(activity.getString(R.string.section_tap_specific_report));
            
            super.activateSection(current);
        }
    }
    
    @Override
    public void bindViewData(Adapter adapter, int itemPosition, View arrow) {
        // Only row 0 of the battle-history list gets the arrow, and that row's view serves as both
        // the context and the anchor, at offset 0,0.
        if (adapter instanceof ReportsBattleHistoryAdapter && itemPosition == 0) {
                this.arrow = new ArrowPopupUp(arrow.getContext());
                this.arrow.showAt(arrow, 0, 0);
        }
    }

}
