/*
 * Declares eleven commander stat getters for multipliers and gear bonuses; all return float except
 * getExperienceMultiplier, which returns double.
 */
package jp.talveren.warofnations.util;

/**
 * Interface for providing commander statistic related contributions.
 */
public interface CommanderStatsProvider {

    float getMarchSpeedMultiplier();

    float getAttackMultiplier();

    float getDefenseMultiplier();

    float getHealthMultiplier();

    float getCarryMultiplier();

    double getExperienceMultiplier();

    float getSpeedMultiplier();

    float getGearAttackBonus();

    float getHealingMultiplier();

    float getGearDefenseBonus();

    float getGearHealthBonus();
}
