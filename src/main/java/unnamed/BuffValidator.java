/*
 * Cross-checks buffed game values computed two ways, through the current helpers (UnitTypes,
 * BuildingHelper, BuffEffect, UpgradeCost, TechBoost, ArmyUtils) and through
 * OldBuffImplementation, against the unbuffed value for units, the player's buildings and tech
 * boosts. runAll invokes each validator in a fixed order, and every validator reads its own data,
 * so they share no state and can also be called singly. Most validators funnel through report,
 * which joins validating, formatOriginal and compareReport into one line and hands it to
 * logFailures, so only lines containing "failed!" reach the error log under LOG_TAG. When a check
 * has no player data to work on, logSkipped writes a warning instead.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.validationtest.OldBuffImplementation;

public abstract class BuffValidator {
    /**
     * Tag for every Log call made here, both the warning from logSkipped and the error from
     * logFailures.
     */
    public static final String LOG_TAG = "rs3";

    /**
     * Produces the fragment " original value = 250.0, " that sits between the validating prefix
     * and compareReport's text; the leading space separates it from the label before it.
     */
    public static StringBuilder formatOriginal(double value) {
            return new StringBuilder().append(" original value = ").append(value).append(", ");
    }

    /**
     * Renders both calculations and the verdict, e.g. (101.0, 100.0) gives "101.0(new way) ==
     * 100.0(old way), soft success!". The new value is passed to checkResult as the expected one,
     * so it serves as the reference.
     */
    public static StringBuilder compareReport(double properBuffCalculation, double redundantBuffCalculation) {
        return new StringBuilder().append(properBuffCalculation).append("(new way) == ").append(redundantBuffCalculation).append("(old way), ").append(checkResult(properBuffCalculation, redundantBuffCalculation));
    }

    /**
     * Returns a fresh builder so callers can keep appending fragments before logging.
     */
    public static StringBuilder validating(String validatingWhat) {
        return new StringBuilder("Validating ").append(validatingWhat);
    }

    /**
     * Logged at warning level every time it is called, unlike logFailures, which filters.
     */
    public static void logSkipped(String what) {
        Log.w(LOG_TAG, validating(what).append(": Buff validation did not run because of invalid data or unforseen testing setup").toString());
    }

    /**
     * Filters on the literal "failed!" that checkResult emits; "success" and "soft success!" never
     * contain it, so off-by-one results stay silent. A builder holding several comparisons, as in
     * validateResearchCost, is logged whole when any one of them failed.
     */
    public static void logFailures(StringBuilder report) {
        if (report.toString().contains("failed!")) {
            Log.e(LOG_TAG, report.toString());
        }
    }

    /**
     * Assembles a one-comparison line, e.g. ("Army Size", 50, 55, 55) yields "Validating Army Size
     * original value = 50.0, 55.0(new way) == 55.0(old way), success", which logFailures then
     * drops because nothing failed.
     */
    public static void report(String validatingWhat, double originalValue, double newDataModelValue, double oldDataModelValue) {
        logFailures(validating(validatingWhat).append(formatOriginal(originalValue)).append(compareReport(newDataModelValue, oldDataModelValue)));
    }

    /**
     * Each validator runs to completion before the next starts; nothing here catches exceptions,
     * so one thrown by a validator stops all that follow it.
     */
    public static void runAll() {
        BuffValidator.validateUnitTrainingCost();
        BuffValidator.validateTrainingTime();
        BuffValidator.validateUnitDamage();
        BuffValidator.validateUnitHealth();
        BuffValidator.validateUnitCapacity();
        BuffValidator.validateTravelSpeed();
        BuffValidator.validateArmySize();
        BuffValidator.validateResourceProduction();
        BuffValidator.validateUpgradeCost();
        BuffValidator.validateUpgradeTime();
        BuffValidator.validateWarehouseStorage();
        BuffValidator.validateResearchCost();
    }

    /**
     * For each unit, compares six per-resource costs: the UnitCostSnapshot value against the raw
     * cost times OldBuffImplementation.getUnitMultiplier, rounded with Math.round; a raw cost of
     * 500 with a multiplier of 0.8 gives 400 on the old path.
     */
    public static void validateUnitTrainingCost() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            // Twenty-five arguments: the unit name, then four per resource in the order unbuffed,
            // new buffed, old buffed, checkResult verdict, matching the %n$s positions in the
            // template below.
            Object[] formatArgs = new Object[25];
            UnitCostSnapshot unitCostSnapshot = new UnitCostSnapshot(unit);
            // One multiplier serves all six resources of this unit.
            float multiplier = OldBuffImplementation.getUnitMultiplier(unit);
            int oldFoodCost = Math.round(unit.foodCost * multiplier);
            int oldMoneyCost = Math.round(unit.moneyCost * multiplier);
            int oldIronCost = Math.round(unit.ironCost * multiplier);
            int oldOilCost = Math.round(unit.oilCost * multiplier);
            int oldTitaniumCost = Math.round(unit.titaniumCost * multiplier);
            int oldUraniumCost = Math.round(multiplier * unit.uraniumCost);
            formatArgs[0] = unit.name;
            formatArgs[1] = unit.foodCost;
            // Snapshot fields are paired with unit fields as written here: foodCost with food,
            // goldCost with money, woodCost with iron, ironCost with oil, stoneCost with titanium
            // and speedCost with uranium; keep each pair aligned when editing.
            formatArgs[2] = unitCostSnapshot.foodCost;
            formatArgs[3] = oldFoodCost;
            formatArgs[4] = BuffValidator.checkResult(unitCostSnapshot.foodCost, oldFoodCost);
            formatArgs[5] = unit.moneyCost;
            formatArgs[6] = unitCostSnapshot.goldCost;
            formatArgs[7] = oldMoneyCost;
            formatArgs[8] = BuffValidator.checkResult(unitCostSnapshot.goldCost, oldMoneyCost);
            formatArgs[9] = unit.ironCost;
            formatArgs[10] = unitCostSnapshot.woodCost;
            formatArgs[11] = oldIronCost;
            formatArgs[12] = BuffValidator.checkResult(unitCostSnapshot.woodCost, oldIronCost);
            formatArgs[13] = unit.oilCost;
            formatArgs[14] = unitCostSnapshot.ironCost;
            formatArgs[15] = oldOilCost;
            formatArgs[16] = BuffValidator.checkResult(unitCostSnapshot.ironCost, oldOilCost);
            formatArgs[17] = unit.titaniumCost;
            formatArgs[18] = unitCostSnapshot.stoneCost;
            formatArgs[19] = oldTitaniumCost;
            formatArgs[20] = BuffValidator.checkResult(unitCostSnapshot.stoneCost, oldTitaniumCost);
            formatArgs[21] = unit.uraniumCost;
            formatArgs[22] = unitCostSnapshot.speedCost;
            formatArgs[23] = oldUraniumCost;
            formatArgs[24] = BuffValidator.checkResult(unitCostSnapshot.speedCost, oldUraniumCost);
            String.format("Validating Unit Training Cost Reduction For %1$s"
                    + " - Fuel: %2$s(unbuffed), %3$s(new buffed), %4$s(old buffed), %5$s"
                    + " - Money: %6$s(unbuffed), %7$s(new buffed), %8$s(old buffed), %9$s"
                    + " - Iron: %10$s(unbuffed), %11$s(new buffed), %12$s(old buffed), %13$s"
                    + " - Oil: %14$s(unbuffed), %15$s(new buffed), %16$s(old buffed), %17$s"
                    + " - Titanium: %18$s(unbuffed), %19$s(new buffed), %20$s(old buffed), %21$s"
                    + " - Uranium: %22$s(unbuffed), %23$s(new buffed), %24$s(old buffed), %25$s", formatArgs);
        }
    }

    /**
     * Compares UnitTypes.getTrainingTime with OldBuffImplementation.getUnitMultiplierS for every
     * unit, reporting secondsToTrain as the unbuffed value; exact matches and differences of
     * exactly 1 pass.
     */
    public static void validateTrainingTime() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            double modifiedRedundantCalculation = UnitTypes.getTrainingTime(unit);
            double originalCalculation = unit.secondsToTrain;
            report("Unit Training Time Reduction", originalCalculation, modifiedRedundantCalculation, OldBuffImplementation.getUnitMultiplierS(unit));
        }
    }

    /**
     * getDamage returns an int, widened to double for the comparison, so if the old path yields a
     * fraction, such as 120.5 against 120, neither success case applies and the result is
     * "failed!".
     */
    public static void validateUnitDamage() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            int modifiedRedundantCalculation = UnitTypes.getDamage(unit);
            double originalCalculation = unit.attackDamage;
            report("Unit Damage Increase", originalCalculation, modifiedRedundantCalculation, OldBuffImplementation.getBoostedPower(unit));
        }
    }

    public static void validateUnitHealth() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            double modifiedRedundantCalculation = UnitTypes.getHealth(unit);
            double originalCalculation = unit.health;
            report("Unit Health Increase", originalCalculation, modifiedRedundantCalculation, OldBuffImplementation.getBoostedUnitJ(unit));
        }
    }

    /**
     * The getBoostedUnitV result is a float and is widened to double when passed to report.
     */
    public static void validateUnitCapacity() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            double modifiedRedundantCalculation = UnitTypes.getCapacity(unit);
            double originalCalculation = unit.capacity;
            float f = OldBuffImplementation.getBoostedUnitV(unit);
            report("", originalCalculation, modifiedRedundantCalculation, f);
        }
    }

    /**
     * The unit name goes into the label so that a failing line identifies which unit's
     * battleMoveSpeed diverged.
     */
    public static void validateTravelSpeed() {
        List<Unit> units = HCBaseApplication.getDatabase().getUnits();
        for (Unit unit : units) {
            double modifiedRedundantCalculation = UnitTypes.getTravelSpeed(unit);
            double originalCalculation = unit.battleMoveSpeed;
            report("Unit Travel Speed for " + unit.name, originalCalculation, modifiedRedundantCalculation, OldBuffImplementation.getUnitMultiplierV0(unit));
        }
    }

    /**
     * Checks a single building, the one BuildingHelper.findBuilding12005 returns; with no such
     * building or no matching level row, the check logs a skip instead of a comparison.
     */
    public static void validateArmySize() {
        PlayerBuilding playerBuilding = BuildingHelper.findBuilding12005();
        // Level rows are keyed by building id and upgrade rank, so the current rank's row holds
        // the unbuffed maxDeployedArmySize.
        BuildingLevel barrackLevel = playerBuilding != null ? HCBaseApplication.getDatabase().getBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank) : null;
        if (barrackLevel != null) {
            int modifiedRedundantCalculation = ArmyUtils.getMaxDeployedArmySize(barrackLevel);
            int oldCalculation = OldBuffImplementation.getBoostedLevelValue(barrackLevel);
            report("Army Size", barrackLevel.maxDeployedArmySize, modifiedRedundantCalculation, oldCalculation);
            // Returning here limits the skip warning below to the null case.
            return;
        }
        BuffValidator.logSkipped("Army Size");
    }

    /**
     * For each production building with a known resource type, compares BuffEffect's
     * resource_production_bonus applied to the building's production against the old resource
     * multiplier times the same production.
     */
    public static void validateResourceProduction() {
        List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
        // A null or empty building list logs one skip and checks nothing.
        if (buildings == null || buildings.isEmpty()) {
            BuffValidator.logSkipped("Resource Production Bonus For %1$s Building At %2$s");
            return;
        }
        for (PlayerBuilding building : buildings) {
            // Non-production buildings, and below them buildings whose resourceId has no
            // ResourceType row, are passed over without any log line.
            if (!BuildingHelper.isProductionBuilding(building)) continue;
            ResourceType resourceType = HCBaseApplication.getDatabase().getResourceType(building.resourceId);
            if (resourceType == null) continue;
            BuildingLevel buildingLevel = HCBaseApplication.getDatabase().getBuildingLevel(building.buildingId, building.upgradeRank);
            double extractionRate = building.resourceExtractionRate;
            float outputRate = buildingLevel.outputRate;
            // This works out to extractionRate up to floating-point rounding: 40 * (120.0 / 40) =
            // 120.0.
            double production = outputRate * (extractionRate / outputRate);
            // The new value is truncated by the int cast while the old one is rounded, so if both
            // paths leave 150.6 unchanged, the new value is 150 and the old is 151, a difference
            // of 1 that counts as a soft success.
            int newValue = (int) BuffEffect.getEffectValueForType("resource_production_bonus", production, resourceType);
            int oldValue = (int) Math.round(OldBuffImplementation.getResourceMultiplier(resourceType) * production);
            BuffValidator.report(String.format("Resource Production Bonus For %1$s Building At %2$s", resourceType.displayName, building.hexCoord.toString()), production, newValue, oldValue);
        }
    }

    public static void validateUpgradeCost() {
        List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
        if (buildings != null && !buildings.isEmpty()) {
            // Fetched once: the old path applies the same flag multiplier to every building and
            // every resource.
            float multiplier = OldBuffImplementation.getFlagMultiplier();
            for (PlayerBuilding building : buildings) {
                // Only buildings whose upgradeRank is below PlayerBuildings.getBuildingCount for
                // their buildingId are checked; the rest are skipped without a log line.
                if (!(building.upgradeRank < PlayerBuildings.getBuildingCount(building.buildingId))) continue;
                // Thirteen arguments: the building label, then unbuffed, new, old and verdict for
                // each of the three resources.
                Object[] formatArgs = new Object[13];
                BuildingLevel buildingLevel = HCBaseApplication.getDatabase().getBuildingLevel(building.buildingId, building.upgradeRank);
                int moneyCost = buildingLevel.moneyCost;
                int ironCost = buildingLevel.ironCost;
                int oilCost = buildingLevel.oilCost;
                UpgradeCost buildingCosts = new UpgradeCost(buildingLevel, false);
                int oldMoneyCost = Math.round(moneyCost * multiplier);
                int oldIronCost = Math.round(ironCost * multiplier);
                int oldOilCost = Math.round(oilCost * multiplier);
                formatArgs[0] = buildingLevel.name + " At " + building.hexCoord.toString();
                formatArgs[1] = moneyCost;
                formatArgs[2] = buildingCosts.money;
                formatArgs[3] = oldMoneyCost;
                formatArgs[4] = BuffValidator.checkResult(buildingCosts.money, oldMoneyCost);
                formatArgs[5] = ironCost;
                formatArgs[6] = buildingCosts.iron;
                formatArgs[7] = oldIronCost;
                formatArgs[8] = BuffValidator.checkResult(buildingCosts.iron, oldIronCost);
                formatArgs[9] = oilCost;
                formatArgs[10] = buildingCosts.oil;
                formatArgs[11] = oldOilCost;
                formatArgs[12] = BuffValidator.checkResult(buildingCosts.oil, oldOilCost);
                String.format("Validating Upgrade Cost Reduction For %1$s"
                        + " - Money: %2$s(unbuffed), %3$s(new buffed), %4$s(old buffed), %5$s"
                        + " - Iron: %6$s(unbuffed), %7$s(new buffed), %8$s(old buffed), %9$s"
                        + " - Oil: %10$s(unbuffed), %11$s(new buffed), %12$s(old buffed), %13$s", formatArgs);
            }
        } else {
            BuffValidator.logSkipped("Validating Upgrade Cost Reduction");
        }
    }

    /**
     * Both buffed times are converted from hours to milliseconds before comparing, so
     * checkResult's tolerance of 1 applies to milliseconds.
     */
    public static void validateUpgradeTime() {
        List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
        if (buildings != null && !buildings.isEmpty()) {
            for (PlayerBuilding building : buildings) {
                if (!(building.upgradeRank < PlayerBuildings.getBuildingCount(building.buildingId))) continue;
                BuildingLevel buildingLevel = HCBaseApplication.getDatabase().getBuildingLevel(building.buildingId, building.upgradeRank);
                long newTime = TimeDisplayHelper.hoursToMillis(BuildingHelper.getDefaultConstructionTime(buildingLevel));
                // The old path scales hoursToUpgrade by getBoostMultiplierL before the conversion.
                long oldTime = TimeDisplayHelper.hoursToMillis(OldBuffImplementation.getBoostMultiplierL() * buildingLevel.hoursToUpgrade);
                report(String.format("Validating Upgrade Construction Time Reduction For Building At %1$s", building.hexCoord.toString()), TimeDisplayHelper.hoursToMillis(buildingLevel.hoursToUpgrade), newTime, oldTime);
            }
        } else {
            BuffValidator.logSkipped("Validating Upgrade Time Reduction");
        }
    }

    /**
     * Exact double equality gives "success", a gap of exactly 1.0 in either direction gives "soft
     * success!", and any other gap, such as 0.5 or 2, gives "failed!"; e.g. (100, 101) is a soft
     * success and (100, 102) fails.
     */
    public static String checkResult(double expected, double actual) {
        String result = expected == actual ? "success" : (expected == actual - 1.0 || expected == actual + 1.0 ? "soft success!" : "failed!");
                return result;
    }

    public static void validateWarehouseStorage() {
        List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
        if (buildings != null && !buildings.isEmpty()) {
            for (PlayerBuilding building : buildings) {
                // Only buildings of type 11 are checked; the level's oilStorageAmount is the
                // unbuffed figure shown beside both storage calculations.
                if (building.type != 11) continue;
                BuildingLevel warehouseLevel = HCBaseApplication.getDatabase().getBuildingLevel(building.buildingId, building.upgradeRank);
                int newStorage = BuildingHelper.getStorageBonus(warehouseLevel);
                int oldStorage = OldBuffImplementation.getBuildingBoost(warehouseLevel);
                report("Validating Warehouse Storage Increase", warehouseLevel.oilStorageAmount, newStorage, oldStorage);
            }
        } else {
            BuffValidator.logSkipped("Validating Warehouse Storage Increase");
        }
    }

    /**
     * Builds one line per tech boost, appending an original/compare pair for every positive cost,
     * and logs the whole line if any pair failed.
     */
    public static void validateResearchCost() {
        SparseArray<TechBoost> techBoostSparseArray = HCApplication.getDataStore().techBoosts.getBoosts();
        // The SparseArray is walked by index with valueAt, so keys play no part and every stored
        // boost is visited.
        for (int i = 0; i < techBoostSparseArray.size(); i++) {
            String prefix = "Research Cost Reduction for ";
            TechBoost techBoost = techBoostSparseArray.valueAt(i);
            double[] costs = techBoost.costs.values;
            StringBuilder stringBuilder = BuffValidator.validating(prefix + techBoost.getTitle());
            // The index j doubles as the resource type id passed to getResourceType.
            for (int j = 0; j < costs.length; ++j) {
                double cost = costs[j];
                // Zero and negative costs add nothing to the line.
                if (cost <= 0.0) continue;
                ResourceType resourceType = HCBaseApplication.getDatabase().getResourceType(j);
                // Without a resource type row, the fragment is appended with no resource name in
                // front of it.
                if (resourceType == null) {
                    stringBuilder.append(BuffValidator.formatOriginal(cost));
                } else {
                    stringBuilder.append(" " + resourceType.displayName + BuffValidator.formatOriginal(cost));
                }
                stringBuilder.append(BuffValidator.compareReport(TechBoost.applyResearchCostReduction(techBoost.getTech(), cost), OldBuffImplementation.getBoostedResearchCost(cost)));
            }
            // An empty cost array only logs a skip; a non-empty array whose costs are all
            // non-positive reaches logFailures with no comparisons and so logs nothing.
            if (costs.length == 0) {
                BuffValidator.logSkipped(prefix);
                continue;
            }
            BuffValidator.logFailures(stringBuilder);
        }
    }
}
