/*
 * Parses the reply to an action on one commander. It holds the updated commander when sent and the
 * player's item list when that key is present; otherwise each field is null.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;

import org.json.JSONObject;

public class PlayerCommanderResult extends ReturnValue {
    public final PlayerCommander playerCommander;
    public final List<PlayerItem> playerItems;

    public PlayerCommanderResult(JSONObject jso) {
        super(jso);
        // The commander is wrapped only when "player_commander" holds an object.
        JSONObject pcJso = JsonParser.optJSONObject(jso, "player_commander");
        if (pcJso != null) {
            this.playerCommander = new PlayerCommander(pcJso);
        } else {
            this.playerCommander = null;
        }
        // The null check guards has(); checking the key keeps null for "not sent", separate from
        // an empty list.
        if ((jso != null) && (jso.has("player_items"))) {
            this.playerItems = JsonParser.optObjectList(jso, "player_items", PlayerItem.class);
        } else {
            this.playerItems = null;
        }
    }

}
