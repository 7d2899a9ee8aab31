/*
 * Reads one war battle report from JSON: attacker and defender participants, round count, timing,
 * attack type, failure code, winner and a report type mapped to an enum. Each participant side is
 * built only when its key holds an object and is null otherwise.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class WDPlayerBattleReport implements Serializable {
    private static final long serialVersionUID = 3053953738106360933L;
    
    /**
     * Classifies reports; UNKNOWN covers every type string that the constructor does not match.
     */
    public enum BattleReportType {
        BUNKER, FORTIFICATION, PLAYER, UNKNOWN;
        
        /**
         * Builds a new array on each call, in declaration order, which is the same order as
         * values(). Callers may therefore change the returned array without affecting anyone else.
         */
        public static BattleReportType[] toArray() {
            return new BattleReportType[] { BUNKER, FORTIFICATION, PLAYER, UNKNOWN };
        }
    }
    
    public final WDBattleParticipant attacker;
    public final int battleRounds;
    
    public final WDBattleParticipant defender;
    
    public final int id;
    public final long playerId;
    
    public final Date timeBattleComplete;
    public final Date timeBattleStart;
    public final int timeBattleTotalTime;
    
    public final long uniqueId;
    public final String wdAttackType;
    public final BattleReportType battleReportType;
    public final String wdFailureCode;
    
    public final int winner;
    
    public WDPlayerBattleReport(JSONObject jsonObject) {
        // Either side may end up null, so code that reads attacker or defender must check for null
        // first.
        JSONObject attackerObj = JsonParser.optJSONObject(jsonObject, "attacker");
        if (attackerObj != null) {
            attacker = new WDBattleParticipant(attackerObj);
        } else {
            attacker = null;
        }
        battleRounds = JsonParser.optInt(jsonObject, "battle_rounds");
        JSONObject defenderObj = JsonParser.optJSONObject(jsonObject, "defender");
        if (defenderObj != null) {
            defender = new WDBattleParticipant(defenderObj);
        } else {
            defender = null;
        }
        id = JsonParser.optInt(jsonObject, "id");
        playerId = JsonParser.optLong(jsonObject, "player_id");
        timeBattleComplete = JsonParser.optDate(jsonObject, "time_battle_complete");
        timeBattleStart = JsonParser.optDate(jsonObject, "time_battle_start");
        timeBattleTotalTime = JsonParser.optInt(jsonObject, "time_battle_total_time");
        uniqueId = JsonParser.optLong(jsonObject, "unique_id");
        wdAttackType = JsonParser.optString(jsonObject, "wd_attack_type");
        // Matching is exact and case-sensitive. "wd_battle_report_type_fortification" gives
        // FORTIFICATION, while a null value or a differently cased string such as
        // "WD_BATTLE_REPORT_TYPE_PLAYER" falls through to UNKNOWN.
        final String battleType = JsonParser.optString(jsonObject, "wd_battle_report_type");
        if ("wd_battle_report_type_player".equals(battleType)) {
            battleReportType = BattleReportType.PLAYER;
        } else if ("wd_battle_report_type_fortification".equals(battleType)) {
            battleReportType = BattleReportType.FORTIFICATION;
        } else if ("wd_battle_report_type_bunker".equals(battleType)) {
            battleReportType = BattleReportType.BUNKER;
        } else {
            battleReportType = BattleReportType.UNKNOWN;
        }
        wdFailureCode = JsonParser.optString(jsonObject, "wd_failure_code");
        winner = JsonParser.optInt(jsonObject, "winner");
    }
}
