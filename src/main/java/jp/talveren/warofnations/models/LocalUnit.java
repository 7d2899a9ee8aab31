/*
 * Wraps a database unit row and derives its displayed stats by multiplying base values by a boost
 * multiplier. Each boosted getter passes a predicate to applyActiveBoosts, which picks the
 * relevant active boosts from the game model and folds them into one factor. Costs round the base
 * cost times the shared training-cost multiplier. Boosts are re-read on every call, so results
 * follow the current active boost set.
 */
package jp.talveren.warofnations.models;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.BoostPredicate;

public class LocalUnit implements Comparable<LocalUnit> {
    /**
     * Looked up once when the class loads, so the database is queried before the first LocalUnit
     * is used; only getFoodComsumed reads it.
     */
    static final LocalResourceType fuelResourceType = HCApplication.database().getLocalResourceType(6);
    final Unit baseUnit;

    public LocalUnit(final Unit unit) {
        baseUnit = unit;
    }

    @Override
    public int compareTo(final LocalUnit lhs) {
        // Sorts ascending by displayOrder: 3 against 5 gives -2, so the first unit comes first.
        return baseUnit.displayOrder - lhs.baseUnit.displayOrder;
    }

    public String getAssetPath() {
        return AssetUtils.getUnitImagePath(getBaseCacheKey());
    }

    public int getAttackDamage() {
        // Only attack boosts that apply to this unit count; a LocalTech matches by unit id or unit
        // type id. With one buff of 0.1 the tally is 1.1, and attack 50 becomes round(55.0) = 55.
        return Math.round(applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isAttackBoost() && boost.appliesTo(baseUnit);
        }})*baseUnit.attackDamage);
    }

    public int getAttackRange() {
        return baseUnit.attackRange;
    }

    public String getBaseCacheKey() {
        return baseUnit.baseCacheKey;
    }

    public float getBattleMoveSpeed() {
        return applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isSpeedBoost() && boost.appliesTo(baseUnit);
        }})*baseUnit.battleMoveSpeed;
    }

    public int getBuildingRankRequired() {
        return baseUnit.buildingRankRequired;
    }

    public int getCapacity() {
        return baseUnit.capacity;
    }

    public float getCostMultiplier() {
        // No appliesTo check here, so every training cost boost changes all units and every
        // resource cost below.
        return applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isUnitTrainingCostBoost();
        }});
    }

    public String getDescription() {
        return baseUnit.description;
    }

    public float getFoodComsumed() {
        return applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            // Fuel consumption boosts are matched against the fuel resource type, not against this
            // unit.
            return boost.isFuelConsumptionBoost() && boost.appliesTo(fuelResourceType.getRawResourceType());
        }})*baseUnit.foodConsumed;
    }

    public int getFoodCost() {
        // Rounds after scaling: food cost 10 with multiplier 1.25 gives 12.5, which rounds to 13.
        return Math.round(baseUnit.foodCost*getCostMultiplier());
    }

    public int getGoldCost() {
        return Math.round(baseUnit.goldCost*getCostMultiplier());
    }

    public int getHealth() {
        return Math.round(applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isHealthBoost() && boost.appliesTo(baseUnit);
        }})*baseUnit.health);
    }

    public int getId() {
        return baseUnit.id;
    }

    public int getIronCost() {
        return Math.round(baseUnit.ironCost*getCostMultiplier());
    }

    public int getMoneyCost() {
        return Math.round(baseUnit.moneyCost*getCostMultiplier());
    }

    public float getMoveSpeed() {
        return applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isSpeedBoost() && boost.appliesTo(baseUnit);
        }})*baseUnit.moveSpeed;
    }

    public String getName() {
        return baseUnit.name;
    }

    public int getOilCost() {
        return Math.round(baseUnit.oilCost*getCostMultiplier());
    }

    public Unit getRawUnit() {
        return baseUnit;
    }

    public int getRequiredTechId() {
        return baseUnit.requiredTechId;
    }

    public int getSecondsToTrain() {
        return Math.round(applyActiveBoosts(new BoostPredicate(){@Override public boolean test(Boost boost) {
            return boost.isUnitTrainingTimeBoost();
        }})*baseUnit.secondsToTrain);
    }

    public String getShortDescription() {
        return baseUnit.shortDescription;
    }

    public int getTitaniumCost() {
        return Math.round(baseUnit.titaniumCost*getCostMultiplier());
    }

    public int getUnitTypeId() {
        return baseUnit.unitTypeId;
    }

    public int getUraniumCost() {
        return Math.round(baseUnit.uraniumCost*getCostMultiplier());
    }

    // Folds every active boost accepted by the predicate into a multiplier starting at 1
    private float applyActiveBoosts(final BoostPredicate predicate){
        float tally = 1;
        for (Boost b:HCApplication.gameModel().getActiveBoosts()){
            // Each accepted boost gets the tally so far; additive boosts such as LocalTech sum, so
            // 0.1 and 0.2 give 1.3. With no accepted boosts the result stays 1.
            tally = predicate.test(b) ? b.applyToMultiplier(tally) : tally;
        }

        return tally;
    }
}
