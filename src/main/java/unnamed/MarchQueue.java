/*
 * Keeps RequirementItem entries in insertion order. It answers whether all of them meet a
 * requirement for a count, and turns each one into a negative ResourceAmount scaled by that count.
 * It also exposes the image path and quantity of the first two entries. Missing entries yield ""
 * for names and 0 for quantities.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.util.RewardPopups.ResourceAmount;

public class MarchQueue {

	public final List entries;

	public MarchQueue() {
		this.entries = new ArrayList();
	}

	public void addEntry(RequirementItem entry) {
		this.entries.add(entry);
	}

	/**
	 * An empty queue returns true, because no entry can fail.
	 */
	public boolean allEntriesReady(int count) {
		for (RequirementItem entry : (List<RequirementItem>) this.entries) {
			if (!entry.meetsRequirement(count)) {
				return false;
			}
		}
		return true;
	}

	public List getEntries() {
		return this.entries;
	}

	public List createRoutes(int count) {
		List routes = new ArrayList();
		for (RequirementItem entry : (List<RequirementItem>) this.entries) {
			// Example: a quantity of 5 and a count of 3 give an amount of -15.
			routes.add(new ResourceAmount(entry.getImagePath(), -entry.dependencies.quantity * count));
		}
		return routes;
	}

	public String getFirstName() {
		if (!this.entries.isEmpty()) {
			return ((RequirementItem) this.entries.get(0)).getImagePath();
		}
		return "";
	}

	public long getFirstTime() {
		if (!this.entries.isEmpty()) {
			return ((RequirementItem) this.entries.get(0)).dependencies.quantity;
		}
		return 0;
	}

	public String getSecondName() {
		if (!this.entries.isEmpty() && this.entries.size() > 1) {
			return ((RequirementItem) this.entries.get(1)).getImagePath();
		}
		return "";
	}

	public long getSecondTime() {
		if (!this.entries.isEmpty() && this.entries.size() > 1) {
			return ((RequirementItem) this.entries.get(1)).dependencies.quantity;
		}
		return 0;
	}

	public boolean isEmpty() {
		return this.entries.isEmpty();
	}
}
