/*
 * Guides the player to tap the home hex. When an event carries the map activity, it dismisses
 * dialogs, resets the map UI, moves the camera toward FakeServerData.homeHex and shows a mascot
 * bubble. isCoordSelectable accepts only that hex and advances the settings to this section's
 * step. onSectionStart runs the stored status callback and then advances on the UI thread.
 * deactivateSection clears map objects before handing off to the superclass.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.Reference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * Step that points the player at the home hex to begin a speed-up.
 */
public class SpeedUpAction extends CameraPositionListener {

    public static final String TAG = "py2";

    /**
     * Default constructor
     */
    public SpeedUpAction() {
        super(500, "begin_speed_up");
    }

    @Override
    public boolean requiresMapTap() {
        return true;
    }

    @Override
    public void onEvent(Object eventData) {
        super.onEvent(eventData);

        // The event is only checked for its type; the activity used below comes from mapView.
        if (mapView != null && eventData instanceof MapViewActivity) {
            // Dismiss all dialogs
            HCDialogFragment.dismissAll();

            MapViewActivity mapViewActivity = (MapViewActivity) mapView.get();

            mapViewActivity.clearBackStack();
            mapViewActivity.stopUplinkForTown();
            mapViewActivity.hideBottomMenu();
            mapViewActivity.applyMapState(false);

            // Re-center the board on the home hex
            startPathTo(mapViewActivity, FakeServerData.homeHex);
            showBubble(new MascotBubblePopup(mapViewActivity, 4), mapViewActivity.getString(StringIds.instruction_caption_speed_up));
        }
    }

    @Override
    public void deactivateSection(Object eventData) {
        if (mapView != null) {
            MapViewActivity mapViewActivity = (MapViewActivity) mapView.get();
            cleanupMapObjects(mapViewActivity);
        }
        // Cleanup runs first, while mapView is still available to the superclass's teardown.
        super.deactivateSection(eventData);
    }

    @Override
    public boolean isCoordSelectable(HexCoord selectedHex) {
        boolean speedup = false;
        // The hex matches by column and row, so any HexCoord with the home hex's column and row
        // counts, even a different object.
        if (selectedHex.column == FakeServerData.homeHex.column && selectedHex.row == FakeServerData.homeHex.row) {
            HCApplication.currentSettings().advanceToStep(getSectionId());
            speedup = true;
        }
        return speedup;
    }

    @Override
    public void onSectionStart() {

        if (mapView != null) {
            final Activity activity = (Activity) mapView.get();
            // Nothing runs if the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            CheckStatusCallback status = HCApplication.currentSettings().getCheckStatusCallback();
            if (status != null) {
                status.execute();
                // The step advance is posted to the UI thread after the callback runs; an
                // IllegalStateException there is logged, not rethrown.
                UiThreadHelper.runOnUiThread((Activity) mapView.get(), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HCApplication.currentSettings().advanceToStepWith(SpeedUpAction.this.getSectionId(), activity);
                        } catch (IllegalStateException e) {
                            Logger2.error(TAG, "updateProgress()", e);
                        }
                    }
                });
            }
        }
    }

    public static String getTag() {
        return TAG;
    }
}
