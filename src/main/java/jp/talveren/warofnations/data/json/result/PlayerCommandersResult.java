/*
 * Parses a commander list reply and an optional sacrifice id. A missing list gives null and a
 * missing id gives 0.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;

import org.json.JSONObject;

public class PlayerCommandersResult extends ReturnValue {
    public final List<PlayerCommander> playerCommanders;
    public final int sacrificeId;

    public PlayerCommandersResult(JSONObject jso) {
        super(jso);

        // has() is called directly, so jso must not be null here.
        if (jso.has("player_commanders")) {
            this.playerCommanders = JsonParser.optObjectList(jso, "player_commanders", PlayerCommander.class);
        } else {
            this.playerCommanders = null;
        }
        
        // Without the key, sacrificeId is 0, so 0 cannot be told apart from a sent id of 0.
        if(jso.has("sacrifice_id")) {
        	this.sacrificeId = JsonParser.optInt(jso, "sacrifice_id");
        } else {
        	this.sacrificeId = 0;
        }
    }
}
