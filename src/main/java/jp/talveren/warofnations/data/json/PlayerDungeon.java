/*
 * Holds a player's dungeon state read from a JSON object: dungeon id, start time, current node and
 * its units, claimed rewards, battle report ids per node, last commander, and cleared and
 * in-progress flags. The constructor reads each field through JsonParser helpers. SparseArray is
 * not Serializable, so the report-id map is transient, and writeObject and readObject store it by
 * hand as a count followed by key and list pairs.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerDungeon implements Serializable {
    private static final String className = PlayerDungeon.class.getSimpleName();


    public final int dungeonId;
    public final Date lastStartTime;
    public final int currentNode;
    public final List<PlayerUnit> currentNodeUnits;
    public final NodeRewards nodeRewards;
    public final List<Integer> dungeonRewardsClaimed = new ArrayList<Integer>();
    /**
     * Maps a node's index in the JSON array to that node's battle report ids.
     */
    public transient SparseArray<List<Integer>> nodeBattleReportIds;
    public final int lastCommanderId;
    public final boolean dungeonCleared;
    public final boolean inProgress;


    public PlayerDungeon(JSONObject jObject) {
        dungeonId = JsonParser.optInt(jObject, "dungeon_id");
        lastStartTime = JsonParser.optDate(jObject, "last_start_time");
        currentNode = JsonParser.optInt(jObject, "current_node");
        currentNodeUnits = JsonParser.optObjectList(jObject, "current_node_units", PlayerUnit.class);
        // NodeRewards holds no fields, so "node_rewards_earned" is not read into it.
        nodeRewards = new NodeRewards();
        dungeonRewardsClaimed.addAll(JsonParser.optIntList(jObject, "dungeon_rewards_claimed"));
        JSONArray nodeBattleReportIdsArray = jObject.optJSONArray("node_battle_report_ids");
        nodeBattleReportIds = parseNodeBattleReportIds(nodeBattleReportIdsArray);
        lastCommanderId = JsonParser.optInt(jObject, "last_commander_id");
        dungeonCleared = JsonParser.optBoolean(jObject, "dungeon_cleared");
        inProgress = JsonParser.optBoolean(jObject, "in_progress");
    }


    /**
     * Copies each list into an ArrayList so the written value is serializable whatever List the
     * parser returned.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = nodeBattleReportIds.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(nodeBattleReportIds.keyAt(i));
            out.writeObject(new ArrayList<Integer>(nodeBattleReportIds.valueAt(i)));
        }
    }


    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must read in the same order writeObject wrote. The map is rebuilt because a transient
        // field comes back null.
        int size = in.readInt();
        nodeBattleReportIds = new SparseArray<List<Integer>>();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            nodeBattleReportIds.put(key, (List<Integer>) in.readObject());
        }
    }


    private static SparseArray<List<Integer>> parseNodeBattleReportIds(JSONArray jArray) {
        SparseArray<List<Integer>> nodeBattleReportIds = new SparseArray<List<Integer>>();
        if (jArray != null) {
            int count = jArray.length();
            // Each inner array becomes the entry at its outer index, so [[5,6],null,[7]] gives
            // keys 0 and 2. A missing outer array gives an empty map.
            for (int index = 0; index < count; index += 1) {
                JSONArray nodeTypeArray = jArray.optJSONArray(index);
                if (nodeTypeArray != null) {
                    nodeBattleReportIds.put(index, JsonParser.toIntList(nodeTypeArray));
                }
            }
        }
        return nodeBattleReportIds;
    }
}
