package jp.talveren.warofnations;

/**
 * Damage and health boosts, in percent, that a commander gives to a group of units.
 */
public class PlayerCommanderModel$CommanderUnitBoosts {
	public final float damageBoost;
	public final float healthBoost;
	/**
	 * Values are percentages, so 50 means +50%. Both are 0 when there are no units.
	 */
	public PlayerCommanderModel$CommanderUnitBoosts(float damageBoost, float healthBoost) {
		this.damageBoost = damageBoost;
		this.healthBoost = healthBoost;
	}
}
