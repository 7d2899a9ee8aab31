/*
 * Holds a stronghold entry from server JSON: the owning guild and player, a hill id and a map
 * position.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

/**
 * JSON data of stronghold
 */
public class Stronghold implements Serializable {

    private static final long serialVersionUID = 3669583021709088979L;

    public final long guildId;
    public final String guildName;
    public final int hillId;
    public final HexCoord hexCoord;
    public final long playerId;

    public Stronghold(JSONObject json) {
        this.guildId = JsonParser.optLong(json, "guild_id");
        this.guildName = JsonParser.optString(json, "guild_name");
        this.hillId = JsonParser.optInt(json, "hill_id");

        // The two separate integer keys are combined into one HexCoord, so JSON with only one of
        // them still yields a coordinate.
        int hexX = JsonParser.optInt(json, "hex_x");
        int hexY = JsonParser.optInt(json, "hex_y");
        hexCoord = new HexCoord(hexX, hexY);

        this.playerId = JsonParser.optLong(json, "player_id");
    }

}
