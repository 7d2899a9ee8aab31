/*
 * Reads a war guild record from a JSON object: ids, names, both sides' points, war timing, state
 * and a map of standing defense leaders. Most fields are copied straight through JsonParser. The
 * leaders map alone is built by hand from the text that optString returns for its key. That map is
 * also the only field that is not final.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class WDGuild implements Serializable {
    private static final long serialVersionUID = 1486497498077201244L;
    
    public final long databaseId;
    public final long enemyOriginGuildId;
    public final String enemyOriginGuildName;
    public final long enemyWdGuildId;
    public final int enemyWdPointsCumulative;
    public final int enemyWdPointsGained;
    public final int eventId;
    public final String explicitType;
    public final String guildDescription;
    public final long guildId;
    public final int id;
    public final String name;
    public final long originGuildId;
    public final long originWorldId;
    public final String originWorldName;
    public final long ownerId;
    public final String payload;
    /**
     * Keys are Long leader ids and values are Boolean, kept in the order they appear in the text.
     * When the text is missing or malformed, this is the immutable Collections.EMPTY_MAP, so
     * callers must not put into it.
     */
    public Map standingDefenseLeaders;
    public final String state;
    public final Date timeCreated;
    public final Date timeEndWar;
    public final Date timeStartWar;
    public final Date timeUpdated;
    public final long uniqueId;
    public final int version;
    public final int warDuration;
    public final long warId;
    public final long wdOwnerId;
    public final long wdPointsCumulative;
    public final long wdPointsGained;
    
    public WDGuild(JSONObject jsonObject) {
        databaseId = JsonParser.optLong(jsonObject, "database_id");
        enemyOriginGuildId = JsonParser.optLong(jsonObject, "enemy_origin_guild_id");
        enemyOriginGuildName = JsonParser.optString(jsonObject, "enemy_origin_guild_name");
        enemyWdGuildId = JsonParser.optLong(jsonObject, "enemy_wd_guild_id");
        enemyWdPointsCumulative = JsonParser.optInt(jsonObject, "enemy_wd_points_cumulative");
        enemyWdPointsGained = JsonParser.optInt(jsonObject, "enemy_wd_points_gained");
        eventId = JsonParser.optInt(jsonObject, "event_id");
        explicitType = JsonParser.optString(jsonObject, "_explicitType");
        guildDescription = JsonParser.optString(jsonObject, "guild_description");
        guildId = JsonParser.optLong(jsonObject, "guild_id");
        id = JsonParser.optInt(jsonObject, "id");
        name = JsonParser.optString(jsonObject, "name");
        originGuildId = JsonParser.optLong(jsonObject, "origin_guild_id");
        originWorldId = JsonParser.optLong(jsonObject, "origin_world_id");
        originWorldName = JsonParser.optString(jsonObject, "origin_world_name");
        ownerId = JsonParser.optLong(jsonObject, "owner_id");
        payload = JsonParser.optString(jsonObject, "payload");
        // Parsed from a string of the form {"<leaderId>":<bool>,...}
        String standingLeadersStr = JsonParser.optString(jsonObject, "standing_defense_leaders");
        if (standingLeadersStr != null) {
            // Removes every whitespace character, including any inside quoted keys, so the brace
            // checks below see the first and last real characters.
            standingLeadersStr = standingLeadersStr.replaceAll("\\s", "");
        }
        int len = 0;
        if (standingLeadersStr != null) {
            len = standingLeadersStr.length();
        }
        // Falls back to the empty map when the text is null, has two characters or fewer (such as
        // "{}"), or does not both start with { and end with }.
        if (standingLeadersStr == null || len <= 2 || standingLeadersStr.indexOf("{") != 0 || standingLeadersStr.lastIndexOf("}") != len - 1) {
            standingDefenseLeaders = Collections.EMPTY_MAP;
        } else {
            standingLeadersStr = standingLeadersStr.replaceAll("\\s", "");
            // Example: the text { "12" : true, "34":false } becomes {"12":true,"34":false}, which
            // is 22 characters long. substring(1, 21) leaves "12":true,"34":false, and splitting
            // on commas gives two entries.
            standingLeadersStr = standingLeadersStr.substring(1, len - 1);
            final String[] entries = standingLeadersStr.split(",");
            standingDefenseLeaders = new LinkedHashMap();
            for (String entry : entries) {
                final String[] vals = entry.split(":");
                // An entry without a colon is skipped, and when an entry has extra colons only the
                // first two parts are used. Quotes are stripped from the key. Long.valueOf throws
                // NumberFormatException for a non-numeric key, and that exception escapes the
                // constructor. Boolean.valueOf yields true only for "true" in any letter case, so
                // the example maps 12 to true and 34 to false.
                if (vals.length >= 2) {
                    final Long key = Long.valueOf(vals[0].replaceAll("\"", ""));
                    final Boolean val = Boolean.valueOf(vals[1]);
                    standingDefenseLeaders.put(key, val);
                }
            }
        }
        state = JsonParser.optString(jsonObject, "state");
        timeCreated = JsonParser.optDate(jsonObject, "time_created");
        timeEndWar = JsonParser.optDate(jsonObject, "time_end_war");
        timeStartWar = JsonParser.optDate(jsonObject, "time_start_war");
        timeUpdated = JsonParser.optDate(jsonObject, "time_updated");
        uniqueId = JsonParser.optLong(jsonObject, "unique_id");
        version = JsonParser.optInt(jsonObject, "version");
        warDuration = JsonParser.optInt(jsonObject, "war_duration");
        warId = JsonParser.optLong(jsonObject, "war_id");
        wdOwnerId = JsonParser.optLong(jsonObject, "wd_owner_id");
        wdPointsCumulative = JsonParser.optLong(jsonObject, "wd_points_cumulative");
        wdPointsGained = JsonParser.optLong(jsonObject, "wd_points_gained");
    }
}
