/*
 * State of one dungeon node for a player, read from a JSONObject. It holds scalar ids and flags,
 * the earned Loot list, the battle report, the node's army and the commander experience gained.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PlayerBltDungeonNode implements Serializable {
    private static final long serialVersionUID = 7868665360265139753L;
    public final int bltDungeonNodeId;
    public final int recordId;
    public final boolean isClear;
    public final int playerBltDungeonId;
    public final long playerId;
    public final List rewardEarned;
    public final ScsBattleResult scsBattleReport;
    public final PlayerArmy nodeArmy;
    public final int commanderExpGained;

    public PlayerBltDungeonNode(JSONObject json) {
        this.bltDungeonNodeId = JsonParser.optInt(json, "blt_dungeon_node_id");
        // The JSON key id fills recordId.
        this.recordId = JsonParser.optInt(json, "id");
        this.isClear = JsonParser.optBoolean(json, "is_clear");
        this.playerBltDungeonId = JsonParser.optInt(json, "player_blt_dungeon_id");
        this.playerId = JsonParser.optLong(json, "player_id");
        this.rewardEarned = JsonParser.optObjectList(json, "reward_earned", Loot.class);
        this.scsBattleReport = JsonParser.optObject(json, "scs_battle_report", ScsBattleResult.class);
        // scs_battle_report and node_army both become nested objects through JsonParser. What each
        // yields for a missing key depends on the helper used.
        this.nodeArmy = JsonParser.createObject(json, "node_army", PlayerArmy.class, true);
        this.commanderExpGained = JsonParser.optInt(json, "commander_exp_gained");
    }
}
