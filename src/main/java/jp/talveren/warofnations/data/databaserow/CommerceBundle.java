/*
 * Maps one commerce bundle row onto an object with final public fields: purchase limits and
 * intervals, cooldowns, level, user-age and spend windows, and availability and highlight flags.
 * fromCursor hands off to fromCursorAt with index 0, which reads each column by the position of
 * its ColumnName constant. fromCursorAt turns integer flags into booleans and reads unlock_date
 * twice, once as a Date and once as a raw int. PROJECTION and getAll supply the column names for
 * building a query.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class CommerceBundle extends DatabaseRow {

    private static final long serialVersionUID = 6913734992039856485L;

    public final int commerceProductId;
    /**
     * Built from the unlock_date column read as seconds and multiplied by 1000, the millisecond
     * count that Date expects.
     */
    public final Date unlockDate;
    /**
     * The same unlock_date column, kept as the int the cursor returns, without the
     * seconds-to-milliseconds step.
     */
    public final int unlockDateValue;
    public final int unlockDurationHours;
    public final String bundleType;
    public final int maxNumberPurchasePerInterval;
    public final int limitedPurchaseIntervalInHours;
    public final int unlockCooldownDays;
    /**
     * Read with getFloat, unlike the whole-day cooldowns, so a fractional number of hours is kept.
     */
    public final float unlockCooldownHours;
    public final int purchaseCooldownDays;
    public final int spendCooldownDays;
    public final int minLevel;
    public final int maxLevel;
    public final int minUserAge;
    public final int maxUserAge;
    public final int minLifetimeSpend;
    public final int maxLifetimeSpend;
    public final int minRecentSpend;
    public final int maxRecentSpend;
    /**
     * allowSpenders and allowNonspenders come from two separate columns, so any combination of the
     * two flags can be stored, including both true or both false.
     */
    public final boolean allowSpenders;
    public final boolean allowNonspenders;
    public final boolean isAvailable;
    public final int id;
    public final int maxGlobalPurchasable;
    public final int maxPerWorldPurchasable;
    /**
     * True whenever the stored column value is nonzero.
     */
    public final boolean forceHighlightBundleOnLogin;
    
    /**
     * Arguments are positional and mostly int, so swapping two of them still compiles. id comes
     * near the end here, although ID is the first ColumnName constant; fromCursorAt passes it in
     * that slot.
     */
    public CommerceBundle(int commerceProductId, Date unlockDate,
            int unlockDateValue, int unlockDurationHours, String bundleType,
            int maxNumberPurchasePerInterval,
            int limitedPurchaseIntervalInHours, int unlockCooldownDays,
            float unlockCooldownHours, int purchaseCooldownDays,
            int spendCooldownDays, int minLevel, int maxLevel,
            int minUserAge, int maxUserAge, int minLifetimeSpend,
            int maxLifetimeSpend, int minRecentSpend, int maxRecentSpend,
            boolean allowSpenders, boolean allowNonspenders,
            boolean isAvailable, int id, int maxGlobalPurchasable,
            int maxPerWorldPurchasable, boolean forceHighlightBundleOnLogin) {
        super();
        this.commerceProductId = commerceProductId;
        this.unlockDate = unlockDate;
        this.unlockDateValue = unlockDateValue;
        this.unlockDurationHours = unlockDurationHours;
        this.bundleType = bundleType;
        this.maxNumberPurchasePerInterval = maxNumberPurchasePerInterval;
        this.limitedPurchaseIntervalInHours = limitedPurchaseIntervalInHours;
        this.unlockCooldownDays = unlockCooldownDays;
        this.unlockCooldownHours = unlockCooldownHours;
        this.purchaseCooldownDays = purchaseCooldownDays;
        this.spendCooldownDays = spendCooldownDays;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.minUserAge = minUserAge;
        this.maxUserAge = maxUserAge;
        this.minLifetimeSpend = minLifetimeSpend;
        this.maxLifetimeSpend = maxLifetimeSpend;
        this.minRecentSpend = minRecentSpend;
        this.maxRecentSpend = maxRecentSpend;
        this.allowSpenders = allowSpenders;
        this.allowNonspenders = allowNonspenders;
        this.isAvailable = isAvailable;
        this.id = id;
        this.maxGlobalPurchasable = maxGlobalPurchasable;
        this.maxPerWorldPurchasable = maxPerWorldPurchasable;
        this.forceHighlightBundleOnLogin = forceHighlightBundleOnLogin;
    }


    /**
     * A cursor queried with this array returns the columns in this array's order. Each name comes
     * from ColumnName, so the column strings are written only once.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getColumnName(),
            ColumnName.COMMERCE_PRODUCT_ID.getColumnName(),
            ColumnName.UNLOCK_DATE.getColumnName(),
            ColumnName.UNLOCK_DURATION_HOURS.getColumnName(),
            ColumnName.BUNDLE_TYPE.getColumnName(),
            ColumnName.MAX_NUMBER_PURCHASE_PER_INTERVAL.getColumnName(),
            ColumnName.LIMITED_PURCHASE_INTERVAL_IN_HOURS.getColumnName(),
            ColumnName.UNLOCK_COOLDOWN_DAYS.getColumnName(),
            ColumnName.UNLOCK_COOLDOWN_HOURS.getColumnName(),
            ColumnName.PURCHASE_COOLDOWN_DAYS.getColumnName(),
            ColumnName.SPEND_COOLDOWN_DAYS.getColumnName(),
            ColumnName.MIN_LEVEL.getColumnName(),
            ColumnName.MAX_LEVEL.getColumnName(),
            ColumnName.MIN_USER_AGE.getColumnName(),
            ColumnName.MAX_USER_AGE.getColumnName(),
            ColumnName.MIN_LIFETIME_SPEND.getColumnName(),
            ColumnName.MAX_LIFETIME_SPEND.getColumnName(),
            ColumnName.MAX_RECENT_SPEND.getColumnName(),
            ColumnName.MIN_RECENT_SPEND.getColumnName(),
            ColumnName.ALLOW_SPENDERS.getColumnName(),
            ColumnName.ALLOW_NONSPENDERS.getColumnName(),
            ColumnName.MAX_GLOBAL_PURCHASABLE.getColumnName(),
            ColumnName.MAX_PER_WORLD_PURCHASABLE.getColumnName(),
            ColumnName.FORCE_HIGHLIGHT_BUNDLE_ON_LOGIN.getColumnName(),
            ColumnName.IS_AVAILABLE.getColumnName()
    };
    
    
    /**
     * Declaration order sets each ordinal, and fromCursorAt uses the ordinal as the column
     * position to read. Reordering or inserting a constant changes which column each field is read
     * from, so any such change must be checked against PROJECTION and getAll.
     */
    public enum ColumnName {
        ID("id"),
        COMMERCE_PRODUCT_ID("commerce_product_id"),
        UNLOCK_DATE("unlock_date"),
        UNLOCK_DURATION_HOURS("unlock_duration_hours"),
        BUNDLE_TYPE("bundle_type"),
        MAX_NUMBER_PURCHASE_PER_INTERVAL("max_number_purchase_per_interval"),
        LIMITED_PURCHASE_INTERVAL_IN_HOURS("limited_purchase_interval_in_hours"),
        UNLOCK_COOLDOWN_DAYS("unlock_cooldown_days"),
        UNLOCK_COOLDOWN_HOURS("unlock_cooldown_hours"),
        PURCHASE_COOLDOWN_DAYS("purchase_cooldown_days"),
        SPEND_COOLDOWN_DAYS("spend_cooldown_days"),
        MIN_LEVEL("min_level"),
        MAX_LEVEL("max_level"),
        MIN_USER_AGE("min_user_age"),
        MAX_USER_AGE("max_user_age"),
        MIN_LIFETIME_SPEND("min_lifetime_spend"),
        MAX_LIFETIME_SPEND("max_lifetime_spend"),
        MIN_RECENT_SPEND("min_recent_spend"),
        MAX_RECENT_SPEND("max_recent_spend"),
        ALLOW_NONSPENDERS("allow_nonspenders"),
        ALLOW_SPENDERS("allow_spenders"),
        MAX_GLOBAL_PURCHASABLE("max_global_purchasable"),
        MAX_PER_WORLD_PURCHASABLE("max_per_world_purchasable"),
        FORCE_HIGHLIGHT_BUNDLE_ON_LOGIN("force_highlight_bundle_on_login"),
        IS_AVAILABLE("is_available");
        
        public final String columnName;
        
        private ColumnName(String columnName) {
            this.columnName = columnName;
        }
        
        /**
         * Builds a new array on each call, in declaration order, so callers can change their copy
         * freely.
         */
        public static ColumnName[] getAll() {
            return new ColumnName[] {
                    ID,
                    COMMERCE_PRODUCT_ID,
                    UNLOCK_DATE,
                    UNLOCK_DURATION_HOURS,
                    BUNDLE_TYPE,
                    MAX_NUMBER_PURCHASE_PER_INTERVAL,
                    LIMITED_PURCHASE_INTERVAL_IN_HOURS,
                    UNLOCK_COOLDOWN_DAYS,
                    UNLOCK_COOLDOWN_HOURS,
                    PURCHASE_COOLDOWN_DAYS,
                    SPEND_COOLDOWN_DAYS,
                    MIN_LEVEL,
                    MAX_LEVEL,
                    MIN_USER_AGE,
                    MAX_USER_AGE,
                    MIN_LIFETIME_SPEND,
                    MAX_LIFETIME_SPEND,
                    MIN_RECENT_SPEND,
                    MAX_RECENT_SPEND,
                    ALLOW_NONSPENDERS,
                    ALLOW_SPENDERS,
                    MAX_GLOBAL_PURCHASABLE,
                    MAX_PER_WORLD_PURCHASABLE,
                    FORCE_HIGHLIGHT_BUNDLE_ON_LOGIN,
                    IS_AVAILABLE
            };
        }
        
        public String getColumnName() {
            return columnName;
        }
    }
    
    /**
     * Shorthand for a cursor whose bundle columns start at position 0.
     */
    public static CommerceBundle fromCursor(Cursor c) {
        return fromCursorAt(c, 0);
    }

    
    /**
     * Reads only the row the cursor currently points at; the caller positions it first. With index
     * 0, which fromCursor passes, every value is read at its constant's ordinal, for example
     * BUNDLE_TYPE at column 4 and IS_AVAILABLE at column 24. ID and UNLOCK_DATE add index to the
     * ordinal, and the other reads use the ordinal alone.
     */
    public static CommerceBundle fromCursorAt(Cursor c, int index) {
        final int id = c.getInt(index + ColumnName.ID.ordinal());
        final int commerceProductId = c.getInt(ColumnName.COMMERCE_PRODUCT_ID.ordinal());
        // The stored value is treated as seconds since the epoch: 3600 becomes 3,600,000 ms, one
        // hour after the epoch. The 1000L literal makes the multiplication long, so large second
        // counts do not overflow int.
        final Date unlockDate = new Date(c.getLong(index + ColumnName.UNLOCK_DATE.ordinal()) * 1000L);
        // Reads the same column again, this time as an int, for callers that want the stored
        // number itself.
        final int unlockDateValue = c.getInt(index + ColumnName.UNLOCK_DATE.ordinal());
        final int unlockDurationHours = c.getInt(ColumnName.UNLOCK_DURATION_HOURS.ordinal());
        final String bundleType = c.getString(ColumnName.BUNDLE_TYPE.ordinal());
        final int maxNumberPurchasePerInterval = c.getInt(ColumnName.MAX_NUMBER_PURCHASE_PER_INTERVAL.ordinal());
        final int limitedPurchaseIntervalInHours = c.getInt(ColumnName.LIMITED_PURCHASE_INTERVAL_IN_HOURS.ordinal());
        final int unlockCooldownDays = c.getInt(ColumnName.UNLOCK_COOLDOWN_DAYS.ordinal());
        final float unlockCooldownHours = c.getFloat(ColumnName.UNLOCK_COOLDOWN_HOURS.ordinal());
        final int purchaseCooldownDays = c.getInt(ColumnName.PURCHASE_COOLDOWN_DAYS.ordinal());
        final int spendCooldownDays = c.getInt(ColumnName.SPEND_COOLDOWN_DAYS.ordinal());
        final int minLevel = c.getInt(ColumnName.MIN_LEVEL.ordinal());
        final int maxLevel = c.getInt(ColumnName.MAX_LEVEL.ordinal());
        final int minUserAge = c.getInt(ColumnName.MIN_USER_AGE.ordinal());
        final int maxUserAge = c.getInt(ColumnName.MAX_USER_AGE.ordinal());
        final int minLifetimeSpend = c.getInt(ColumnName.MIN_LIFETIME_SPEND.ordinal());
        final int maxLifetimeSpend = c.getInt(ColumnName.MAX_LIFETIME_SPEND.ordinal());
        final int minRecentSpend = c.getInt(ColumnName.MIN_RECENT_SPEND.ordinal());
        final int maxRecentSpend = c.getInt(ColumnName.MAX_RECENT_SPEND.ordinal());
        // Each flag is true for any nonzero stored value and false only for 0.
        final boolean allowSpenders = c.getInt(ColumnName.ALLOW_SPENDERS.ordinal()) != 0;
        final boolean allowNonspenders = c.getInt(ColumnName.ALLOW_NONSPENDERS.ordinal()) != 0;
        final boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        final int maxGlobalPurchasable = c.getInt(ColumnName.MAX_GLOBAL_PURCHASABLE.ordinal());
        final int maxPerWorldPurchasable = c.getInt(ColumnName.MAX_PER_WORLD_PURCHASABLE.ordinal());
        final boolean forceHighlightBundleOnLogin = c.getInt(ColumnName.FORCE_HIGHLIGHT_BUNDLE_ON_LOGIN.ordinal()) != 0;
        
        // Arguments follow the constructor's order, not the read order above; id goes into the
        // twenty-third slot.
        return new CommerceBundle(commerceProductId, unlockDate,
                unlockDateValue, unlockDurationHours, bundleType,
                maxNumberPurchasePerInterval, limitedPurchaseIntervalInHours,
                unlockCooldownDays, unlockCooldownHours, purchaseCooldownDays,
                spendCooldownDays, minLevel, maxLevel, minUserAge, maxUserAge,
                minLifetimeSpend, maxLifetimeSpend, minRecentSpend,
                maxRecentSpend, allowSpenders, allowNonspenders, isAvailable,
                id, maxGlobalPurchasable, maxPerWorldPurchasable,
                forceHighlightBundleOnLogin);
    }
    
}
