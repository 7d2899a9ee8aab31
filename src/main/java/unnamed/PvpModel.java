package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.PvpEventTierLevelGroup;
import jp.talveren.warofnations.data.databaserow.PvpLoadout;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerPvpLoadout;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * The player's PvP event state: the chosen loadout (its reserve units are the PvP troop storage),
 * the loadout armies with their techs, whether the PvP battle reports must be fetched again and
 * the newest defence report seen. Trophies and energy are the player's items the login names, the
 * tiers come from the game data.
 */
public class PvpModel {
    private PlayerPvpLoadout loadout;
    private List loadouts = new ArrayList();
    private List pvpRecords = new ArrayList();
    private boolean reportsValid;
    private int seenReportId;

    /**
     * A commander sits in the PvP event when one of the loadout armies holds it.
     */
    public static boolean isInPvpEvent(CommanderModel commander) {
        if (commander == null) {
            return false;
        }
        for (PlayerArmy army : (List<PlayerArmy>) HCApplication.getDataStore().pvpModel.loadouts) {
            if (army.playerCommanderIds != null && army.playerCommanderIds.contains(commander.playerCommander.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With clearLoadouts set the loadout armies of the previous loadout are dropped.
     */
    public synchronized void setLoadout(PlayerPvpLoadout loadout, boolean clearLoadouts) {
        this.loadout = loadout;
        if (clearLoadouts) {
            loadouts = new ArrayList();
        }
        EventManager.getInstance().sendEvent("pvpTroopsChanged");
    }

    public synchronized void setLoadouts(List loadouts) {
        this.loadouts = loadouts;
        EventManager.getInstance().sendEvent("pvpArmiesChanged");
    }

    public synchronized void setPvpRecords(List pvpRecords) {
        this.pvpRecords = pvpRecords;
    }

    public void refreshReports() {
        reportsValid = true;
    }

    public void invalidateBattleReports() {
        reportsValid = false;
    }

    /**
     * The slot ids of the loadout armies, in the order the server sent them.
     */
    public synchronized List<Integer> getArmyIds() {
        List<Integer> ids = new ArrayList<>();
        for (PlayerArmy army : (List<PlayerArmy>) loadouts) {
            ids.add(army.slotId);
        }
        return ids;
    }

    /**
     * The loadout army in that slot, or null.
     */
    public synchronized PlayerArmyModel getArmy(int loadoutId) {
        for (PlayerArmy army : (List<PlayerArmy>) loadouts) {
            if (army.slotId == loadoutId) {
                return new PlayerArmyModel(army);
            }
        }
        return null;
    }

    /**
     * The PvP event is running: the world's event of the "pvp" type is in its event phase.
     */
    public boolean isEventActive() {
        LocalEvent event = HCApplication.getDataStore().chatModel.getEvent("pvp");
        return event != null && event.getState() == LocalEvent.EventState.DURING_EVENT;
    }

    public long getEnergy() {
        return HCApplication.getDataStore().getItemCount(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId);
    }

    /**
     * A battle takes the login's pvpMinEnergyForBattle of energy.
     */
    public boolean hasEnoughEnergy() {
        return getEnergy() >= HCApplication.getDataStore().sharedGameProperty.pvpMinEnergyForBattle;
    }

    public int getTrophyCount() {
        return (int) HCApplication.getDataStore().getItemCount(HCApplication.getDataStore().sharedGameProperty.pvpTrophyItemId);
    }

    /**
     * The highest tier whose minimum the player's trophies reach, else the lowest tier; null when
     * the game data has no tiers.
     */
    public PvpEventTierLevelGroup getTier() {
        PvpEventTierLevelGroup tier = null;
        int trophies = getTrophyCount();
        for (PvpEventTierLevelGroup next : HCBaseApplication.currentComponentRegistry().getPvpTiers()) {
            if (tier == null || next.minTrophyAmount <= trophies) {
                tier = next;
            }
        }
        return tier;
    }

    /**
     * The tier of that level, or null.
     */
    public PvpEventTierLevelGroup getTier(int level) {
        for (PvpEventTierLevelGroup tier : HCBaseApplication.currentComponentRegistry().getPvpTiers()) {
            if (tier.pvpTierLevel == level) {
                return tier;
            }
        }
        return null;
    }

    /**
     * The level of the player's tier: loadouts of a higher unlock tier are locked.
     */
    public int getUnlockedLevel() {
        PvpEventTierLevelGroup tier = getTier();
        return tier == null ? 0 : tier.pvpTierLevel;
    }

    /**
     * The tier of that id, whose reward_json is its reward; null if none.
     */
    public PvpEventTierLevelGroup getReward(int rewardId) {
        for (PvpEventTierLevelGroup tier : HCBaseApplication.currentComponentRegistry().getPvpTiers()) {
            if (tier.id == rewardId) {
                return tier;
            }
        }
        return null;
    }

    /**
     * The defence reports newer than the newest one seen.
     */
    public int getNewDefenceReportCount() {
        int count = 0;
        for (AttackReport report : (List<AttackReport>) HCApplication.getDataStore().getMyPvpReports()) {
            if (report.reportId > seenReportId) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the defence reports up to that report as seen.
     */
    public void setReportId(int reportId) {
        seenReportId = Math.max(seenReportId, reportId);
        EventManager.getInstance().sendEvent("onPvpBattleReportChanged");
    }

    /**
     * The units a loadout army of that slot holds at most (its game data loadout_army_size).
     */
    public int getMaxUnitCount(int loadoutId) {
        PvpLoadout row = HCBaseApplication.currentComponentRegistry().getPvpLoadout(loadoutId);
        return row == null ? 0 : row.loadoutArmySize;
    }

    /**
     * The most of one unit the troop storage takes: what all the loadout armies hold together.
     */
    public int getMaxUnitCount(BuffedPlayerUnitWrapper unit) {
        int max = 0;
        for (int loadoutId : getArmyIds()) {
            max += getMaxUnitCount(loadoutId);
        }
        return max;
    }

    /**
     * The unit as the troop storage holds it, or null when it holds none.
     */
    public synchronized BuffedPlayerUnitWrapper getBuffedUnit(int unitId) {
        if (loadout != null) {
            for (PlayerUnit unit : (List<PlayerUnit>) loadout.reserveUnits) {
                if (unit.unitId == unitId && unit.amount > 0) {
                    return new BuffedPlayerUnitWrapper(new BuffedPlayerUnit(unitId, unit.amount));
                }
            }
        }
        return null;
    }

    public synchronized boolean hasTroopStorage() {
        return loadout != null;
    }

    public boolean isTroopListEmpty() {
        return getTroops().isEmpty();
    }

    /**
     * The units in the troop storage (the loadout's reserve units).
     */
    public synchronized List getTroops() {
        List troops = new ArrayList();
        if (loadout != null) {
            for (PlayerUnit unit : (List<PlayerUnit>) loadout.reserveUnits) {
                if (unit.amount > 0) {
                    troops.add(new BuffedPlayerUnitStats2(new BuffedPlayerUnit(unit.unitId, unit.amount)));
                }
            }
        }
        return troops;
    }
}
