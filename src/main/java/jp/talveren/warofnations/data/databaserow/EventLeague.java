/*
 * Holds one league row as immutable public fields, plus the table name, content type strings and a
 * PROJECTION built from EventLeague$ColumnName. That PROJECTION follows the same order as the
 * fields and the full constructor's parameters.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class EventLeague extends DatabaseRow {
    public final static String TABLE_NAME = "event_league";
    /*Table entry types*/
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + TABLE_NAME;
    /**
     * As in the other row classes, the item type carries an extra vendor segment that CONTENT_TYPE
     * lacks.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree." + TABLE_NAME;
    /*Table column names*/

    public static final String[] PROJECTION = {
            EventLeague$ColumnName.BASE_CACHE_KEY.getName(), EventLeague$ColumnName.ID.getName(), EventLeague$ColumnName.IS_AVAILABLE.getName(), EventLeague$ColumnName.LEAGUE_ID.getName(), EventLeague$ColumnName.NAME.getName(), EventLeague$ColumnName.SIZE.getName(), EventLeague$ColumnName.TIER.getName()
    };
    /*Table columns*/
    public final String mBaseCacheKey;
    public final int mId;
    public final boolean mIsAvailable;
    public final int mLeagueId;
    public final String mName;
    public final int mSize;
    public final int mTier;

    /**
     * Placeholder row: zero numbers, false availability and empty strings, so no field is null.
     */
    public EventLeague() {
        super();
        mBaseCacheKey = "";
        mId = 0;
        mIsAvailable = false;
        mLeagueId = 0;
        mName = "";
        mSize = 0;
        mTier = 0;
    }

    /**
     * Parameter order matches PROJECTION. Arguments are stored without checks, so a null name or
     * key passes through as null.
     */
    public EventLeague(String base_cache_key, int id, boolean is_available, int league_id, String name, int size, int tier) {
        super();
        mBaseCacheKey = base_cache_key;
        mId = id;
        mIsAvailable = is_available;
        mLeagueId = league_id;
        mName = name;
        mSize = size;
        mTier = tier;
    }
}
