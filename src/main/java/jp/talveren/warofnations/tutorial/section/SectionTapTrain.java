/*
 * Leads the player to train troops in two passes. With the map activity current, it opens the
 * bottom menu at the factory hex. With the bottom menu dialog current, it disables every view
 * except the train button, replaces any earlier arrow and mascot bubble with a down arrow on that
 * button and the troop-training text. Each branch calls the base activateSection; other objects
 * only get the model refresh.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.tutorial.TutorialModelUtil;
import jp.talveren.warofnations.ui.ArrowPopupDown;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapTrain extends Section{

    public SectionTapTrain(){
        super(8);
    }

    @Override
    public void activateSection(Object current) {
        // Sits before the type checks, so the building-check model is refreshed on every call,
        // whatever object is passed.
        HCApplication.tutorial().buildingCheckStatus().updateGameModel(HCApplication.gameModel());
        if (current instanceof MapViewActivity) {
            MapViewActivity map = (MapViewActivity) current;

            if(map.getBottomMenuDialogFragment() != null){
                map.showBottomDialog(TutorialModelUtil.FACTORY_HEX.x, TutorialModelUtil.FACTORY_HEX.y, true);
            }
            // The hex coordinates come from TutorialModelUtil.FACTORY_HEX.
            map.showBottomDialog(TutorialModelUtil.FACTORY_HEX.x, TutorialModelUtil.FACTORY_HEX.y, true);

            super.activateSection(current);

        } else if (current instanceof BottomMenuDialogFragment) {
            BottomMenuDialogFragment bottom = (BottomMenuDialogFragment) current;
            View trainButton = bottom.getTrainButton();
            Activity activity = bottom.getActivity();
            // Views are disabled first, so the train button is the only control that stays
            // enabled.
            bottom.enableAllViews(false);
            ViewUtil.enableView(trainButton, true);
                
            // Existing popups are dismissed before new ones are created, so repeated activations
            // leave one arrow and one bubble on screen.
            if(arrow != null){
                arrow.dismiss();
            }
            arrow = new ArrowPopupDown(activity);
            arrow.showAt(trainButton, 0, 0);
            
            if(mascot != null){
                mascot.dismiss();
            }
            mascot = new MascotBubblePopup(activity, 3);
            mascot.show(activity.getString(R.string.section_train_troops));

            super.activateSection(current);
        }
    }
}
