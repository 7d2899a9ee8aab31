/*
 * Holds a snapshot of a guild's stats, ownership and settings read from one JSON object. Each
 * field comes from its own key through the JsonParser opt helpers, and the class is Serializable.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class Guild implements Serializable {

    private static final long serialVersionUID = -5777813062892660164L;

    public final int attack;
    public final int defense;
    public final long guildId;
    public final long id;
    public final int level;
    public final int memberCount;
    public final int memberLimit;
    /**
     * name is the only non-final field, so it can be changed on an instance after construction.
     */
    public String name;
    public final long ownerId;
    public final String ownerName;
    public final int rank;
    public final long strength;
    public final long warPoints;
    public final long gloryPoints;
    public final long guildTotalUnitValue;
    public final int wdMaxDefenseLeaders;
    public final boolean autoJoin;
    public final int achievementPoints;

    public Guild(JSONObject json) {
        attack = JsonParser.optInt(json, "attack");
        defense = JsonParser.optInt(json, "defense");
        // guild_id and id are separate keys stored in separate fields; nothing here makes them
        // agree.
        guildId = JsonParser.optLong(json, "guild_id");
        id = JsonParser.optLong(json, "id");
        level = JsonParser.optInt(json, "level");
        memberCount = JsonParser.optInt(json, "member_count");
        memberLimit = JsonParser.optInt(json, "member_limit");
        name = JsonParser.optString(json, "name");
        ownerId = JsonParser.optLong(json, "owner_id");
        ownerName = JsonParser.optString(json, "owner_name");
        rank = JsonParser.optInt(json, "rank");
        strength = JsonParser.optLong(json, "strength");
        warPoints = JsonParser.optLong(json, "war_points");
        gloryPoints = JsonParser.optLong(json, "glory_points");
        guildTotalUnitValue = JsonParser.optLong(json, "guild_total_unit_value");
        wdMaxDefenseLeaders = JsonParser.optInt(json, "wd_max_defense_leaders");
        autoJoin = JsonParser.optBoolean(json, "auto_join");
        achievementPoints = JsonParser.optInt(json, "achievement_points");
    }

}
