/*
 * With the map activity current, it shows a mascot bubble, disables the town select dialog when
 * present, and applies the tutorial's deployed-army update to the game model. bindViewData keeps
 * every town select row disabled. Deactivation applies the tutorial's deployed-army-home update
 * before the base deactivation.
 */
package jp.talveren.warofnations.tutorial.section;

import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionWaitForArmyToGetHome extends Section{

    public SectionWaitForArmyToGetHome(){
        super(21);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof MapViewActivity) {
            MapViewActivity map = (MapViewActivity) current;
            mascot = new MascotBubblePopup(map, 3);
            mascot.show(map.getString(R.string.section_wait_for_army_to_goto_first_town));
            TownSelectDialogFragment townSelect = (TownSelectDialogFragment) map.getSupportFragmentManager()
                    .findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
            // When the dialog is not in the fragment manager, only the bubble and the model update
            // happen.
            if (townSelect != null) {
                townSelect.enableAllViews(false);
            }
            
            // Applied after the UI setup and before the base activation.
            HCApplication.tutorial().updateDeployedArmy().updateGameModel(HCApplication.gameModel());

            super.activateSection(current);
        }
    }
    
    @Override
    public void bindViewData(Adapter adapter, int position, View item) {
        if (adapter instanceof TownSelectAdapter) {
            // Catches rows bound after activation, which the dialog-wide disable above did not
            // reach.
            ViewUtil.enableView(item, false);
        }
    }

    @Override
    public void deactivateSection(Object current) {
        // Runs for any object passed, unlike activation, and always before the base deactivation.
        HCApplication.tutorial().updateDeployedArmyHome().updateGameModel(HCApplication.gameModel());
        super.deactivateSection(current);
    }

}
