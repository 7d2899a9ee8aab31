/*
 * Reads a guild's war-standing summary from JSON: both sides' ranks, ids and points, war timing,
 * war and win counts, win streak, and the rank and points of the next breakpoint. Every field is
 * final and copied straight through JsonParser. No field is checked against any other, so for
 * example winCount is not compared with warCount.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class WDGuildWars implements Serializable {
    private static final long serialVersionUID = 4463825800941828605L;
    
    /**
     * Unlike in WDGuild, warId, wdPointsCumulative and wdPointsGained are int here. Values beyond
     * the int range would need these types changed together with their optInt calls.
     */
    public final int allianceRank;
    public final long enemyOriginGuildId;
    public final String enemyOriginGuildName;
    public final int enemyWdAllianceRank;
    public final long enemyWdGuildId;
    public final int enemyWdPointsCumulative;
    public final int enemyWdPointsGained;
    public final int eventId;
    public final int id;
    public final int previousWarId;
    public final Date timeEndWar;
    public final Date timeStartWar;
    public final int warCount;
    public final int warDuration;
    public final int warId;
    public final int wdNextBreakpointRank;
    public final int wdPointsCumulative;
    public final int wdPointsGained;
    public final int wdPointsRequiredForNextBreakpoint;
    public final int winCount;
    /**
     * winStatus is a single boolean with no third state, so this field cannot tell an undecided
     * war from a lost one.
     */
    public final boolean winStatus;
    public final int winStreak;
    
    public WDGuildWars(JSONObject jsonObject) {
        allianceRank = JsonParser.optInt(jsonObject, "alliance_rank");
        enemyOriginGuildId = JsonParser.optLong(jsonObject, "enemy_origin_guild_id");
        enemyOriginGuildName = JsonParser.optString(jsonObject, "enemy_origin_guild_name");
        enemyWdAllianceRank = JsonParser.optInt(jsonObject, "enemy_wd_alliance_rank");
        enemyWdGuildId = JsonParser.optLong(jsonObject, "enemy_wd_guild_id");
        enemyWdPointsCumulative = JsonParser.optInt(jsonObject, "enemy_wd_points_cumulative");
        enemyWdPointsGained = JsonParser.optInt(jsonObject, "enemy_wd_points_gained");
        eventId = JsonParser.optInt(jsonObject, "event_id");
        id = JsonParser.optInt(jsonObject, "id");
        previousWarId = JsonParser.optInt(jsonObject, "previous_war_id");
        // Dates go through JsonParser.optDate, the same helper WDGuild uses for its war times.
        timeEndWar = JsonParser.optDate(jsonObject, "time_end_war");
        timeStartWar = JsonParser.optDate(jsonObject, "time_start_war");
        warCount = JsonParser.optInt(jsonObject, "war_count");
        warDuration = JsonParser.optInt(jsonObject, "war_duration");
        warId = JsonParser.optInt(jsonObject, "war_id");
        wdNextBreakpointRank = JsonParser.optInt(jsonObject, "wd_next_breakpoint_rank");
        wdPointsCumulative = JsonParser.optInt(jsonObject, "wd_points_cumulative");
        wdPointsGained = JsonParser.optInt(jsonObject, "wd_points_gained");
        wdPointsRequiredForNextBreakpoint = JsonParser.optInt(jsonObject, "wd_points_required_for_next_breakpoint");
        winCount = JsonParser.optInt(jsonObject, "win_count");
        winStatus = JsonParser.optBoolean(jsonObject, "win_status");
        winStreak = JsonParser.optInt(jsonObject, "win_streak");
    }
}
