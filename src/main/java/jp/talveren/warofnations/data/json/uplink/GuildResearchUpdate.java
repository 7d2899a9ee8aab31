/*
 * Holds a guild research update: the guild tech ids converted from the "guild_techs" array and the
 * guild building built from "guild_building". It is not a Callback, has no execute(), and does not
 * apply itself anywhere.
 */
package jp.talveren.warofnations.data.json.uplink;

import java.util.List;

import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildResearchUpdate {
    public final List<Integer> techs;
    public final GuildBuilding guildBuilding;

    public GuildResearchUpdate(JSONObject jsonResponse) {
        super();
        JSONArray jsonGuildTechs = JsonParser.optJSONArray(jsonResponse, "guild_techs");
        JSONObject jsonGuildBuilding = JsonParser.optJSONObject(jsonResponse, "guild_building");
        this.techs = JsonParser.toIntList(jsonGuildTechs);
        this.guildBuilding = new GuildBuilding(jsonGuildBuilding);
    }
}
