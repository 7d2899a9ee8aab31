/*
 * Army size and travel calculations. Travel time comes from the slowest unit's battle move speed
 * on the destination hex, adjusted by the commander's speed traits and then scaled by a shared
 * game property. Deployed army size limits come from a building level's base value run through the
 * max_deployed_army_size buff effect, optionally with a boost.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.buff.Boost;
import jp.talveren.warofnations.models.map.HexCoord;

public abstract class ArmyUtils {

    public static int getArmyTravelTime(CommanderModel commander, List<UnitPair> units, HexCoord from, HexCoord to) {
        // The -1 that computeSlowestTravelTime returns for an empty army is scaled along with real
        // times rather than passed through, and the int cast truncates the product toward zero.
        return (int) (computeSlowestTravelTime(commander, units, from, to) * HCApplication.getDataStore().sharedGameProperty.unitTravelSpeedScalar);
    }

    public static int getMaxDeployedArmySize(BuildingLevel buildingLevel) {
        // Same buffed value as getMaxDeployedArmySizeValue, passed through
        // NumberUtils.roundUpToThousandth before the cast truncates it to an int.
        return (int) NumberUtils.roundUpToThousandth(BuffEffect.getEffectValue("max_deployed_army_size", buildingLevel.maxDeployedArmySize));
    }

    public static double getMaxDeployedArmySizeValue(BuildingLevel buildingLevel) {
        return BuffEffect.getEffectValue("max_deployed_army_size", buildingLevel.maxDeployedArmySize);
    }

    public static double getBoostedMaxArmySize(BuildingLevel buildingLevel, Boost boost) {
        return BuffEffect.getEffectWithBoost("max_deployed_army_size", buildingLevel.maxDeployedArmySize, boost);
    }

    /**
     * Keeps the smallest positive battle move speed among units with a positive
     * amount. The terrain is always the destination hex. Returns -1 when no unit has a positive
     * amount.
     */
    public static int computeSlowestTravelTime(CommanderModel commander, List<UnitPair> units, HexCoord from, HexCoord to) {
        double slowestSpeed = Double.MAX_VALUE;
        int unitCount = 0;

        if (units != null) {
            for (UnitPair unitPair : units) {
                PlayerUnit count = unitPair.getPlayerUnit();
                if (count != null && count.amount > 0) {
                    unitCount += count.amount;

                    Unit unitType = unitPair.getUnit();
                    WorldHex hex = HCApplication.getDataStore().worldMap.getHex(to.column, to.row);
                    // A unit with no type gets speed 0, which the positive check ignores, so it
                    // adds to the count but never sets the pace.
                    double speed = unitType != null
                            ? UnitTypes.getBattleMoveSpeed(unitType, hex)
                            : 0;

                    if (speed < slowestSpeed && speed > 0) {
                        slowestSpeed = speed;
                    }
                }
            }
        }

        if (commander != null && commander.getAugmentList() != null) {
            for (CommanderTrait trait : (List<CommanderTrait>) commander.getAugmentList()) {
                if ("speed".equals(trait.name)) {
                    // Each speed trait multiplies the speed, so bonuses compound: a totalBonus of
                    // 20 gives 1.2 times, and two such traits give 1.44 times.
                    slowestSpeed *= (1 + (trait.totalBonus / 100f));
                }
            }
        }

        // Time is distance over speed in thousandths: a distance of 5 at speed 2 gives 2500. If
        // units were counted but none had a positive speed, slowestSpeed stays huge and the time
        // truncates to 0.
        return unitCount > 0 ? (int) (HexUtil.linearDistanceFrom(from, to) / slowestSpeed * 1000) : -1;
    }

    public static boolean isBoostActive (PlayerItemQty boost) {
        if (boost != null && boost.playerItem.itemId != 0) {
            return HCBaseApplication.currentComponentRegistry().getBuffEffect(boost.getItem().buffId).isConsumable();
        } else {
            return false;
        }
    }

}
