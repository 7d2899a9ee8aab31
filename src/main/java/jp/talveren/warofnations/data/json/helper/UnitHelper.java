/*
 * Reduces a unit's resource costs to one number by weighting each cost with a ratio taken from the
 * shared game properties.
 */
package jp.talveren.warofnations.data.json.helper;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.models.LocalUnit;

public class UnitHelper
{
    public static final int getSingleValue(LocalUnit unit) {
        // Each cost is multiplied by its ratio, so a ratio of 2 on an oil cost of 100 adds 200.
        SharedGameProperty props = HCApplication.getDataStore().sharedGameProperty;
        //@formatter:off
        return (props.oilToValueRatio * unit.getOilCost())
                 + (props.ironToValueRatio * unit.getIronCost())
                 + (props.foodToValueRatio * unit.getFoodCost())
                 + (props.moneyToValueRatio * unit.getMoneyCost())
                 + (props.titaniumToValueRatio * unit.getTitaniumCost())
                 + (props.uraniumToValueRatio * unit.getUraniumCost())
                 + (props.goldToValueRatio * unit.getGoldCost());
        //@formatter:on
    }
}
