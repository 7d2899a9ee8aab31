/*
 * Parses the "demolished_building" object from the callback. When executed, it removes that
 * building from the shared PlayerBuildings instance.
 */
package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

import unnamed.PlayerBuildings;

public class CheckBuildingDemolishedCallback extends Callback {
    public final DemolishedBuilding demolishedBuilding;

    public CheckBuildingDemolishedCallback(JSONObject jsonObject) {
        super(jsonObject);
        this.demolishedBuilding = new DemolishedBuilding(JsonParser
                .optJSONObject(jsonObject, "demolished_building"));
    }

    /**
     * Changes only the building list, and the success flag is not consulted here.
     */
    @Override
    public void execute() {

        if (demolishedBuilding != null) {
            PlayerBuildings.getInstance().removeDemolished(demolishedBuilding);
        }
    }
}
