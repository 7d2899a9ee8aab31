/*
 * Onboarding step that, once the map activity raises its event, focuses the map on a fixed target
 * hex and shows a mascot bubble about raiding. It then waits for a map tap: requiresMapTap returns
 * true, and isCoordSelectable accepts only the target hex, advancing the onboarding when it does.
 * On deactivation it removes its map objects before the superclass tears the section down.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.MascotBubblePopup;

// onboarding step_1400
public class BeginRaidEnemyStep extends CameraPositionListener {
    public BeginRaidEnemyStep() {
        super(1400, "begin_raid_enemy");
    }

    @Override
    public void onEvent(Object caller) {
        super.onEvent(caller);

        // Both checks guard the work below: mapView supplies the activity that is cast and driven,
        // and caller must be the map activity for this step to act.
        if (mapView != null && caller instanceof MapViewActivity) {
            MapViewActivity mapViewActivity = (MapViewActivity) mapView.get();
            // The map state is applied before the path and bubble are set up, so they are added to
            // the refreshed map.
            mapViewActivity.applyMapState(false);

            // Focus the map view on the target hex coordinate
            startPathTo(mapViewActivity, FakeServerData.targetHex);

            // Show the mascot's explanation
            MascotBubblePopup mascotBubblePopup = new MascotBubblePopup(mapViewActivity, 4);
            showBubble(mascotBubblePopup, mapViewActivity.getString(StringIds.explain_raid_station));
        }
    }

    @Override
    public void deactivateSection(Object caller) {
        if (mapView != null) {
            // Map objects are cleaned up while this step still holds mapView, before the
            // superclass deactivation runs.
            cleanupMapObjects((MapViewActivity) mapView.get());
        }
        super.deactivateSection(caller);
    }

    @Override
    public boolean isCoordSelectable(HexCoord target) {
        // Matches by column and row values, not by object identity, so any HexCoord equal to the
        // target counts. Accepting the tap also advances the saved step as a side effect of this
        // check.
        if (target.column == FakeServerData.targetHex.column
                && target.row == FakeServerData.targetHex.row) {
            // Advance to the next step
            HCApplication.currentSettings().advanceToStep(getSectionId());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean requiresMapTap() {
        return true;
    }
}
