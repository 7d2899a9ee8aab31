/*
 * Guides the player to the home hex. When it gets the map activity, it starts a path toward
 * FakeServerData.homeHex and shows a mascot bubble. Only that hex is selectable, and choosing it
 * advances the saved tutorial step.
 */
package jp.talveren.warofnations.tutorial.section;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.CameraPositionListener;
import unnamed.FakeServerData;

public class SectionBegin extends CameraPositionListener {

    private MapViewActivity activity;

    public SectionBegin() {
        // 100 and "begin" equal the step number and name that Section's tables give for BEGIN.
        super(100, "begin");
    }

    @Override
    public void onEvent(Object obj) {
        if (obj instanceof MapViewActivity) {
            this.activity = (MapViewActivity) obj;
            startPathTo(activity, FakeServerData.homeHex);
            showBubble(new MascotBubblePopup(activity, 3), activity.getString(2131362546));
            super.onEvent(obj);
        }
    }

    @Override
    public void deactivateSection(Object obj) {
        // Must run before the field is cleared, because cleanupMapObjects needs the activity to
        // reach the renderer.
        cleanupMapObjects(activity);
        activity = null;

        super.deactivateSection(obj);
    }

    @Override
    public boolean isCoordSelectable(HexCoord hex) {
        // Matching uses column and row only; every other hex returns false and leaves the step
        // unchanged.
        if (hex.column == FakeServerData.homeHex.column
                && hex.row == FakeServerData.homeHex.row) {
            HCApplication.currentSettings().advanceToStep(getSectionId());
            return true;
        }
        return false;
    }
}
