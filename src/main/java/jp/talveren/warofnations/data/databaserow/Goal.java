/*
 * Holds one goal row as an immutable object built from an Android database Cursor. fromCursor and
 * fromCursorAt read each value at the index given by its ColumnName ordinal plus an offset. They
 * turn integer flags into booleans and a count of seconds into a Date, then pass every value to
 * the constructor in order. columnNames lists the column names in the same enum order, so a query
 * that projects them lines up with the indexes the readers use. The enum's declaration order is
 * therefore the single layout that the query, the readers and allColumns all share.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Objectified {@link Goal}
 *
 */
public class Goal extends DatabaseRow {

	private static final long serialVersionUID = 2506584234972556794L;

	/**
	 * Every field is final and set once by the constructor, so a Goal never changes after it is
	 * built; to alter a value, build a new instance.
	 */
	public final String bodyText;
	public final int chainId;
	public final int chainStep;
	public final String completionText;
	public final String displayCategory;
	public final String displayName;
	public final int displayOrder;
	public final String fbstreamAction;
	public final String fbstreamObjectId;
	public final String fbstreamObjectType;
	public final int foodReward;
	public final String icon;
	public final int id;
	public final int ironReward;
	/**
	 * Stored in the database as an integer; fromCursorAt maps any nonzero value to true and zero
	 * to false.
	 */
	public final boolean isAvailable;
	/**
	 * Unlike isAvailable and isTutorial, this flag keeps the raw integer from its column and is
	 * not turned into a boolean.
	 */
	public final int isGuild;
	public final boolean isTutorial;
	/**
	 * Raw text of the item reward column; nothing in this class parses it, so callers that need
	 * its contents must decode it themselves.
	 */
	public final String itemRewardJson;
	public final String limitedText;
	public final String limitedTitleText;
	public final int moneyReward;
	public final String name;
	public final int oilReward;
	public final int recommendedPriority;
	public final int rewardGroupId;
	public final boolean suppressLimitedLoginPopup;
	public final String tickerText;
	public final int titaniumReward;
	public final int type;
	/**
	 * Built from a column that holds seconds, which fromCursorAt scales to milliseconds before
	 * creating the Date.
	 */
	public final Date unlockDate;
	public final int unlockDurationHours;
	public final int unlockLevel;
	public final int uraniumReward;
	public final int xpReward;
    public final int buffReward;
    public final String baseCacheKey;
    public final String limitedBaseCacheKey;
    public final int masteryLevel;
    /** Above 0 the goal stays out of the goal lists. */
    public final int restriction;

	/**
	 * Takes all 39 values by position, and many neighbouring parameters share a type (int or
	 * String), so swapping two of them still compiles and silently puts a value in the wrong
	 * field. Keep the argument list in fromCursorAt matched to this order.
	 */
	public Goal(String bodyText, int chainId, int chainStep,
            String completionText, String displayCategory, String displayName,
            int displayOrder, String fbstreamAction,
            String fbstreamObjectId, String fbstreamObjectType,
            int foodReward, String icon, int id,
            int ironReward, boolean isAvailable, int isGuild, boolean isTutorial,
            String itemRewardJson, String limitedText,
                String limitedTitleText, int moneyReward,
            String name, int oilReward,
            int recommendedPriority, int rewardGroupId,
            boolean suppressLimitedLoginPopup, String tickerText,
            int titaniumReward, int type, Date unlockDate,
            int unlockDurationHours, int unlockLevel,
            int uraniumReward, int xpReward, int buffReward, String baseCacheKey,
            String limitedBaseCacheKey, int masteryLevel, int restriction) {
		this.bodyText = bodyText;
		this.chainId = chainId;
		this.chainStep = chainStep;
		this.completionText = completionText;
		this.displayCategory = displayCategory;
		this.displayName = displayName;
		this.displayOrder = displayOrder;
		this.fbstreamAction = fbstreamAction;
		this.fbstreamObjectId = fbstreamObjectId;
		this.fbstreamObjectType = fbstreamObjectType;
		this.foodReward = foodReward;
		this.icon = icon;
		this.id = id;
		this.ironReward = ironReward;
		this.isAvailable = isAvailable;
		this.isGuild = isGuild;
		this.isTutorial = isTutorial;
		this.itemRewardJson = itemRewardJson;
		this.limitedText = limitedText;
        this.limitedTitleText = limitedTitleText;
        this.moneyReward = moneyReward;
		this.name = name;
		this.oilReward = oilReward;
		this.recommendedPriority = recommendedPriority;
		this.rewardGroupId = rewardGroupId;
		this.suppressLimitedLoginPopup = suppressLimitedLoginPopup;
		this.tickerText = tickerText;
		this.titaniumReward = titaniumReward;
		this.type = type;
		this.unlockDate = unlockDate;
		this.unlockDurationHours = unlockDurationHours;
		this.unlockLevel = unlockLevel;
		this.uraniumReward = uraniumReward;
		this.xpReward = xpReward;
        this.buffReward = buffReward;
        this.baseCacheKey = baseCacheKey;
        this.limitedBaseCacheKey = limitedBaseCacheKey;
        this.masteryLevel = masteryLevel;
        this.restriction = restriction;
	}

