/*
 * Maps one row of the commander gear table to an immutable object. fromCursor reads each column at
 * the ordinal of its ColumnName constant, so the cursor's columns must appear in the enum's
 * declared order. columnNames lists the same SQL names in that order, so a query built from it
 * puts each column where fromCursor expects it. The start column is read twice, once as raw
 * seconds and once turned into a Date.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderGear extends DatabaseRow {
    private static final long serialVersionUID = 5887261667194671850L;

    /**
     * Same order as the ColumnName constants; reordering one without the other shifts every index
     * that fromCursor reads.
     */
    public static final String[] columnNames = new String[]{ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.NAME.getColumnName(), ColumnName.TYPE.getColumnName(), ColumnName.IS_GOLD_UPGRADE.getColumnName(), ColumnName.START_DATE.getColumnName(), ColumnName.DURATION_HOUR.getColumnName(), ColumnName.PRIORITY.getColumnName()};

    public final String baseCacheKey;
    public final int id;
    public final boolean isAvailable;
    public final String name;
    public final String type;
    public final boolean isGoldUpgrade;
    /**
     * Both this field and startDateSeconds come from the start_date column: startDateSeconds holds
     * the stored number and startDate the same instant in milliseconds.
     */
    public final Date startDate;
    public final long startDateSeconds;
    public final int durationHours;
    public final int priority;

    /**
     * Arguments are positional and several share a type, so swapping two ints or the two booleans
     * compiles but stores values in the wrong fields.
     */
    public CommanderGear(String baseCacheKey, int id, boolean isAvailable, String name, String type, boolean isGoldUpgrade, Date startDate, long startDateSeconds, int durationHours, int priority) {
        this.baseCacheKey = baseCacheKey;
        this.id = id;
        this.isAvailable = isAvailable;
        this.name = name;
        this.type = type;
        this.isGoldUpgrade = isGoldUpgrade;
        this.startDate = startDate;
        this.startDateSeconds = startDateSeconds;
        this.durationHours = durationHours;
        this.priority = priority;
    }

    public static CommanderGear fromCursor(Cursor cursor) {
        String baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal());
        int id = cursor.getInt(ColumnName.ID.ordinal());
        // Any nonzero integer counts as true, so 2 gives true and only 0 gives false.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        String name = cursor.getString(ColumnName.NAME.ordinal());
        String type = cursor.getString(ColumnName.TYPE.ordinal());
        boolean isGoldUpgrade = cursor.getInt(ColumnName.IS_GOLD_UPGRADE.ordinal()) != 0;
        // The column holds seconds and Date expects milliseconds, so a stored 3600 becomes
        // 3,600,000 ms, one hour after the epoch.
        Date startDate = new Date(cursor.getLong(ColumnName.START_DATE.ordinal()) * 1000L);
        long startDateSeconds = cursor.getLong(ColumnName.START_DATE.ordinal());
        int durationHours = cursor.getInt(ColumnName.DURATION_HOUR.ordinal());
        int priority = cursor.getInt(ColumnName.PRIORITY.ordinal());
        return new CommanderGear(baseCacheKey, id, isAvailable, name, type, isGoldUpgrade, startDate, startDateSeconds, durationHours, priority);
    }

    public static enum ColumnName {
        BASE_CACHE_KEY("base_cache_key"), 
        ID("id"), 
        IS_AVAILABLE("is_available"), 
        NAME("name"), 
        TYPE("type"), 
        IS_GOLD_UPGRADE("is_gold_upgrade"), 
        START_DATE("start_date"), 
        /**
         * The constant is DURATION_HOUR but the SQL name it carries is duration_hours, and only
         * the string reaches columnNames.
         */
        DURATION_HOUR("duration_hours"), 
        PRIORITY("priority");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a fresh array on each call, in declaration order, so a caller can change it
         * without touching the enum.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{BASE_CACHE_KEY, ID, IS_AVAILABLE, NAME, TYPE, IS_GOLD_UPGRADE, START_DATE, DURATION_HOUR, PRIORITY};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
