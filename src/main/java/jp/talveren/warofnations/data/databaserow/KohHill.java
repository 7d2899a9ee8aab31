/*
 * Holds one immutable row of hill settings read from an Android Cursor, with every column read as
 * an int. ColumnName sets the column order: the static block copies the names into columnNames in
 * declaration order. fromCursor reads each field at its constant's ordinal, so the cursor's first
 * nine columns must appear in that order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class KohHill extends DatabaseRow {
    private static final long serialVersionUID = 6690060259577069274L;

    public static final String[] columnNames;

    public final int hillCount;
    public final int id;
    public final int innerRadius;
    /**
     * Kept as the raw stored integer, not converted to a boolean, so it holds whatever value the
     * column has, e.g. 0 or 1.
     */
    public final int isAvailable;
    public final int leagueId;
    public final int leagueTier;
    public final int outerRadius;
    public final int pointsPerSecond;
    public final int techLevel;

    /**
     * fromCursor depends on ordinals, so reordering these constants changes which column each
     * field is read from.
     */
    public enum ColumnName {
        HILL_COUNT("hill_count"),
        ID("id"),
        INNER_RADIUS("inner_radius"),
        IS_AVAILABLE("is_available"),
        LEAGUE_ID("league_id"),
        LEAGUE_TIER("league_tier"),
        OUTER_RADIUS("outer_radius"),
        POINTS_PER_SECOND("points_per_second"),
        TECH_LEVEL("tech_level");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a fresh array of all nine constants in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{HILL_COUNT,
                    ID,
                    INNER_RADIUS,
                    IS_AVAILABLE,
                    LEAGUE_ID,
                    LEAGUE_TIER,
                    OUTER_RADIUS,
                    POINTS_PER_SECOND,
                    TECH_LEVEL
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        // Index i holds the name of the constant with ordinal i, e.g. "outer_radius" at index 6.
        columnNames = new String [] {
                ColumnName.HILL_COUNT.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.INNER_RADIUS.getColumnName(),
                ColumnName.IS_AVAILABLE.getColumnName(),
                ColumnName.LEAGUE_ID.getColumnName(),
                ColumnName.LEAGUE_TIER.getColumnName(),
                ColumnName.OUTER_RADIUS.getColumnName(),
                ColumnName.POINTS_PER_SECOND.getColumnName(),
                ColumnName.TECH_LEVEL.getColumnName()
        };
    }

    /**
     * Copies all nine values unchanged.
     */
    public KohHill(int hillCount, int id, int innerRadius, int isAvailable, int leagueId, int leagueTier, int outerRadius, int pointsPerSecond, int techLevel) {
        this.hillCount = hillCount;
        this.id = id;
        this.innerRadius = innerRadius;
        this.isAvailable = isAvailable;
        this.leagueId = leagueId;
        this.leagueTier = leagueTier;
        this.outerRadius = outerRadius;
        this.pointsPerSecond = pointsPerSecond;
        this.techLevel = techLevel;
    }

    /**
     * Reads the cursor's current row from column 0 with no offset; e.g. POINTS_PER_SECOND, ordinal
     * 7, is read from column 7. No checks are made on radii or counts, so the values arrive
     * exactly as stored.
     */
    public static KohHill fromCursor(Cursor cursor) {
        int hillCount;
        int id;
        int innerRadius;
        int isAvailable;
        int leagueId;
        int leagueTier;
        int outerRadius;
        int pointsPerSecond;
        int techLevel;
        hillCount = cursor.getInt(ColumnName.HILL_COUNT.ordinal());
        id = cursor.getInt(ColumnName.ID.ordinal());
        innerRadius = cursor.getInt(ColumnName.INNER_RADIUS.ordinal());
        isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal());
        leagueId = cursor.getInt(ColumnName.LEAGUE_ID.ordinal());
        leagueTier = cursor.getInt(ColumnName.LEAGUE_TIER.ordinal());
        outerRadius = cursor.getInt(ColumnName.OUTER_RADIUS.ordinal());
        pointsPerSecond = cursor.getInt(ColumnName.POINTS_PER_SECOND.ordinal());
        techLevel = cursor.getInt(ColumnName.TECH_LEVEL.ordinal());
        return new KohHill(hillCount,
                id,
                innerRadius,
                isAvailable,
                leagueId,
                leagueTier,
                outerRadius,
                pointsPerSecond,
                techLevel);
    }
}
