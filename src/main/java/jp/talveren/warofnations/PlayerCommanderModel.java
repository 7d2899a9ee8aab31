package jp.talveren.warofnations;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.core.utils.SafeConcurrentList;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.helper.CommanderHelper;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.models.LocalCommanderTrait;
import jp.talveren.warofnations.models.LocalPlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.models.listener.SelectedPlayerCommanderChangeListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.UnitPair;
import unnamed.PlayerCommanderUpdateTask;
import unnamed.PlayerCommandersUpdateTask;

/**
 * Stores a list of PlayerCommander objects and notifies the given listeners when
 * any of them change.
 *
 */
public class PlayerCommanderModel implements Serializable {
	/**
	 * Format strings are loaded from resources by the first populateView call that has a non-null
	 * context, then shared by every later call.
	 */
	private static String damageFormat, healthFormat, leadershipFormat, levelFormat;
	/**
	 * Orders commanders highest first by tier, then bonus points, then last update energy, then
	 * id. Each later key is used only when all earlier keys tie.
	 */
	public static final Comparator<PlayerCommanderModel$LocalPlayerCommander> tierDescendingComparator = new Comparator<PlayerCommanderModel$LocalPlayerCommander>() {

		@Override
		public int compare(PlayerCommanderModel$LocalPlayerCommander t1, PlayerCommanderModel$LocalPlayerCommander t2) {
			// Subtracting t1 from t2 (not the reverse) is what gives descending order.
			int result = t2.mTier - t1.mTier;
			if (result == 0) {
				// If tier is the same then compare by bonus points.
				result = t2.mBonusPoints - t1.mBonusPoints;
				if (result == 0) {
					result = t2.mPlayerCommander.lastEnergyValue - t1.mPlayerCommander.lastEnergyValue;
					if (result == 0) {
						// If last update energy is the same then compare by Id.
						result = t2.mId - t1.mId;
					}
				}
			}
			return result;
		}
	};
	/**
	 * Boost type keys matched against a trait's boostType.
	 */
	public static final String TRAIT_BOOST_TYPE_FROM = "from";
	public static final String TRAIT_BOOST_TYPE_TO = "to";

	public static final String TRAIT_BOOST_TYPE_HEALTH_FROM = "healthfrom";

	public static final String TRAIT_BOOST_TYPE_HEALTH_TO = "healthto";

	/**
	 * getTravelTime multiplies speed by each trait with this boost type.
	 */
	public static final String TRAIT_BOOST_TYPE_SPEED = "speed";

	/** Singleton instance of this class */
	private static PlayerCommanderModel instance = new PlayerCommanderModel();

	/**
	 * Static bridge to the private notifyListeners.
	 */
	public static void notifyModelListeners(PlayerCommanderModel model) {
		model.notifyListeners();
	}

	/**
	 * Static bridge to the private updateOrAddCommander. It does not notify listeners; returns
	 * true when the model changed.
	 */
	public static boolean updateCommander(PlayerCommanderModel model, PlayerCommander playerCommander, DatabaseAdapter database) {
		return model.updateOrAddCommander(playerCommander, database);
	}
	
	/**
	 * Returns the backing list itself, so callers see every later change.
	 */
	public static List<PlayerCommanderModel$LocalPlayerCommander> getCommanderList(PlayerCommanderModel model) {
		return model.localPlayerCommanders;
	}

