/*
 * Computes boosted unit, building and resource values from active buffs and tech boosts. Percent
 * effects are folded into a float multiplier that starts at 1.0 through applyBoostToMultiplier.
 * Static effects are summed into an additive bonus through applyStaticBuff. Most getters filter
 * the boost collection by a predicate, fold the matches into a multiplier, then scale the base
 * value and round or truncate it.
 */
package jp.talveren.warofnations.validationtest;

import java.util.Collection;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.models.buff.Boost;

import unnamed.TechBoost;
import unnamed.BuffUtils;
import unnamed.BuffEffect;
import unnamed.NumberUtils;

public abstract class OldBuffImplementation {

    /**
     * Adds StaticIncrease values and subtracts StaticDecrease values; a non-static buff or any
     * other effect type leaves result unchanged.
     */
    public static double applyStaticBuff(BuffEffect buffEffect, double result) {
        Buff buff = buffEffect.getBuff();
        if (BuffEffect.isStatic(buffEffect.getBuff())) {
            if ("StaticIncrease".equals(buff.effectType))
                result += buffEffect.getValue();
            else if ("StaticDecrease".equals(buff.effectType))
                result -= buffEffect.getValue();
        }
        return result;
    }

    /**
     * Folds only global tech boosts into the multiplier and rounds the product to the nearest
     * long.
     */
    public static long applyGlobalBoost(double result) {
        float multiplier = 1.0f;
        for (TechBoost techBoost : HCApplication.getDataStore().boostManager.getTechBoosts().getAll()) {
            if (techBoost.isGlobalBoost()) {
                multiplier = applyBoostToMultiplier(techBoost, multiplier);
            }
        }
        return Math.round(result * multiplier);
    }

    /**
     * Boosts add to the multiplier rather than compounding: two +0.1 boosts give 1.2, not 1.21.
     * Tech boosts count only when enabled, BuffEffects only when they are percent buffs, and any
     * other boost type passes through unchanged.
     */
    public static float applyBoostToMultiplier(Boost boost, float multiplier) {
        if (boost instanceof TechBoost) {
            TechBoost techBoost = (TechBoost) boost;
            if (techBoost.isEnabled()) {
                if (techBoost.isIncrease())
                    multiplier = multiplier + techBoost.getTier().value;
                else
                    multiplier = multiplier - techBoost.getTier().value;
            }
        } else if (boost instanceof BuffEffect) {
            final BuffEffect buffEffect = (BuffEffect) boost;
            if (BuffEffect.isPercentBuff(buffEffect.getBuff())) {
                final Buff buff = buffEffect.getBuff();
                final BuffCap cap = HCBaseApplication.currentComponentRegistry().getBuffCap(buff.id);
                if ("PercentIncrease".equals(buff.effectType)) {
                    multiplier += buffEffect.getValue();
                    if (cap != null) {
                        // An increase is capped at 1 plus the cap; a cap of 0.5 limits the
                        // multiplier to 1.5.
                        multiplier = Math.min(multiplier, 1 + cap.value);
                    }
                } else if ("PercentDecrease".equals(buff.effectType)) {
                    multiplier -= buffEffect.getValue();
                    if (cap != null) {
                        // The floor is zero, as in BuffEffect, so decreases cannot drive the
                        // multiplier below zero.
                        multiplier = Math.max(multiplier, 0);
                    }
                }
            }
        }
        return multiplier;
    }

    /**
     * Shared fold: starts at 1.0 and applies only the boosts the listener accepts.
     */
    public static float multiplierFor(OnCheckBoostAppliesListener listener) {
        float multiplier = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (final Boost buff : boostCollection) {
            if (listener.appliesTo(buff)) {
                multiplier = applyBoostToMultiplier(buff, multiplier);
            }
        }
        return multiplier;
    }

    public static double getStaticBonus() {
        double effectValueL = 0;

        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            // Only consumable BuffEffects add to the static bonus; other boost kinds are skipped.
            if (buff.isConsumable()) {
                if (buff instanceof BuffEffect) {
                    BuffEffect buffEffect = (BuffEffect) buff;
                    effectValueL = applyStaticBuff(buffEffect, effectValueL);
                }
            }
        }

