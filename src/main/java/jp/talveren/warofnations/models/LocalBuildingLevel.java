package jp.talveren.warofnations.models;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;

/**
 * Wraps a BuildingLevel row. Costs and times have the player's active boosts applied, and the
 * other getters pass values through.
 */
public class LocalBuildingLevel {
	public final BuildingLevel buildingLevel;

	public LocalBuildingLevel(BuildingLevel buildingLevel) {
		this.buildingLevel = buildingLevel;
	}

	public int getBattleStartDist() {
		return buildingLevel.mBattleStartDist;
	}

	/**
	 * Starts at 1.0 and chains every active building-cost boost, e.g. one PercentDecrease of 0.2
	 * gives 0.8. It is recomputed from the current boosts on every call.
	 */
	public float getCostMultiplier() {
		float multiplier = 1.0f;
		for (Boost boost : HCApplication.gameModel().getActiveBoosts()) {
			if (boost.isBuildingCostBoost()) {
				multiplier = boost.applyToMultiplier(multiplier);
			}
		}
		return multiplier;
	}

	public int getDefenseDamage() {
		return buildingLevel.mDefenseDamage;
	}

	public int getDefenseTargetType() {
		return buildingLevel.mDefenseTargetType;
	}

	public String getDescription() {
		return buildingLevel.mDescription;
	}

	public int getDestroyedIronStorageAmount() {
		return buildingLevel.mDestroyedIronStorageAmount;
	}

	public float getDestroyedOutputRate() {
		return buildingLevel.mDestroyedOutputRate;
	}

	public int getHealth() {
		return buildingLevel.mHealth;
	}

	public float getHoursToDemolish() {
		return buildingLevel.mHoursToDemolish * buildingTimeMultiplier();
	}

	public float getHoursToRepair() {
		return buildingLevel.mHoursToRepair * buildingTimeMultiplier();
	}
	
	public float getHoursToUpgrade() {
		return buildingLevel.mHoursToUpgrade * buildingTimeMultiplier();
	}

	public int getIronCost() {
		// Costs are rounded to the nearest integer after the multiplier: 1000 iron at 0.85 gives
		// 850. Sell costs use the same multiplier.
		return Math.round(buildingLevel.mIronCost * getCostMultiplier());
	}

	public int getIronSellCost() {
		return Math.round(buildingLevel.mIronSellCost * getCostMultiplier());
	}

	public int getIronStorageAmount() {
		return buildingLevel.mIronStorageAmount;
	}

	public int getMaxAlliedArmies() {
		return buildingLevel.mMaxAlliedArmies;
	}

	public int getMaxArmies() {
		return buildingLevel.mMaxArmies;
	}

	public int getMaxCommanders() {
		return buildingLevel.mMaxCommanders;
	}

	public int getMaxDeployedArmySize() {
		return buildingLevel.mMaxDeployedArmySize;
	}

	public int getMaxMoraleAmount() {
		return buildingLevel.mMaxMoraleAmount;
	}

	public int getMinutesToUpgrade() {
		// Truncates rather than rounds: 1.999 hours gives 119 minutes.
		return (int) (getHoursToUpgrade() * 60);
	}

	public int getMoneyCost() {
		return Math.round(buildingLevel.mMoneyCost * getCostMultiplier());
	}

	public int getMoneySellCost() {
		return Math.round(buildingLevel.mMoneySellCost * getCostMultiplier());
	}

	public int getMoneyStorageAmount() {
		return buildingLevel.mMoneyStorageAmount;
	}

	public int getOilCost() {
		return Math.round(buildingLevel.mOilCost * getCostMultiplier());
	}

	public int getOilProtectedAmount() {
		return buildingLevel.mOilProtectedAmount;
	}

	public int getOilSellCost() {
		return Math.round(buildingLevel.mOilSellCost * getCostMultiplier());
	}

	public int getOilStorageAmount() {
		return buildingLevel.mOilStorageAmount;
	}

	public float getOutputRate() {
		return buildingLevel.mOutputRate;
	}

	public int getOutputRate(ResourceLevel propertyLevel) {
		return getOutputRate(propertyLevel, false);
	}

	/**
	 * Takes the destroyed or normal output rate and scales it by the resource level's rate when
	 * one is given. With null, the raw building rate is used. The result is truncated.
	 */
	public int getOutputRate(ResourceLevel propertyLevel, boolean isDestroyed) {
		double rate = (isDestroyed) ? buildingLevel.mDestroyedOutputRate : buildingLevel.mOutputRate;
		if (propertyLevel == null) {
			return (int) rate;
		}
		return (int) (rate * propertyLevel.mOutputRate);
	}

	public float getSensorTimeRadius() {
		return buildingLevel.mSensorTimeRadius;
	}

	public int getUnitSlots() {
		return buildingLevel.mUnitSlots;
	}

	public int getUpgradeRank() {
		return buildingLevel.mUpgradeRank;
	}
	
	public boolean isBattleDistType() {
		return buildingLevel.mBuildingTypeId == 3;
	}

	/**
	 * Same chaining as getCostMultiplier, but for building-time boosts; it scales demolish, repair
	 * and upgrade hours.
	 */
	private float buildingTimeMultiplier() {
		float multiplier = 1.0f;
		for (Boost boost : HCApplication.gameModel().getActiveBoosts()) {
			if (boost.isBuildingTimeBoost()) {
				multiplier = boost.applyToMultiplier(multiplier);
			}
		}
		return multiplier;
	}
	
}
