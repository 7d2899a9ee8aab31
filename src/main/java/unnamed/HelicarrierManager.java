/*
 * Holds the player's helicarrier state in memory: static helicarrier, requirement and army slot
 * tables from the database, the live helicarrier, army models keyed by slot, and unit totals keyed
 * by unit id. load calls reset, fills the tables and subscribes to the armies-need-update event;
 * reset unsubscribes and clears everything. Server results come in through setHelicarrier and the
 * apply methods, which update the maps and broadcast change events through EventManager. Each unit
 * total is a base amount from the helicarrier's reserve units plus a bonus summed from every
 * army's troops.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ArmySlot;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.json.ArmyUpgradeResult;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerArmyTech;
import jp.talveren.warofnations.data.json.PlayerHelicarrier;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.ScsAttackResponse;
import jp.talveren.warofnations.util.RequirementUtils;

public class HelicarrierManager implements EventManager.OnEventReceivedListener {
    private static final String EVENT_HELICARRIER_ARMIES_NEED_UPDATE = "helicarrierArmiesNeedUpdate";
    private static final String EVENT_HELICARRIER_DATA_LOADED = "helicarrierDataLoaded";
    private static final String EVENT_HELICARRIER_TROOPS_CHANGED = "helicarrierTroopsChanged";
    private static final String EVENT_HELICARRIER_ARMIES_CHANGED = "helicarrierArmiesChanged";
    private static final String EVENT_HELICARRIER_CHANGED = "helicarrierChanged";
    private static final String EVENT_ARMY_TECHS_CHANGED = "armyTechsChanged";
    /**
     * Army models keyed by army slot id; applyArmies creates and updates them.
     */
    public final SparseArray<PlayerArmyModel> armyGroups = new SparseArray<>();
    /**
     * The same helicarrier rows as helicarriers, indexed by row id instead of the registry's key;
     * load rebuilds it.
     */
    public final SparseArray<Helicarrier> helicarriersById = new SparseArray<>();
    /**
     * Per-unit totals keyed by unit id: the base amount comes from the helicarrier reserve, the
     * bonus from army troops.
     */
    public final SparseArray<BuffedPlayerUnitStats2> unitGroups = new SparseArray<>();
    /**
     * Null until setHelicarrier accepts a helicarrier with a level above zero, and null again
     * after reset.
     */
    public PlayerHelicarrierModel helicarrierState;
    /**
     * Rows as the registry returns them; the getters look them up using the player's helicarrier
     * level as the key.
     */
    public SparseArray<Helicarrier> helicarriers = new SparseArray<>();
    public SparseArray<ArmySlot> armySlots = new SparseArray<>();
    /**
     * Requirements loaded for the helicarrier stored under key 1; stays null if that row is
     * missing.
     */
    public List reserves;
    /**
     * Set by the armies-need-update event and consumed by showPendingDialog; reset does not clear
     * it.
     */
    public boolean needsUpdate = false;

    public static boolean checkAvailable(CommanderModel commander) {
        // Asks the manager held by the application's data store, which need not be this instance.
        return HCApplication.getDataStore().helicarrierModel.isAvailable(commander);
    }

    /**
     * True once both upgrade times are set and the end time has passed. It expects
     * helicarrierState to be set, whereas isUpgrading accepts a null state.
     */
    public boolean isDeployed() {
        PlayerHelicarrier livePlayerHelicarrier = helicarrierState.helicarrier;
        return livePlayerHelicarrier != null && livePlayerHelicarrier.upgradeStartTime != null && livePlayerHelicarrier.upgradeEndTime != null && HCBaseApplication.currentResourceManager().hasPassed(livePlayerHelicarrier.upgradeEndTime);
    }

    /**
     * True while an upgrade runs: both upgrade times are present and the end time has not passed.
     */
    public boolean isUpgrading() {
        PlayerHelicarrier livePlayerHelicarrier = helicarrierState == null ? null : helicarrierState.helicarrier;
        return livePlayerHelicarrier != null && livePlayerHelicarrier.upgradeStartTime != null && livePlayerHelicarrier.upgradeEndTime != null && !HCBaseApplication.currentResourceManager().hasPassed(livePlayerHelicarrier.upgradeEndTime);
    }

    /**
     * Applies the optional tech first, then the armies. result.playerArmies must be non-null,
     * because isEmpty is called on it.
     */
    public void applyUpgradeResult(ArmyUpgradeResult result) {
        PlayerArmyTech tech = result.playerArmyTech;
        if (tech != null) {
            applyTech(tech);
        }
        if (!result.playerArmies.isEmpty()) {
            applyArmies(result.playerArmies);
        }
    }

    /**
     * A null response, or a null list inside it, is skipped. Items are handed to the shared data
     * store, not to this manager.
     */
    public void applyAttackResponse(ScsAttackResponse response) {
        if (response != null) {
            if (response.playerArmies != null) {
                applyArmies(response.playerArmies);
            }
            if (response.playerItems != null) {
                HCApplication.getDataStore().updateItems(response.playerItems);
            }
        }
    }

    /**
     * Removes the event subscription and empties every map and the reserves list in place.
     */
    public void reset() {
        EventManager.getInstance().removeListener(this, EVENT_HELICARRIER_ARMIES_NEED_UPDATE);
        helicarrierState = null;

        armyGroups.clear();
        helicarriers.clear();
        helicarriersById.clear();
        unitGroups.clear();

        if (reserves != null) {
            reserves.clear();
        }
        armySlots.clear();
    }

    public List<PlayerArmyModel> getArmyGroups() {
        return CollectionUtils.toList(armyGroups);
    }

    public List<BuffedPlayerUnitStats2> getUnitGroups() {
        return CollectionUtils.toList(unitGroups);
    }

    public PlayerArmyModel getArmyGroup(int armySlot) {
        return armyGroups.get(armySlot);
    }

    /**
     * Returns 0 until a helicarrier state exists. After that it reads maxUnitsPerArmy from the
     * entry for typeId, so that entry must exist.
     */
    public int getCapacity(int typeId) {
        PlayerHelicarrierModel playerHelicarrierModel = getHelicarrierState();
        return playerHelicarrierModel != null ? helicarriers.get(typeId).maxUnitsPerArmy : 0;
    }

    public ArmySlot getArmySlot(int typeId) {
        return armySlots.get(typeId);
    }

    /**
     * A slot seen for the first time gets a new model built from its army; a known slot has its
     * model updated in place. After the loop all unit bonuses are rebuilt and one change event
     * goes out. Null or empty input returns before any event is sent.
     */
    public void applyArmies(List<PlayerArmy> armies) {
        if (armies == null || armies.isEmpty()) return;

        for (PlayerArmy playerArmy : armies) {
            PlayerArmyModel armyGroup = armyGroups.get(playerArmy.slotId);

            if (armyGroup == null) {
                armyGroup = new PlayerArmyModel(playerArmy);
                armyGroups.put(playerArmy.slotId, armyGroup);
                continue;
            }

            armyGroup.setArmy(playerArmy);
        }

        refreshUnits();
        EventManager.getInstance().sendEvent(EVENT_HELICARRIER_ARMIES_CHANGED);
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        if (EVENT_HELICARRIER_ARMIES_NEED_UPDATE.equals(eventName)) {
            needsUpdate = true;
        }
    }

    public List<Integer> getArmyLevels() {
        List<Integer> levels = new ArrayList<>();
        // One unlock tier per army group, in ascending slot-key order.
        for (int i = 0, length = armyGroups.size(); i < length; ++i)
            levels.add(armyGroups.valueAt(i).armyData.unlockTierId);
        return levels;
    }

    public List getUnassignedIds() {
        // Works on a copy, so removing the assigned ids leaves the unit manager's collection
        // unchanged. For example, owned [1, 2, 3] with assigned [2] returns [1, 3].
        List ownedIds = new ArrayList<>(HCApplication.getDataStore().unitManager.getAll());
        List assignedIds = new ArrayList<>();
        for (int i = 0, length = armyGroups.size(); i < length; ++i)
            assignedIds.addAll(armyGroups.valueAt(i).armyData.playerCommanderIds);
        // Remove the commanders already assigned to an army
        ownedIds.removeAll(assignedIds);
        return ownedIds;
    }

    public Helicarrier getCurrentHelicarrier() {
        // Looks up the current level's row. Both this getter and getNextHelicarrier need a
        // helicarrier state to be set.
        return helicarriers.get(getHelicarrierState().helicarrier.level);
    }

    public Helicarrier getNextHelicarrier() {
        // Returns null when no row exists for the next level, as at the highest level.
        return helicarriers.get(getHelicarrierState().helicarrier.level + 1);
    }

    /**
     * Returns 0 without a helicarrier state; otherwise the per-unit cap of the current level,
     * which needsReserves compares against.
     */
    public int getMaxUnits() {
        PlayerHelicarrierModel playerHelicarrierModel = getHelicarrierState();
        return playerHelicarrierModel != null ? helicarriers.get(playerHelicarrierModel.helicarrier.level).maxQuantityPerUnit : 0;
    }

    public boolean isReserveEmpty() {
        return RequirementUtils.areAllMet(reserves);
    }

    public Helicarrier getHelicarrierById(int heliCarrierId) {
        return helicarriersById.get(heliCarrierId);
    }

    /**
     * Resets every bonus first so the sum is rebuilt from scratch; without that, each call would
     * add all army troops again. Base values from setHelicarrier are kept. A troop unit not yet in
     * unitGroups gets a new group with base 0.
     */
    private void refreshUnits() {
        for (BuffedPlayerUnitStats2 unitGroup : (List<BuffedPlayerUnitStats2>) CollectionUtils.toList(unitGroups)) {
            unitGroup.resetBonus();
        }
        for (PlayerArmyModel armyGroup : (List<PlayerArmyModel>) CollectionUtils.toList(armyGroups)) {
            for (BuffedPlayerUnit unit : (List<BuffedPlayerUnit>) armyGroup.armyData.troops) {
                applyUnit(unit, true);
            }
        }
    }

    public boolean isReady() {
        // Needs the feature flag, the reserve requirements met according to RequirementUtils, and
        // a loaded helicarrier state.
        return isFeatureEnabled() && isReserveEmpty() && getHelicarrierState() != null;
    }

    /**
     * Returns true at the first reserve unit with a positive amount whose helicarrier total is
     * missing or below the per-unit cap. For example, a cap of 100 and a total of 80 gives true.
     * With no reserves, or with only zero amounts, it returns false.
     */
    public boolean needsReserves() {
        final int heliUnitMax = getMaxUnits();
        for (PlayerTownReserves reserves : (List<PlayerTownReserves>) HCApplication.getDataStore().getTownReservesCopy()) {
            for (PlayerUnit reservedTroopForReserveBaseDefault : (List<PlayerUnit>) reserves.units) {
                if (reservedTroopForReserveBaseDefault.amount <= 0)
                    continue;
                BuffedPlayerUnitStats2 heliUnit = getUnitGroup(reservedTroopForReserveBaseDefault.unitId);
                if (heliUnit == null || heliUnit.getTotalValue() < heliUnitMax)
                    // If unit is either not in helicarrier or it is on the lower level than max units allowed
                    return true;
            }
        }
        return false;
    }

    public BuffedPlayerUnitStats2 getUnitGroup(int unitId) {
        return unitGroups.get(unitId);
    }

    public PlayerHelicarrierModel getHelicarrierState() {
        return helicarrierState;
    }

    public TechIdSet getArmyStats(int slotId) {
        PlayerArmyModel group = getArmyGroup(slotId);
        // An unknown slot yields a new empty set rather than null.
        return group == null ? new TechIdSet() : group.unitListHolder;
    }

    public void showPendingDialog(FragmentActivity activity) {
        if (needsUpdate) {
            // The flag is cleared before the request, so one pending event leads to one armies
            // request.
            needsUpdate = false;
            HelicarrierCommands.getHelicarrierArmies(activity);
        }
    }

    public boolean isAvailable(CommanderModel commander) {
        // True when the commander's id is not among the unassigned ids, that is, when some army
        // holds it.
        return !getUnassignedIds().contains(commander.playerCommander.id);
    }

    public int countActiveArmies() {
        int armies = 0;
        for (int index = 0, length = armyGroups.size(); index < length; ++index) {
            PlayerArmyModel army = armyGroups.valueAt(index);
            // Counts only armies whose model exists and is not empty.
            if (army != null && !army.isEmpty()) {
                ++armies;
            }
        }
        return armies;
    }

    public boolean isFeatureEnabled() {
        return HCApplication.getDataStore().sharedGameProperty.enableScs;
    }

    public final void applyTech(PlayerArmyTech tech) {
        PlayerArmyModel armyGroup = getArmyGroup(tech.armySlotId);
        // A tech for a slot with no model is dropped, and no event is sent.
        if (armyGroup != null) {
            armyGroup.unitListHolder.add(tech.techId);
            EventManager.getInstance().sendEvent(EVENT_ARMY_TECHS_CHANGED);
        }
    }

    public void applyTechs(List<PlayerArmyTech> techList) {
        // Groups tech ids by slot first so that each army gets a single applyBuffs call with its
        // whole list. For example, (slot 1, 10), (slot 1, 11) and (slot 2, 20) give slot 1 [10,
        // 11] and slot 2 [20].
        Map<Integer, List<Integer>> armyTechs = new HashMap<>();
        for (PlayerArmyTech tech : techList) {
            if (armyTechs.get(tech.armySlotId) == null) {
                armyTechs.put(tech.armySlotId, new ArrayList<Integer>());
            }
            armyTechs.get(tech.armySlotId).add(tech.techId);
        }
        for (Map.Entry<Integer, List<Integer>> techs : armyTechs.entrySet()) {
            PlayerArmyModel armyGroup = getArmyGroup(techs.getKey());
            if (armyGroup != null)
                armyGroup.applyBuffs(techs.getValue());
        }
        // Sent even when no slot matched or the list was empty.
        EventManager.getInstance().sendEvent(EVENT_ARMY_TECHS_CHANGED);
    }

    public final void applyUnit(PlayerUnit unit, boolean asBonus) {
        // A missing group is created with base 0 first. asBonus adds the amount to the group's
        // bonus; otherwise the amount replaces the base value.
        BuffedPlayerUnitStats2 unitGroup = unitGroups.get(unit.unitId);
        if (unitGroup == null) {
            unitGroup = new BuffedPlayerUnitStats2(new BuffedPlayerUnit(unit.unitId,0));
            unitGroups.put(unit.unitId, unitGroup);
        }
        if (asBonus) {
            unitGroup.addBonus(unit.amount);
        } else {
            unitGroup.setBaseValue(unit.amount);
        }
    }

    public void setHelicarrier(PlayerHelicarrier livePlayerHelicarrier, boolean updateUnits) {
        // Null input or a level of 0 or below is ignored, leaving the previous state in place.
        if (livePlayerHelicarrier == null || livePlayerHelicarrier.level <= 0) return;

        helicarrierState = new PlayerHelicarrierModel(livePlayerHelicarrier);
        List<PlayerUnit> units = livePlayerHelicarrier.reserveUnits;

        // Unit groups are rebuilt only when the reserve units differ from the stored base values.
        // Clearing them also drops all bonuses, which come back only when updateUnits is true.
        if (units != null && unitsChanged(units)) {
            unitGroups.clear();
            for (PlayerUnit unit : livePlayerHelicarrier.reserveUnits) {
                applyUnit(unit, false);
            }
            if (updateUnits) refreshUnits();
            EventManager.getInstance().sendEvent(EVENT_HELICARRIER_TROOPS_CHANGED);
        }
        // Sent on every accepted call; the troops event is sent only when the groups were rebuilt.
        EventManager.getInstance().sendEvent(EVENT_HELICARRIER_CHANGED);
    }

    /**
     * Reports a change when the counts differ, or when any reserve unit is missing or has another
     * base amount; bonuses are not compared. For example, stored bases 5 and 7 against incoming 5
     * and 7 for the same ids give false.
     */
    public final boolean unitsChanged(List<PlayerUnit> newReserves) {
        if (newReserves.size() != unitGroups.size()) {
            return true;
        }

        for (PlayerUnit reserve : newReserves) {
            BuffedPlayerUnitStats2 groupReserve = getUnitGroup(reserve.unitId);
            if (groupReserve == null || groupReserve.getBaseValue() != reserve.amount) {
                return true;
            }
        }

        return false;
    }

    public void load(DatabaseAdapter adapter) {
        // Clears all state and removes the listener, which is added again at the end, after the
        // data-loaded event.
        reset();

        helicarriers = HCBaseApplication.currentComponentRegistry().loadHelicarriers(adapter);

        for (int i = 0; i < helicarriers.size(); i++) {
            Helicarrier heliCarrier = helicarriers.valueAt(i);
            // Null rows are skipped when building the id index.
            if (heliCarrier == null) {
                continue;
            }
            helicarriersById.put(heliCarrier.id, heliCarrier);
        }

        // Requirements are loaded only for the helicarrier stored under key 1.
        Helicarrier helicarrier = helicarriers.get(1);
        if (helicarrier != null) {
            reserves = HCBaseApplication.currentComponentRegistry().loadHelicarrierRequirements(adapter, helicarrier.id);
        }

        //Army slot data
        armySlots = HCBaseApplication.currentComponentRegistry().loadArmySlots(adapter);

        EventManager.getInstance().sendEvent(EVENT_HELICARRIER_DATA_LOADED);
        EventManager.getInstance().addListener(this, EVENT_HELICARRIER_ARMIES_NEED_UPDATE);
    }

    /**
     * Returns whether no helicarrier unit has a base amount above zero.
     */
    public boolean hasNoTroops() {
        int playerUnitGroupCount = unitGroups.size();
        if (playerUnitGroupCount > 0) {
            for (int i = 0; i < playerUnitGroupCount; i++) {
                if (unitGroups.valueAt(i).getBaseValue() > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
