/*
 * Money, iron and oil cost of a building level, taken from either the sell or the build columns
 * and, by default, passed through the building cost reduction effect with each amount rounded to
 * the nearest int.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.BuildingLevel;

public class UpgradeCost {
    public final int money;
    public final int iron;
    public final int oil;

    public UpgradeCost(BuildingLevel buildingLevel, boolean sell) {
        // The two-argument form always applies the reduction.
        this(buildingLevel, sell, true);
    }

    public UpgradeCost(BuildingLevel buildingLevel, boolean sell, boolean useReduction) {
        int money;
        int iron;
        int oil;

        if (sell) {
            money = buildingLevel.moneySellCost;
            iron = buildingLevel.ironSellCost;
            oil = buildingLevel.oilSellCost;
        } else {
            money = buildingLevel.moneyCost;
            iron = buildingLevel.ironCost;
            oil = buildingLevel.oilCost;
        }

        if (useReduction) {
            // Math.round rounds halves up, so an effect value of 99.5 becomes 100 and 99.4 becomes
            // 99.
            this.money = (int) Math.round(BuffEffect.getEffectValue("building_cost_reduction", money));
            this.iron = (int) Math.round(BuffEffect.getEffectValue("building_cost_reduction", iron));
            this.oil = (int) Math.round(BuffEffect.getEffectValue("building_cost_reduction", oil));
        } else {
            this.money = money;
            this.iron = iron;
            this.oil = oil;
        }
    }
}
