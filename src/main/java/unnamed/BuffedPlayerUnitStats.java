package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;

public class BuffedPlayerUnitStats extends BaseUnitStats {

    public BuffedPlayerUnitStats(BuffedPlayerUnit item) {
        super(item);
    }

    @Override
    public long getBaseValueLong() {
        return getBaseValue();
    }

    @Override
    public int getCombinedValue() {
        // For example, base 50 and bonus 12 give 62. The int sum can overflow.
        return getBonusValue() + getBaseValue();
    }

    public int getBaseValue() {
        return stats.baseValue;
    }

    public int getBonusValue() {
        // The bonus is looked up in the global data store on every call. A unit with no buff entry
        // counts as 0.
        UnitBuffStats statsBuffed = HCApplication.getDataStore().buffedUnits.getBuffedStats(this.unit);
        if (statsBuffed != null) {
            return statsBuffed.getBonus();
        }
        return 0;
    }

    @Override
    public boolean isStackable() {
        return false;
    }
}
