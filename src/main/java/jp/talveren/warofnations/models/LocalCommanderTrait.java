/*
 * Expands a condensed commander definition into up to three trait objects, combining shared
 * definition values with the player's bonus points for that commander. Each trait's boost
 * percentage and display text are computed once, in the constructor, from its own starting,
 * increment and final values. Because every field is final, later changes to the player's bonus
 * points need a fresh call to build.
 */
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
	 * Returns an empty list for null defs. Traits are added in slot order 1 to 3, and a slot is
	 * skipped when its name is null or empty. comDefs is dereferenced for each added trait, so it
	 * must be non-null whenever any slot has a name.
	 */
	public static List<LocalCommanderTrait> build(CommanderTraitCondensed defs, PlayerCommander comDefs) {
		List<LocalCommanderTrait> traits = new ArrayList<LocalCommanderTrait>();

		if (defs == null) {
			return traits;
		}

		// Iterate over all the traits
		if (defs.trait1Name != null && defs.trait1Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.trait1BoostType, defs.trait1FinalPercentBoost, defs.trait1Increment,
					defs.trait1Name, defs.trait1StartingPercentBoost, defs.trait1UnitTypeId));
		}
		if (defs.trait2Name != null && defs.trait2Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.trait2BoostType, defs.trait2FinalPercentBoost, defs.trait2Increment,
					defs.trait2Name, defs.trait2StartingPercentBoost, defs.trait2UnitTypeId));
		}
		if (defs.trait3Name != null && defs.trait3Name.length() > 0) {
			traits.add(new LocalCommanderTrait(comDefs, defs, defs.trait3BoostType, defs.trait3FinalPercentBoost, defs.trait3Increment,
					defs.trait3Name, defs.trait3StartingPercentBoost, defs.trait3UnitTypeId));
		}

		return traits;
	}

	private LocalCommanderTrait(PlayerCommander playerCommanderDef, CommanderTraitCondensed commanderDef, String boostType,
			int finalPercentBoost, int increment, String name, int startingPercentBoost, int unitTypeId) {
		this.commanderId = playerCommanderDef.commanderId;
		this.isAvailable = commanderDef.isAvailable;
		this.maxBonusPoints = commanderDef.maxBonusPoints;
		this.bonusPoints = playerCommanderDef.bonusPoints;
		this.boostType = boostType;
		this.finalPercentBoost = finalPercentBoost;
		this.increment = increment;
		this.name = name;
		this.startingPercentBoost = startingPercentBoost;
		this.unitTypeId = unitTypeId;

		// Must run after the fields above are set, because computeBoostPercent reads
		// maxBonusPoints, increment and the boost values.
		percentBoost = computeBoostPercent(bonusPoints);
		// Every "$" in the name is replaced with the computed percentage, so the name doubles as a
		// template.
		description = name.replace("$", String.valueOf(percentBoost));
	}

	private int computeBoostPercent(int bonusPoints) {
		float finalBoost = (bonusPoints >= maxBonusPoints) ? finalPercentBoost : 0;
		// Splits maxBonusPoints into increment+1 steps. Example: start 5, max 10, increment 4 and
		// final 10 give a step of 2; 7 points yields 5 + floor(3.5) = 8, while 10 points reaches
		// max and yields 5 + 5 + 10 = 20.
		return (int) (startingPercentBoost + Math.floor(bonusPoints / (maxBonusPoints / (increment + 1f))) + finalBoost);
	}

}
