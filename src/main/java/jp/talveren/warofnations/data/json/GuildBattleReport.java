/*
 * Adds guild details to the battle data that PlayerMinimalBattle reads: the guild ids on both
 * sides, the report id, the owning player and guild, and the attacker's town name and map
 * position.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class GuildBattleReport extends PlayerMinimalBattle {
    private static final long serialVersionUID = -8202001009707520273L;

    public final long attackerGuildId;
    public final String attackerTownName;
    public final HexCoord attackerTownHex;
    public final long battleReportId;
    public final long defenderGuildId;
    public final long playerId;
    public final long guildId;
    
    public GuildBattleReport(JSONObject json) {
        // The parent constructor runs first and reads its own fields from the same json object
        // before these are read.
        super(json);
        
        attackerGuildId = JsonParser.optLong(json, "attacker_guild_id");
        attackerTownName = JsonParser.optString(json, "attacker_town_name");
        int attackerX = JsonParser.optInt(json, "attacker_town_hex_x");
        int attackerY = JsonParser.optInt(json, "attacker_town_hex_y");
        // The hex is built from two separate coordinate keys, so a report that lacks them still
        // gets a HexCoord.
        attackerTownHex = new HexCoord(attackerX, attackerY);
        battleReportId = JsonParser.optLong(json, "battle_report_id");
        defenderGuildId = JsonParser.optLong(json, "defender_guild_id");
        playerId = JsonParser.optLong(json, "player_id");
        guildId = JsonParser.optLong(json, "guild_id");
    }
    
}
