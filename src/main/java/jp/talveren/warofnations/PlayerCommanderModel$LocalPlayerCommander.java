/*
 * Wraps one server PlayerCommander together with database rows looked up by its commander id and
 * tier: the base commander, the condensed trait data, the tier stats, and a trait list built from
 * the condensed data and the snapshot. The constructor runs every lookup. update takes a newer
 * snapshot, reloads tier stats only when the tier changed, and rebuilds traits when the tier or
 * bonus points changed. Its result tells whether anything shown changed, and updateOrAddCommander
 * passes that result back to its caller.
 */
package jp.talveren.warofnations;

import java.io.Serializable;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.models.LocalCommanderTrait;

/**
 * These need to be called on a background thread
 */
public class PlayerCommanderModel$LocalPlayerCommander implements Serializable {
	public final Commander mCommander;
	private final CommanderTraitCondensed traitCondensed;
	public CommanderTierStat mCommanderTierStat;
	public final int mId, mCommanderId;
	public int mLevel, mTier, mBonusPoints;
	public PlayerCommander mPlayerCommander;
	public List<LocalCommanderTrait> mCommanderTraits;
	PlayerCommanderModel$LocalPlayerCommander(PlayerCommanderModel model, PlayerCommander playerCommander, DatabaseAdapter database) {
		this.owner = model;
		this.mPlayerCommander = playerCommander;
		mId = playerCommander.id;
		mCommanderId = playerCommander.commanderId;
		mTier = playerCommander.tier;
		mLevel = playerCommander.level;
		mBonusPoints = playerCommander.bonusPoints;
		// These database queries run in the constructor, so building a wrapper must happen off the
		// UI thread, as the class comment asks.
		mCommander = HCApplication.database().getCommander(database, mCommanderId);
		traitCondensed = HCApplication.database().getCommanderTraitCondensed(database, mCommanderId);
		mCommanderTierStat = HCApplication.database().getCommanderTierStat(database, mCommanderId, mTier);
		mCommanderTraits = LocalCommanderTrait.build(traitCondensed, mPlayerCommander);
	}
	/**
	 * Called on background thread.
	 *
	 * @return true iff the update resulted in a change to the commander's observable state.
	 */
	final boolean update(PlayerCommander playerCommander, DatabaseAdapter database) {
		// A change in energy or level alone counts as an update, although neither needs a database
		// lookup.
		boolean updated = this.mPlayerCommander.lastEnergyValue != playerCommander.lastEnergyValue || mLevel != playerCommander.level;
		this.mPlayerCommander = playerCommander;
		mLevel = playerCommander.level;
		// Tier stats are keyed by commander id and tier, so a new tier reloads them; bonus points
		// and traits are refreshed from the same snapshot.
		if (mTier != playerCommander.tier) {
			mTier = playerCommander.tier;
			updated = true;
			mBonusPoints = playerCommander.bonusPoints;
			mCommanderTierStat = HCApplication.database().getCommanderTierStat(database, mCommanderId, mTier);
			mCommanderTraits = LocalCommanderTrait.build(traitCondensed, mPlayerCommander);
		} else if (mBonusPoints != playerCommander.bonusPoints) {
			mBonusPoints = playerCommander.bonusPoints;
			updated = true;
			mCommanderTraits = LocalCommanderTrait.build(traitCondensed, mPlayerCommander);
		}
		return updated;
	}
	/**
	 * The model that created this wrapper; the constructor sets it once.
	 */
	final PlayerCommanderModel owner;
}
