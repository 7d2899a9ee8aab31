/*
 * With the map activity current, it shows a mascot bubble with the wait-for-army text and disables
 * the town select dialog, which it looks up by the class simple name used as a fragment tag.
 * bindViewData disables every row bound by TownSelectAdapter, so rows bound after activation are
 * disabled as well.
 */
package jp.talveren.warofnations.tutorial.section;

import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionWaitForArmy extends Section{

    public SectionWaitForArmy(){
        super(20);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof MapViewActivity) {
            MapViewActivity mapActivity = (MapViewActivity)current;
            mascot = new MascotBubblePopup(mapActivity, 3);
            mascot.show(mapActivity.getString(R.string.section_wait_for_army));
            // disable the town select dialog while this section is active
            TownSelectDialogFragment townSelect = (TownSelectDialogFragment) mapActivity.getSupportFragmentManager()
                    .findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
            townSelect.enableAllViews(false);
            
            super.activateSection(current);
        }
    }
    
    
    @Override
    public void bindViewData(Adapter adapter, int itemPosition, View item) {
        if (adapter instanceof TownSelectAdapter) {
            // Runs for each bound row, covering rows that the dialog-wide disable at activation
            // did not see.
            ViewUtil.enableView(item, false);
        }
    }
}
