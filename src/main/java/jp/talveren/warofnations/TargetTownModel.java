/*
 * Keeps a singleton list of target towns and tells registered listeners which towns were added,
 * removed or updated. Towns change one at a time through updateTargetTown and removeTargetTown, or
 * all at once through updateTargetTowns, which compares the old and new lists to split them into
 * removed, added and kept sets. Adding and removing listeners and removing a town are synchronized
 * methods.
 */
package jp.talveren.warofnations;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.PlayerTown;

public class TargetTownModel {
	private static TargetTownModel instance = new TargetTownModel();

	public static TargetTownModel getInstance() {
		return instance;
	}
	private final List<TargetTownModel$TargetTownModelListener> listeners = new ArrayList<TargetTownModel$TargetTownModelListener>();
	private List<PlayerTown> targetTowns = new ArrayList<PlayerTown>();

	private TargetTownModel() {
	}

	/** On successful add the new listener is notified of the current towns immediately */
	public synchronized boolean addTargetTownModelListener(TargetTownModel$TargetTownModelListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			// The new listener receives the model's own list object, and it does so before it is
			// registered.
			listener.onTargetTownsAdded(targetTowns);
			return listeners.add(listener);
		}
		return false;
	}

	public PlayerTown getTargetTownAt(int x, int y) {
		for (PlayerTown target : this.targetTowns) {
			// x is compared with the column and y with the row; the first match is returned, or
			// null if there is none.
			if (target.hexCoord.column == x && target.hexCoord.row == y) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Removes the target from this model
	 *
	 * @return <code>true</code> iff targets were removed
	 */
	public synchronized boolean removeTargetTown(int targetTownId) {
		List<PlayerTown> townsToDelete = new ArrayList<PlayerTown>();
		for (PlayerTown target : targetTowns) {
			if (target.townId == targetTownId) {
				townsToDelete.add(target);
				// Because of the break, only the first town with this id is removed, so listeners
				// receive a list of at most one town.
				break;
			}
		}
		if (!townsToDelete.isEmpty()) {
			this.targetTowns.removeAll(townsToDelete);
			for (TargetTownModel$TargetTownModelListener listener : listeners) {
				listener.onTargetTownsRemoved(townsToDelete);
			}
			return true;
		}
		return false;

	}

	/** After removal no further notifications will be sent */
	public synchronized boolean removeTargetTownModelListener(TargetTownModel$TargetTownModelListener listener) {
		return listeners.remove(listener);
	}

	/**
	 * Sets or adds the new town to the targets.
	 */
	public void updateTargetTown(PlayerTown newTarget) {
		PlayerTown existingTarget = null;
		for (PlayerTown current : targetTowns) {
			// An existing entry is found by equal hashCode alone, not by equals.
			if (current.hashCode() == newTarget.hashCode()) {
				existingTarget = current;
				break;
			}
		}
		// When nothing matched, existingTarget is null and nothing is removed unless the list
		// holds a null. A replaced town is appended, so it moves to the end of the list.
		targetTowns.remove(existingTarget);
		this.targetTowns.add(newTarget);
		List<PlayerTown> singleton = new ArrayList<PlayerTown>();
		singleton.add(newTarget);
		if (existingTarget != null) {
			for (TargetTownModel$TargetTownModelListener listener : listeners) {
				listener.onTargetTownsUpdated(singleton);
			}
		} else {
			for (TargetTownModel$TargetTownModelListener target : listeners) {
				target.onTargetTownsAdded(singleton);
			}
		}
	}

	/**
	 * Sets the complete list of towns.
	 *
	 * @param towns  list of towns
	 */
	public void updateTargetTowns(List<PlayerTown> towns) {
		// For example, if the old list is {A,B} and the new one is {B,C}, the kept set is {B}, the
		// removed set is {A} and the added set is {C}; these comparisons use equals.
		List<PlayerTown> remainingTowns = new ArrayList<PlayerTown>();
		remainingTowns.addAll(targetTowns);
		remainingTowns.retainAll(towns);
		List<PlayerTown> oldTowns = new ArrayList<PlayerTown>();
		oldTowns.addAll(targetTowns);
		oldTowns.removeAll(towns);
		List<PlayerTown> newTowns = new ArrayList<PlayerTown>();
		newTowns.addAll(towns);
		newTowns.removeAll(targetTowns);
		// The caller's list is kept by reference, so later changes the caller makes to it change
		// this model. Listeners then hear about removals first, then additions, then kept towns.
		targetTowns = towns;
		if (!oldTowns.isEmpty()) {
			for (TargetTownModel$TargetTownModelListener listener : listeners) {
				listener.onTargetTownsRemoved(oldTowns);
			}
		}
		if (!newTowns.isEmpty()) {
			for (TargetTownModel$TargetTownModelListener listener : listeners) {
				listener.onTargetTownsAdded(newTowns);
			}
		}
		if (!remainingTowns.isEmpty()) {
			for (TargetTownModel$TargetTownModelListener listener : listeners) {
				listener.onTargetTownsUpdated(remainingTowns);
			}
		}
	}
}