	/**
	 * @return returns the combat bonus that a combination of the commander and units will receive
	 */
	public static PlayerCommanderModel$CommanderUnitBoosts getCommanderBoostsForUnits(PlayerCommanderModel$LocalPlayerCommander commander, List<LocalPlayerUnit> units) {
		// Example, with a scalar of 0.01: damage 50 gives a 0.5 base boost. Leadership 100 over
		// 200 units halves it to 0.25. A calculator multiplier of 1.2 gives (1.25 * 1.2) - 1 =
		// 0.5, returned as 50.
		int totalAmount = 0;
		for (LocalPlayerUnit playerUnit : units) {
			totalAmount += playerUnit.getPlayerUnit().amount;
		}
		// With no units both boosts are 0 and the calculator is never run.
		if (totalAmount > 0) {
			SharedGameProperty sharedGameProperties = HCApplication.gameModel().sharedGameProperty;
			float damageBoost = CommanderHelper.getDamage(commander) * (float) sharedGameProperties.commanderDamageHealthScalar;
			float healthBoost = CommanderHelper.getHealth(commander) * (float) sharedGameProperties.commanderDamageHealthScalar;
			int leadership = CommanderHelper.getLeadership(commander);

			// Above the leadership limit the base boost is spread thinner. Leadership 100 with 200
			// units keeps half of it.
			if (totalAmount > leadership) {
				damageBoost = (float) leadership / totalAmount * damageBoost;
				healthBoost = (float) leadership / totalAmount * healthBoost;
			}
			// The augment multipliers come from the current model of the same player commander.
			CommanderCalculator.BonusMultipliers calc = new CommanderCalculator.BonusMultipliers();
			CommanderModel commanderModel = HCApplication.getDataStore().unitManager.getCommander(commander.mId);
			if (commanderModel != null) {
				List<UnitPair> troops = new ArrayList<UnitPair>();
				for (LocalPlayerUnit playerUnit : units) {
					troops.add(new UnitPair(playerUnit.getPlayerUnit(), HCApplication.database().getUnit(playerUnit.getPlayerUnit().unitId)));
				}
				calc.calculateMultipliers(commanderModel, troops, totalAmount);
			}

			// Calculator multipliers compound with the base boost rather than adding to it.
			damageBoost = (float) (1.0 + damageBoost) * calc.attackMultiplier - 1;
			healthBoost = (float) (1.0 + healthBoost) * calc.healthMultiplier - 1;
			return new PlayerCommanderModel$CommanderUnitBoosts(damageBoost * 100, healthBoost * 100);
		}
		return new PlayerCommanderModel$CommanderUnitBoosts(0, 0);
	}

	/** @return A singleton instance of this class */
	public static PlayerCommanderModel getInstance() {
		return instance;
	}

	/**
	 * Returns milliseconds, or -1 when no unit has a positive amount.
	 */
	public static int getTravelTime(PlayerCommanderModel$LocalPlayerCommander commander, List<LocalPlayerUnit> units, HexCoord from, HexCoord to) {
		// we're going to take the slowest moving unit as our default speed
		float hexesPerSecond = Float.MAX_VALUE;
		float unitSpeed;
		int totalUnits = 0;
		for (LocalPlayerUnit playerUnit : units) {
			if (playerUnit.getPlayerUnit().amount > 0) {
				totalUnits += playerUnit.getPlayerUnit().amount;
				unitSpeed = playerUnit.getUnit().getMoveSpeed();
				// Units with speed 0 or less are skipped. If every unit is skipped, speed stays at
				// Float.MAX_VALUE and the result truncates to 0.
				if (unitSpeed < hexesPerSecond && unitSpeed > 0) {
					hexesPerSecond = unitSpeed;
				}
			}
		}
		if (commander != null && commander.mCommanderTraits != null) {
			for (LocalCommanderTrait trait : commander.mCommanderTraits) {
				if (TRAIT_BOOST_TYPE_SPEED.equals(trait.boostType)) {
					// Speed traits compound. Two 10% traits give 1.1 * 1.1 = 1.21, not 1.2.
					hexesPerSecond *= trait.percentBoost / 100.0F + 1.0F;
				}
			}
		}
		// Impossible to travel without any units
		if (totalUnits > 0) {
			// Distance in hexes over hexes per second, times 1000. For example, 30 hexes at 0.5
			// per second gives 60000.
			return (int) (HexUtil.linearDistanceFrom(from, to)/ hexesPerSecond * 1000);
		} else {
			return -1;
		}

	}

