package unnamed;

import android.os.Bundle;

import io.reactivex.functions.Consumer;

import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;

/**
 * Answers an "onPlayerBuildingsChanged" event for a dialog that holds one building of a town: the
 * town's building of that building id is read anew from PlayerBuildings (null once it is gone)
 * and handed to the callback, which replaces the held one.
 */
public class BuildingRequest {

    public BuildingRequest(Bundle eventArgs, PlayerBuilding held, PlayerTown town, int buildingId, Consumer<PlayerBuilding> callback) {
        PlayerBuilding found = null;
        if (town != null) {
            for (PlayerBuilding building : PlayerBuildings.getInstance().copyBuildings()) {
                if (building.townId == town.townId && building.buildingId == buildingId) {
                    found = building;
                    break;
                }
            }
        }
        try {
            callback.accept(found);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
