/*
 * Parses the result of a superbase conversion: the player's buildings, the converted town and the
 * new world layout.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldInfo;

import org.json.JSONObject;

public class ConvertToSuperbaseResult extends ReturnValue {

    public final List playerBuildings;
    public final PlayerTown playerTown;
    public final WorldInfo worldInfo;

    public ConvertToSuperbaseResult(JSONObject data) {
        super(data);

        this.playerBuildings = JsonParser.optObjectList(data, "player_buildings", PlayerBuilding.class);
        // The town and the world info are null when their objects are absent, while
        // playerBuildings always comes from optObjectList.
        JSONObject playerTownJson = JsonParser.optJSONObject(data, "player_town");
        if (playerTownJson != null) {
            this.playerTown = new PlayerTown(playerTownJson);
        }
        else {
            this.playerTown = null;
        }
        JSONObject worldInfoJson = JsonParser.optJSONObject(data, "world_info");
        if (worldInfoJson != null) {
            this.worldInfo = new WorldInfo(worldInfoJson);
        }
        else {
            this.worldInfo = null;
        }
    }
}