	/**
	 * @param c
	 * @return Objectified Goal
	 */
	public static Goal fromCursor(Cursor c) {
		// An offset of 0 means the Goal columns start at the cursor's first column, so BODY_TEXT
		// is read from index 0 and ID (ordinal 12) from index 12.
		return fromCursorAt(c, 0);
	}

	/**
	 * Parses an Goal out of the specified cursor, starting at the cursors
	 * current position and offset
	 * 
	 * @param c
	 * @param offset
	 *          The ColumnName offset, for example if you offset 1 you are
	 *          skipping the first item that is normally grabbed from the cursor.
	 * @return Objectified Goal
	 */
	public static Goal fromCursorAt(Cursor c, int offset) {
		// Each read uses offset plus ordinal; with offset 3, BODY_TEXT comes from index 3 and ID
		// from index 15. Nothing here moves the cursor, so the caller must already have positioned
		// it on a row.
		String bodyText = c.getString(offset + ColumnName.BODY_TEXT.ordinal());
		int chainId = c.getInt(offset + ColumnName.CHAIN_ID.ordinal());
		int chainStep = c.getInt(offset + ColumnName.CHAIN_STEP.ordinal());
		String completionText = c.getString(offset + ColumnName.COMPLETION_TEXT.ordinal());
		String displayCategory = c.getString(offset + ColumnName.DISPLAY_CATEGORY.ordinal());
		String displayName = c.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
		int displayOrder = c.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
		String fbstreamAction = c.getString(offset + ColumnName.FBSTREAM_ACTION.ordinal());
		String fbstreamObjectId = c.getString(offset + ColumnName.FBSTREAM_OBJECT_ID.ordinal());
		String fbstreamObjectType = c.getString(offset + ColumnName.FBSTREAM_OBJECT_TYPE
				.ordinal());
		int foodReward = c.getInt(offset + ColumnName.FOOD_REWARD.ordinal());
		String icon = c.getString(offset + ColumnName.ICON.ordinal());
		int id = c.getInt(offset + ColumnName.ID.ordinal());
		int ironReward = c.getInt(offset + ColumnName.IRON_REWARD.ordinal());
		// Any nonzero integer becomes true; 0 becomes false.
		boolean isAvailable = c.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
		// Read as a plain int and passed on unchanged, unlike the neighbouring boolean flags.
		int isGuild = c.getInt(offset + ColumnName.IS_GUILD.ordinal());
		boolean isTutorial = c.getInt(offset + ColumnName.IS_TUTORIAL.ordinal()) != 0;
		String itemRewardJson = c.getString(offset + ColumnName.ITEM_REWARD_JSON.ordinal());
		String limitedText = c.getString(offset + ColumnName.LIMITED_TEXT.ordinal());
		String limitedTitleText = c.getString(offset + ColumnName.LIMITED_TITLE_TEXT.ordinal());
		int moneyReward = c.getInt(offset + ColumnName.MONEY_REWARD.ordinal());
		String name = c.getString(offset + ColumnName.NAME.ordinal());
		int oilReward = c.getInt(offset + ColumnName.OIL_REWARD.ordinal());
		int recommendedPriority = c.getInt(offset + ColumnName.RECOMMENDED_PRIORITY.ordinal());
		int rewardGroupId = c.getInt(offset + ColumnName.REWARD_GROUP_ID.ordinal());
		// Same rule as the other flags: nonzero means true.
		boolean suppressLimitedLoginPopup = c.getInt(offset
				+ ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.ordinal()) != 0;
		String tickerText = c.getString(offset + ColumnName.TICKER_TEXT.ordinal());
		int titaniumReward = c.getInt(offset + ColumnName.TITANIUM_REWARD.ordinal());
		int type = c.getInt(offset + ColumnName.TYPE.ordinal());
		// The column holds seconds since the epoch, and multiplying by 1000 gives the milliseconds
		// that Date expects, so a stored 1500 becomes 1,500,000 ms. The product is computed on the
		// long from getLong, so large second counts do not overflow the int range.
		Date unlockDate = new Date(c.getLong(offset + ColumnName.UNLOCK_DATE.ordinal()) * 1000);
		int unlockDurationHours = c.getInt(offset + ColumnName.UNLOCK_DURATION_HOURS.ordinal());
		int unlockLevel = c.getInt(offset + ColumnName.UNLOCK_LEVEL.ordinal());
		int uraniumReward = c.getInt(offset + ColumnName.URANIUM_REWARD.ordinal());
		int xpReward = c.getInt(offset + ColumnName.XP_REWARD.ordinal());
        int buffReward = c.getInt(offset + ColumnName.BUFF_REWARD.ordinal());
        String baseCacheKey = c.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
        String limitedBaseCacheKey = c.getString(offset + ColumnName.LIMITED_BASE_CACHE_KEY.ordinal());
        int masteryLevel = c.getInt(offset + ColumnName.MASTERY_LEVEL.ordinal());
        int restriction = c.getInt(offset + ColumnName.RESTRICTION.ordinal());

        // Arguments follow the constructor's parameter order, which is also the enum order; the
        // compiler checks only types, so a misplaced value of the same type would go unnoticed.
        return new Goal(bodyText, chainId, chainStep, completionText, displayCategory,
                displayName, displayOrder, fbstreamAction, fbstreamObjectId, fbstreamObjectType,
                foodReward, icon, id, ironReward, isAvailable, isGuild, isTutorial, itemRewardJson,
                limitedText, limitedTitleText, moneyReward, name, oilReward, recommendedPriority,
                rewardGroupId, suppressLimitedLoginPopup, tickerText, titaniumReward, type,
                unlockDate, unlockDurationHours, unlockLevel, uraniumReward, xpReward, buffReward,
                baseCacheKey, limitedBaseCacheKey, masteryLevel, restriction);
    }
	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = {
		ColumnName.BODY_TEXT.getColumnName(), ColumnName.CHAIN_ID.getColumnName(),
		ColumnName.CHAIN_STEP.getColumnName(), ColumnName.COMPLETION_TEXT.getColumnName(),
		ColumnName.DISPLAY_CATEGORY.getColumnName(), ColumnName.DISPLAY_NAME.getColumnName(),
		ColumnName.DISPLAY_ORDER.getColumnName(), ColumnName.FBSTREAM_ACTION.getColumnName(),
		ColumnName.FBSTREAM_OBJECT_ID.getColumnName(), ColumnName.FBSTREAM_OBJECT_TYPE
				.getColumnName(), ColumnName.FOOD_REWARD.getColumnName(),
		ColumnName.ICON.getColumnName(), ColumnName.ID.getColumnName(),
		ColumnName.IRON_REWARD.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(),
            ColumnName.IS_GUILD.getColumnName(), ColumnName.IS_TUTORIAL.getColumnName(),
		ColumnName.ITEM_REWARD_JSON.getColumnName(), ColumnName.LIMITED_TEXT.getColumnName(),
            ColumnName.LIMITED_TITLE_TEXT.getColumnName(), ColumnName.MONEY_REWARD.getColumnName(),
            ColumnName.NAME.getColumnName(),
            ColumnName.OIL_REWARD.getColumnName(),
		ColumnName.RECOMMENDED_PRIORITY.getColumnName(), ColumnName.REWARD_GROUP_ID
				.getColumnName(), ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.getColumnName(),
		ColumnName.TICKER_TEXT.getColumnName(), ColumnName.TITANIUM_REWARD.getColumnName(),
		ColumnName.TYPE.getColumnName(), ColumnName.UNLOCK_DATE.getColumnName(),
		ColumnName.UNLOCK_DURATION_HOURS.getColumnName(), ColumnName.UNLOCK_LEVEL
				.getColumnName(), ColumnName.URANIUM_REWARD.getColumnName(),
            ColumnName.XP_REWARD.getColumnName(), ColumnName.BUFF_REWARD.getColumnName(),
            ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.LIMITED_BASE_CACHE_KEY.getColumnName(),
            ColumnName.MASTERY_LEVEL.getColumnName(), ColumnName.RESTRICTION.getColumnName()
        };

