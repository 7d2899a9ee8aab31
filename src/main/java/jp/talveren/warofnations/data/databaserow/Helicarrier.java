/*
 * Holds one immutable row of helicarrier data and builds it from an Android Cursor. The ColumnName
 * enum sets the column order. The static block fills columnNames from it in declaration order.
 * fromCursorAt reads each field at its constant's ordinal plus an offset, so position i in
 * columnNames names the column read for the constant with ordinal i. fromCursor is the offset-zero
 * case, and the cursor must already sit on the wanted row, because every read takes values from
 * its current row.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Helicarrier extends DatabaseRow {
    private static final long serialVersionUID = 3587898626932599482L;
    /**
     * Column names in ColumnName declaration order, filled once by the static block; each index
     * equals the constant's ordinal, e.g. "level" sits at index 4.
     */
    public static final String[] columnNames;

    public final String baseCacheKey;
    public final float hoursToUpgrade;
    public final int id;
    public final boolean isAvailable;
    public final int level;
    public final int maxCommandersPerArmy;
    public final int maxQuantityPerUnit;
    public final int maxUnitsPerArmy;
    public final String name;
    public final int numArmySlots;
    public final int repairAmount;

    /**
     * Declaration order matters because fromCursorAt reads by ordinal: inserting or reordering
     * constants shifts every later column index, and any query's column order must change with it.
     */
    public enum ColumnName {
        BASE_CACHE_KEY("base_cache_key"),
        HOURS_TO_UPGRADE("hours_to_upgrade"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        LEVEL("level"),
        MAX_COMMANDERS_PER_ARMY("max_commanders_per_army"),
        MAX_QUANTITY_PER_UNIT("max_quantity_per_unit"),
        MAX_UNITS_PER_ARMY("max_units_per_army"),
        NAME("name"),
        NUM_ARMY_SLOTS("num_army_slots"),
        REPAIR_AMOUNT("repair_amount");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Builds a fresh array on each call, listing the constants in declaration order, so a
         * caller may change it without affecting other callers.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{BASE_CACHE_KEY,
                    HOURS_TO_UPGRADE,
                    ID,
                    IS_AVAILABLE,
                    LEVEL,
                    MAX_COMMANDERS_PER_ARMY,
                    MAX_QUANTITY_PER_UNIT,
                    MAX_UNITS_PER_ARMY,
                    NAME,
                    NUM_ARMY_SLOTS,
                    REPAIR_AMOUNT
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        columnNames = new String [] {
                ColumnName.BASE_CACHE_KEY.getColumnName(),
                ColumnName.HOURS_TO_UPGRADE.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.IS_AVAILABLE.getColumnName(),
                ColumnName.LEVEL.getColumnName(),
                ColumnName.MAX_COMMANDERS_PER_ARMY.getColumnName(),
                ColumnName.MAX_QUANTITY_PER_UNIT.getColumnName(),
                ColumnName.MAX_UNITS_PER_ARMY.getColumnName(),
                ColumnName.NAME.getColumnName(),
                ColumnName.NUM_ARMY_SLOTS.getColumnName(),
                ColumnName.REPAIR_AMOUNT.getColumnName()
        };
    }

    /**
     * Stores each argument unchanged with no range or null checks, so name and baseCacheKey hold
     * whatever the caller passes.
     */
    public Helicarrier(String baseCacheKey, float hoursToUpgrade, int id, boolean isAvailable, int level, int maxCommandersPerArmy, int maxQuantityPerUnit, int maxUnitsPerArmy, String name, int numArmySlots, int repairAmount) {
        this.baseCacheKey = baseCacheKey;
        this.hoursToUpgrade = hoursToUpgrade;
        this.id = id;
        this.isAvailable = isAvailable;
        this.level = level;
        this.maxCommandersPerArmy = maxCommandersPerArmy;
        this.maxQuantityPerUnit = maxQuantityPerUnit;
        this.maxUnitsPerArmy = maxUnitsPerArmy;
        this.name = name;
        this.numArmySlots = numArmySlots;
        this.repairAmount = repairAmount;
    }

    public static Helicarrier fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Reads one helicarrier whose columns start at index offset, so its columns can be read from
     * within a wider cursor. Example: with offset 3, ID (ordinal 2) is read from column 5 and
     * REPAIR_AMOUNT (ordinal 10) from column 13.
     */
    public static Helicarrier fromCursorAt(Cursor cursor, int offset) {
        String baseCacheKey;
        float hoursToUpgrade;
        int id;
        boolean isAvailable;
        int level;
        int maxCommandersPerArmy;
        int maxQuantityPerUnit;
        int maxUnitsPerArmy;
        String name;
        int numArmySlots;
        int repairAmount;
        baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + offset);
        hoursToUpgrade = cursor.getFloat(ColumnName.HOURS_TO_UPGRADE.ordinal() + offset);
        id = cursor.getInt(ColumnName.ID.ordinal() + offset);
        // The flag is stored as an integer; any nonzero value becomes true and only 0 gives false.
        isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + offset) != 0;
        level = cursor.getInt(ColumnName.LEVEL.ordinal() + offset);
        maxCommandersPerArmy = cursor.getInt(ColumnName.MAX_COMMANDERS_PER_ARMY.ordinal() + offset);
        maxQuantityPerUnit = cursor.getInt(ColumnName.MAX_QUANTITY_PER_UNIT.ordinal() + offset);
        maxUnitsPerArmy = cursor.getInt(ColumnName.MAX_UNITS_PER_ARMY.ordinal() + offset);
        name = cursor.getString(ColumnName.NAME.ordinal() + offset);
        numArmySlots = cursor.getInt(ColumnName.NUM_ARMY_SLOTS.ordinal() + offset);
        repairAmount = cursor.getInt(ColumnName.REPAIR_AMOUNT.ordinal() + offset);
        return new Helicarrier(baseCacheKey,
                hoursToUpgrade,
                id,
                isAvailable,
                level,
                maxCommandersPerArmy,
                maxQuantityPerUnit,
                maxUnitsPerArmy,
                name,
                numArmySlots,
                repairAmount);
    }
}
