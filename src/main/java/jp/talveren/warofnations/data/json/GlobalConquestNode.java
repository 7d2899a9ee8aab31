/*
 * Describes one conquest node read from JSON: its id, position and point value, the enemy army
 * parsed as a PlayerArmy, the integers from enemy_buffs, and the world and guild name strings.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class GlobalConquestNode implements Serializable {
    public final int nodeId;
    public final int position;
    public final long pointValue;
    public final PlayerArmy enemyArmy;
    public final List enemyBuffs;
    public final String worldName;
    public final String guildName;

    public GlobalConquestNode(JSONObject json) {
        nodeId = JsonParser.optInt(json, "node_id");
        position = JsonParser.optInt(json, "position");
        pointValue = JsonParser.optInt(json, "point_value");
        enemyArmy = JsonParser.optObject(json, "enemy_army", PlayerArmy.class);
        enemyBuffs = JsonParser.optIntList(json, "enemy_buffs");
        worldName = JsonParser.optString(json, "world_name");
        guildName = JsonParser.optString(json, "guild_name");
    }
}