	/**
	 * A indexed enumeration of the {@link Goal} columns; the ordinal is the
	 * column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Declaration order is the column index layout: BODY_TEXT is ordinal 0 and RESTRICTION is
		 * ordinal 38. Inserting or reordering a constant shifts the index of every later column,
		 * so fromCursorAt, columnNames and allColumns must all follow the same order.
		 */
		BODY_TEXT("body_text"), CHAIN_ID("chain_id"), CHAIN_STEP("chain_step"), COMPLETION_TEXT(
				"completion_text"), DISPLAY_CATEGORY("display_category"), DISPLAY_NAME(
				"display_name"), DISPLAY_ORDER("display_order"), FBSTREAM_ACTION("fbstream_action"), FBSTREAM_OBJECT_ID(
				"fbstream_object_id"), FBSTREAM_OBJECT_TYPE("fbstream_object_type"), FOOD_REWARD(
				"food_reward"), ICON("icon"), ID("id"), IRON_REWARD("iron_reward"), IS_AVAILABLE(
				"is_available"), IS_GUILD(
                "is_guild"), IS_TUTORIAL("is_tutorial"),
            ITEM_REWARD_JSON("item_reward_json"), LIMITED_TEXT("limited_text"), LIMITED_TITLE_TEXT(
                "limited_title_text"), MONEY_REWARD("money_reward"), NAME("name"),
            OIL_REWARD("oil_reward"), RECOMMENDED_PRIORITY("recommended_priority"), REWARD_GROUP_ID(
				"reward_group_id"), SUPPRESS_LIMITED_LOGIN_POPUP(
				"suppress_limited_login_popup"), TICKER_TEXT("ticker_text"), TITANIUM_REWARD(
				"titanium_reward"), TYPE("type"), UNLOCK_DATE("unlock_date"), UNLOCK_DURATION_HOURS(
				"unlock_duration_hours"), UNLOCK_LEVEL("unlock_level"), URANIUM_REWARD(
				"uranium_reward"), XP_REWARD("xp_reward"), BUFF_REWARD("buff_reward"),
            /**
             * These last four constants take ordinals 35 to 38; adding new columns after
             * RESTRICTION leaves every earlier index unchanged.
             */
            BASE_CACHE_KEY("base_cache_key"), LIMITED_BASE_CACHE_KEY("limited_base_cache_key"), MASTERY_LEVEL("mastery_level"), RESTRICTION("restriction");

