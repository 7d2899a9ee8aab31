/*
 * Keeps the player's deployed armies in a list and reports changes through the event manager. An
 * incoming army replaces any stored army with the same id, and invasion armies are skipped. Each
 * stored or removed army dispatches an event carrying it in a bundle. Armies can also be queued in
 * a pending set and announced later in one flush. Most access is synchronized on the model.
 */
package jp.talveren.warofnations.models.army;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.data.json.DeployedArmy;

public class DeployedArmyModel {
    public enum ArmyBehaviorType {

        BEHAVIOR_ATTACK_BUILDING(5), BEHAVIOR_ATTACK_STRONGHOLD(11), BEHAVIOR_CAPTURE(4), BEHAVIOR_CONSTRUCT_TOWN(2), BEHAVIOR_INVASION(10), BEHAVIOR_NONE(0), BEHAVIOR_OCCUPATION(9), BEHAVIOR_RAID_RESOURCE(
                6), BEHAVIOR_REINFORCE(3), BEHAVIOR_SCOUT(8), BEHAVIOR_TRANSFER(1), BEHAVIOR_TRANSFER_RESOURCE(
                        7), BEHAVIOR_ATTACK_TOS(14);

        public static ArmyBehaviorType[] allBehaviors() {
            final ArmyBehaviorType[] values = {BEHAVIOR_ATTACK_BUILDING, BEHAVIOR_ATTACK_STRONGHOLD, BEHAVIOR_CAPTURE,
                    BEHAVIOR_CONSTRUCT_TOWN, BEHAVIOR_INVASION, BEHAVIOR_NONE, BEHAVIOR_OCCUPATION, BEHAVIOR_RAID_RESOURCE, BEHAVIOR_REINFORCE,
                    BEHAVIOR_SCOUT, BEHAVIOR_TRANSFER, BEHAVIOR_TRANSFER_RESOURCE, BEHAVIOR_ATTACK_TOS
            };
            return values;
        }

        /**
         * Scans every constant for a matching code. An unknown code, such as 12, falls back to
         * BEHAVIOR_NONE rather than failing.
         */
        public static ArmyBehaviorType fromCode(int code) {
            for (ArmyBehaviorType type : values())
                if (type.code == code)
                    return type;
            return BEHAVIOR_NONE;
        }

        public final int code;

        ArmyBehaviorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public final List<DeployedArmy> armies;
    public final Set<DeployedArmy> pendingArmies;

    public DeployedArmyModel() {
        armies = new ArrayList<>();
        pendingArmies = new HashSet<>();
    }

    /**
     * With a null army the event is still dispatched, with a bundle that carries no army.
     */
    public final void notifyArmyChanged(DeployedArmy army) {
        Bundle eventBundle = EventManager.getInstance().obtainBundle();
        if (army != null) {
            eventBundle.putSerializable(DeployedArmy.class.getName(), army);
        }
        EventManager.getInstance().dispatchEvent("onDeployedArmiesChanged", eventBundle);
    }

    /**
     * Returns the DeployedArmy corresponding to the given id, or null if this doesn't exist.
     */
    public DeployedArmy getArmyById(int armyID) {
        // Not synchronized itself; it relies on its synchronized callers, and returns the first
        // army in list order whose id matches.
        for (DeployedArmy army : armies) {
            if (army.armyId == armyID) {
                return army;
            }
        }
        return null;
    }

    public synchronized List<DeployedArmy> getArmies() {
        // Returns a copy, so callers can iterate without holding the lock while the list changes.
        return new ArrayList<>(armies);
    }

    /**
     * Returns whether one of our armies is capturing the given town.
     */
    public synchronized boolean hasCapturingArmy(int townId) {
        for (DeployedArmy army : armies) {
            // All four must hold: the target is this town, the behavior is capture, the army has
            // arrived, and it is not heading home.
            if (army.targetTownId == townId && army.behavior == ArmyBehaviorType.BEHAVIOR_CAPTURE.getCode() && army.hasReachedDestination && !army.isReturningHome)
                return true;
        }
        return false;
    }

    public synchronized void flushPendingArmies() {
        // Pending armies are notified once and then cleared.
        for (DeployedArmy deployedArmy : pendingArmies) {
            notifyArmyChanged(deployedArmy);
        }
        pendingArmies.clear();
    }

    public synchronized void addPendingArmy(DeployedArmy army) {
        pendingArmies.add(army);
    }

    /**
     * Removes the army with the given id from the model.
     */
    public synchronized void removeArmy(int armyID) {
        DeployedArmy army = getArmyById(armyID);
        // The removal event fires only when an army with that id was actually in the list.
        if (army != null && armies.remove(army)) {
            Bundle bundle = EventManager.getInstance().obtainBundle();
            bundle.putSerializable(DeployedArmy.class.getName(), army);
            EventManager.getInstance().dispatchEvent("onDeployedArmyRemoved", bundle);
        }
    }

    /**
     * Removes all armies data from the model.
     */
    public synchronized void clearArmies() {
        // No event is dispatched here, unlike in removeArmy.
        armies.clear();
    }

    public final boolean isNotInvasion(DeployedArmy army) {
        return army.behavior != ArmyBehaviorType.BEHAVIOR_INVASION.getCode();
    }

    public synchronized void setArmies(List<DeployedArmy> armies) {
        // Clearing first leaves only the given armies minus invasions, and each kept army
        // dispatches its own change event.
        this.armies.clear();
        for (DeployedArmy army : armies) {
            addOrReplaceArmy(army);
        }
    }

    public synchronized void addOrReplaceArmy(DeployedArmy armyReceived) {
        // Invasion armies are not tracked
        if (isNotInvasion(armyReceived)) {
            DeployedArmy deployedArmy = getArmyById(armyReceived.armyId);
            if (deployedArmy != null) {
                armies.remove(deployedArmy);
            }
            // The replacement is appended, so a replaced army moves to the end of the list.
            armies.add(armyReceived);
            notifyArmyChanged(armyReceived);
        }
    }

}
