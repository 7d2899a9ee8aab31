/*
 * Maps one database row of lockbox event settings onto an immutable object with 43 public final
 * fields. The ColumnName enum fixes the column order in one place. Its declaration order sets the
 * names in columnNames, the ordinals that fromCursorAt uses as cursor indices, and the order of
 * all(). A query that projects columnNames in array order therefore gives a cursor whose columns
 * line up with those ordinals, and fromCursor or fromCursorAt turns the current row into a
 * LockboxEvent through the constructor. The class only reads: it never queries, moves the cursor
 * or writes back.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class LockboxEvent extends DatabaseRow {
    private static final long serialVersionUID = 8632834153526652457L;
    /**
     * Projection for queries that feed fromCursor. Entry i is the name of the constant with
     * ordinal i, so the array must stay in enum declaration order. Reordering or skipping one
     * entry makes fromCursorAt read the wrong column for every field after it.
     */
    public static final String[] columnNames = { ColumnName.DESCRIPTION.getColumnName(), ColumnName.DURATION_HOURS.getColumnName(), ColumnName.EVENT_ID.getColumnName(), ColumnName.EXPERT_HOURS_TO_COOLDOWN.getColumnName(), ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.getColumnName(), ColumnName.EXPERT_LOCKPICK_KIT_INFO.getColumnName(), ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), ColumnName.EXPERT_LOCKPICK_KIT_NAME.getColumnName(), ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.getColumnName(), ColumnName.FOREGROUND_BASE_CACHE_KEY.getColumnName(), ColumnName.HELP_BASE_CACHE_KEY.getColumnName(), ColumnName.HELP_DESCRIPTION.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.getColumnName(), ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.getColumnName(), ColumnName.LOCKBOX_ID.getColumnName(), ColumnName.LOCKPICK_BASE_CACHE_KEY.getColumnName(), ColumnName.LOCKPICK_KIT_NAME.getColumnName(), ColumnName.LOCKPICK_KIT_NAME_PLURAL.getColumnName(), ColumnName.MASTER_HOURS_TO_COOLDOWN.getColumnName(), ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.getColumnName(), ColumnName.MASTER_LOCKPICK_KIT_INFO.getColumnName(), ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), ColumnName.MASTER_LOCKPICK_KIT_NAME.getColumnName(), ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.getColumnName(), ColumnName.NAME.getColumnName(), ColumnName.NOVICE_HOURS_TO_COOLDOWN.getColumnName(), ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.getColumnName(), ColumnName.NOVICE_LOCKPICK_KIT_INFO.getColumnName(), ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), ColumnName.NOVICE_LOCKPICK_KIT_NAME.getColumnName(), ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.getColumnName(), ColumnName.PERSON_BASE_CACHE_KEY.getColumnName(), ColumnName.SPLASH_BASE_CACHE_KEY.getColumnName(), ColumnName.START_DATE.getColumnName(), ColumnName.TOKEN_ID.getColumnName(), ColumnName.UI_BUTTON_BASE_CACHE_KEY.getColumnName(), ColumnName.WELCOME_BASE_CACHE_KEY.getColumnName(), ColumnName.WELCOME_DESCRIPTION_1.getColumnName(), ColumnName.WELCOME_DESCRIPTION_2.getColumnName(), ColumnName.WELCOME_HEADER_1.getColumnName(), ColumnName.WELCOME_HEADER_2.getColumnName() };
    
    /**
     * Text fields hold the string the cursor returned for that column, with no trimming or default
     * applied.
     */
    public final String description;
    /**
     * Whole hours as stored; the reader does no unit conversion on this value, unlike startDate.
     */
    public final int durationHours;
    public final int eventId;
    /**
     * The expert, master and novice tiers each carry the same six values: hours to cooldown and
     * open chance as floats, gold cost and money cost per level as ints, and kit info and kit name
     * as strings. The three groups are read independently, and nothing in the class relates one
     * tier to another.
     */
    public final float expertHoursToCooldown;
    public final int expertLockpickKitGoldCost;
    public final String expertLockpickKitInfo;
    public final int expertLockpickKitMoneyCostPerLevel;
    public final String expertLockpickKitName;
    public final float expertLockpickOpenChance;
    /**
     * Seven fields end in BaseCacheKey (foreground, help, lockpick, person, splash, UI button and
     * welcome). Each is kept exactly as read.
     */
    public final String foregroundBaseCacheKey;
    public final String helpBaseCacheKey;
    public final String helpDescription;
    /**
     * Row key from the id column. eventId, lockboxId and tokenId are separate integer columns, and
     * nothing here checks them against other tables.
     */
    public final int id;
    public final boolean isAvailable;
    public final boolean isLockboxCooldownCostPerHour;
    public final int lockboxCooldownGoldCost;
    public final int lockboxId;
    public final String lockpickBaseCacheKey;
    public final String lockpickKitName;
    public final String lockpickKitNamePlural;
    public final float masterHoursToCooldown;
    public final int masterLockpickKitGoldCost;
    public final String masterLockpickKitInfo;
    public final int masterLockpickKitMoneyCostPerLevel;
    public final String masterLockpickKitName;
    public final float masterLockpickOpenChance;
    public final String name;
    public final float noviceHoursToCooldown;
    public final int noviceLockpickKitGoldCost;
    public final String noviceLockpickKitInfo;
    public final int noviceLockpickKitMoneyCostPerLevel;
    public final String noviceLockpickKitName;
    public final float noviceLockpickOpenChance;
    public final String personBaseCacheKey;
    public final String splashBaseCacheKey;
    /**
     * Built from a seconds count in the start_date column. The field refers to a mutable Date, and
     * the constructor keeps whatever instance it is handed.
     */
    public final Date startDate;
    public final int tokenId;
    public final String uiButtonBaseCacheKey;
    public final String welcomeBaseCacheKey;
    /**
     * The two welcome descriptions and two headers are separate numbered columns, each read on its
     * own rather than as a list.
     */
    public final String welcomeDescription1;
    public final String welcomeDescription2;
    public final String welcomeHeader1;
    public final String welcomeHeader2;

    /**
     * Parameters follow the ColumnName order, which is also the order in which fromCursorAt passes
     * its locals. Many neighbouring parameters share a type, such as the runs of String keys and
     * int costs, so swapping two arguments still compiles; keep call sites in this order. Values
     * are assigned as given, with no checks for null, range or consistency.
     */
    public LockboxEvent(String description, int durationHours, int eventId, float expertHoursToCooldown, int expertLockpickKitGoldCost, String expertLockpickKitInfo, int expertLockpickKitMoneyCostPerLevel, String expertLockpickKitName, float expertLockpickOpenChance, String foregroundBaseCacheKey, String helpBaseCacheKey, String helpDescription, int id, boolean isAvailable, boolean isLockboxCooldownCostPerHour, int lockboxCooldownGoldCost, int lockboxId, String lockpickBaseCacheKey, String lockpickKitName, String lockpickKitNamePlural, float masterHoursToCooldown, int masterLockpickKitGoldCost, String masterLockpickKitInfo, int masterLockpickKitMoneyCostPerLevel, String masterLockpickKitName, float masterLockpickOpenChance, String name, float noviceHoursToCooldown, int noviceLockpickKitGoldCost, String noviceLockpickKitInfo, int noviceLockpickKitMoneyCostPerLevel, String noviceLockpickKitName, float noviceLockpickOpenChance, String personBaseCacheKey, String splashBaseCacheKey, Date startDate, int tokenId, String uiButtonBaseCacheKey, String welcomeBaseCacheKey, String welcomeDescription1, String welcomeDescription2, String welcomeHeader1, String welcomeHeader2) {

        this.description = description;
        this.durationHours = durationHours;
        this.eventId = eventId;
        this.expertHoursToCooldown = expertHoursToCooldown;
        this.expertLockpickKitGoldCost = expertLockpickKitGoldCost;
        this.expertLockpickKitInfo = expertLockpickKitInfo;
        this.expertLockpickKitMoneyCostPerLevel = expertLockpickKitMoneyCostPerLevel;
        this.expertLockpickKitName = expertLockpickKitName;
        this.expertLockpickOpenChance = expertLockpickOpenChance;
        this.foregroundBaseCacheKey = foregroundBaseCacheKey;
        this.helpBaseCacheKey = helpBaseCacheKey;
        this.helpDescription = helpDescription;
        this.id = id;
        this.isAvailable = isAvailable;
        this.isLockboxCooldownCostPerHour = isLockboxCooldownCostPerHour;
        this.lockboxCooldownGoldCost = lockboxCooldownGoldCost;
        this.lockboxId = lockboxId;
        this.lockpickBaseCacheKey = lockpickBaseCacheKey;
        this.lockpickKitName = lockpickKitName;
        this.lockpickKitNamePlural = lockpickKitNamePlural;
        this.masterHoursToCooldown = masterHoursToCooldown;
        this.masterLockpickKitGoldCost = masterLockpickKitGoldCost;
        this.masterLockpickKitInfo = masterLockpickKitInfo;
        this.masterLockpickKitMoneyCostPerLevel = masterLockpickKitMoneyCostPerLevel;
        this.masterLockpickKitName = masterLockpickKitName;
        this.masterLockpickOpenChance = masterLockpickOpenChance;
        this.name = name;
        this.noviceHoursToCooldown = noviceHoursToCooldown;
        this.noviceLockpickKitGoldCost = noviceLockpickKitGoldCost;
        this.noviceLockpickKitInfo = noviceLockpickKitInfo;
        this.noviceLockpickKitMoneyCostPerLevel = noviceLockpickKitMoneyCostPerLevel;
        this.noviceLockpickKitName = noviceLockpickKitName;
        this.noviceLockpickOpenChance = noviceLockpickOpenChance;
        this.personBaseCacheKey = personBaseCacheKey;
        this.splashBaseCacheKey = splashBaseCacheKey;
        // The same Date object is kept, not a copy, so a caller that later changes the passed Date
        // also changes this row's startDate.
        this.startDate = startDate;
        this.tokenId = tokenId;
        this.uiButtonBaseCacheKey = uiButtonBaseCacheKey;
        this.welcomeBaseCacheKey = welcomeBaseCacheKey;
        this.welcomeDescription1 = welcomeDescription1;
        this.welcomeDescription2 = welcomeDescription2;
        this.welcomeHeader1 = welcomeHeader1;
        this.welcomeHeader2 = welcomeHeader2;
    }

    /**
     * Reads the row the cursor is on and expects this class's columns to start at column 0. The
     * cursor position is not changed, so the caller must move it onto a row first and advance it
     * between calls.
     */
    public static LockboxEvent fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Reads this event's columns starting at cursorIndex, so a query can place them after other
     * columns, as in a join. Each column is taken from cursorIndex plus the constant's ordinal.
     * With cursorIndex 5, description comes from column 5, id (ordinal 12) from column 17 and
     * welcome_header_2 (ordinal 42) from column 47, so the cursor needs at least cursorIndex + 43
     * columns. No lookup by name is done; projection order alone ties a column to a field.
     */
    public static LockboxEvent fromCursorAt(Cursor cursor, int cursorIndex) {
        String description = cursor.getString(cursorIndex + ColumnName.DESCRIPTION.ordinal());
        int durationHours = cursor.getInt(cursorIndex + ColumnName.DURATION_HOURS.ordinal());
        int eventId = cursor.getInt(cursorIndex + ColumnName.EVENT_ID.ordinal());
        float expertHoursToCooldown = cursor.getFloat(cursorIndex + ColumnName.EXPERT_HOURS_TO_COOLDOWN.ordinal());
        int expertLockpickKitGoldCost = cursor.getInt(cursorIndex + ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.ordinal());
        String expertLockpickKitInfo = cursor.getString(cursorIndex + ColumnName.EXPERT_LOCKPICK_KIT_INFO.ordinal());
        int expertLockpickKitMoneyCostPerLevel = cursor.getInt(cursorIndex + ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
        String expertLockpickKitName = cursor.getString(cursorIndex + ColumnName.EXPERT_LOCKPICK_KIT_NAME.ordinal());
        float expertLockpickOpenChance = cursor.getFloat(cursorIndex + ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.ordinal());
        String foregroundBaseCacheKey = cursor.getString(cursorIndex + ColumnName.FOREGROUND_BASE_CACHE_KEY.ordinal());
        String helpBaseCacheKey = cursor.getString(cursorIndex + ColumnName.HELP_BASE_CACHE_KEY.ordinal());
        String helpDescription = cursor.getString(cursorIndex + ColumnName.HELP_DESCRIPTION.ordinal());
        int id = cursor.getInt(cursorIndex + ColumnName.ID.ordinal());
        // Both flags are stored as integers. Any nonzero value (1, 2 or -1) gives true, and only 0
        // gives false.
        boolean isAvailable = cursor.getInt(cursorIndex + ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isLockboxCooldownCostPerHour = cursor.getInt(cursorIndex + ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.ordinal()) != 0;
        int lockboxCooldownGoldCost = cursor.getInt(cursorIndex + ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.ordinal());
        int lockboxId = cursor.getInt(cursorIndex + ColumnName.LOCKBOX_ID.ordinal());
        String lockpickBaseCacheKey = cursor.getString(cursorIndex + ColumnName.LOCKPICK_BASE_CACHE_KEY.ordinal());
        String lockpickKitName = cursor.getString(cursorIndex + ColumnName.LOCKPICK_KIT_NAME.ordinal());
        String lockpickKitNamePlural = cursor.getString(cursorIndex + ColumnName.LOCKPICK_KIT_NAME_PLURAL.ordinal());
        float masterHoursToCooldown = cursor.getFloat(cursorIndex + ColumnName.MASTER_HOURS_TO_COOLDOWN.ordinal());
        int masterLockpickKitGoldCost = cursor.getInt(cursorIndex + ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.ordinal());
        String masterLockpickKitInfo = cursor.getString(cursorIndex + ColumnName.MASTER_LOCKPICK_KIT_INFO.ordinal());
        int masterLockpickKitMoneyCostPerLevel = cursor.getInt(cursorIndex + ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
        String masterLockpickKitName = cursor.getString(cursorIndex + ColumnName.MASTER_LOCKPICK_KIT_NAME.ordinal());
        float masterLockpickOpenChance = cursor.getFloat(cursorIndex + ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.ordinal());
        String name = cursor.getString(cursorIndex + ColumnName.NAME.ordinal());
        float noviceHoursToCooldown = cursor.getFloat(cursorIndex + ColumnName.NOVICE_HOURS_TO_COOLDOWN.ordinal());
        int noviceLockpickKitGoldCost = cursor.getInt(cursorIndex + ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.ordinal());
        String noviceLockpickKitInfo = cursor.getString(cursorIndex + ColumnName.NOVICE_LOCKPICK_KIT_INFO.ordinal());
        int noviceLockpickKitMoneyCostPerLevel = cursor.getInt(cursorIndex + ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
        String noviceLockpickKitName = cursor.getString(cursorIndex + ColumnName.NOVICE_LOCKPICK_KIT_NAME.ordinal());
        float noviceLockpickOpenChance = cursor.getFloat(cursorIndex + ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.ordinal());
        String personBaseCacheKey = cursor.getString(cursorIndex + ColumnName.PERSON_BASE_CACHE_KEY.ordinal());
        String splashBaseCacheKey = cursor.getString(cursorIndex + ColumnName.SPLASH_BASE_CACHE_KEY.ordinal());
        // start_date is read as a long count of seconds since the Unix epoch and multiplied by
        // 1000, because Date takes milliseconds; a stored 90 becomes 90000 ms. The multiplication
        // is done in long arithmetic, not int.
        Date startDate = new Date(cursor.getLong(cursorIndex + ColumnName.START_DATE.ordinal()) * 1000);
        int tokenId = cursor.getInt(cursorIndex + ColumnName.TOKEN_ID.ordinal());
        String uiButtonBaseCacheKey = cursor.getString(cursorIndex + ColumnName.UI_BUTTON_BASE_CACHE_KEY.ordinal());
        String welcomeBaseCacheKey = cursor.getString(cursorIndex + ColumnName.WELCOME_BASE_CACHE_KEY.ordinal());
        String welcomeDescription1 = cursor.getString(cursorIndex + ColumnName.WELCOME_DESCRIPTION_1.ordinal());
        String welcomeDescription2 = cursor.getString(cursorIndex + ColumnName.WELCOME_DESCRIPTION_2.ordinal());
        String welcomeHeader1 = cursor.getString(cursorIndex + ColumnName.WELCOME_HEADER_1.ordinal());
        String welcomeHeader2 = cursor.getString(cursorIndex + ColumnName.WELCOME_HEADER_2.ordinal());
        // Arguments go in ColumnName order to match the constructor's parameter list.
        return new LockboxEvent(description, durationHours, eventId, expertHoursToCooldown, expertLockpickKitGoldCost, expertLockpickKitInfo, expertLockpickKitMoneyCostPerLevel, expertLockpickKitName, expertLockpickOpenChance, foregroundBaseCacheKey, helpBaseCacheKey, helpDescription, id, isAvailable, isLockboxCooldownCostPerHour, lockboxCooldownGoldCost, lockboxId, lockpickBaseCacheKey, lockpickKitName, lockpickKitNamePlural, masterHoursToCooldown, masterLockpickKitGoldCost, masterLockpickKitInfo, masterLockpickKitMoneyCostPerLevel, masterLockpickKitName, masterLockpickOpenChance, name, noviceHoursToCooldown, noviceLockpickKitGoldCost, noviceLockpickKitInfo, noviceLockpickKitMoneyCostPerLevel, noviceLockpickKitName, noviceLockpickOpenChance, personBaseCacheKey, splashBaseCacheKey, startDate, tokenId, uiButtonBaseCacheKey, welcomeBaseCacheKey, welcomeDescription1, welcomeDescription2, welcomeHeader1, welcomeHeader2);
    }

    /**
     * Lists the columns in the exact order they are expected in a cursor; each constant's
     * ordinal() is its column offset. Adding a column means inserting it here and at the same
     * position in columnNames, all(), the fields, the constructor parameters and fromCursorAt.
     */
    public static enum ColumnName {
        DESCRIPTION("description"), DURATION_HOURS("duration_hours"), EVENT_ID("event_id"), EXPERT_HOURS_TO_COOLDOWN("expert_hours_to_cooldown"), EXPERT_LOCKPICK_KIT_GOLD_COST("expert_lockpick_kit_gold_cost"), EXPERT_LOCKPICK_KIT_INFO("expert_lockpick_kit_info"), EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL("expert_lockpick_kit_money_cost_per_level"), EXPERT_LOCKPICK_KIT_NAME("expert_lockpick_kit_name"), EXPERT_LOCKPICK_OPEN_CHANCE("expert_lockpick_open_chance"), FOREGROUND_BASE_CACHE_KEY("foreground_base_cache_key"), HELP_BASE_CACHE_KEY("help_base_cache_key"), HELP_DESCRIPTION("help_description"), ID("id"), IS_AVAILABLE("is_available"), IS_LOCKBOX_COOLDOWN_COST_PER_HOUR("is_lockbox_cooldown_cost_per_hour"), LOCKBOX_COOLDOWN_GOLD_COST("lockbox_cooldown_gold_cost"), LOCKBOX_ID("lockbox_id"), LOCKPICK_BASE_CACHE_KEY("lockpick_base_cache_key"), LOCKPICK_KIT_NAME("lockpick_kit_name"), LOCKPICK_KIT_NAME_PLURAL("lockpick_kit_name_plural"), MASTER_HOURS_TO_COOLDOWN("master_hours_to_cooldown"), MASTER_LOCKPICK_KIT_GOLD_COST("master_lockpick_kit_gold_cost"), MASTER_LOCKPICK_KIT_INFO("master_lockpick_kit_info"), MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL("master_lockpick_kit_money_cost_per_level"), MASTER_LOCKPICK_KIT_NAME("master_lockpick_kit_name"), MASTER_LOCKPICK_OPEN_CHANCE("master_lockpick_open_chance"), NAME("name"), NOVICE_HOURS_TO_COOLDOWN("novice_hours_to_cooldown"), NOVICE_LOCKPICK_KIT_GOLD_COST("novice_lockpick_kit_gold_cost"), NOVICE_LOCKPICK_KIT_INFO("novice_lockpick_kit_info"), NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL("novice_lockpick_kit_money_cost_per_level"), NOVICE_LOCKPICK_KIT_NAME("novice_lockpick_kit_name"), NOVICE_LOCKPICK_OPEN_CHANCE("novice_lockpick_open_chance"), PERSON_BASE_CACHE_KEY("person_base_cache_key"), SPLASH_BASE_CACHE_KEY("splash_base_cache_key"), START_DATE("start_date"), TOKEN_ID("token_id"), UI_BUTTON_BASE_CACHE_KEY("ui_button_base_cache_key"), WELCOME_BASE_CACHE_KEY("welcome_base_cache_key"), WELCOME_DESCRIPTION_1("welcome_description_1"), WELCOME_DESCRIPTION_2("welcome_description_2"), WELCOME_HEADER_1("welcome_header_1"), WELCOME_HEADER_2("welcome_header_2");
        /**
         * SQL column name as written in queries, distinct from the constant's Java name.
         */
        public final String columnName;

        /**
         * Each constant stores its lowercase column name once, when the enum is initialized.
         */
        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order, so a caller may change it
         * without affecting other callers. Unlike values(), it must be updated by hand when a
         * constant is added.
         */
        public static ColumnName[] all() {
            return new ColumnName[] { DESCRIPTION, DURATION_HOURS, EVENT_ID, EXPERT_HOURS_TO_COOLDOWN, EXPERT_LOCKPICK_KIT_GOLD_COST, EXPERT_LOCKPICK_KIT_INFO, EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL, EXPERT_LOCKPICK_KIT_NAME, EXPERT_LOCKPICK_OPEN_CHANCE, FOREGROUND_BASE_CACHE_KEY, HELP_BASE_CACHE_KEY, HELP_DESCRIPTION, ID, IS_AVAILABLE, IS_LOCKBOX_COOLDOWN_COST_PER_HOUR, LOCKBOX_COOLDOWN_GOLD_COST, LOCKBOX_ID, LOCKPICK_BASE_CACHE_KEY, LOCKPICK_KIT_NAME, LOCKPICK_KIT_NAME_PLURAL, MASTER_HOURS_TO_COOLDOWN, MASTER_LOCKPICK_KIT_GOLD_COST, MASTER_LOCKPICK_KIT_INFO, MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL, MASTER_LOCKPICK_KIT_NAME, MASTER_LOCKPICK_OPEN_CHANCE, NAME, NOVICE_HOURS_TO_COOLDOWN, NOVICE_LOCKPICK_KIT_GOLD_COST, NOVICE_LOCKPICK_KIT_INFO, NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL, NOVICE_LOCKPICK_KIT_NAME, NOVICE_LOCKPICK_OPEN_CHANCE, PERSON_BASE_CACHE_KEY, SPLASH_BASE_CACHE_KEY, START_DATE, TOKEN_ID, UI_BUTTON_BASE_CACHE_KEY, WELCOME_BASE_CACHE_KEY, WELCOME_DESCRIPTION_1, WELCOME_DESCRIPTION_2, WELCOME_HEADER_1, WELCOME_HEADER_2 };
        }

        /**
         * Accessor used to build the columnNames projection.
         */
        public String getColumnName() {
            return columnName;
        }
    }
}
