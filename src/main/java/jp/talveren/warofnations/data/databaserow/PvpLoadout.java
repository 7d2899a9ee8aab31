/*
 * Maps one PvP loadout row from an Android cursor into an immutable object. ColumnName gives each
 * column its name and, by ordinal, its cursor position, and COLUMNS lists the names in the same
 * order. fromCursor reads from column 0, while fromCursorAt accepts an offset for a row placed
 * after other columns in a wider cursor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row describing PVP Loadout.
 */
public class PvpLoadout extends DatabaseRow {

    private static final long serialVersionUID = 3587898626932599482L;

    public static final String[] COLUMNS = { ColumnName.ID.getColumnName(), ColumnName.DISPLAY_NAME.getColumnName(),
            ColumnName.UNLOCK_TIER_ID.getColumnName(), ColumnName.LOADOUT_ARMY_SIZE.getColumnName(),
            ColumnName.IS_AVAILABLE.getColumnName() };
    
    public final int id;
    public final boolean isAvailable;
    public final String displayName;
    public final int unlockTierId;
    public final int loadoutArmySize;


    /**
     * Parameters follow COLUMNS order with isAvailable last, which differs from the field
     * declaration order.
     */
    public PvpLoadout(int id, String displayName, int unlockTierId,
                                   int loadoutArmySize, boolean isAvailable) {
        this.id = id;
        this.isAvailable = isAvailable;
        this.displayName = displayName;
        this.unlockTierId = unlockTierId;
        this.loadoutArmySize = loadoutArmySize;
    }

    public static PvpLoadout fromCursor(Cursor cur) {
        return fromCursorAt(cur, 0);
    }
    

    /**
     * Each value is read at its ordinal plus col, so the order of the read statements does not
     * matter. With col 4, LOADOUT_ARMY_SIZE (ordinal 3) comes from column 7. A nonzero
     * availability value means true.
     */
    public static PvpLoadout fromCursorAt(Cursor cur, int col) {
        String displayName = cur.getString(ColumnName.DISPLAY_NAME.ordinal() + col);
        int id = cur.getInt(ColumnName.ID.ordinal() + col);
        boolean isAvailable = cur.getInt(ColumnName.IS_AVAILABLE.ordinal() + col) != 0;
        int unlockTierId = cur.getInt(ColumnName.UNLOCK_TIER_ID.ordinal() + col);
        int loadoutArmySize = cur.getInt(ColumnName.LOADOUT_ARMY_SIZE.ordinal() + col);

        return new PvpLoadout(id, displayName, unlockTierId,
                loadoutArmySize ,isAvailable);
    }

    public enum ColumnName {
        ID("id"),
        DISPLAY_NAME("display_name"),
        UNLOCK_TIER_ID("unlock_tier_id"),
        LOADOUT_ARMY_SIZE("loadout_army_size") ,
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
                    DISPLAY_NAME,
                    UNLOCK_TIER_ID,
                    LOADOUT_ARMY_SIZE,
                    IS_AVAILABLE
            };
        }

        public String getColumnName() {
            return columnName;
        }
    }

}
