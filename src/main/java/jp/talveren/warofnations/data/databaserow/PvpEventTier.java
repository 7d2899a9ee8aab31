/*
 * Maps one PvP event tier row from an Android cursor into an immutable object. ColumnName gives
 * each column its name and, through its ordinal, its position, and COLUMNS lists the names in the
 * same order. fromCursor reads from column 0, while fromCursorAt lets the three columns start at
 * any offset in a wider cursor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row describing a PvP event tier.
 */
public class PvpEventTier extends DatabaseRow {

    private static final long serialVersionUID = 3587898626932599482L;

    public static final String[] COLUMNS = { ColumnName.ID.getColumnName(),
            ColumnName.PVP_TIER_LEVEL_GROUPID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName() };
    
    public final int id;
    public final boolean isAvailable;
    public final int pvpTierLevelGroupId;
    

    /**
     * Takes the group id before the availability flag, which is the COLUMNS order, not the order
     * in which the fields are declared.
     */
    public PvpEventTier(int id, int pvpTierLevelGroupId, boolean isAvailable) {
        this.id = id;
        this.isAvailable = isAvailable;
        this.pvpTierLevelGroupId = pvpTierLevelGroupId;
    }

    public static PvpEventTier fromCursor(Cursor cur) {
        return fromCursorAt(cur, 0);
    }
    

        /**
         * Each value comes from its ordinal plus col; with col 2, IS_AVAILABLE (ordinal 2) is read
         * from column 4, and a nonzero value there means true. The cursor must already be on the
         * wanted row.
         */
        public static PvpEventTier fromCursorAt(Cursor cur, int col) {
            int id = cur.getInt(ColumnName.ID.ordinal() + col);
            boolean isAvailable = cur.getInt(ColumnName.IS_AVAILABLE.ordinal() + col) != 0;
            int pvpTierLevelGroupId = cur.getInt(ColumnName.PVP_TIER_LEVEL_GROUPID.ordinal() + col);

            return new PvpEventTier(id, pvpTierLevelGroupId, isAvailable);

        }

        public enum ColumnName {
            ID("id"), 
            PVP_TIER_LEVEL_GROUPID("pvp_tier_level_group_id"),
            IS_AVAILABLE("is_available");

            public final String columnName;

            private ColumnName(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Returns a fresh array on each call, in declaration order.
             */
            public static ColumnName[] allColumns() {
                return new ColumnName[] { 
                        ID, 
                        PVP_TIER_LEVEL_GROUPID,
                        IS_AVAILABLE
                };
            }

            public String getColumnName() {
                return columnName;
            }
        }  

}
