/*
 * Parses the reply to opening a commander crate. It holds a list of new commanders, each pairing a
 * loot id with a player commander id, and, when sent, the full refreshed commander list.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;

import org.json.JSONObject;

public class OpenCommanderCrateResult extends ReturnValue {
    public final List<PlayerCommander>    playerCommanders;
    public final List<NewPlayerCommander> newPlayerCommanders;

    public OpenCommanderCrateResult(JSONObject jso) {
        super(jso);
        this.newPlayerCommanders = JsonParser.optObjectList(jso, "new_player_commanders", NewPlayerCommander.class);
        // Absence is kept as null rather than an empty list, so callers can tell that no refresh
        // was sent. has() is called directly, so jso must not be null.
        if (jso.has("player_commanders")) {
            this.playerCommanders = JsonParser.optObjectList(jso, "player_commanders", PlayerCommander.class);
        } else {
            this.playerCommanders = null;
        }
    }

    /**
     * One entry of "new_player_commanders": the loot id that produced a commander and that
     * commander's id, read with optInt.
     */
    public static class NewPlayerCommander {
        public final int lootId;
        public final int playerCommanderId;

        public NewPlayerCommander(JSONObject jso) {
            this.lootId = JsonParser.optInt(jso, "loot_id");
            this.playerCommanderId = JsonParser.optInt(jso, "player_commander_id");
        }
    }
}
