/*
 * Keeps one shared tracker that projects each resource's current amount from a stored snapshot, a
 * per-hour rate and the seconds elapsed since the snapshot arrived. Capacity and production totals
 * are rebuilt from the player's buildings, and per-resource rates are rebuilt from building
 * production, with power also reduced by upkeep. registerListeners subscribes to five events.
 * Resource events replace the snapshot and reset the sync time, and building, reserve, army and
 * guild town events trigger recalculation. Until setResources has run, every amount reads as 0.
 */
package jp.talveren.warofnations.util;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.ResourcesAmount;

import unnamed.GameDataCache;
import unnamed.NumberUtils;
import unnamed.PlayerBuildings;
import unnamed.BuffEffect;
import unnamed.UnitTypes;

public class ResourceIncome implements EventManager.OnEventReceivedListener {

    /**
     * Null until the first getInstance call creates it.
     */
    public static ResourceIncome instance = null;
    /**
     * Rates per hour, keyed by resource id and filled by recalculateRates; an id whose
     * ResourceType is missing gets no entry, and getRate then reads it as 0.
     */
    public final EnumMap<ResourceHelper.ResourceId, Double> ratesById = new EnumMap<ResourceHelper.ResourceId, Double>(ResourceHelper.ResourceId.class);
    /**
     * Seconds timestamp of the last snapshot; getStoredAmount measures elapsed time from it.
     */
    public long lastSyncTime;
    /**
     * Sum of storageCapacity over all buildings whose level is found in the registry.
     */
    public long capacity;
    /**
     * Level value of buildings with id 11 only; this part is scaled by the storage bonus in
     * getStorageCapacity.
     */
    public long primaryProduction;
    /**
     * Level value of all other buildings, added to capacity without the bonus.
     */
    public long secondaryProduction;
    public Resources resources;

    public static ResourceIncome getInstance() {
        if (instance == null) {
            instance = new ResourceIncome();
        }
        return instance;
    }

    public final void setResources(Resources resources) {
        // The sync time is taken before storing, so a projection made right after starts with zero
        // elapsed seconds.
        lastSyncTime = HCBaseApplication.getTimeManager().getCurrentTimeInSeconds();
        this.resources = resources;
        recalculateRates();
    }

    private void onBuildingChanged(PlayerBuilding playerBuilding) {
        // recalculate totals for the building types that count toward them
        int buildingId = playerBuilding.buildingId;
        // Only buildings with ids 11, 12 and 8 change the totals; other building changes leave
        // them as they are.
        if (buildingId == 11 || buildingId == 12 || buildingId == 8) {
            recalculateTotals();
        }

        // Rates are rebuilt only for activated buildings or building id 12018.
        if (playerBuilding.isActivated || playerBuilding.getBuildingId() == 12018) {
            recalculateRates();
        }
    }

    private void onBuildingDemolished(DemolishedBuilding demolishedBuilding) {
        // Unlike onBuildingChanged, a demolition always rebuilds both totals and rates.
        recalculateTotals();
        recalculateRates();
    }

    public void refreshIfAbsent(ResourceHelper.ResourceId id) {
        // A missing entry triggers a full rebuild; if the type stays unresolved or there are no
        // buildings, the entry stays absent and every later call rebuilds again.
        if (!ratesById.containsKey(id)) {
            recalculateRates();
        }
    }

    public void registerListeners() {
        // Totals are filled before listening starts, so capacity reads are ready before the first
        // event arrives.
        recalculateTotals();
        EventManager.getInstance().addListener(this, "onResourcesChanged");
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        EventManager.getInstance().addListener(this, "onPlayerReservesChanged");
        EventManager.getInstance().addListener(this, "onDeployedArmiesChanged");
        EventManager.getInstance().addListener(this, "onGuildTownChanged");
    }

    public String getFormattedAmount(int resourceTypeId) {
        return NumberUtils.formatCompact(getAmount(resourceTypeId));
    }

    public long getAmount(int resourceTypeId) {
        return getAmountById(ResourceHelper.ResourceId.fromValue(resourceTypeId));
    }

    public String getFormattedAmountById(ResourceHelper.ResourceId id) {
        return getFormattedAmount(id.getValue());
    }

    public long getAmountById(ResourceHelper.ResourceId id) {
        return getStoredAmount(id, 0);
    }

    /**
     * Example: stored 1000, capacity 5000, rate 3600 per hour is 1 per second, and 120 s since
     * sync with secondAdjustment 0 gives 1120. A positive secondAdjustment looks ahead in time.
     */
    public long getStoredAmount(ResourceHelper.ResourceId id, long secondAdjustment) {
        Resources resources = this.resources;
        if (resources != null) {
            long storedAmount = Math.round(resources.amounts[id.getValue()]);
            long capacity = getStorageCapacity(id);
            boolean beyondCapacity = storedAmount > capacity;
            // Rates are kept per hour, so this converts to per second.
            double rate = getRate(id) / 3600.0;
            // power with a negative rate keeps draining above capacity and is not capped by it
            boolean decrementAllowed = id == ResourceHelper.ResourceId.POWER && rate < 0;
            // When the amount is already above capacity it is frozen: it neither grows nor is cut
            // down. Draining power is the exception.
            if (!beyondCapacity || decrementAllowed) {
                long offsetTime = HCBaseApplication.getTimeManager().getCurrentTimeInSeconds() + secondAdjustment;
                long adjustment = Math.round(rate * (offsetTime - lastSyncTime));
                storedAmount += adjustment;
                // Draining power skips the capacity cap, but it still gets the zero floor below.
                if (!decrementAllowed) {
                    storedAmount = Math.min(storedAmount, capacity);
                }
                return Math.max(storedAmount, 0);
            }
            return storedAmount;
        }
        // Without a snapshot, every resource reads as 0.
        return 0;
    }

