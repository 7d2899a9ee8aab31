/*
 * Unit stats whose total adds the unit's own amount to a bonus, looked up by unit id in the data
 * store's helicarrier model. Quantity reports only the unit's own amount, and the stats never
 * report as capped.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;

public class BuffedUnitInfo extends BaseUnitStats {
    public BuffedUnitInfo(BuffedPlayerUnit buffedPlayerUnit) {
        super(buffedPlayerUnit);
    }

    @Override
    public boolean isCapped() {
        return false;
    }

    @Override
    public int getTotalValue() {
        return getBonusValue() + getBaseValue();
    }

    public int getBaseValue() {
        return this.unit.amount;
    }

    /**
     * Falls back to 0 when the helicarrier model has no group for this unit id, so the total then
     * equals the base value.
     */
    public int getBonusValue() {
        BuffedPlayerUnitStats2 buffedUnit = HCApplication.getDataStore().helicarrierModel.getUnitGroup(this.unitId);
        if (buffedUnit != null) {
            return buffedUnit.getBaseValue();
        }
        return 0;
    }

    @Override
    public long getQuantity() {
        return getBaseValue();
    }
}
