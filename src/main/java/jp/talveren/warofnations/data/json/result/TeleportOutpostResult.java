/*
 * Parses the result of moving an outpost into two parts. The list of player buildings is always
 * handed to the list parser, while the player's town is built only when a "player_town" object is
 * present and is otherwise left null.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;

import org.json.JSONObject;

public class TeleportOutpostResult extends ReturnValue {

    public final List<PlayerBuilding> playerBuildings;
    public final PlayerTown playerTown;

    public TeleportOutpostResult(JSONObject object) {
        super(object);
        this.playerBuildings = JsonParser.optObjectList(object, "player_buildings", PlayerBuilding.class);
        JSONObject jsonTeleport = JsonParser.optJSONObject(object, "player_town");
        if (jsonTeleport != null)
            this.playerTown = new PlayerTown(jsonTeleport);
        else
            this.playerTown = null;
    }
}
