/*
 * Callback for target town changes; TargetTownModel passes each method only the towns involved in
 * that change.
 */
package jp.talveren.warofnations;

import java.util.List;

import jp.talveren.warofnations.data.json.PlayerTown;

public interface TargetTownModel$TargetTownModelListener {
	public void onTargetTownsAdded(List<PlayerTown> targetTowns);
	public void onTargetTownsRemoved(List<PlayerTown> targetTowns);
	public void onTargetTownsUpdated(List<PlayerTown> targetTowns);
}
