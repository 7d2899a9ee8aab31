package jp.talveren.warofnations.tutorial.section;

import android.view.MotionEvent;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.tutorial.TutorialModelUtil;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * First map step. It points at the factory hex and ends when that hex is targeted.
 */
public class SectionBegin extends Section {

    private MapViewActivity activity;

    protected SectionBegin() {
        super(BEGIN);
    }

    @Override
    public void activateSection(Object obj) {
        if (obj instanceof MapViewActivity) {
            this.activity = (MapViewActivity) obj;
            showHexArrow(activity, TutorialModelUtil.FACTORY_HEX);
            mascot = new MascotBubblePopup(activity, 3);
            mascot.show(activity.getString(2131362546));
            super.activateSection(obj);
        }
    }

    @Override
    public void deactivateSection(Object obj) {
        // Must run before the field is cleared, because hideHexArrow needs the activity to reach
        // the renderer.
        hideHexArrow(activity);
        activity = null;

        super.deactivateSection(obj);
    }

    @Override
    public boolean findTargetFor(HexCoord hex) {
        // Matches by coordinate values, not by object identity.
        if (hex.x == TutorialModelUtil.FACTORY_HEX.x
                && hex.y == TutorialModelUtil.FACTORY_HEX.y) {
            HCApplication.tutorial().deactivate(getIndex());
            return true;
        }
        return false;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Gestures may arrive before activation or after deactivation, when activity is null.
        if (activity != null) {
            showHand(activity);
        }
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (activity != null) {
            showHand(activity);
        }
    }
}
