/*
 * Derives a commander's damage, health and leadership from a tier base stat, the commander's bonus
 * points and level, using exponents and divisors read from the game model's shared game
 * properties. The single-argument overloads pull those three inputs from a local commander and
 * pass them to the three-int overloads, which do the arithmetic. Each result is scaled by the
 * matching gear multiplier from PlayerCommanderGearHelper and rounded up to an int.
 */
package jp.talveren.warofnations.data.json.helper;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel$LocalPlayerCommander;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class CommanderHelper {

    public static int getDamage(PlayerCommanderModel$LocalPlayerCommander localCommander) {
        return getDamage(localCommander.mCommanderTierStat.baseDamage, localCommander.mPlayerCommander.bonusPoints, localCommander.mPlayerCommander.level);
    }

    public static int getHealth(PlayerCommanderModel$LocalPlayerCommander localCommander) {
        return getHealth(localCommander.mCommanderTierStat.baseHealth, localCommander.mPlayerCommander.bonusPoints, localCommander.mPlayerCommander.level);
    }

    public static int getLeadership(PlayerCommanderModel$LocalPlayerCommander localCommander) {
        return getLeadership(localCommander.mCommanderTierStat.baseLeadership,
                localCommander.mPlayerCommander.bonusPoints, localCommander.mPlayerCommander.level);
    }

    /**
     * The int bonus points divided by the float divisor is float division, so fractions are kept
     * until the final ceiling. Example: base 10, 20 bonus points and divisor 4 give raw 15;
     * exponent 2 gives 225, and over divisor 25 that is 9; (15 + 9 + 1) at level 2 gives 50, and a
     * gear multiplier of 1.25 gives 62.5, rounded up to 63.
     */
    public static int getDamage(int baseDamage, int bonusPoints, int level) {
        SharedGameProperty props = HCApplication.gameModel().sharedGameProperty;
        float commanderBonusPointsDivisor = props.commanderBonusPointsDivisor;
        float damageExponent = props.commanderDamageExponent;
        float damageDivisor = props.commanderDamageDivisor;
        float rawDamage = baseDamage + bonusPoints / commanderBonusPointsDivisor;
        double exponentialDamage = Math.pow(rawDamage, damageExponent);
        double commanderDamage = (rawDamage + exponentialDamage / damageDivisor + 1) * level;
        return (int) (Math.ceil(commanderDamage * PlayerCommanderGearHelper.getGearDamageMultiplier()));
    }

    public static int getHealth(int baseHealth, int bonusPoints, int level) {
        SharedGameProperty props = HCApplication.gameModel().sharedGameProperty;
        float commanderBonusPointsDivisor = props.commanderBonusPointsDivisor;
        float healthExponent = props.commanderHealthExponent;
        float healthDivisor = props.commanderHealthDivisor;
        float rawHealth = baseHealth + bonusPoints / commanderBonusPointsDivisor;
        double exponentialHealth = Math.pow(rawHealth, healthExponent);
        double commanderHealth = (rawHealth + exponentialHealth / healthDivisor + 1) * level;
        return (int) Math.ceil(commanderHealth * PlayerCommanderGearHelper.getGearHealthMultiplier());
    }

    public static int getLeadership(int baseLeadership, int bonusPoints, int level) {
        SharedGameProperty props = HCApplication.gameModel().sharedGameProperty;
        float commanderBonusPointsDivisor = props.commanderBonusPointsDivisor;
        float leadershipExponent = props.commanderLeadershipExponent;
        float leadershipDivisor = props.commanderLeadershipDivisor;
        float leadershipSecondDivisor = (float) props.commanderLeadershipSecondDivisor;
        float rawLeadership = baseLeadership + bonusPoints / commanderBonusPointsDivisor;
        double exponentialLeadership = Math.pow(rawLeadership, leadershipExponent);
        double commanderLeadership = (rawLeadership + exponentialLeadership / leadershipDivisor + 1) * level;
        // Unlike damage and health, the gear multiplier is applied before a further division by
        // the second divisor. Only that quotient is rounded up, so both divisions share one
        // ceiling.
        commanderLeadership *= PlayerCommanderGearHelper.getGearLeadershipMultiplier();
        return (int) Math.ceil(commanderLeadership / leadershipSecondDivisor);
    }

}
