package jp.talveren.warofnations.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * A LocalCommanderTrait is a trait from a Commander and the bonus-point-for-rank applicable to the
 * player's level of commander.
 */
@SuppressWarnings("serial")
public class LocalCommanderTrait implements Serializable {
	public final int commanderId;
	public final boolean isAvailable;
	public final int maxBonusPoints;
	public final int bonusPoints;
	public final String boostType;
	public final int finalPercentBoost;
	public final int increment;
	public final String name;;
	public final int startingPercentBoost;;
	public final int unitTypeId;
	public final int percentBoost;
	public final String description;

	/**
	 * Builds up to three traits, one per slot, and skips a slot whose name is null or empty. Null
	 * defs give an empty list.
	 */
	public static List<LocalCommanderTrait> build(CommanderTraitCondensed defs, PlayerCommander comDefs) {
		List<LocalCommanderTrait> traits = new ArrayList<LocalCommanderTrait>();

		if (defs == null) {
			return traits;
		}

		// Iterate over all the traits
		if (defs.mTrait1Name != null && defs.mTrait1Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.mTrait1BoostType, defs.mTrait1FinalPercentBoost, defs.mTrait1Increment,
					defs.mTrait1Name, defs.mTrait1StartingPercentBoost, defs.mTrait1UnitTypeId));
		}
		if (defs.mTrait2Name != null && defs.mTrait2Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.mTrait2BoostType, defs.mTrait2FinalPercentBoost, defs.mTrait2Increment,
					defs.mTrait2Name, defs.mTrait2StartingPercentBoost, defs.mTrait2UnitTypeId));
		}
		if (defs.mTrait3Name != null && defs.mTrait3Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.mTrait3BoostType, defs.mTrait3FinalPercentBoost, defs.mTrait3Increment,
					defs.mTrait3Name, defs.mTrait3StartingPercentBoost, defs.mTrait3UnitTypeId));
		}

		return traits;
	}

	private LocalCommanderTrait(PlayerCommander playerCommanderDef, CommanderTraitCondensed commanderDef, String boostType,
			int finalPercentBoost, int increment, String name, int startingPercentBoost, int unitTypeId) {
		this.commanderId = playerCommanderDef.mCommanderId;
		this.isAvailable = commanderDef.mIsAvailable;
		this.maxBonusPoints = commanderDef.mMaxBonusPoints;
		this.bonusPoints = playerCommanderDef.mBonusPoints;
		this.boostType = boostType;
		this.finalPercentBoost = finalPercentBoost;
		this.increment = increment;
		this.name = name;
		this.startingPercentBoost = startingPercentBoost;
		this.unitTypeId = unitTypeId;

		percentBoost = computeBoostPercent(bonusPoints);
		// "$" in the name is replaced by the computed percent, e.g. "+$% attack" with 12 becomes
		// "+12% attack".
		description = name.replace("$", String.valueOf(percentBoost));
	}

	/**
	 * Starting percent, plus one point per step, plus the final boost once bonus points reach the
	 * maximum. The maximum is split into increment+1 steps. Example: start 5, max 100, increment 4
	 * gives a step of 20, so 45 points give 7. At 100 points with a final boost of 3 the result is
	 * 13.
	 */
	private int computeBoostPercent(int bonusPoints) {
		float finalBoost = (bonusPoints >= maxBonusPoints) ? finalPercentBoost : 0;
		return (int) (startingPercentBoost + Math.floor(bonusPoints / (maxBonusPoints / (increment + 1f))) + finalBoost);
	}

}
