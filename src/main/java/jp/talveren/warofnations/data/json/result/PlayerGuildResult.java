/*
 * Reads success and reason, then wraps "player_guild" in a PlayerGuild when present; the field is
 * left null otherwise.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGuild;

import org.json.JSONObject;

public class PlayerGuildResult extends ReturnValue {
    /**
     * Not final, unlike most result fields, so callers may replace it after parsing.
     */
    public PlayerGuild playerGuild;

    public PlayerGuildResult(JSONObject jso) {
        super(jso);

        JSONObject obj = JsonParser.optJSONObject(jso,"player_guild");
        if (obj != null) {
            this.playerGuild = new PlayerGuild(obj);
        } else {
            this.playerGuild = null;
        }
    }
}
