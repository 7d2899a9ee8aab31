/*
 * Guides the player to the bottom menu's speed-up button. When that dialog is current, it disables
 * all its views, re-enables only the speed-up button, and shows a mascot bubble and a right arrow
 * at that button. The activity captured on activation is used by updateProgress, which refreshes
 * the tutorial's building-check model and then asks the tutorial, on the UI thread, to advance
 * from this section's index. Deactivation clears the activity, so later updates stop at the model
 * refresh.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapSpeedup extends Section{

    /**
     * Non-null only between activateSection for the bottom menu and deactivateSection.
     */
    Activity activity;
    
    public SectionTapSpeedup(){
        super(6);
    }

    @Override
    public void activateSection(Object current) {
        if (current instanceof BottomMenuDialogFragment) {
            BottomMenuDialogFragment bottom = (BottomMenuDialogFragment) current;
            bottom.enableAllViews(false);
            // Must follow enableAllViews(false), or the speed-up button would be disabled along
            // with the rest.
            ViewUtil.enableView(bottom.getSpeedupButton(), true);
            activity = bottom.getActivity();
            mascot = new MascotBubblePopup(activity, 3);
            mascot.show(activity.getString(R.string.section_action_upgrade));
            
            arrow = new ArrowPopupRight(activity);
            arrow.showAt(bottom.getSpeedupButton(), 0, 0);

            super.activateSection(current);
        }
    }

    @Override
    public void deactivateSection(Object current) {
        activity = null;
        super.deactivateSection(current);
    }
    
    @Override
    public int shouldSkipSection() {
        // The base result is discarded, so only the building check below decides.
        super.shouldSkipSection();
        // skip ahead once building 11001 has no action still running
        for (PlayerBuilding building : PlayerBuildingsModel.getInstance().getPlayerBuildings()) {
            if (building.mBuildingId == 11001) {
                if (!HCApplication.time().isFuture(building.mTimeActionComplete)) {
                    // 8 is the value SectionTapTrain passes to its base constructor; the first
                    // building 11001 whose completion time is not in the future triggers it.
                    return 8;
                }
            }
        }
        // Reached when no building 11001 exists, the list is empty, or every such building's
        // action completes in the future.
        return -1;
    }

    @Override
    public void updateProgress() {
        HCApplication.tutorial().buildingCheckStatus().updateGameModel(HCApplication.gameModel());
        if (activity != null) {
            // Only the advance is posted to the UI thread; the model update above runs on the
            // calling thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HCApplication.tutorial().advanceToStepWith(getIndex(), activity);
                }});
        }
    }
}
