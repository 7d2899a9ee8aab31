package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.WorldHex;

/**
 * Unit stats as the player sees them, with the active buffs applied, and the unit type's icon and
 * name.
 */
public final class UnitTypes {

    /**
     * Units in ascending display order.
     */
    public static final Comparator<Unit> ORDER = new Comparator<Unit>() {
        @Override
        public int compare(Unit first, Unit second) {
            return first.displayOrder - second.displayOrder;
        }
    };

    /**
     * Unknown units and units the game data marks unavailable are not shown to the player.
     */
    public static boolean isHiddenUnit(Unit unit) {
        return unit == null || !unit.isAvailable;
    }

    /**
     * Missiles are the units with a damage distribution.
     */
    public static boolean isMissile(Unit unit) {
        return unit != null && unit.damageDistributionCount > 0;
    }

    /**
     * Tech 0 means the unit needs no research.
     */
    public static boolean isTechResearched(int techId) {
        return techId == 0 || HCApplication.getDataStore().reservesModel.isTechAvailable(techId);
    }

    public static int getDamage(Unit unit) {
        return (int) Math.round(BuffEffect.getEffectForUnit("unit_attack_damage_bonus", unit.attackDamage, unit));
    }

    public static int getHealth(Unit unit) {
        return (int) Math.round(BuffEffect.getEffectForUnit("unit_health_bonus", unit.health, unit));
    }

    public static int getCapacity(Unit unit) {
        return unit.capacity;
    }

    /**
     * A null hex leaves out the buffs that only apply on certain hexes.
     */
    public static float getBattleMoveSpeed(Unit unit, WorldHex hex) {
        return (float) BuffEffect.getEffectForUnitHex("unit_travel_speed_bonus", unit.battleMoveSpeed, unit, hex);
    }

    /**
     * Hexes per second, the same speed ArmyUtils divides the distance by.
     */
    public static double getUnitsPerSecond(Unit unit) {
        return getBattleMoveSpeed(unit, null);
    }

    public static double getTrainTimeSeconds(Unit unit) {
        return BuffEffect.getEffectForUnit("unit_training_time_reduction", unit.secondsToTrain, unit);
    }

    /**
     * Fuel one unit burns.
     */
    public static double getFuelConsumption(Unit unit) {
        return BuffEffect.getEffectForUnit("resource_consumption_reduction", unit.foodConsumed, unit);
    }

    /**
     * Fuel burnt by all the player's units, in reserve and in armies.
     */
    public static double getPowerUpkeep() {
        double upkeep = 0;
        for (PlayerUnit playerUnit : (List<PlayerUnit>) HCApplication.getDataStore().getAllArmyAndReserveUnits()) {
            Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId);
            if (unit != null) {
                upkeep += playerUnit.amount * getFuelConsumption(unit);
            }
        }
        return upkeep;
    }

    /**
     * Fuel the given units (PlayerUnits) burn, and so no longer burn once loaded away.
     */
    public static double getFuelConsumptionReduction(List units) {
        double fuel = 0;
        for (PlayerUnit playerUnit : (List<PlayerUnit>) units) {
            Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId);
            if (unit != null) {
                fuel += playerUnit.amount * getFuelConsumption(unit);
            }
        }
        return fuel;
    }

    /**
     * One unit's worth: its costs weighted by the game's value ratios.
     */
    public static long getUnitValue(Unit unit) {
        SharedGameProperty props = HCApplication.getDataStore().sharedGameProperty;
        return (long) props.oilToValueRatio * unit.oilCost
                + (long) props.ironToValueRatio * unit.ironCost
                + (long) props.foodToValueRatio * unit.foodCost
                + (long) props.moneyToValueRatio * unit.moneyCost
                + (long) props.titaniumToValueRatio * unit.titaniumCost
                + (long) props.uraniumToValueRatio * unit.uraniumCost
                + (long) props.goldToValueRatio * unit.goldCost;
    }

    public static long totalUnitValue(List units) {
        long total = 0;
        if (units != null) {
            for (PlayerUnit playerUnit : (List<PlayerUnit>) units) {
                Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId);
                if (unit != null) {
                    total += playerUnit.amount * getUnitValue(unit);
                }
            }
        }
        return total;
    }

    /**
     * Amounts keyed by unit id.
     */
    public static long totalUnitValue(SparseIntArray unitAmounts) {
        long total = 0;
        for (int i = 0; i < unitAmounts.size(); i++) {
            Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(unitAmounts.keyAt(i));
            if (unit != null) {
                total += unitAmounts.valueAt(i) * getUnitValue(unit);
            }
        }
        return total;
    }

    /**
     * The town's reserve units whose unit data passes the filter, each paired with that data.
     */
    public static List getTownUnits(int townId, Predicate filter) {
        List units = new ArrayList();
        PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(townId);
        if (reserves != null && reserves.units != null) {
            for (PlayerUnit playerUnit : (List<PlayerUnit>) reserves.units) {
                Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId);
                if (filter.apply(unit)) {
                    units.add(new UnitPair(playerUnit, unit));
                }
            }
        }
        return units;
    }

    /**
     * 0 for a type without an icon. The type ids are the game data's unit_type rows: 3 aircraft,
     * 4 vehicle, 5 mech, as an army's troop composition names them.
     */
    public static int getTypeIconResId(int unitTypeId) {
        switch (unitTypeId) {
            case 4:
                return DrawableResources.unit_type_vehicle;
            case 5:
                return DrawableResources.unit_type_mech;
            case 3:
                return DrawableResources.unit_type_aircraft;
            default:
                return 0;
        }
    }

    public static int getTypeNameResId(int unitTypeId) {
        switch (unitTypeId) {
            case 4:
                return R.string.unit_type_vehicle;
            case 5:
                return R.string.unit_type_mech;
            case 3:
                return R.string.unit_type_aircraft;
            default:
                return R.string.unit_type_other;
        }
    }

    /** The names of the units a building level unlocks (buildingRankRequired at its rank), joined. */
    public static String getLevelValue(BuildingLevel buildingLevel) {
        List<String> names = new ArrayList<>();
        for (Unit unit : HCBaseApplication.currentComponentRegistry().getUnits()) {
            if (unit.isAvailable && unit.buildingRankRequired == buildingLevel.upgradeRank) {
                names.add(unit.name);
            }
        }
        return TextUtils.join(", ", names);
    }
}
