/*
 * Client-side model of one player army built from a PlayerArmy record. setArmy replaces the record
 * and rebuilds the commander list, the per-unit-id stats map and the total troop count. Current
 * health starts from buffedHealth minus totalDamage, and repairAmount is added back for each
 * playerArmyRepairIntervalSecs elapsed since lastUpdateDamageTime on the server clock. The
 * percent, delay and unit getters build on getCurrentHealth and getNextTickTime. The name comes
 * from the helicarrier slot when the helicarrier model holds this exact object, otherwise from a
 * PvP loadout with the same slot id.
 */
package unnamed;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ArmySlot;
import jp.talveren.warofnations.data.databaserow.PvpLoadout;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.EventLock;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.commander.LocalPlayerCommanderOwner;

public class PlayerArmyModel implements LocalModel, Name, ImageAssetPath, LocalPlayerCommanderOwner, Serializable {

    public PlayerArmy armyData;

    public final List units;
    /**
     * Keyed by unitId. A later troop with the same unitId replaces the earlier entry, while
     * unitCount still adds both amounts.
     */
    public final SparseArray unitsById;
    public final TechIdSet unitListHolder;
    public int unitCount;

    public PlayerArmyModel(PlayerArmy data) {
        this.units = new ArrayList<>();
        this.unitsById = new SparseArray();
        this.unitListHolder = new TechIdSet();
        setArmy(data);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public CommanderModel getLeadUnit() {
        // The lead unit is the first id in playerCommanderIds that the unit manager resolved.
        return units.isEmpty() ? null : (CommanderModel) units.get(0);
    }

    public int getUnitCount() {
        return unitCount;
    }

    public SparseArray getUnitsById() {
        return unitsById;
    }

    public int getLoadoutId() {
        return armyData.slotId;
    }

    @Override
    public CommanderModel getCommander() {
        return getLeadUnit();
    }

    /**
     * A helicarrier army is named by its army slot (the game data's army_slot rows the helicarrier
     * loads), a PvP army by its loadout.
     */
    @Override
    public String getName() {
        // This is an identity comparison: only this exact object stored for the slot counts as the
        // helicarrier army. Otherwise slotId is used as a PvP loadout id, and an id with no match
        // yields an empty name.
        if (HCApplication.getDataStore().helicarrierModel.getArmyGroup(armyData.slotId) == this) {
            ArmySlot slot = HCApplication.getDataStore().helicarrierModel.getArmySlot(armyData.slotId);
            return slot != null ? slot.displayName : "";
        }
        PvpLoadout loadout = HCBaseApplication.currentComponentRegistry().getPvpLoadout(armyData.slotId);

        if (loadout != null) {
            return loadout.displayName;
        }

        return "";
    }

    @Override
    public String getImagePath() {
        CommanderModel unit = getLeadUnit();

        return unit != null ? unit.getImagePath() : "";
    }

    public boolean isFullyHealed() {
        return armyData.totalDamage <= 0;
    }

    public long getCurrentHealth() {
        if (this.isFullyHealed()) {
            return this.armyData.buffedHealth;
        }

        // Example: buffedHealth 1000, totalDamage 400, repairAmount 50, interval 60 s, damage
        // recorded 150 s ago. 150000 / 60000 gives 2 ticks, so 100 is repaired, damage becomes 300
        // and 700 is returned. The min caps the result at buffedHealth once repairs exceed the
        // damage.
        long recoveryRate = this.getRecoveryRate();

        long ticksPassed = 0;

        if (this.armyData.totalDamage != 0 && recoveryRate != 0) {
            Date damageDate = this.armyData.lastUpdateDamageTime;

            // With no damage time no ticks are counted, and the result is buffedHealth minus
            // totalDamage.
            if (damageDate != null) {
                long serverTime = HCBaseApplication.currentResourceManager().getServerTime();
                ticksPassed = serverTime - damageDate.getTime();
            }

            // The interval in milliseconds is clamped to at least 1, so an interval setting of 0
            // cannot divide by zero.
            ticksPassed = ticksPassed / Math.max(1L, TimeDisplayHelper.secondsToMillis(HCApplication.getDataStore().sharedGameProperty.playerArmyRepairIntervalSecs));
            ticksPassed = recoveryRate * ticksPassed;

            long adjustedDamage = this.armyData.totalDamage - ticksPassed;
            return Math.min(this.armyData.buffedHealth, this.armyData.buffedHealth - adjustedDamage);
        }

        // Reached only when repairAmount is 0, since totalDamage is positive here, so no repair is
        // credited.
        return this.armyData.buffedHealth - this.armyData.totalDamage;
    }

    public long getNextTickTime() {
        Date damageDate = this.armyData.lastUpdateDamageTime;
        long recoveryRate = getRecoveryRate();

        // 0 means no tick is due. getNextRepairDelay treats it that way. The damage total is not
        // checked here.
        if (damageDate == null || recoveryRate == 0) {
            return 0;
        }

        long serverTime = HCBaseApplication.currentResourceManager().getServerTime();
        long recoveryInterval = TimeDisplayHelper.secondsToMillis(Math.max(1L, HCApplication.getDataStore().sharedGameProperty.playerArmyRepairIntervalSecs));
        // Adds the time left in the current interval. For a 60000 ms interval and damage recorded
        // 150000 ms ago, 150000 % 60000 = 30000, so the next tick is 30000 ms after serverTime.
        long nextRecoveryTime = serverTime + (recoveryInterval - (serverTime - damageDate.getTime()) % recoveryInterval);

        if (nextRecoveryTime > 0) {
            return nextRecoveryTime;
        }

        return 0;
    }

    /**
     * The health the army had when its data was sent (no repair since counted).
     */
    public long getRemainingHp() {
        return armyData.buffedHealth - armyData.totalDamage;
    }

    /**
     * Milliseconds until the next repair tick, or one repair interval when no tick is due.
     */
    public long getNextRepairDelay() {
        long next = getNextTickTime();
        long interval = TimeDisplayHelper.secondsToMillis(Math.max(1L, HCApplication.getDataStore().sharedGameProperty.playerArmyRepairIntervalSecs));
        // A tick 30000 ms away returns 30000. When no tick is due the whole interval is returned,
        // and the result is never negative.
        return next == 0 ? interval : Math.max(0L, next - HCBaseApplication.currentResourceManager().getServerTime());
    }

    /**
     * The army's current health in percent of its capacity (repairs since the data counted).
     */
    public long getHealth() {
        long capacity = getCapacity();
        // The percent is truncated: 699 of 1000 gives 69. A capacity of 0 or less gives 0 rather
        // than a division.
        return capacity <= 0 ? 0 : getCurrentHealth() * 100 / capacity;
    }

    /**
     * The army's health with its repairs since its data was sent, as the helicarrier army's view
     * compares it with getMaxUnits, the army's capacity.
     */
    public long getCurrentUnits() {
        return getCurrentHealth();
    }

    public long getMaxUnits() {
        return getCapacity();
    }

    /**
     * The units an army of the player's current helicarrier holds at most.
     */
    public int getMaxUnitsPerArmy() {
        PlayerHelicarrierModel state = HCApplication.getDataStore().helicarrierModel.getHelicarrierState();
        // Returns 0 when the player has no helicarrier state.
        return state == null ? 0 : HCApplication.getDataStore().helicarrierModel.getCapacity(state.helicarrier.level);
    }

    public long getRecoveryRate() {
        return armyData.repairAmount;
    }

    public long getCapacity() {
        return armyData.buffedHealth;
    }

    public List getUnits() {
        return units;
    }

    public boolean isEmpty() {
        return armyData == null || units.isEmpty() || unitsById.size() == 0 || unitCount == 0;
    }

    public boolean hasLocks() {
        if (armyData == null || armyData.lockedEventIds.isEmpty()) {
            return false;
        }

        long serverTime = HCBaseApplication.currentResourceManager().getServerTime();
        // Only locks whose end time is still after the server time count.
        for (EventLock lock : (List<EventLock>) armyData.lockedEventIds) {
            if (lock.lockEndTime.getTime() > serverTime) {
                return true;
            }
        }
        return false;
    }

    public void setArmy(PlayerArmy army) {
        this.armyData = army;
        this.units.clear();
        // Commanders are reloaded before the troop fields are reset. loadUnits only appends, which
        // is why units is cleared first.
        loadUnits(army);
        this.unitCount = 0;
        unitsById.clear();

        if (army != null) {
            List<BuffedPlayerUnit> troops = army.troops;
            if (troops != null) {
                for (BuffedPlayerUnit unit : troops) {
                    unitsById.put(unit.unitId, new BuffedPlayerUnitStats(unit));
                    unitCount += unit.amount;
                }
            }
        }
    }

    public void loadUnits(PlayerArmy army) {
        if (army != null && army.playerCommanderIds != null) {
            for (Integer unitId : (List<Integer>) army.playerCommanderIds) {
                CommanderModel model = HCApplication.getDataStore().unitManager.getCommander(unitId);
                if (model != null) {
                    units.add(model);
                }
            }
        }
    }

    public void applyBuffs(List territoryEffects) {
        unitListHolder.setAll(territoryEffects);
    }
}
