/*
 * Parses the result of enhancing a commander. It reads the enhanced commander plus refreshed lists
 * of commanders, towns, active buffs and buildings, each as its own object type. All fields are
 * public and non-final.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerTown;

import org.json.JSONObject;

public class EnhanceCommanderResult extends ReturnValue {
    public PlayerCommander enhancedPlayerCommander;
    public List            playerCommanders;            // List<PlayerCommander>
    public List            playerTowns;                 // List<PlayerTown>
    public List            activeBuffs;                 // List<ActiveBuff>
    public List            playerBuildings;             // List<PlayerBuilding>

    public EnhanceCommanderResult(JSONObject data) {
        super(data);

        // Only this field is guarded by has(); when the key is absent it keeps its default null,
        // while the four lists are always assigned from optObjectList.
        if (data.has("enhanced_player_commander")) {
            this.enhancedPlayerCommander = new PlayerCommander(JsonParser.optJSONObject(data, "enhanced_player_commander"));
        }

        this.playerCommanders = JsonParser.optObjectList(data, "player_commanders", PlayerCommander.class);
        this.playerTowns = JsonParser.optObjectList(data, "player_towns", PlayerTown.class);
        this.activeBuffs = JsonParser.optObjectList(data, "active_buffs", ActiveBuff.class);
        this.playerBuildings = JsonParser.optObjectList(data, "player_buildings", PlayerBuilding.class);
    }
}
