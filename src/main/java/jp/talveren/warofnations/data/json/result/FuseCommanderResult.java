/*
 * Parses the result of fusing commanders: the resulting commander, the commanders consumed, and
 * the refreshed commander list.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;

import org.json.JSONObject;

public class FuseCommanderResult extends ReturnValue {
    public PlayerCommander fusedPlayerCommander;
    public List            fusedPlayerCommanders; // List<PlayerCommander>
    public List            playerCommanders;      // List<PlayerCommander>

    public FuseCommanderResult(JSONObject data) {
        super(data);

        // The fused commander and consumed list stay null when their keys are absent;
        // playerCommanders is always assigned.
        if (data.has("fused_player_commander")) {
            this.fusedPlayerCommander = new PlayerCommander(JsonParser.optJSONObject(data, "fused_player_commander"));
        }

        if (data.has("fused_player_commanders")) {
            this.fusedPlayerCommanders = JsonParser.optObjectList(data, "fused_player_commanders", PlayerCommander.class);
        }

        this.playerCommanders = JsonParser.optObjectList(data, "player_commanders", PlayerCommander.class);
    }
}
