/*
 * Holds one immutable dungeon row with its type, map key, damage and repair percentages,
 * coordinates, chapter and flags, read from a database Cursor. fromCursorAt reads each of the
 * thirteen columns at an offset plus its ColumnName ordinal, so the enum's declaration order is
 * the layout a query must produce. COLUMNS gives the names in that same order. The no-argument
 * constructor yields a placeholder with zero numbers, empty strings and both flags false.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class BltDungeon
extends DatabaseRow {
    private static final long serialVersionUID = 3267473075404767132L;
    /**
     * chapter_id and is_story_based come last here, as they do in the enum; this order is what the
     * reads in fromCursorAt depend on, not the order of the field declarations.
     */
    public static final String[] COLUMNS = new String[]{BltDungeon.ColumnName.DUNGEON_TYPE_ID.getColumnName(), BltDungeon.ColumnName.ID.getColumnName(), BltDungeon.ColumnName.IS_AVAILABLE.getColumnName(), BltDungeon.ColumnName.LEADERBOARD_POINTS.getColumnName(), BltDungeon.ColumnName.MAP_BASE_CACHE_KEY.getColumnName(), BltDungeon.ColumnName.MAX_DAMAGE_PERCENTAGE_LOST.getColumnName(), BltDungeon.ColumnName.MAX_DAMAGE_PERCENTAGE_WIN.getColumnName(), BltDungeon.ColumnName.NAME.getColumnName(), BltDungeon.ColumnName.REPAIR_PERCENTAGE.getColumnName(), BltDungeon.ColumnName.X_COORDINATE.getColumnName(), BltDungeon.ColumnName.Y_COORDINATE.getColumnName(), BltDungeon.ColumnName.CHAPTER_ID.getColumnName(), BltDungeon.ColumnName.IS_STORY_BASED.getColumnName()};
    /**
     * Declared first among the fields, but it is the twelfth column, at ordinal 11.
     */
    public final int chapterId;
    public final int dungeonTypeId;
    public final int id;
    public final boolean isAvailable;
    public final boolean isStoryBased;
    public final int leaderboardPoints;
    public final String mapBaseCacheKey;
    public final int maxDamagePercentageLost;
    public final int maxDamagePercentageWin;
    public final String name;
    public final int repairPercentage;
    public final int xCoordinate;
    public final int yCoordinate;

    /**
     * Placeholder row: ints are 0, mapBaseCacheKey and name are empty strings rather than null,
     * and both booleans are false.
     */
    public BltDungeon() {
        this.dungeonTypeId = 0;
        this.id = 0;
        this.isAvailable = false;
        this.leaderboardPoints = 0;
        this.mapBaseCacheKey = "";
        this.maxDamagePercentageLost = 0;
        this.maxDamagePercentageWin = 0;
        this.name = "";
        this.repairPercentage = 0;
        this.xCoordinate = 0;
        this.yCoordinate = 0;
        this.chapterId = 0;
        this.isStoryBased = false;
    }

    /**
     * Parameters follow the column order, with chapterId and isStoryBased last; fields are set
     * without checks.
     */
    public BltDungeon(int dungeonTypeId, int id, boolean isAvailable, int leaderboardPoints, String mapBaseCacheKey, int maxDamagePercentageLost, int maxDamagePercentageWin, String name, int repairPercentage, int xCoordinate, int yCoordinate, int chapterId, boolean isStoryBased) {
        this.dungeonTypeId = dungeonTypeId;
        this.id = id;
        this.isAvailable = isAvailable;
        this.leaderboardPoints = leaderboardPoints;
        this.mapBaseCacheKey = mapBaseCacheKey;
        this.maxDamagePercentageLost = maxDamagePercentageLost;
        this.maxDamagePercentageWin = maxDamagePercentageWin;
        this.name = name;
        this.repairPercentage = repairPercentage;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.chapterId = chapterId;
        this.isStoryBased = isStoryBased;
    }

    public static BltDungeon fromCursor(Cursor cursor) {
        // Offset 0 fits a query whose first selected column is dungeon_type_id.
        return BltDungeon.fromCursorAt(cursor, 0);
    }

    /**
     * With offset 2, dungeon_type_id is read from column 2, x_coordinate (ordinal 9) from column
     * 11 and is_story_based (ordinal 12) from column 14.
     */
    public static BltDungeon fromCursorAt(Cursor cursor, int offset) {
        int dungeonTypeId = cursor.getInt(offset + BltDungeon.ColumnName.DUNGEON_TYPE_ID.ordinal());
        int id = cursor.getInt(offset + BltDungeon.ColumnName.ID.ordinal());
        // Stored as an integer; any nonzero value gives true, and the same rule applies to
        // is_story_based below.
        boolean isAvailable = cursor.getInt(offset + BltDungeon.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int leaderboardPoints = cursor.getInt(offset + BltDungeon.ColumnName.LEADERBOARD_POINTS.ordinal());
        String mapBaseCacheKey = cursor.getString(offset + BltDungeon.ColumnName.MAP_BASE_CACHE_KEY.ordinal());
        int maxDamagePercentageLost = cursor.getInt(offset + BltDungeon.ColumnName.MAX_DAMAGE_PERCENTAGE_LOST.ordinal());
        int maxDamagePercentageWin = cursor.getInt(offset + BltDungeon.ColumnName.MAX_DAMAGE_PERCENTAGE_WIN.ordinal());
        String name = cursor.getString(offset + BltDungeon.ColumnName.NAME.ordinal());
        int repairPercentage = cursor.getInt(offset + BltDungeon.ColumnName.REPAIR_PERCENTAGE.ordinal());
        int xCoordinate = cursor.getInt(offset + BltDungeon.ColumnName.X_COORDINATE.ordinal());
        int yCoordinate = cursor.getInt(offset + BltDungeon.ColumnName.Y_COORDINATE.ordinal());
        // chapter_id has ordinal 11, so with offset 0 it is column 11, after y_coordinate at
        // column 10.
        int chapterId = cursor.getInt(offset + BltDungeon.ColumnName.CHAPTER_ID.ordinal());
        boolean isStoryBased = cursor.getInt(offset + BltDungeon.ColumnName.IS_STORY_BASED.ordinal()) != 0;
        return new BltDungeon(dungeonTypeId, id, isAvailable, leaderboardPoints, mapBaseCacheKey, maxDamagePercentageLost, maxDamagePercentageWin, name, repairPercentage, xCoordinate, yCoordinate, chapterId, isStoryBased);
    }

    /**
     * Thirteen columns, ordinals 0 to 12; new constants added at the end leave every existing
     * position unchanged, while an insertion in the middle shifts all later reads.
     */
    public static enum ColumnName {
        DUNGEON_TYPE_ID("dungeon_type_id"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        LEADERBOARD_POINTS("leaderboard_points"),
        MAP_BASE_CACHE_KEY("map_base_cache_key"),
        MAX_DAMAGE_PERCENTAGE_LOST("max_damage_percentage_lost"),
        MAX_DAMAGE_PERCENTAGE_WIN("max_damage_percentage_win"),
        NAME("name"),
        REPAIR_PERCENTAGE("repair_percentage"),
        X_COORDINATE("x_coordinate"),
        Y_COORDINATE("y_coordinate"),
        CHAPTER_ID("chapter_id"),
        IS_STORY_BASED("is_story_based");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public static ColumnName[] allColumns() {
            // Returns a new array each time, in declaration order, with CHAPTER_ID and
            // IS_STORY_BASED last.
            return new ColumnName[]{DUNGEON_TYPE_ID, ID, IS_AVAILABLE, LEADERBOARD_POINTS, MAP_BASE_CACHE_KEY, MAX_DAMAGE_PERCENTAGE_LOST, MAX_DAMAGE_PERCENTAGE_WIN, NAME, REPAIR_PERCENTAGE, X_COORDINATE, Y_COORDINATE, CHAPTER_ID, IS_STORY_BASED};
        }
    }

}
