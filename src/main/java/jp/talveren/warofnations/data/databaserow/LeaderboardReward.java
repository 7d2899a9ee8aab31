/*
 * Holds one immutable leaderboard-reward row read from an Android Cursor. ColumnName gives the
 * column layout: columnNames copies the names in declaration order, and fromCursorAt reads each
 * field at its constant's ordinal plus an offset, with fromCursor as the offset-zero case.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class LeaderboardReward extends DatabaseRow {
    private static final long serialVersionUID = 1416874820005304255L;
    public static final String[] columnNames;

    public final int eventId;
    public final int id;
    public final String leaderboardType;
    public final int maxRanking;
    public final int rewardGroupId;
    public final int leagueId;

    /**
     * Reordering these constants changes the column each field is read from, since the reads use
     * ordinals.
     */
    public enum ColumnName {
        EVENT_ID("event_id"),
        ID("id"),
        LEADERBOARD_TYPE("leaderboard_type"),
        MAX_RANKING("max_ranking"),
        REWARD_GROUP_ID("reward_group_id"),
        LEAGUE_ID("league_id");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Builds a new array of all six constants in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{EVENT_ID,
                    ID,
                    LEADERBOARD_TYPE,
                    MAX_RANKING,
                    REWARD_GROUP_ID,
                    LEAGUE_ID
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        // Index i matches ordinal i, e.g. "reward_group_id" at index 4.
        columnNames = new String [] {
                ColumnName.EVENT_ID.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.LEADERBOARD_TYPE.getColumnName(),
                ColumnName.MAX_RANKING.getColumnName(),
                ColumnName.REWARD_GROUP_ID.getColumnName(),
                ColumnName.LEAGUE_ID.getColumnName()
        };
    }

    public LeaderboardReward(int eventId, int id, String leaderboardType, int maxRanking, int rewardGroupId, int leagueId) {
        this.eventId = eventId;
        this.id = id;
        this.leaderboardType = leaderboardType;
        this.maxRanking = maxRanking;
        this.rewardGroupId = rewardGroupId;
        this.leagueId = leagueId;
    }

    public static LeaderboardReward fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Reads a reward whose columns start at index offset within the cursor's current row. Example:
     * with offset 2, MAX_RANKING (ordinal 3) is read from column 5 and LEAGUE_ID (ordinal 5) from
     * column 7.
     */
    public static LeaderboardReward fromCursorAt(Cursor cursor, int offset) {
        int eventId;
        int id;
        String leaderboardType;
        int maxRanking;
        int rewardGroupId;
        int leagueId;
        eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal() + offset);
        id = cursor.getInt(ColumnName.ID.ordinal() + offset);
        // The type is kept as the raw stored string and is not checked against any set of values.
        leaderboardType = cursor.getString(ColumnName.LEADERBOARD_TYPE.ordinal() + offset);
        maxRanking = cursor.getInt(ColumnName.MAX_RANKING.ordinal() + offset);
        rewardGroupId = cursor.getInt(ColumnName.REWARD_GROUP_ID.ordinal() + offset);
        leagueId = cursor.getInt(ColumnName.LEAGUE_ID.ordinal() + offset);
        return new LeaderboardReward(eventId,
                id,
                leaderboardType,
                maxRanking,
                rewardGroupId,
                leagueId);
    }
}
