/*
 * Turns one row of a tower allocation table into an immutable object of four ints and a flag.
 * fromCursor delegates to fromCursorWithOffset with offset 0, and both read columns by position in
 * the order given by columnNames, so the projection, the array and the reader must stay aligned.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class TowerAllocation extends DatabaseRow {
    public static enum ColumnName {
        /**
         * TOWER_COUNT_PER_SUBLEAGUE maps to the column spelled tower_count_per_sub_league, so the
         * constant name and the column text differ.
         */
        ID("id"), LEAGUE_ID("league_id"), TOWER_TIER("tower_tier"), TOWER_COUNT_PER_SUBLEAGUE("tower_count_per_sub_league"), IS_AVAILABLE("is_available");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {ID, LEAGUE_ID, TOWER_TIER, TOWER_COUNT_PER_SUBLEAGUE, IS_AVAILABLE};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    public static final String[] columnNames = {ColumnName.ID.getColumnName(), ColumnName.LEAGUE_ID.getColumnName(),
      ColumnName.TOWER_TIER.getColumnName(), ColumnName.TOWER_COUNT_PER_SUBLEAGUE.getColumnName(),
      ColumnName.IS_AVAILABLE.getColumnName()};

    public final int id;
    public final int leagueId;
    public final int towerTier;
    public final int towerCountPerSubleague;
    public final boolean isAvailable;


    public TowerAllocation(int id, int leagueId, int towerTier, int towerCountPerSubleague, boolean isAvailable) {
        super();
        this.id = id;
        this.leagueId = leagueId;
        this.towerTier = towerTier;
        this.towerCountPerSubleague = towerCountPerSubleague;
        this.isAvailable = isAvailable;
    }

    public static TowerAllocation fromCursor(Cursor c) {
        return fromCursorWithOffset(c, 0);
    }

    /**
     * The offset lets this row be read from a wider cursor, such as a join, where its five columns
     * start later; with offset 3, id comes from column 3 and is_available from column 7.
     */
    public static TowerAllocation fromCursorWithOffset(Cursor c, int offset) {
        int idx = offset + 0;
        int id = c.getInt(idx);idx++;
        int leagueId = c.getInt(idx);idx++;
        int towerTier = c.getInt(idx);idx++;
        int towerCountPerSubleague = c.getInt(idx);idx++;
        // Any nonzero stored value gives true, so 1 and 2 both read as available and only 0 reads
        // as not.
        boolean isAvailable = 0 != c.getInt(idx);
        return new TowerAllocation(id, leagueId, towerTier, towerCountPerSubleague, isAvailable);
    }
}
