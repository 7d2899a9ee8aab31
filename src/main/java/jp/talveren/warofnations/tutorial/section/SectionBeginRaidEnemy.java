/*
 * Checkpoint section that disables all views and points an animated arrow at the oil derrick hex.
 * It keeps an edge hand aimed at that hex as the map scrolls, and advances the tutorial to
 * BEGIN_RAID_ENEMY once the hex is targeted.
 */
package jp.talveren.warofnations.tutorial.section;

import android.view.MotionEvent;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.tutorial.TutorialModelUtil;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionBeginRaidEnemy extends Section {

    private MapViewActivity activity;

    public SectionBeginRaidEnemy() {
        super(BEGIN_RAID_ENEMY);
    }

    @Override
    public void activateSection(Object obj) {
        if (obj instanceof MapViewActivity) {
            activity = (MapViewActivity) obj;
            activity.enableAllViews(false);

            showHexArrow(activity, TutorialModelUtil.OIL_DERRICK_HEX);
            mascot = new MascotBubblePopup(activity, 4);
            mascot.show(activity.getString(2131362395));

            super.activateSection(obj);
        }
    }

    @Override
    public void deactivateSection(Object obj) {
        // Runs before activity is cleared, since hideHexArrow does nothing when given a null
        // activity.
        hideHexArrow(activity);
        activity = null;

        super.deactivateSection(obj);
    }


    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // At camera scale 1 and bounds 0 to 1000 wide, showHand's right edge is 800, so an arrow
        // at x 900 brings up a right-pointing hand; inside the edges the hand is cleared.
        showHand(activity);
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        showHand(activity);
    }

    @Override
    public boolean findTargetFor(HexCoord hex) {
        if (hex.x == TutorialModelUtil.OIL_DERRICK_HEX.x
                && hex.y == TutorialModelUtil.OIL_DERRICK_HEX.y) {
            HCApplication.tutorial().advanceToStep(getIndex());
            return true;
        }
        return false;
    }

    @Override
    public boolean isCheckpoint() {
        return true;
    }

}
