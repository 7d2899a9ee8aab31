/*
 * Maps one row of a commander query onto an object with final public fields. PROJECTION lists the
 * nine column names in the same order as the ColumnName constants. fromCursor reads each value at
 * that constant's ordinal plus a caller-supplied offset, so PROJECTION, the enum and getAll must
 * keep one order. The offset lets these columns follow other columns in a wider cursor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderWithStats extends DatabaseRow {

    private static final long serialVersionUID = 3425267526626370659L;
    
    public final int bonusPointsMax;
    public final int bonusPointsMin;
    public final int commanderId;
    public final int id;
    public final boolean isAvailable;
    public final int level;
    public final int maxBonusPoints;
    public final String name;
    public final int tier;
    
    /**
     * Arguments are positional and mostly int, so swapping two of them still compiles; fromCursor
     * passes them in exactly this order.
     */
    public CommanderWithStats(int bonusPointsMax, int bonusPointsMin,
            int commanderId, int id, boolean isAvailable, int level,
            int maxBonusPoints, String name, int tier) {
        super();
        this.bonusPointsMax = bonusPointsMax;
        this.bonusPointsMin = bonusPointsMin;
        this.commanderId = commanderId;
        this.id = id;
        this.isAvailable = isAvailable;
        this.level = level;
        this.maxBonusPoints = maxBonusPoints;
        this.name = name;
        this.tier = tier;
    }


    /**
     * A cursor queried with this array returns bonus_points_max at column 0 and tier at column 8,
     * matching the ordinals fromCursor reads.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.BONUS_POINTS_MAX.getColumnName(),
            ColumnName.BONUS_POINTS_MIN.getColumnName(),
            ColumnName.COMMANDER_ID.getColumnName(),
            ColumnName.ID.getColumnName(),
            ColumnName.IS_AVAILABLE.getColumnName(),
            ColumnName.LEVEL.getColumnName(),
            ColumnName.MAX_BONUS_POINTS.getColumnName(),
            ColumnName.NAME.getColumnName(),
            ColumnName.TIER.getColumnName()
    };
    
    /**
     * Declaration order sets each ordinal, and fromCursor uses the ordinal as a column position.
     * Inserting or reordering a constant shifts every later read unless PROJECTION and getAll
     * change with it.
     */
    public enum ColumnName {
        BONUS_POINTS_MAX("bonus_points_max"),
        BONUS_POINTS_MIN("bonus_points_min"),
        COMMANDER_ID("commander_id"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        LEVEL("level"),
        MAX_BONUS_POINTS("max_bonus_points"),
        NAME("name"),
        TIER("tier");
        
        public final String columnName;
        
        private ColumnName(String columnName) {
            this.columnName = columnName;
        }
        
        /**
         * Builds a new array on each call, in declaration order, so a caller can change it without
         * affecting other callers.
         */
        public static ColumnName[] getAll() {
            return new ColumnName[] {
                    BONUS_POINTS_MAX,
                    BONUS_POINTS_MIN,
                    COMMANDER_ID,
                    ID,
                    IS_AVAILABLE,
                    LEVEL,
                    MAX_BONUS_POINTS,
                    NAME,
                    TIER
            };
        }
        
        public String getColumnName() {
            return columnName;
        }
    }
    
    /**
     * Reads only the row the cursor currently points at; the caller must position it first. The
     * column index is ordinal plus offset: with offset 3, LEVEL (ordinal 5) is read from column 8
     * and TIER (ordinal 8) from column 11.
     */
    public static CommanderWithStats fromCursor(Cursor c, int offset) {
        final int bonusPointsMax = c.getInt(ColumnName.BONUS_POINTS_MAX.ordinal() + offset);
        final int bonusPointsMin = c.getInt(ColumnName.BONUS_POINTS_MIN.ordinal() + offset);
        final int commanderId = c.getInt(ColumnName.COMMANDER_ID.ordinal() + offset);
        final int id = c.getInt(ColumnName.ID.ordinal() + offset);
        // Any nonzero stored value gives true; only 0 gives false.
        final boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal() + offset) != 0;
        final int level = c.getInt(ColumnName.LEVEL.ordinal() + offset);
        final int maxBonusPoints = c.getInt(ColumnName.MAX_BONUS_POINTS.ordinal() + offset);
        final String name = c.getString(ColumnName.NAME.ordinal() + offset);
        final int tier = c.getInt(ColumnName.TIER.ordinal() + offset);

        return new CommanderWithStats(bonusPointsMax, bonusPointsMin,
                commanderId, id, isAvailable, level, maxBonusPoints,
                name, tier);
    }
    
    
    
}
