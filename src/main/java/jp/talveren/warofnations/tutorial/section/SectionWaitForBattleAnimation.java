/*
 * Pass-through step. When the battle detail report dialog becomes current, it activates and
 * immediately asks the tutorial to advance from this section's index, using the dialog's activity.
 * Deactivation acts only when given the map activity; it runs the base deactivation, dismisses all
 * open dialogs and pops the map's back stack.
 */
package jp.talveren.warofnations.tutorial.section;

import android.support.v4.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailDialogFragment;

public class SectionWaitForBattleAnimation extends Section{

    public SectionWaitForBattleAnimation(){
        super(27);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof ReportsBattleDetailDialogFragment) {
            ReportsBattleDetailDialogFragment battle = (ReportsBattleDetailDialogFragment) current;
            FragmentActivity activity = battle.getActivity();
            
            super.activateSection(current);
            
            // Called after the base activation, within the same call.
            HCApplication.tutorial().advanceToStepWith(getIndex(), activity);
        }
    }
    
    @Override
    public void deactivateSection(Object current) {
        // For any other object nothing happens, not even the base deactivation.
        if (current instanceof MapViewActivity) {
            MapViewActivity map = (MapViewActivity) current;
            super.deactivateSection(current);
            HCDialogFragment.dismissAllOpenDialogs();
            map.popBackStackExclusive();
            
        }
    }

}
