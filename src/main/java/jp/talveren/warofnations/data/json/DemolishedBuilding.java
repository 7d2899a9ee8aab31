/*
 * Identifies a demolished building by its player building id and hex position. It is built either
 * from a server JSON object with hex_x and hex_y or from a queued item.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

import unnamed.QueuedItemInfo;

public class DemolishedBuilding implements Serializable {
    public final HexCoord hexCoord;
    public final int playerBuildingId;

    public DemolishedBuilding(JSONObject json) {
        int x = JsonParser.optInt(json, "hex_x");
        int y = JsonParser.optInt(json, "hex_y");
        hexCoord = new HexCoord(x, y);
        playerBuildingId = JsonParser.optInt(json, "player_building_id");
    }

    public DemolishedBuilding(QueuedItemInfo qItem) {
        // Only a PlayerBuilding carries a position. Any other queued item leaves hexCoord null but
        // still supplies its id.
        if(qItem instanceof PlayerBuilding) {
            this.hexCoord = ((PlayerBuilding)qItem).hexCoord;
        }
        else {
            this.hexCoord = null;
        }

        this.playerBuildingId = qItem.getId();
    }

}
