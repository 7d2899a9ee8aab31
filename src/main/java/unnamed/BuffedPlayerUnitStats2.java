/*
 * Unit stats for a buffed player unit. The base value is the wrapped unit's own amount, and
 * bonuses build up separately until resetBonus is called. For example, an amount of 100 followed
 * by two calls to addBonus(20) gives a total of 140 and a base of 100.
 */
package unnamed;

import jp.talveren.warofnations.data.json.BuffedPlayerUnit;

public class BuffedPlayerUnitStats2 extends BaseUnitStats {
    public int bonusValue;
    public int cap;

    public BuffedPlayerUnitStats2(final BuffedPlayerUnit buffedPlayerUnit) {
        super(buffedPlayerUnit);
    }

    @Override
    public boolean isCapped() {
        // Never reports itself as capped, even after setCap stores a cap.
        return false;
    }

    @Override
    public long getQuantity() {
        // The quantity excludes any bonus.
        return this.getBaseValue();
    }

    public int getBaseValue() {
        return this.unit.amount;
    }

    public int getTotalValue() {
        return this.bonusValue + this.unit.amount;
    }

    @Override
    public int getCap() {
        return this.cap;
    }

    public void setBaseValue(final int baseValue) {
        // Writes straight through to the wrapped unit's amount.
        this.unit.amount = baseValue;
    }

    public void setCap(final int cap) {
        this.cap = cap;
    }

    public void addBonus(final int n) {
        this.bonusValue += n;
    }

    public void resetBonus() {
        this.bonusValue = 0;
    }
}
