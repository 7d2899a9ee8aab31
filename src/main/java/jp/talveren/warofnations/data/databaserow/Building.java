/*
 * Converts one building row from an Android Cursor into an immutable Building with twenty-eight
 * fields. ColumnName declares the columns in the order the cursor must return them, and
 * columnNames exposes the same names as a projection. fromCursor reads each value at its
 * constant's ordinal, starting at column 0. Integer flags become booleans by comparison with zero.
 * start_date is taken as whole seconds and turned into a java.util.Date in milliseconds.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class Building extends DatabaseRow {

	private static final long serialVersionUID = 2437381304858575168L;

	/**
	 * Ordinals are the read positions used in fromCursor. For example, START_DATE is ordinal 26
	 * and UNLOCK_LEVEL is 27, so a new column added anywhere but the end shifts those reads. Keep
	 * allColumns and columnNames in this order too.
	 */
	public enum ColumnName {
		BASE_CACHE_KEY("base_cache_key"),
		BASE_CACHE_KEY_WITH_PATCH("base_cache_key_with_patch"),
		BUILDING_TYPE_ID("building_type_id"),
		CAN_INCREASE_MAX_LIMIT("can_increase_max_limit"),
		CONSTRUCTION_BASE_CACHE_KEY("construction_base_cache_key"),
		CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH("construction_base_cache_key_with_patch"),
		DESCRIPTION("description"),
		DESTROYED_BASE_CACHE_KEY("destroyed_base_cache_key"),
		DESTROYED_BASE_CACHE_KEY_WITH_PATCH("destroyed_base_cache_key_with_patch"),
		DISPLAY_ORDER("display_order"),
		DURATION("duration"),
		ENEMY_TYPE_ID("enemy_type_id"),
		ID("id"),
		IN_STORE("in_store"),
		IS_AVAILABLE("is_available"),
		IS_DEFAULT_RESOURCE_HARVEST_TYPE("is_default_resource_harvest_type"),
		IS_LIMITED("is_limited"),
		IS_PLAYER_BUILDING("is_player_building"),
		LOOT_DROP_CHANCE("loot_drop_chance"),
		MAX_OWNABLE("max_ownable"),
		MAX_UPGRADE_RANK("max_upgrade_rank"),
		MIN_CLAN_SIZE("min_clan_size"),
		NAME("name"),
		RESOURCE_TYPE_ID("resource_type_id"),
		SECTION_ID("section_id"),
		SHORT_DESCRIPTION("short_description"),
		START_DATE("start_date"),
		UNLOCK_LEVEL("unlock_level");

		public final String columnName;

		ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		/**
		 * Returns a new array on each call, listing the constants in declaration order.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { 
				BASE_CACHE_KEY,
				BASE_CACHE_KEY_WITH_PATCH,
				BUILDING_TYPE_ID,
				CAN_INCREASE_MAX_LIMIT,						
				CONSTRUCTION_BASE_CACHE_KEY,						
				CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH,
				DESCRIPTION,
				DESTROYED_BASE_CACHE_KEY,
				DESTROYED_BASE_CACHE_KEY_WITH_PATCH,
				DISPLAY_ORDER,
				DURATION,
				ENEMY_TYPE_ID,
				ID,
				IN_STORE,
				IS_AVAILABLE,
				IS_DEFAULT_RESOURCE_HARVEST_TYPE,
				IS_LIMITED,
				IS_PLAYER_BUILDING,
				LOOT_DROP_CHANCE,
				MAX_OWNABLE,
				MAX_UPGRADE_RANK,
				MIN_CLAN_SIZE,
				NAME,
				RESOURCE_TYPE_ID,
				SECTION_ID,
				SHORT_DESCRIPTION,
				START_DATE,
				UNLOCK_LEVEL
			};
		}
	}

	/**
	 * Projection in ordinal order; a query that selects these names in this order gives the
	 * positions fromCursor relies on.
	 */
	public static final String[] columnNames = {
		ColumnName.BASE_CACHE_KEY.getColumnName(), 
		ColumnName.BASE_CACHE_KEY_WITH_PATCH.getColumnName(), 
		ColumnName.BUILDING_TYPE_ID.getColumnName(), 
		ColumnName.CAN_INCREASE_MAX_LIMIT.getColumnName(), 
		ColumnName.CONSTRUCTION_BASE_CACHE_KEY.getColumnName(), 
		ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), 
		ColumnName.DESCRIPTION.getColumnName(), 
		ColumnName.DESTROYED_BASE_CACHE_KEY.getColumnName(), 
		ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), 
		ColumnName.DISPLAY_ORDER.getColumnName(), 
		ColumnName.DURATION.getColumnName(), 
		ColumnName.ENEMY_TYPE_ID.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.IN_STORE.getColumnName(), 
		ColumnName.IS_AVAILABLE.getColumnName(), 
		ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.getColumnName(), 
		ColumnName.IS_LIMITED.getColumnName(), 
		ColumnName.IS_PLAYER_BUILDING.getColumnName(), 
		ColumnName.LOOT_DROP_CHANCE.getColumnName(), 
		ColumnName.MAX_OWNABLE.getColumnName(), 
		ColumnName.MAX_UPGRADE_RANK.getColumnName(), 
		ColumnName.MIN_CLAN_SIZE.getColumnName(), 
		ColumnName.NAME.getColumnName(), 
		ColumnName.RESOURCE_TYPE_ID.getColumnName(), 
		ColumnName.SECTION_ID.getColumnName(), 
		ColumnName.SHORT_DESCRIPTION.getColumnName(), 
		ColumnName.START_DATE.getColumnName(), 
		ColumnName.UNLOCK_LEVEL.getColumnName()
	};
	
	/**
	 * Three image keys, each with a matching variant whose name ends in WithPatch, are read here
	 * as plain strings.
	 */
	public final String baseCacheKey;
	public final String baseCacheKeyWithPatch;
	public final int buildingTypeId;
	public final boolean canIncreaseMaxLimit;
	public final String constructionBaseCacheKey;
	public final String constructionBaseCacheKeyWithPatch;
	public final String description;
	public final String destroyedBaseCacheKey;
	public final String destroyedBaseCacheKeyWithPatch;
	public final int displayOrder;
	public final int duration;
	public final int enemyTypeId;
	public final int id;
	public final boolean inStore;
	public final boolean isAvailable;
	public final boolean isDefaultResourceHarvestType;
	public final boolean isLimited;
	public final boolean isPlayerBuilding;
	/**
	 * Read with getFloat, so a fractional value such as 0.25 is kept as stored.
	 */
	public final float lootDropChance;
	public final int maxOwnable;
	public final int maxUpgradeRank;
	public final int minClanSize;
	public final String name;
	public final int resourceTypeId;
	public final int sectionId;
	public final String shortDescription;
	/**
	 * Built from a seconds count in fromCursor, so its value is always a whole number of seconds.
	 */
	public final Date startDate;
	public final int unlockLevel;

	/**
	 * The argument order matches the field and column order, and fromCursor passes values
	 * positionally. When adding a parameter, keep it in the same slot in all three places.
	 */
	public Building(String baseCacheKey, String baseCacheKeyWithPatch, int buildingTypeId, boolean canIncreaseMaxLimit, String constructionBaseCacheKey, String constructionBaseCacheKeyWithPatch, String description, String destroyedBaseCacheKey, String destroyedBaseCacheKeyWithPatch, int displayOrder, int duration, int enemyTypeId, int id, boolean inStore, boolean isAvailable, boolean isDefaultResourceHarvestType, boolean isLimited, boolean isPlayerBuilding, float lootDropChance, int maxOwnable, int maxUpgradeRank, int minClanSize, String name, int resourceTypeId, int sectionId, String shortDescription, Date startDate, int unlockLevel) {
		this.baseCacheKey = baseCacheKey;
		this.baseCacheKeyWithPatch = baseCacheKeyWithPatch;
		this.buildingTypeId = buildingTypeId;
		this.canIncreaseMaxLimit = canIncreaseMaxLimit;
		this.constructionBaseCacheKey = constructionBaseCacheKey;
		this.constructionBaseCacheKeyWithPatch = constructionBaseCacheKeyWithPatch;
		this.description = description;
		this.destroyedBaseCacheKey = destroyedBaseCacheKey;
		this.destroyedBaseCacheKeyWithPatch = destroyedBaseCacheKeyWithPatch;
		this.displayOrder = displayOrder;
		this.duration = duration;
		this.enemyTypeId = enemyTypeId;
		this.id = id;
		this.inStore = inStore;
		this.isAvailable = isAvailable;
		this.isDefaultResourceHarvestType = isDefaultResourceHarvestType;
		this.isLimited = isLimited;
		this.isPlayerBuilding = isPlayerBuilding;
		this.lootDropChance = lootDropChance;
		this.maxOwnable = maxOwnable;
		this.maxUpgradeRank = maxUpgradeRank;
		this.minClanSize = minClanSize;
		this.name = name;
		this.resourceTypeId = resourceTypeId;
		this.sectionId = sectionId;
		this.shortDescription = shortDescription;
		this.startDate = startDate;
		this.unlockLevel = unlockLevel;
	}

	/**
	 * Reads columns 0 to 27 of the current row, and the cursor must already be positioned on it.
	 * There is no offset parameter, so in a joined query these columns must come first.
	 */
	public static Building fromCursor(Cursor cursor) {
		String baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal());
		String baseCacheKeyWithPatch = cursor.getString(ColumnName.BASE_CACHE_KEY_WITH_PATCH.ordinal());
		int buildingTypeId = cursor.getInt(ColumnName.BUILDING_TYPE_ID.ordinal());
		// Five flags are stored as integers here and below; any non-zero value becomes true.
		boolean canIncreaseMaxLimit = cursor.getInt(ColumnName.CAN_INCREASE_MAX_LIMIT.ordinal())  != 0;
		String constructionBaseCacheKey = cursor.getString(ColumnName.CONSTRUCTION_BASE_CACHE_KEY.ordinal());
		String constructionBaseCacheKeyWithPatch = cursor.getString(ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.ordinal());
		String description = cursor.getString(ColumnName.DESCRIPTION.ordinal());
		String destroyedBaseCacheKey = cursor.getString(ColumnName.DESTROYED_BASE_CACHE_KEY.ordinal());
		String destroyedBaseCacheKeyWithPatch = cursor.getString(ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.ordinal());
		int displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal());
		int duration = cursor.getInt(ColumnName.DURATION.ordinal());
		int enemyTypeId = cursor.getInt(ColumnName.ENEMY_TYPE_ID.ordinal());
		int id = cursor.getInt(ColumnName.ID.ordinal());
		boolean inStore = cursor.getInt(ColumnName.IN_STORE.ordinal()) != 0;
		boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		boolean isDefaultResourceHarvestType = cursor.getInt(ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.ordinal()) != 0;
		boolean isLimited = cursor.getInt(ColumnName.IS_LIMITED.ordinal()) != 0;
		boolean isPlayerBuilding = cursor.getInt(ColumnName.IS_PLAYER_BUILDING.ordinal()) != 0;
		float lootDropChance = cursor.getFloat(ColumnName.LOOT_DROP_CHANCE.ordinal());
		int maxOwnable = cursor.getInt(ColumnName.MAX_OWNABLE.ordinal());
		int maxUpgradeRank = cursor.getInt(ColumnName.MAX_UPGRADE_RANK.ordinal());
		int minClanSize = cursor.getInt(ColumnName.MIN_CLAN_SIZE.ordinal());
		String name = cursor.getString(ColumnName.NAME.ordinal());
		int resourceTypeId = cursor.getInt(ColumnName.RESOURCE_TYPE_ID.ordinal());
		int sectionId = cursor.getInt(ColumnName.SECTION_ID.ordinal());
		String shortDescription = cursor.getString(ColumnName.SHORT_DESCRIPTION.ordinal());
		// The column holds seconds, and Date takes milliseconds, hence the multiplication by 1000.
		// For example, 1,500,000,000 gives Date(1,500,000,000,000). A stored 0 gives the epoch,
		// not null. getLong is used so the multiplication is done in long arithmetic.
		Date startDate = new Date(cursor.getLong(ColumnName.START_DATE.ordinal()) * 1000);
		int unlockLevel = cursor.getInt(ColumnName.UNLOCK_LEVEL.ordinal());
		
		// Values are passed in the same order they were read, matching the constructor's parameter
		// list.
		return new Building(baseCacheKey, baseCacheKeyWithPatch, buildingTypeId, canIncreaseMaxLimit, constructionBaseCacheKey, constructionBaseCacheKeyWithPatch, description, destroyedBaseCacheKey, destroyedBaseCacheKeyWithPatch, displayOrder, duration, enemyTypeId, id, inStore, isAvailable, isDefaultResourceHarvestType, isLimited, isPlayerBuilding, lootDropChance, maxOwnable, maxUpgradeRank, minClanSize, name, resourceTypeId, sectionId, shortDescription, startDate, unlockLevel);
	}	

}
