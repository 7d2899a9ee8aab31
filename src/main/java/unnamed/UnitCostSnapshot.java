/*
 * Fixed cost snapshot of one Unit, taken when it is built. Seven fields are copied from the unit;
 * when reductions apply, all of them except trainingTime first pass through BuffEffect's
 * "unit_training_cost_reduction" effect and are rounded.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Unit;

public class UnitCostSnapshot {
    public final int foodCost;

    public final int trainingTime;

    public final int woodCost;

    public final int stoneCost;

    public final int ironCost;

    public final int goldCost;

    public final int speedCost;

    public UnitCostSnapshot(Unit unit) {
        // The one-argument form always applies the reductions.
        this(unit, true);
    }

    public UnitCostSnapshot(Unit unit, boolean withTrainingCostReductions) {
        if (withTrainingCostReductions) {
            // Math.round rounds half up, so an effect result of 12.5 becomes 13 before the int
            // cast.
            foodCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.foodCost, unit));
            // Taken from unit.goldCost with no effect applied, in both branches.
            trainingTime = unit.goldCost;
            woodCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.ironCost, unit));
            stoneCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.moneyCost, unit));
            ironCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.oilCost, unit));
            goldCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.titaniumCost, unit));
            speedCost = (int) Math.round(BuffEffect.getEffectForUnit("unit_training_cost_reduction", unit.uraniumCost, unit));
        } else {
            // Raw values, with the same source fields as the branch above.
            foodCost = unit.foodCost;
            trainingTime = unit.goldCost;
            woodCost = unit.ironCost;
            stoneCost = unit.moneyCost;
            ironCost = unit.oilCost;
            goldCost = unit.titaniumCost;
            speedCost = unit.uraniumCost;
        }
    }
}
