/*
 * Wraps a buffed player unit and keeps an adjustable bonus and a capacity beside the unit's own
 * amount. The base value reads and writes the wrapped unit's amount directly, and the total adds
 * the bonus on top.
 */
package unnamed;

import jp.talveren.warofnations.data.json.BuffedPlayerUnit;

public class BuffedPlayerUnitWrapper extends BaseUnitStats {
	public int bonus;
	public int capacity;

	public BuffedPlayerUnitWrapper(BuffedPlayerUnit unit) {
		super(unit);
	}

	public void addBonus(int amount) {
		this.bonus += amount;
	}

	public void resetBonus() {
		this.bonus = 0;
	}

	public int getBaseValue() {
		return this.unit.amount;
	}

	@Override
	public long getQuantity() {
		return getBaseValue();
	}

	public int getTotalValue() {
		// Example: amount 10 after addBonus(3) and addBonus(2) gives 15, and resetBonus brings it
		// back to 10.
		return this.bonus + this.unit.amount;
	}

	@Override
	public boolean isCapped() {
		return false;
	}

	@Override
	public int getCapacity() {
		return this.capacity;
	}

	public void setBaseValue(int value) {
		// Writes through to the wrapped unit object, so anything else holding that same unit sees
		// the new amount.
		this.unit.amount = value;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
}
