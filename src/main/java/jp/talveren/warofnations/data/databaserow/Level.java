/*
 * Holds one database row of per-level settings as public final fields, so an instance never
 * changes after it is built. The nested ColumnName enum fixes the column order. COLUMNS lists the
 * column names in that order, and fromCursor reads each value at the index given by the constant's
 * ordinal, then hands every value to the constructor in the same order. fromCursor needs a cursor
 * that is already on a row whose columns appear in the enum's declaration order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Level extends DatabaseRow {

	/**
	 * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 3285968600488350395L;

	/**
	 * The 37 column names, in the same order as the ColumnName constants are declared. A query
	 * that projects exactly this array returns columns at the indexes fromCursor expects. For
	 * example, "id" is the 18th entry, so it lands at index 17, which is ID.ordinal(). Adding,
	 * removing or moving an entry here without the same change in ColumnName shifts every later
	 * column.
	 */
	public static final String[] COLUMNS = new String[] { ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.getName(), ColumnName.AVG_FIGHT_ENERGY_COST.getName(), ColumnName.AVG_FIGHT_STAMINA_COST.getName(), ColumnName.AVG_JOB_ENERGY_COST.getName(),
			ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.getName(), ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.getName(),
			ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.getName(), ColumnName.EXP_INCREMENT.getName(), ColumnName.EXP_TOTAL.getName(), ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), ColumnName.FIGHT_CAP_DEFEND.getName(), ColumnName.FIGHT_CAP_HOURS.getName(),
			ColumnName.FIGHT_XP_MAX.getName(), ColumnName.FIGHT_XP_MIN.getName(), ColumnName.ID.getName(), ColumnName.IMMUNITY_HOURS.getName(), ColumnName.ITEM_REWARD_LIST.getName(), ColumnName.LEVEL.getName(), ColumnName.MAX_ENERGY.getName(),
			ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), ColumnName.MAX_REPAIRS_PER_FRIEND.getName(), ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), ColumnName.PCT_BUILDING_IMMUNE.getName(),
			ColumnName.PCT_UNIT_IMMUNE.getName(), ColumnName.PHANTOM_ITEM_CAP.getName(), ColumnName.PHANTOM_ITEM_POWER.getName(), ColumnName.PHANTOM_ITEM_POWER_DECREMENT.getName(), ColumnName.PHANTOM_ITEM_POWER_MIN.getName(),
			ColumnName.PVP_ATTACK_SCALE.getName(), ColumnName.PVP_DEFENSE_SCALE.getName(), ColumnName.RECOMMENDED_ENERGY.getName(), ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), ColumnName.RECOMMENDED_STAMINA.getName(), };

	/**
	 * Each field's type matches the Cursor getter used in fromCursor: getInt gives int, getFloat
	 * gives float, getLong gives long and getString gives String. No range or consistency check is
	 * applied, so every field holds the stored value as read.
	 */
	public final int attackerRequiredUnitValue;
	public final float avgFightEnergyCost;
	public final float avgFightStaminaCost;
	public final float avgJobEnergyCost;
	public final float avgJobMoneyPayout;
	public final float avgPlayerMaxEnergy;
	public final float avgPlayerMaxStamina;
	public final int defenderMaxStolenAmount;
	public final int defenderRequiredUnitValue;
	public final float defenderStartingStolenPercent;
	/**
	 * expIncrement and expTotal are the only long fields and are read with getLong, so values
	 * beyond the int range are kept whole.
	 */
	public final long expIncrement;
	public final long expTotal;
	public final int fightCapBattleList;
	public final int fightCapDefend;
	public final int fightCapHours;
	public final float fightXpMax;
	public final float fightXpMin;
	public final int id;
	public final int immunityHours;
	/**
	 * itemRewardList is the only text column and is kept as the raw string. Nothing here splits or
	 * parses it.
	 */
	public final String itemRewardList;
	public final int level;
	public final int maxEnergy;
	public final int maxMafiaBattleList;
	public final int maxMoneyDropAmount;
	public final int maxRepairsPerFriend;
	public final int minMafiaBattleList;
	public final int pctBuildingImmune;
	public final int pctUnitImmune;
	public final int phantomItemCap;
	public final int phantomItemPower;
	public final int phantomItemPowerDecrement;
	public final int phantomItemPowerMin;
	public final float pvpAttackScale;
	public final float pvpDefenseScale;
	public final int recommendedEnergy;
	public final int recommendedMafiaSize;
	public final int recommendedStamina;

	/**
	 * Parameters follow the ColumnName order exactly. Many neighbouring parameters share the type
	 * int or float, so two swapped arguments still compile and silently store values in the wrong
	 * fields. Keep fromCursor's call and this list in step.
	 */
	public Level(int attackerRequiredUnitValue, float avgFightEnergyCost, float avgFightStaminaCost, float avgJobEnergyCost, float avgJobMoneyPayout, float avgPlayerMaxEnergy, float avgPlayerMaxStamina, int defenderMaxStolenAmount,
			int defenderRequiredUnitValue, float defenderStartingStolenPercent, long expIncrement, long expTotal, int fightCapBattleList, int fightCapDefend, int fightCapHours, float fightXpMax, float fightXpMin, int id, int immunityHours,
			String itemRewardList, int level, int maxEnergy, int maxMafiaBattleList, int maxMoneyDropAmount, int maxRepairsPerFriend, int minMafiaBattleList, int pctBuildingImmune, int pctUnitImmune, int phantomItemCap, int phantomItemPower,
			int phantomItemPowerDecrement, int phantomItemPowerMin, float pvpAttackScale, float pvpDefenseScale, int recommendedEnergy, int recommendedMafiaSize, int recommendedStamina) {
		this.attackerRequiredUnitValue = attackerRequiredUnitValue;
		this.avgFightEnergyCost = avgFightEnergyCost;
		this.avgFightStaminaCost = avgFightStaminaCost;
		this.avgJobEnergyCost = avgJobEnergyCost;
		this.avgJobMoneyPayout = avgJobMoneyPayout;
		this.avgPlayerMaxEnergy = avgPlayerMaxEnergy;
		this.avgPlayerMaxStamina = avgPlayerMaxStamina;
		this.defenderMaxStolenAmount = defenderMaxStolenAmount;
		this.defenderRequiredUnitValue = defenderRequiredUnitValue;
		this.defenderStartingStolenPercent = defenderStartingStolenPercent;
		this.expIncrement = expIncrement;
		this.expTotal = expTotal;
		this.fightCapBattleList = fightCapBattleList;
		this.fightCapDefend = fightCapDefend;
		this.fightCapHours = fightCapHours;
		this.fightXpMax = fightXpMax;
		this.fightXpMin = fightXpMin;
		this.id = id;
		this.immunityHours = immunityHours;
		this.itemRewardList = itemRewardList;
		this.level = level;
		this.maxEnergy = maxEnergy;
		this.maxMafiaBattleList = maxMafiaBattleList;
		this.maxMoneyDropAmount = maxMoneyDropAmount;
		this.maxRepairsPerFriend = maxRepairsPerFriend;
		this.minMafiaBattleList = minMafiaBattleList;
		this.pctBuildingImmune = pctBuildingImmune;
		this.pctUnitImmune = pctUnitImmune;
		this.phantomItemCap = phantomItemCap;
		this.phantomItemPower = phantomItemPower;
		this.phantomItemPowerDecrement = phantomItemPowerDecrement;
		this.phantomItemPowerMin = phantomItemPowerMin;
		this.pvpAttackScale = pvpAttackScale;
		this.pvpDefenseScale = pvpDefenseScale;
		this.recommendedEnergy = recommendedEnergy;
		this.recommendedMafiaSize = recommendedMafiaSize;
		this.recommendedStamina = recommendedStamina;
	}

	/**
	 * Builds a Level from the row the cursor is on now. It never moves, checks or closes the
	 * cursor, so the caller must position it on a valid row first and close it afterwards. Each
	 * column is located by the enum ordinal, not by looking up its name, so the result is only
	 * right when the cursor's columns follow ColumnName order, as a query over COLUMNS gives.
	 */
	public static Level fromCursor(Cursor cursor) {
		// Column index comes from ordinal(), its place in the enum. Here
		// ATTACKER_REQUIRED_UNIT_VALUE is first, so its value is read from column 0.
		final int attackerRequiredUnitValue = cursor.getInt(ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.ordinal());
		final float avgFightEnergyCost = cursor.getFloat(ColumnName.AVG_FIGHT_ENERGY_COST.ordinal());
		final float avgFightStaminaCost = cursor.getFloat(ColumnName.AVG_FIGHT_STAMINA_COST.ordinal());
		final float avgJobEnergyCost = cursor.getFloat(ColumnName.AVG_JOB_ENERGY_COST.ordinal());
		final float avgJobMoneyPayout = cursor.getFloat(ColumnName.AVG_JOB_MONEY_PAYOUT.ordinal());
		final float avgPlayerMaxEnergy = cursor.getFloat(ColumnName.AVG_PLAYER_MAX_ENERGY.ordinal());
		final float avgPlayerMaxStamina = cursor.getFloat(ColumnName.AVG_PLAYER_MAX_STAMINA.ordinal());
		final int defenderMaxStolenAmount = cursor.getInt(ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.ordinal());
		final int defenderRequiredUnitValue = cursor.getInt(ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.ordinal());
		final float defenderStartingStolenPercent = cursor.getFloat(ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.ordinal());
		final long expIncrement = cursor.getLong(ColumnName.EXP_INCREMENT.ordinal());
		final long expTotal = cursor.getLong(ColumnName.EXP_TOTAL.ordinal());
		final int fightCapBattleList = cursor.getInt(ColumnName.FIGHT_CAP_BATTLE_LIST.ordinal());
		final int fightCapDefend = cursor.getInt(ColumnName.FIGHT_CAP_DEFEND.ordinal());
		final int fightCapHours = cursor.getInt(ColumnName.FIGHT_CAP_HOURS.ordinal());
		final float fightXpMax = cursor.getFloat(ColumnName.FIGHT_XP_MAX.ordinal());
		final float fightXpMin = cursor.getFloat(ColumnName.FIGHT_XP_MIN.ordinal());
		// ID is the 18th constant, so id is read from column 17. Inserting a constant above it
		// would make this line read a different column without any error.
		final int id = cursor.getInt(ColumnName.ID.ordinal());
		final int immunityHours = cursor.getInt(ColumnName.IMMUNITY_HOURS.ordinal());
		// getString is used here because this column is text. How a null column value is returned
		// depends on the Cursor implementation.
		final String itemRewardList = cursor.getString(ColumnName.ITEM_REWARD_LIST.ordinal());
		final int level = cursor.getInt(ColumnName.LEVEL.ordinal());
		final int maxEnergy = cursor.getInt(ColumnName.MAX_ENERGY.ordinal());
		final int maxMafiaBattleList = cursor.getInt(ColumnName.MAX_MAFIA_BATTLE_LIST.ordinal());
		final int maxMoneyDropAmount = cursor.getInt(ColumnName.MAX_MONEY_DROP_AMOUNT.ordinal());
		final int maxRepairsPerFriend = cursor.getInt(ColumnName.MAX_REPAIRS_PER_FRIEND.ordinal());
		final int minMafiaBattleList = cursor.getInt(ColumnName.MIN_MAFIA_BATTLE_LIST.ordinal());
		final int pctBuildingImmune = cursor.getInt(ColumnName.PCT_BUILDING_IMMUNE.ordinal());
		final int pctUnitImmune = cursor.getInt(ColumnName.PCT_UNIT_IMMUNE.ordinal());
		final int phantomItemCap = cursor.getInt(ColumnName.PHANTOM_ITEM_CAP.ordinal());
		final int phantomItemPower = cursor.getInt(ColumnName.PHANTOM_ITEM_POWER.ordinal());
		final int phantomItemPowerDecrement = cursor.getInt(ColumnName.PHANTOM_ITEM_POWER_DECREMENT.ordinal());
		final int phantomItemPowerMin = cursor.getInt(ColumnName.PHANTOM_ITEM_POWER_MIN.ordinal());
		final float pvpAttackScale = cursor.getFloat(ColumnName.PVP_ATTACK_SCALE.ordinal());
		final float pvpDefenseScale = cursor.getFloat(ColumnName.PVP_DEFENSE_SCALE.ordinal());
		final int recommendedEnergy = cursor.getInt(ColumnName.RECOMMENDED_ENERGY.ordinal());
		final int recommendedMafiaSize = cursor.getInt(ColumnName.RECOMMENDED_MAFIA_SIZE.ordinal());
		final int recommendedStamina = cursor.getInt(ColumnName.RECOMMENDED_STAMINA.ordinal());
		// Arguments are passed in the same order as the constructor parameters, which is also the
		// enum order, so the locals map one-to-one onto the fields.
		return new Level(attackerRequiredUnitValue, avgFightEnergyCost, avgFightStaminaCost, avgJobEnergyCost, avgJobMoneyPayout, avgPlayerMaxEnergy, avgPlayerMaxStamina, defenderMaxStolenAmount, defenderRequiredUnitValue, defenderStartingStolenPercent, expIncrement, expTotal, fightCapBattleList,
				fightCapDefend, fightCapHours, fightXpMax, fightXpMin, id, immunityHours, itemRewardList, level, maxEnergy, maxMafiaBattleList, maxMoneyDropAmount, maxRepairsPerFriend, minMafiaBattleList, pctBuildingImmune, pctUnitImmune, phantomItemCap, phantomItemPower,
				phantomItemPowerDecrement, phantomItemPowerMin, pvpAttackScale, pvpDefenseScale, recommendedEnergy, recommendedMafiaSize, recommendedStamina);
	}

	/**
	 * The declaration order of these constants sets their ordinals. fromCursor uses those ordinals
	 * as cursor column indexes, and COLUMNS and all() repeat the same order. Moving or inserting a
	 * constant changes every later index and has to be mirrored in both places.
	 */
	public enum ColumnName {
		ATTACKER_REQUIRED_UNIT_VALUE("attacker_required_unit_value"),
		AVG_FIGHT_ENERGY_COST("avg_fight_energy_cost"),
		AVG_FIGHT_STAMINA_COST("avg_fight_stamina_cost"),
		AVG_JOB_ENERGY_COST("avg_job_energy_cost"),
		AVG_JOB_MONEY_PAYOUT("avg_job_money_payout"),
		AVG_PLAYER_MAX_ENERGY("avg_player_max_energy"),
		AVG_PLAYER_MAX_STAMINA("avg_player_max_stamina"),
		DEFENDER_MAX_STOLEN_AMOUNT("defender_max_stolen_amount"),
		DEFENDER_REQUIRED_UNIT_VALUE("defender_required_unit_value"),
		DEFENDER_STARTING_STOLEN_PERCENT("defender_starting_stolen_percent"),
		EXP_INCREMENT("exp_increment"),
		EXP_TOTAL("exp_total"),
		FIGHT_CAP_BATTLE_LIST("fight_cap_battle_list"),
		FIGHT_CAP_DEFEND("fight_cap_defend"),
		FIGHT_CAP_HOURS("fight_cap_hours"),
		FIGHT_XP_MAX("fight_xp_max"),
		FIGHT_XP_MIN("fight_xp_min"),
		ID("id"),
		IMMUNITY_HOURS("immunity_hours"),
		ITEM_REWARD_LIST("item_reward_list"),
		LEVEL("level"),
		MAX_ENERGY("max_energy"),
		MAX_MAFIA_BATTLE_LIST("max_mafia_battle_list"),
		MAX_MONEY_DROP_AMOUNT("max_money_drop_amount"),
		MAX_REPAIRS_PER_FRIEND("max_repairs_per_friend"),
		MIN_MAFIA_BATTLE_LIST("min_mafia_battle_list"),
		PCT_BUILDING_IMMUNE("pct_building_immune"),
		PCT_UNIT_IMMUNE("pct_unit_immune"),
		PHANTOM_ITEM_CAP("phantom_item_cap"),
		PHANTOM_ITEM_POWER("phantom_item_power"),
		PHANTOM_ITEM_POWER_DECREMENT("phantom_item_power_decrement"),
		PHANTOM_ITEM_POWER_MIN("phantom_item_power_min"),
		PVP_ATTACK_SCALE("pvp_attack_scale"),
		PVP_DEFENSE_SCALE("pvp_defense_scale"),
		RECOMMENDED_ENERGY("recommended_energy"),
		RECOMMENDED_MAFIA_SIZE("recommended_mafia_size"),
		RECOMMENDED_STAMINA("recommended_stamina");

		/**
		 * The SQL column name for this constant. It is separate from the enum's own constant name,
		 * which is upper case.
		 */
		public final String name;

		private ColumnName(String pName) {
			name = pName;
		}

		/**
		 * Returns the SQL column name. COLUMNS is built from this method.
		 */
		public String getName() {
			return name;
		}

		/**
		 * Builds a new array of all 37 constants on every call, in declaration order. Callers can
		 * change the returned array without affecting other callers. Any constant added to the
		 * enum must also be added here, or this list will leave it out.
		 */
		public static ColumnName[] all() {
			return new ColumnName[] { ATTACKER_REQUIRED_UNIT_VALUE, AVG_FIGHT_ENERGY_COST, AVG_FIGHT_STAMINA_COST, AVG_JOB_ENERGY_COST, AVG_JOB_MONEY_PAYOUT, AVG_PLAYER_MAX_ENERGY, AVG_PLAYER_MAX_STAMINA, DEFENDER_MAX_STOLEN_AMOUNT,
					DEFENDER_REQUIRED_UNIT_VALUE, DEFENDER_STARTING_STOLEN_PERCENT, EXP_INCREMENT, EXP_TOTAL, FIGHT_CAP_BATTLE_LIST, FIGHT_CAP_DEFEND, FIGHT_CAP_HOURS, FIGHT_XP_MAX, FIGHT_XP_MIN, ID, IMMUNITY_HOURS, ITEM_REWARD_LIST, LEVEL,
					MAX_ENERGY, MAX_MAFIA_BATTLE_LIST, MAX_MONEY_DROP_AMOUNT, MAX_REPAIRS_PER_FRIEND, MIN_MAFIA_BATTLE_LIST, PCT_BUILDING_IMMUNE, PCT_UNIT_IMMUNE, PHANTOM_ITEM_CAP, PHANTOM_ITEM_POWER, PHANTOM_ITEM_POWER_DECREMENT,
					PHANTOM_ITEM_POWER_MIN, PVP_ATTACK_SCALE, PVP_DEFENSE_SCALE, RECOMMENDED_ENERGY, RECOMMENDED_MAFIA_SIZE, RECOMMENDED_STAMINA };
		}
	}

}
