/*
 * Parses one commander's mastery chain: its ids, current mastery level and buff, and the goals in
 * the chain with their statuses. Each ChainGoal is stored twice, once in chainGoals in the given
 * order and once in goalStatuses, where its status is keyed by goal id.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommanderMasteryBuff implements Serializable {
    private static final long serialVersionUID = 3384021285118719995L;

    public final int chainId;
    public final int commanderId;
    public final int currentMasteryLevel;
    public final int currentMasteryBuff;
    public final List chainGoals;
    public final Map goalStatuses;

    public CommanderMasteryBuff(JSONObject json) {
        // Both collections are created first, so they are empty rather than null when chain_goals
        // is missing or empty.
        goalStatuses = new HashMap();
        chainGoals = new ArrayList();

        chainId = JsonParser.optInt(json, "chain_id");
        commanderId = JsonParser.optInt(json, "commander_id");
        currentMasteryLevel = JsonParser.optInt(json, "current_mastery_level");
        currentMasteryBuff = JsonParser.optInt(json, "current_mastery_buff");

        List optObjectList = JsonParser.optObjectList(json, "chain_goals", CommanderMasteryBuff.ChainGoal.class);
        if (optObjectList != null && !optObjectList.isEmpty()) {
            Iterator iterator = optObjectList.iterator();
            while (iterator.hasNext()) {
                CommanderMasteryBuff.ChainGoal chainGoal = (CommanderMasteryBuff.ChainGoal) iterator.next();
                chainGoals.add(chainGoal);
                // A repeated goal id keeps both entries in the list but only the later status in
                // the map. For example, goals (5,1) then (5,2) leave goalStatuses as {5=2}.
                goalStatuses.put(Integer.valueOf(chainGoal.goalId), Integer.valueOf(chainGoal.status));
            }
        }
    }

    public static class ChainGoal implements Serializable {
        private static final long serialVersionUID = -8296786959460514401L;

        public final int goalId;
        public final int status;

        public ChainGoal(JSONObject json) {
            goalId = JsonParser.optInt(json, "goal_id");
            status = JsonParser.optInt(json, "status");
        }
    }
}
