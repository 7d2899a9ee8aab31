/*
 * Holds one reward row as immutable public fields, with the table name, content type strings and
 * the PROJECTION column list taken from EventLeaderboardReward$ColumnName. The field order and the
 * full constructor's parameter order match PROJECTION. The no-argument constructor gives a
 * placeholder row of zeros, false and an empty key.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class EventLeaderboardReward extends DatabaseRow {
    public final static String TABLE_NAME = "event_leaderboard_reward";
    /*Table entry types*/
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + TABLE_NAME;
    /**
     * The item type adds a vendor segment before the table name that CONTENT_TYPE does not have,
     * so neither string can be derived from the other.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree." + TABLE_NAME;
    /*Table column names*/

    public static final String[] PROJECTION = {
            EventLeaderboardReward$ColumnName.BASE_CACHE_KEY.getName(), EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), EventLeaderboardReward$ColumnName.EVENT_LEAGUE_ID.getName(), EventLeaderboardReward$ColumnName.ID.getName(), EventLeaderboardReward$ColumnName.IS_ACTIVE.getName(), EventLeaderboardReward$ColumnName.LOOT_GROUP_ID.getName(), EventLeaderboardReward$ColumnName.MAX_RANKING.getName()
    };
    /*Table columns*/
    public final String mBaseCacheKey;
    public final int mEventLeaderboardId;
    public final int mEventLeagueId;
    public final int mId;
    public final boolean mIsActive;
    public final int mLootGroupId;
    public final int mMaxRanking;

    /**
     * Placeholder row whose key is the empty string, so it is never null.
     */
    public EventLeaderboardReward() {
        super();
        mBaseCacheKey = "";
        mEventLeaderboardId = 0;
        mEventLeagueId = 0;
        mId = 0;
        mIsActive = false;
        mLootGroupId = 0;
        mMaxRanking = 0;
    }

    /**
     * Stores each argument as given, in PROJECTION order. A null base_cache_key is kept as null,
     * unlike the empty string the default constructor uses.
     */
    public EventLeaderboardReward(String base_cache_key, int event_leaderboard_id, int event_league_id, int id, boolean is_active, int loot_group_id, int max_ranking) {
        super();
        mBaseCacheKey = base_cache_key;
        mEventLeaderboardId = event_leaderboard_id;
        mEventLeagueId = event_league_id;
        mId = id;
        mIsActive = is_active;
        mLootGroupId = loot_group_id;
        mMaxRanking = max_ranking;
    }
}