	/**
	 * Sets UI TextViews object's text to match the trait listed at that index
	 * 	or sets it to null if it has no trait.
	 */
	public static void populateTraitTextViews(List<TextView> traitTextViews, List<LocalCommanderTrait> traits) {
		// A null traits list leaves every TextView as it was. Traits beyond the number of
		// TextViews are not shown.
		if (traits != null) {
			for (int d = 0; d < traitTextViews.size(); d++) {
				TextView trait = traitTextViews.get(d);
				// If a trait exists for this TextView apply the trait's description. Otherwise, set it to null.
				trait.setText(d < traits.size() ? traits.get(d).description : null);
			}
		}
	}
	/**
	 * Populates the view objects of the CommanderViewHolder.
	 * 	Certain views are not required.
	 */
	public static void populateView(PlayerCommanderModel$CommanderViewHolder commanderViewHolder, PlayerCommanderModel$LocalPlayerCommander playerCommander, Context context) {
		// Rarity is passed as null, so the rarity view keeps its current text and color.
		populateView(commanderViewHolder, playerCommander, null, context);
	}
	/**
	 * Populates the view objects of the CommanderViewHolder.
	 * 	Certain views are not required.
	 */
	public static void populateView(PlayerCommanderModel$CommanderViewHolder commanderViewHolder, PlayerCommanderModel$LocalPlayerCommander localPlayerCommander, List<LocalPlayerUnit> playerUnits, HexCoord source, HexCoord dest, Context context) {
		populateView(commanderViewHolder, localPlayerCommander, context);
		// Boost and travel rows are filled only when units are given. An empty or null list hides
		// the boost rows.
		if (playerUnits != null && playerUnits.size() > 0) {
			PlayerCommanderModel$CommanderUnitBoosts commanderUnitBoosts = PlayerCommanderModel.getCommanderBoostsForUnits(localPlayerCommander, playerUnits);
			// Rounded up, so a 0.1% boost shows as 1.
			int damageBoost = (int) Math.ceil(commanderUnitBoosts.damageBoost);
			int healthBoost = (int) Math.ceil(commanderUnitBoosts.healthBoost);
			commanderViewHolder.mDamageBoostTextView.setText(context.getString(R.string.effect_damage_bonus, damageBoost));
			commanderViewHolder.mHealthBoostTextView.setText(context.getString(R.string.effect_health_bonus, healthBoost));

			int travelTime = PlayerCommanderModel.getTravelTime(localPlayerCommander, playerUnits, source, dest);
			if (travelTime < 0) {
				commanderViewHolder.mTravelTimeTextView.setText(context.getString(R.string.travel_time_prefix, context.getString(R.string.travel_time_undefined)));
			} else {
				commanderViewHolder.mTravelTimeTextView.setText(context.getString(R.string.travel_time_prefix, HCBaseApplication.currentResourceManager()
						.getTimeFormatter().format(travelTime)));
			}
		} else {
			commanderViewHolder.mDamageBoostTextView.setVisibility(View.GONE);
			commanderViewHolder.mHealthBoostTextView.setVisibility(View.GONE);
			// Without units, travel time shows the undefined text when both endpoints are known
			// and is hidden otherwise.
			if (source != null && dest != null) {
				commanderViewHolder.mTravelTimeTextView.setText(context.getString(R.string.travel_time_prefix, context.getString(R.string.travel_time_undefined)));
			} else {
				commanderViewHolder.mTravelTimeTextView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Populates the view objects of the CommanderViewHolder. Certain views are not required.
	 */
	public static void populateView(PlayerCommanderModel$CommanderViewHolder commanderViewHolder, PlayerCommanderModel$LocalPlayerCommander localPlayerCommander, String rarity, Context context) {
		// Formats load once. A null context always returns here, before any view is touched.
		if (levelFormat == null && context != null) {
			Resources res = context.getResources();
			levelFormat = res.getString(R.string.level_info);
			damageFormat = res.getString(R.string.attack_damage_decription);
			healthFormat = res.getString(R.string.health_description);
			leadershipFormat = res.getString(R.string.leadership_description);
		} else if (context == null) {
			return;
		}
		// Image and name are set only when the commander row was found.
		if (localPlayerCommander.mCommander != null) {
			commanderViewHolder.mAsyncImageView.loadImage(AssetUtils.getCommanderImagePath(localPlayerCommander.mCommander.baseCacheKey));
			commanderViewHolder.mNameTextView.setText(localPlayerCommander.mCommander.name.toUpperCase(Locale.getDefault()));
		}
		CommanderTierStat curTierStat = localPlayerCommander.mCommanderTierStat;
		PlayerCommander curPlayerCommander = localPlayerCommander.mPlayerCommander;
		// Without a tier stat, energy, level and stats keep their previous values. The energy bar
		// and town view are optional; other views must be set.
		if (curTierStat != null) {
			if (commanderViewHolder.mEnergyProgressBar != null) {
				commanderViewHolder.mEnergyProgressBar.setMax(curTierStat.maxEnergy);
				commanderViewHolder.mEnergyProgressBar.setProgress(curPlayerCommander.lastEnergyValue);
			}
			commanderViewHolder.mLevelTextView.setText(String.format(levelFormat,
					curPlayerCommander.level,
					curTierStat.maxLevel));
			int damage = CommanderHelper.getDamage(localPlayerCommander);
			int health = CommanderHelper.getHealth(localPlayerCommander);
			int leadership = CommanderHelper.getLeadership(localPlayerCommander);

			commanderViewHolder.mDamageTextView.setText(String.format(damageFormat, damage));
			commanderViewHolder.mHealthTextView.setText(String.format(healthFormat, health));
			commanderViewHolder.mLeadershipTextView.setText(String.format(leadershipFormat, leadership));

		}
		if (commanderViewHolder.mTownTextView != null) {
			// The town id is narrowed to int for the lookup. No town found leaves the text
			// unchanged.
			PlayerTown town = HCApplication.gameModel().findTown((int) localPlayerCommander.mPlayerCommander.townId);
			if (town != null) {
				commanderViewHolder.mTownTextView.setText(PlayerTownHelper.translateTownName(town.displayName)
						.toUpperCase(Locale.getDefault()));
			}
		}
		setViewRarityText(rarity, commanderViewHolder.mRarityTextView, context);
		populateTraitTextViews(commanderViewHolder.mTraitTextViews, localPlayerCommander.mCommanderTraits);
	}
	/**
	 * Sets the rarity Text View  to the rarity string while also
	 * 	setting the color of the TextView to reflect that rarity.
	 */
	public static void setViewRarityText(String rarity, TextView rarityTextView, Context context) {
		// if rarity is null then just let the defaults be set
		if (rarity != null && !rarity.isEmpty()) {
			rarityTextView.setText(rarity.toUpperCase(Locale.US));
			Resources res = context.getResources();
			// Matching is case-sensitive. Any other non-empty value, including other casings, gets
			// the epic color.
			int color = rarity.equals("Common") ? res.getColor(R.color.common_commander_rarity_text)
					: rarity.equals("Uncommon") ? res.getColor(R.color.uncommon_commander_rarity_text)
							: rarity.equals("Rare") ? res.getColor(R.color.rare_commander_rarity_text)
									: res.getColor(R.color.epic_commander_rarity_text);
									rarityTextView.setTextColor(color);            		
		}
	}
	private final List<PlayerCommanderModel$PlayerCommandersUpdateListener> updateListeners = new SafeConcurrentList<PlayerCommanderModel$PlayerCommandersUpdateListener>();

	private final List<PlayerCommanderModel$LocalPlayerCommander> localPlayerCommanders = new SafeConcurrentList<PlayerCommanderModel$LocalPlayerCommander>();

	private final List<SelectedPlayerCommanderChangeListener> selectedCommanderListeners = new SafeConcurrentList<SelectedPlayerCommanderChangeListener>();

	/** You may not have a selected Commander. This value may be null. */
	private PlayerCommanderModel$LocalPlayerCommander selectedPlayerCommander;

	/**
	 * Only the static instance is ever created.
	 */
	private PlayerCommanderModel() {
	}

	/**
	 * A listener already registered is not added again, and false is returned.
	 */
	public boolean addListener(PlayerCommanderModel$PlayerCommandersUpdateListener listener) {
		if (!updateListeners.contains(listener)) {
			return updateListeners.add(listener);
		} else {
			return false;
		}
	}

	/** On successful add the listener is immediately notified of the current selection */
	public synchronized boolean addOnSelectedPlayerCommanderChangeListener(SelectedPlayerCommanderChangeListener listener) {
		// Null or already registered listeners are rejected. A new listener is told the current
		// selection before it is added, and only when one exists.
		if (listener != null && !selectedCommanderListeners.contains(listener)) {
			if (selectedPlayerCommander != null) {
				// A copy is sent, so the listener gets the other commanders without the selected
				// one and the model list is left unchanged.
				List<PlayerCommanderModel$LocalPlayerCommander> localPlayerCommanders = new ArrayList<PlayerCommanderModel$LocalPlayerCommander>();
				localPlayerCommanders.addAll(this.localPlayerCommanders);
				localPlayerCommanders.remove(selectedPlayerCommander);
				listener.onPlayerCommanderSelected(selectedPlayerCommander, localPlayerCommanders);
			}
			return selectedCommanderListeners.add(listener);
		}
		return false;
	}

	/**
	 * @return the playerCommander associated with this playerCommanderId.
	 * 	<code>null</code> is returned if no such playerCommander exists.
	 */
	public PlayerCommanderModel$LocalPlayerCommander getLocalPlayerCommander(int playerCommanderId) {
		// Matches on the server commander id and returns the first hit.
		for (PlayerCommanderModel$LocalPlayerCommander playerCommander : localPlayerCommanders) {
			if (playerCommander.mPlayerCommander.id == playerCommanderId) {
				return playerCommander;
			}
		}	
		return null;
	}

	/** @return Do not modify the returned list. */
	public List<PlayerCommanderModel$LocalPlayerCommander> getLocalPlayerCommanders() {
		return localPlayerCommanders;
	}
	
	/**
	* Removes the PlayerCommander.
	*/
	public void remove(PlayerCommander playerCommander) {
		// If no entry has this id, remove(null) removes nothing and listeners are not notified.
		int commanderId = playerCommander.id;
		PlayerCommanderModel$LocalPlayerCommander localPlayerCommander = null;
		for (PlayerCommanderModel$LocalPlayerCommander current : localPlayerCommanders) {
			if (current.mId == commanderId) {
				localPlayerCommander = current;
				break;
			}
		}
		if (localPlayerCommanders.remove(localPlayerCommander)) {
			notifyListeners();
		}
	}

	public boolean removeListener(PlayerCommanderModel$PlayerCommandersUpdateListener listener) {
		return updateListeners.remove(listener);
	}

	/** After removal no further notifications will be sent */
	public synchronized boolean removeOnSelectedPlayerCommanderChangeListener(SelectedPlayerCommanderChangeListener listener) {
		return selectedCommanderListeners.remove(listener);
	}

	/**
	 * Clear all commander data and all listeners from this object.
	 */
	public void reset() {
		// Listeners are cleared along with the data, and nobody is notified.
		updateListeners.clear();
		localPlayerCommanders.clear();
		selectedPlayerCommander = null;
		selectedCommanderListeners.clear();
	}

	/** Change the selected local player commander. May be set to null */
	public void setSelectedPlayerCommander(PlayerCommanderModel$LocalPlayerCommander playerCommander) {
		// Compared by reference, so selecting the same object again sends nothing. Null is allowed
		// and is passed on to listeners.
		if (selectedPlayerCommander != playerCommander) {
			selectedPlayerCommander = playerCommander;

			List<PlayerCommanderModel$LocalPlayerCommander> localPlayerCommanders = new ArrayList<PlayerCommanderModel$LocalPlayerCommander>();
			localPlayerCommanders.addAll(this.localPlayerCommanders);
			localPlayerCommanders.remove(selectedPlayerCommander);

			for (SelectedPlayerCommanderChangeListener listener : selectedCommanderListeners) {
				listener.onPlayerCommanderSelected(selectedPlayerCommander, localPlayerCommanders);
			}
		}
	}

	/**
	 * Updates all the playerCommanders in the provided list. The playerCommanders are managed by this model and
	 * should not be referenced by any other object.
	 *
	 * @param playerCommanders new values. Should not be <code>null</code>
	 */
	public void update(List<PlayerCommander> playerCommanders) {
		// The update runs in a task, so the model may not have changed when this returns.
		new PlayerCommandersUpdateTask(this, playerCommanders, null).execute();
	}

	/**
	 * Updates the playerCommander. The playerCommander is managed by this model and
	 * should not be referenced by any other object.
	 *
	 * @param playerCommander new value. Should not be <code>null</code>
	 */
	public void update(PlayerCommander playerCommander) {
		new PlayerCommanderUpdateTask(this, playerCommander, null).execute();
	}

	/** Inform all listeners that playerCommanders has changed. */
	private void notifyListeners() {
		// Each listener receives the live list, not a copy.
		for (PlayerCommanderModel$PlayerCommandersUpdateListener listener : updateListeners) {
			listener.onPlayerCommandersUpdate(localPlayerCommanders);
		}
	}

	/**
	 * Updates or adds a new PlayerCommander.
	 *
	 * @return true iff the player commander model changed as the result of this call.
	 */
	private boolean updateOrAddCommander(PlayerCommander playerCommander, DatabaseAdapter database) {
		// Existing entries are updated in place, so references held elsewhere stay current. An
		// unknown id is appended and counts as a change.
		for (PlayerCommanderModel$LocalPlayerCommander local : localPlayerCommanders) {
			if (local.mId == playerCommander.id) {
				return local.update(playerCommander, database);
			}
		}
		PlayerCommanderModel$LocalPlayerCommander newCommander = new PlayerCommanderModel$LocalPlayerCommander(this, playerCommander, database);
		localPlayerCommanders.add(newCommander);
		return true;

	}

	/** Counts the distinct unit type ids among all units in the database. */
	private static int countUnitTypes() {
		// Counts distinct ids, so many units sharing a type count once.
		List<Integer> count = new ArrayList<Integer>();
		for (LocalUnit unit : HCApplication.database().getLocalUnits()) {
			if (!count.contains(unit.getUnitTypeId())) {
				count.add(unit.getUnitTypeId());
			}
		}
		return count.size();
	}

	/**
	 * Queries the database on every call; nothing is cached.
	 */
	public static int getUnitTypeCount() {
		return countUnitTypes();
	}
}
