package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;

public class BuffedPlayerUnitStats extends BaseUnitStats {

    public BuffedPlayerUnitStats(BuffedPlayerUnit item) {
        super(item);
    }

    @Override
    public long getQuantity() {
        return getBaseValue();
    }

    @Override
    public int getTotalValue() {
        // For example, base 50 and bonus 12 give 62. The int sum can overflow.
        return getBonusValue() + getBaseValue();
    }

    public int getBaseValue() {
        return unit.amount;
    }

    public int getBonusValue() {
        // The bonus is looked up in the helicarrier's unit groups on every call. A unit with no
        // group counts as 0.
        BuffedPlayerUnitStats2 statsBuffed = HCApplication.getDataStore().helicarrierModel.getUnitGroup(this.unitId);
        if (statsBuffed != null) {
            return statsBuffed.bonusValue;
        }
        return 0;
    }

    @Override
    public boolean isCapped() {
        return false;
    }
}
