/*
 * Reads a battle simulation replay made of an attacker and a defender, each a JSON object whose
 * keys are numeric action ids. Each action carries its remaining count, bunker and fortification
 * attack values, a fleeing flag, a move and a list of attack targets, where each target pairs an
 * id with a damage value. Entries whose JSON lookups throw JSONException are reported to
 * Crashlytics and skipped, and the rest of the participant or action is still built.
 */
package jp.talveren.warofnations.data.json;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleSimulationReplayData
{
    public final SimulationParticipant attacker;
    public final SimulationParticipant defender;

    public BattleSimulationReplayData(JSONObject json)
    {
        this.attacker = JsonParser.optObject(json, "attacker", SimulationParticipant.class);
        this.defender = JsonParser.optObject(json, "defender", SimulationParticipant.class);
    }


    public static class SimulationParticipant
    {
        public final List actions;

        public SimulationParticipant(JSONObject json)
        {
            // A null json leaves an empty action list instead of failing.
            this.actions = new ArrayList<BattleSimulationAction>();

            if (json != null)
            {
                JSONArray names = json.names();
                // The names() null check covers an object with no keys. Actions are added in the
                // order names() returns them, not sorted by id.
                for (int i = 0; names != null && i < names.length(); i++)
                {
                    try
                    {
                        int actionId = Integer.parseInt(names.getString(i));
                        // Example: key "3" parses to 3, and the object under "3" becomes action 3.
                        this.actions.add(new BattleSimulationAction(actionId, json.getJSONObject(String.valueOf(actionId))));
                    }
                    catch (JSONException e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static class BattleSimulationAction
    {
        public final int actionId;
        public final int remaining;
        public final int attackBunker;
        public final int attackFortification;
        public final boolean fleeing;
        public final BattleSimulationMove move;
        public final List targets;

        public BattleSimulationAction(int actionId, JSONObject json)
        {
            this.actionId = actionId;
            this.remaining = JsonParser.optInt(json, "remaining");
            this.attackBunker = JsonParser.optInt(json, "attack_bunker");
            this.attackFortification = JsonParser.optInt(json, "attack_fortification");
            this.fleeing = JsonParser.optBoolean(json, "fleeing");
            this.move = JsonParser.createObject(json, "move", BattleSimulationMove.class, true);
            this.targets = new ArrayList<BattleSimulationTarget>();

            // attack maps target ids to damage, so {"5":120.5} gives target 5 with damage 120.5.
            JSONObject attackTargets = JsonParser.optJSONObject(json, "attack");
            if (attackTargets != null)
            {
                JSONArray names = attackTargets.names();
                for (int i = 0; names != null && i < names.length(); i++)
                {
                    try
                    {
                        // org.json's getInt converts a numeric string name such as "5" to 5 and
                        // throws JSONException for a non-numeric name, which the catch below turns
                        // into a skipped entry.
                        int targetId = names.getInt(i);
                        this.targets.add(new BattleSimulationTarget(targetId, attackTargets.getDouble(String.valueOf(targetId))));
                    }
                    catch (JSONException e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static class BattleSimulationMove
    {
        public final int start;
        public final int end;

        public BattleSimulationMove(JSONObject json)
        {
            this.start = JsonParser.optInt(json, "start");
            this.end = JsonParser.optInt(json, "end");
        }

    }

    public static class BattleSimulationTarget
    {
        public final int targetId;
        public final double damage;

        public BattleSimulationTarget(int targetId, double damage)
        {
            this.targetId = targetId;
            this.damage = damage;

        }

    }

}
