/*
 * Callback for player building changes. It covers one updated building, a bulk update with no
 * arguments, or one demolished building.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.DemolishedBuilding;

public interface PlayerBuildingUpdateListener {
    public void onPlayerBuildingUpdate(PlayerBuilding updatedBuilding);
    public void onPlayerBuildingsUpdate();
    public void onPlayerBuildingDemolished(DemolishedBuilding building);
}
