/*
 * One player's run of a dungeon, read from a JSONObject into final fields, with its nodes held as
 * a list of PlayerBltDungeonNode.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PlayerBltDungeon implements Serializable {
    private static final long serialVersionUID = 5894551004167786709L;
    public final int bltDungeonId;
    public final int clearCount;
    public final int recordId;
    public final boolean isActive;
    public final List nodes;
    public final long playerId;

    public PlayerBltDungeon(JSONObject json) {
        this.bltDungeonId = JsonParser.optInt(json, "blt_dungeon_id");
        this.clearCount = JsonParser.optInt(json, "clear_count");
        // The JSON key id fills recordId, read as an int, unlike the long playerId.
        this.recordId = JsonParser.optInt(json, "id");
        this.isActive = JsonParser.optBoolean(json, "is_active");
        this.nodes = JsonParser.optObjectList(json, "nodes", PlayerBltDungeonNode.class);
        this.playerId = JsonParser.optLong(json, "player_id");
    }
}
