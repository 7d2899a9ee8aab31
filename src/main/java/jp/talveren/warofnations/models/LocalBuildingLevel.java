/*
 * Exposes a building level row, passing most values through but scaling build times and resource
 * costs by the currently active boosts. Both multipliers are rebuilt from the game model on every
 * getter call, so a boost activating or expiring shows up immediately without refreshing this
 * object. Output rate can also be combined with a resource level and switched to the destroyed
 * rate.
 */
package jp.talveren.warofnations.models;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;

public class LocalBuildingLevel {
	public final BuildingLevel buildingLevel;

	public LocalBuildingLevel(BuildingLevel buildingLevel) {
		this.buildingLevel = buildingLevel;
	}

	public int getBattleStartDist() {
		return buildingLevel.battleStartDist;
	}

	/**
	 * Starts at 1.0 and applies each building cost boost in turn. Example: one PercentDecrease
	 * boost of 0.2 gives 0.8, so an iron cost of 1000 becomes 800.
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
		return buildingLevel.defenseDamage;
	}

	public int getDefenseTargetType() {
		return buildingLevel.defenseTargetType;
	}

	public String getDescription() {
		return buildingLevel.description;
	}

	public int getDestroyedIronStorageAmount() {
		return buildingLevel.destroyedIronStorageAmount;
	}

	public float getDestroyedOutputRate() {
		return buildingLevel.destroyedOutputRate;
	}

	public int getHealth() {
		return buildingLevel.health;
	}

	/**
	 * Demolish, repair and upgrade times share the same building time multiplier as upgrade.
	 */
	public float getHoursToDemolish() {
		return buildingLevel.hoursToDemolish * buildingTimeMultiplier();
	}

	public float getHoursToRepair() {
		return buildingLevel.hoursToRepair * buildingTimeMultiplier();
	}
	
	public float getHoursToUpgrade() {
		return buildingLevel.hoursToUpgrade * buildingTimeMultiplier();
	}

	public int getIronCost() {
		// Rounds to the nearest whole unit. Example: cost 125 with multiplier 0.9 gives 112.5,
		// which rounds to 113. Sell costs below are scaled the same way as buy costs.
		return Math.round(buildingLevel.ironCost * getCostMultiplier());
	}

	public int getIronSellCost() {
		return Math.round(buildingLevel.ironSellCost * getCostMultiplier());
	}

	public int getIronStorageAmount() {
		return buildingLevel.ironStorageAmount;
	}

	public int getMaxAlliedArmies() {
		return buildingLevel.maxAlliedArmies;
	}

	public int getMaxArmies() {
		return buildingLevel.maxArmies;
	}

	public int getMaxCommanders() {
		return buildingLevel.maxCommanders;
	}

	public int getMaxDeployedArmySize() {
		return buildingLevel.maxDeployedArmySize;
	}

	public int getMaxMoraleAmount() {
		return buildingLevel.maxMoraleAmount;
	}

	public int getMinutesToUpgrade() {
		// Truncates rather than rounds: 1.26 boosted hours gives 75.6 minutes, returned as 75.
		return (int) (getHoursToUpgrade() * 60);
	}

	public int getMoneyCost() {
		return Math.round(buildingLevel.moneyCost * getCostMultiplier());
	}

	public int getMoneySellCost() {
		return Math.round(buildingLevel.moneySellCost * getCostMultiplier());
	}

	public int getMoneyStorageAmount() {
		return buildingLevel.moneyStorageAmount;
	}

	public int getOilCost() {
		return Math.round(buildingLevel.oilCost * getCostMultiplier());
	}

	public int getOilProtectedAmount() {
		return buildingLevel.oilProtectedAmount;
	}

	public int getOilSellCost() {
		return Math.round(buildingLevel.oilSellCost * getCostMultiplier());
	}

	public int getOilStorageAmount() {
		return buildingLevel.oilStorageAmount;
	}

	/**
	 * Raw stored rate, with no resource level applied and no boosts.
	 */
	public float getOutputRate() {
		return buildingLevel.outputRate;
	}

	public int getOutputRate(ResourceLevel propertyLevel) {
		return getOutputRate(propertyLevel, false);
	}

	/**
	 * Picks the destroyed or normal rate, then multiplies by the resource level's rate and
	 * truncates. Example: rate 10.5 with a level rate of 2 gives 21. A null level returns the bare
	 * rate truncated, so 10.5 becomes 10.
	 */
	public int getOutputRate(ResourceLevel propertyLevel, boolean isDestroyed) {
		double rate = (isDestroyed) ? buildingLevel.destroyedOutputRate : buildingLevel.outputRate;
		if (propertyLevel == null) {
			return (int) rate;
		}
		return (int) (rate * propertyLevel.outputRate);
	}

	public float getSensorTimeRadius() {
		return buildingLevel.sensorTimeRadius;
	}

	public int getUnitSlots() {
		return buildingLevel.unitSlots;
	}

	public int getUpgradeRank() {
		return buildingLevel.upgradeRank;
	}
	
	public boolean isBattleDistType() {
		// True only when the building type id equals 3.
		return buildingLevel.buildingTypeId == 3;
	}

	/**
	 * Same folding as getCostMultiplier, but over building time boosts only.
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
