package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;

/**
 * The player's dungeon portal and its game data. Energy grows by the shared hourly regen since the
 * server last counted it, up to the portal level's maximum.
 */
public class PortalState {
    public PlayerDungeonPortal playerPortal;
    public DungeonPortal portal;

    public boolean isOpen() {
        return playerPortal != null;
    }

    public int getPhase() {
        return portal != null ? portal.level : 0;
    }

    /** An upgrade of the portal is running (its end lies ahead). */
    public boolean isUpgrading() {
        return playerPortal != null && playerPortal.upgradeEndTime != null
                && playerPortal.upgradeEndTime.getTime() > HCBaseApplication.currentResourceManager().getServerTimeMillis();
    }

    public int getEnergy() {
        if (playerPortal == null) {
            return 0;
        }
        double energy = playerPortal.dungeonEnergy;
        if (playerPortal.lastEnergyUpdateTime != null && HCApplication.getDataStore().sharedGameProperty != null) {
            long elapsed = HCBaseApplication.currentResourceManager().getCurrentTimeMillis() - playerPortal.lastEnergyUpdateTime.getTime();
            energy += Math.max(0, elapsed) / 3600000.0 * HCApplication.getDataStore().sharedGameProperty.dungeonEnergyHourlyRegen;
        }
        return portal != null ? (int) Math.min(energy, portal.maxEnergy) : (int) energy;
    }

    /**
     * What a refill adds: the room left up to the maximum.
     */
    public int getEnergyRefillAmount() {
        return portal != null ? Math.max(0, portal.maxEnergy - getEnergy()) : 0;
    }
}