        return effectValueL;
    }

    public static float getPercentMultiplier() {
        float multiplier = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            if (buff.isConsumable()) {
                multiplier = applyBoostToMultiplier(buff, multiplier);
            }
        }
        return multiplier;
    }

    public static int getBoostedLevelValue(BuildingLevel buildingLevel) {
        // The percent multiplier is applied and rounded to the thousandth first, then the static
        // bonus is added and the sum is truncated. Example: production 100, multiplier 1.25 and
        // static 10 give 135.
        double boosted = NumberUtils.roundUpToThousandth(buildingLevel.production * getPercentMultiplier());
        return (int) (boosted + getStaticBonus());
    }

    public static int getBoostedPower(final Unit unit) {
        final float multiplier1 = multiplierFor(new OnCheckBoostAppliesListener() {
            @Override
            public boolean appliesTo(Boost boost) {
                return boost.isStacking() && boost.appliesToUnit(unit);
            }
        });
        // Math.round on a float yields an int, rounded to the nearest whole value.
        return Math.round(unit.power * multiplier1);
    }

    public static float getUnitMultiplier(Unit unit) {
        float multiplier = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            // Only timed boosts that apply to this unit are counted.
            if (buff.isTimed() && buff.appliesToUnit(unit)) {
                multiplier = applyBoostToMultiplier(buff, multiplier);
            }
        }
        return multiplier;
    }

    public static float getFlagMultiplier() {
        float multiplier = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            // Only global boosts are counted, with no unit or resource filter.
            if (buff.isGlobal()) {
                multiplier = applyBoostToMultiplier(buff, multiplier);
            }
        }
        return multiplier;
    }

    public static int getBoostedCapacity(Unit unit) {
        float multiplier = 1.0f;
        // Only capacity tech boosts are counted here; buffs from the buff collection are not.
        for (TechBoost techBoost : HCApplication.getDataStore().boostManager.getTechBoosts().getAll()) {
            if (techBoost.isCapacityBoost() && techBoost.appliesToUnit(unit)) {
                multiplier = applyBoostToMultiplier(techBoost, multiplier);
            }
        }
        return Math.round(unit.capacity * multiplier);
    }

    public static float getPercentageBoostMultiplier() {
        float result = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            if (buff.isPercentage()) {
                result = applyBoostToMultiplier(buff, result);
            }
        }
        return result;
    }

    public static float getBoostedSpeed(final Unit unit) {
        final float multiplier1 = multiplierFor(new OnCheckBoostAppliesListener() {
            @Override
            public boolean appliesTo(Boost boost) {
                return boost.isSpeedBoost() && boost.appliesToUnit(unit);
            }
        });
        // Speed is returned as a float, without rounding.
        return unit.speed * multiplier1;
    }

    public static int getBoostedDefense(final Unit unit) {
        final float multiplier1 = multiplierFor(new OnCheckBoostAppliesListener() {
            @Override
            public boolean appliesTo(Boost boost) {
                return boost.isPermanent() && boost.appliesToUnit(unit);
            }
        });
        return Math.round(unit.defense * multiplier1);
    }

    public interface OnCheckBoostAppliesListener {
        boolean appliesTo(Boost buff);
    }

    public static float getBoostedUpkeep(final Unit unit) {
        final float x = multiplierFor(new OnCheckBoostAppliesListener() {
            @Override
            public boolean appliesTo(Boost boost) {
                // Upkeep counts only hidden boosts that apply to the unit, and it is not rounded.
                return boost.isHidden() && boost.appliesToUnit(unit);
            }
        });
        return unit.upkeep * x;
    }

    public static float getResourceMultiplier(ResourceType resourceType) {
        float multiplier = 1.0f;
        Collection<Boost> boostCollection = BuffUtils.buffCollection();
        for (Boost buff : boostCollection) {
            // Counts stackable boosts that apply to the given resource type.
            if (buff.isStackable() && buff.appliesToResource(resourceType)) {
                multiplier = applyBoostToMultiplier(buff, multiplier);
            }
        }
        return multiplier;
    }

    public static int getBuildingBoost(BuildingLevel buildingLevel) {
        float multiplier = 1.0f;
        for (TechBoost techBoost : HCApplication.getDataStore().boostManager.getTechBoosts().getAll()) {
            // Tests each storage tech boost against a new default ResourceType rather than a
            // specific resource.
            if (techBoost.isStorageBoost() && techBoost.appliesToResource(new ResourceType())) {
                multiplier = applyBoostToMultiplier(techBoost, multiplier);
            }
        }
        // The boosted storage is truncated toward zero.
        return (int) (multiplier * buildingLevel.storage);
    }

}
