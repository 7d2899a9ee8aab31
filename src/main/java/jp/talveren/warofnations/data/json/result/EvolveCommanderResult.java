/*
 * Parses the result of evolving a commander: the evolved commander, the commanders used up in the
 * fuse, and the refreshed commander list.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;

import org.json.JSONObject;

public class EvolveCommanderResult extends ReturnValue {
    public PlayerCommander evolvedPlayerCommander;
    public List            fusedPlayerCommanders; // List<PlayerCommander>
    public List            playerCommanders;      // List<PlayerCommander>

    public EvolveCommanderResult(JSONObject data) {
        super(data);

        if (data.has("evolved_player_commander")) {
            this.evolvedPlayerCommander = new PlayerCommander(JsonParser.optJSONObject(data, "evolved_player_commander"));
        }

        // Left null when the key is absent, unlike playerCommanders, which is always assigned.
        if (data.has("fused_player_commanders")) {
            this.fusedPlayerCommanders = JsonParser.optObjectList(data, "fused_player_commanders", PlayerCommander.class);
        }

        this.playerCommanders = JsonParser.optObjectList(data, "player_commanders", PlayerCommander.class);
    }
}