    public long getStorageCapacity(ResourceHelper.ResourceId id) {
        // A zero primaryProduction counts as not yet computed; with no id 11 building it stays 0,
        // so the totals are rebuilt on every call.
        if (primaryProduction == 0) {
            recalculateTotals();
        }
        GameDataCache registry = HCBaseApplication.currentComponentRegistry();
        ResourceType type = registry.getResourceType(id.getValue());
        if (type == null) {
            // Without a ResourceType no storage bonus can apply, so the two totals are just added.
            return secondaryProduction + primaryProduction;
        } else {
            // The sum is converted to long.
            return (long) (BuffEffect.getEffectValueForType("resource_storage_bonus", primaryProduction, type) + secondaryProduction);
        }

    }

    public long getCapacity() {
        // Uses the same lazy rebuild as getStorageCapacity, with zero meaning not yet computed.
        if (capacity == 0) {
            recalculateTotals();
        }
        return capacity;
    }

    public double getRateForType(int resourceTypeId) {
        return getRate(ResourceHelper.ResourceId.fromValue(resourceTypeId));
    }

    public double getRate(ResourceHelper.ResourceId id) {
        if (ratesById.containsKey(id)) {
            return ratesById.get(id);
        } else {
            return 0;
        }

    }

    public final void recalculateRates() {
        PlayerBuildings buildings = PlayerBuildings.getInstance();
        GameDataCache registry = HCBaseApplication.currentComponentRegistry();
        // With no buildings the old rates remain and no rate event is sent.
        if (!buildings.isEmpty()) {
            for (ResourceHelper.ResourceId id : ResourceHelper.ResourceId.values()) {
                ResourceType type = registry.getResourceType(id.getValue());
                if (type != null) {
                    // Example for power: production 500, upkeep 120 and active production 80 give
                    // 300 per hour. Other resources use their production alone, rounded to whole
                    // units.
                    double rate = Math.round(buildings.sumResourceProduction(type)
                            - (id == ResourceHelper.ResourceId.POWER ? UnitTypes.getPowerUpkeep() + buildings.sumActiveProduction() : 0));
                    ratesById.put(id, rate);
                }
            }
            // The event is sent once, after every type has been processed.
            EventManager.getInstance().sendEvent("onIncomeRateChanged");
        }
    }

    /**
     * Rebuilds the capacity and production totals from the player's buildings.
     */
    public final void recalculateTotals() {
        // Works on a copy of the buildings, and the totals are reset first so repeated calls do
        // not add up.
        List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
        GameDataCache registry = HCBaseApplication.currentComponentRegistry();
        primaryProduction = 0;
        secondaryProduction = 0;
        capacity = 0;
        for (PlayerBuilding building : buildings) {
            // Buildings whose level is missing from the registry add nothing.
            BuildingLevel level = registry.getBuildingLevel(building.buildingId, building.upgradeRank);
            if (level != null) {
                capacity += level.storageCapacity;
                if (building.buildingId == 11)
                    primaryProduction += ResourceHelper.getBuildingLevelValue(building.resourceId, level);
                else
                    secondaryProduction += ResourceHelper.getBuildingLevelValue(building.resourceId, level);
            }

        }
    }

    /**
     * Returns the compact-formatted quantity of the first entry matching the id. It returns "0"
     * when the guild, its resources or a matching entry is absent.
     */
    public String getGuildAmountText(ResourceHelper.ResourceId id) {
        int resourceTypeId = id.getValue();
        PlayerGuild guild = HCApplication.getDataStore().getGuild();
        if (guild != null && guild.resources != null && guild.resources.resourcesAmounts != null) {
            for (ResourcesAmount resource : (List<ResourcesAmount>) guild.resources.resourcesAmounts) {
                if (resource.resourceId == resourceTypeId) {
                    return NumberUtils.formatCompact(resource.quantity);
                }
            }
        }

        return "0";
    }

    @Override
    public void onEvent(String eventName, Bundle arguments) {
        if ("onResourcesChanged".equals(eventName)) {
            // Payloads are stored in the Bundle under the class name of their type.
            setResources((Resources) arguments.getSerializable(Resources.class.getName()));
        } else if ("onPlayerBuildingsChanged".equals(eventName)) {
            PlayerBuilding playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getName());
            DemolishedBuilding demolishedBuilding = (DemolishedBuilding) arguments.getSerializable(DemolishedBuilding.class.getName());
            // If both payloads are present, the building change wins and the demolition is
            // ignored.
            if (playerBuilding != null) {
                onBuildingChanged(playerBuilding);
            } else if (demolishedBuilding != null) {
                onBuildingDemolished(demolishedBuilding);
            }
        } else if ("onPlayerReservesChanged".equals(eventName)
                || "onDeployedArmiesChanged".equals(eventName)
                || "onGuildTownChanged".equals(eventName)) {
            // These events can change upkeep or production, but not the capacity totals, so only
            // the rates are rebuilt.
            recalculateRates();
        }
    }
}