		/**
		 * The SQL column name for this constant, returned as is by getColumnName and used to build
		 * columnNames.
		 */
		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		/**
		 * Returns the same value as the public columnName field, so either form can be used.
		 */
		public String getColumnName() {
			return columnName;
		}

		/**
		 * Builds a new array on each call, so one caller changing it does not affect another; it
		 * lists the constants in declaration order, matching their ordinals.
		 */
		public static ColumnName[] allColumns() {
            return new ColumnName[]{BODY_TEXT, CHAIN_ID, CHAIN_STEP, COMPLETION_TEXT, DISPLAY_CATEGORY, DISPLAY_NAME, DISPLAY_ORDER, FBSTREAM_ACTION, FBSTREAM_OBJECT_ID, FBSTREAM_OBJECT_TYPE, FOOD_REWARD, ICON, ID, IRON_REWARD, IS_AVAILABLE, IS_GUILD, IS_TUTORIAL,
			ITEM_REWARD_JSON, LIMITED_TEXT, LIMITED_TITLE_TEXT, MONEY_REWARD, NAME, OIL_REWARD, RECOMMENDED_PRIORITY, REWARD_GROUP_ID, SUPPRESS_LIMITED_LOGIN_POPUP, TICKER_TEXT, TITANIUM_REWARD, TYPE, UNLOCK_DATE, UNLOCK_DURATION_HOURS, UNLOCK_LEVEL, URANIUM_REWARD, XP_REWARD, BUFF_REWARD,
                    BASE_CACHE_KEY,
                    LIMITED_BASE_CACHE_KEY,
                    MASTERY_LEVEL,
                    RESTRICTION};
		}
	}
}
