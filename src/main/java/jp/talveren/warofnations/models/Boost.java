/*
 * Contract for a game modifier: the is...Boost methods say which category a boost belongs to, the
 * appliesTo overloads say whether it targets a resource type or unit, and applyToMultiplier folds
 * its value into a running multiplier.
 */
package jp.talveren.warofnations.models;

import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;

/**
 * An interface represents a boost that can be applied to game activities - attacking, resource
 * production, etc.
 */
public interface Boost {
	public abstract boolean appliesTo(ResourceType resourceType);

	public abstract boolean appliesTo(Unit unit);

	/**
	 * Callers start at 1.0 and pass the result of each matching boost to the next one, so the
	 * return value must be the updated multiplier, not a delta.
	 */
	public abstract float applyToMultiplier(float multiplier);

	public abstract boolean isAttackBoost();

	public abstract boolean isBuildingCostBoost();

	public abstract boolean isBuildingTimeBoost();

	public abstract boolean isFuelConsumptionBoost();

	public abstract boolean isHealthBoost();

	public abstract boolean isResourceProductionBoost();

	public abstract boolean isSpeedBoost();

	public abstract boolean isUnitTrainingCostBoost();

	public abstract boolean isUnitTrainingTimeBoost();

}
