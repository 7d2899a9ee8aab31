/*
 * Checkpoint section that disables all views, points an arrow at the factory hex and refreshes the
 * edge hand on scroll or fling. A tap on that hex advances the tutorial to BEGIN_SPEED_UP. Each
 * progress update that finds a building status callback applies it to the game model, then asks
 * the tutorial on the UI thread to advance with the activity.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.MotionEvent;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.tutorial.TutorialModelUtil;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionBeginSpeedup extends Section {

    /**
     * Tag for server log errors raised in updateProgress.
     */
    static final String simpleName = SectionBeginSpeedup.class.getSimpleName();

    private MapViewActivity activity;

    public SectionBeginSpeedup() {
        super(BEGIN_SPEED_UP);
    }

    @Override
    public void activateSection(Object obj) {
        if (obj instanceof MapViewActivity) {
            final MapViewActivity activity = (MapViewActivity) obj;
            this.activity = activity;
            activity.enableAllViews(false);
            showHexArrow(activity, TutorialModelUtil.FACTORY_HEX);

            mascot = new MascotBubblePopup(activity, 4);
            mascot.show(activity.getString(2131362206));
            super.activateSection(obj);
        }
    }

    @Override
    public void deactivateSection(Object obj) {
        // Must run before activity is nulled, because hideHexArrow returns without queuing
        // anything when the activity is null.
        hideHexArrow(activity);
        activity = null;

        super.deactivateSection(obj);
    }

    @Override
    public boolean isCheckpoint() {
        return true;
    }

    @Override
    public boolean findTargetFor(HexCoord hex) {
        if (hex.x == TutorialModelUtil.FACTORY_HEX.x
                && hex.y == TutorialModelUtil.FACTORY_HEX.y) {
            HCApplication.tutorial().advanceToStep(getIndex());
            return true;
        }
        return false;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        showHand(activity);
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        showHand(activity);
    }

    @Override
    public void updateProgress() {
        // Copied to a local so the posted Runnable keeps this reference even if deactivateSection
        // clears the field meanwhile; a null field, before activation or after deactivation, skips
        // the update.
        final Activity activity = this.activity;
        if (activity != null) {
            CheckStatusCallback cb = HCApplication.tutorial().buildingCheckStatus();
            // Without a status callback nothing is updated or advanced.
            if (cb != null) {
                cb.updateGameModel(HCApplication.gameModel());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An IllegalStateException from advancing is logged rather than thrown out
                        // of the UI-thread task.
                        try {
                            HCApplication.tutorial().advanceToStepWith(getIndex(), activity);
                        } catch (IllegalStateException ex) {
                            ServerLog.error(simpleName, "updateProgress()", ex);
                        }
                    }
                });
            }
        }
    }
}
