/*
 * Supplies commander stat values from the game properties and commander gear held in the current
 * storage. Each plain multiplier reads one SharedGameProperty field and falls back to 1 when
 * storage or the property object is missing or the field is zero, so callers can multiply without
 * checks. The three gear bonuses sum one boost field over all commander sets, divide by
 * commanderGearDivisor (which also defaults to 1), and add 1. Storage is looked up on every call,
 * so values follow whichever storage is current.
 */
package jp.talveren.warofnations.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class DefaultCommanderStatsProvider implements CommanderStatsProvider {

	@Override
	public float getMarchSpeedMultiplier() {
		SharedGameProperty gp = getGameProperty();
        // The zero test runs on the float-cast value, so a field too small to survive the cast
        // also falls back to 1.
        return gp != null && (float)gp.commanderLeadershipExponent != 0 ? (float)gp.commanderLeadershipExponent : 1;
	}

	@Override
	public float getAttackMultiplier() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderDamageExponent != 0 ? (float)gp.commanderDamageExponent : 1;
	}

	@Override
	public float getDefenseMultiplier() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderHealthDivisor != 0 ? (float)gp.commanderHealthDivisor : 1;
	}

	@Override
	public float getHealthMultiplier() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderDamageDivisor != 0 ? (float)gp.commanderDamageDivisor : 1;
	}

	@Override
	public float getCarryMultiplier() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderLeadershipDivisor != 0 ? (float)gp.commanderLeadershipDivisor : 1;
	}

	@Override
	public double getExperienceMultiplier() {
		SharedGameProperty gp = getGameProperty();
        // Unlike the float getters, this one keeps the field uncast and returns a double.
        return gp != null && gp.commanderLeadershipSecondDivisor != 0 ? gp.commanderLeadershipSecondDivisor : 1;
	}

	@Override
	public float getSpeedMultiplier() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderBonusPointsDivisor != 0 ? (float)gp.commanderBonusPointsDivisor : 1;
	}

	@Override
	public float getGearAttackBonus() {
        // Two sets with damageBoost 10 and 20 and a divisor of 100 give 30 / 100 + 1 = 1.3; with
        // no gear the result is exactly 1.
        return sumGearStat(new FloatField() {
			@Override
			public float getStat( PlayerCommanderGear gear ) {
				return gear.damageBoost;
			}
		}) / getBaseCommanderValue() + 1;
	}

	@Override
	public float getHealingMultiplier() {
		SharedGameProperty gamePropertyData = getGameProperty();
        return gamePropertyData != null && (float)gamePropertyData.commanderHealthExponent != 0 ? (float)gamePropertyData.commanderHealthExponent : 1;
	}

	@Override
	public float getGearDefenseBonus() {
        return sumGearStat(new FloatField() {
			@Override
			public float getStat( PlayerCommanderGear gear ) {
				return gear.leadershipBoost;
			}
		}) / getBaseCommanderValue() + 1;
	}

	@Override
	public float getGearHealthBonus() {
        return  (sumGearStat(new FloatField() {
            @Override
            public float getStat(PlayerCommanderGear gear) {
                return gear.healthBoost;
            }
        })
                / getBaseCommanderValue() + 1);
	}

    /**
     * Each call pulls a fresh gear list, so the sum reflects the sets at call time; an empty list
     * gives 0.
     */
    public final float sumGearStat( FloatField field ) {
        List<PlayerCommanderGear> gears = getGears();
        float sum = 0F;
        for ( PlayerCommanderGear gear : gears )
            sum += field.getStat( gear );
        return sum;
    }

	public final float getBaseCommanderValue() {
		SharedGameProperty gp = getGameProperty();
        return gp != null && (float)gp.commanderGearDivisor != 0 ? (float)gp.commanderGearDivisor : 1;
	}

	public final List getGears() {
		// The commander sets are copied into a new CopyOnWriteArrayList, so sumGearStat iterates a
		// snapshot. A missing storage, unit manager or set list yields an empty list.
		return HCBaseApplication.currentStorage() != null && HCBaseApplication.currentStorage().unitManager != null && HCBaseApplication.currentStorage().unitManager.getCommanderSets() != null ?
				new CopyOnWriteArrayList(HCBaseApplication.currentStorage().unitManager.getCommanderSets()) :
				new CopyOnWriteArrayList<Object>();
	}

	public final SharedGameProperty getGameProperty() {
		return HCBaseApplication.currentStorage() == null ? null : HCBaseApplication.currentStorage().sharedGameProperty;
	}

	/**
	 * Selects the single gear field that sumGearStat adds up; each bonus getter supplies its own
	 * anonymous implementation.
	 */
	public interface FloatField {
		public float getStat(PlayerCommanderGear gear);
	}
}
