/*
 * Holds one row of leaderboard event metadata as immutable public fields, together with the table
 * name, the two content type strings and PROJECTION, the column list built from
 * EventLeaderboard$ColumnName. PROJECTION, the field declarations and the full constructor's
 * parameters all follow the same alphabetical column order. Adding or removing a column therefore
 * means editing the enum, the array, a field and both constructors at the same position. The
 * no-argument constructor yields a placeholder row with neutral values.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * This database row contains metadata for a leaderboard event.
 */
public class EventLeaderboard extends DatabaseRow {
    /**
     * Used as the last segment of both content type strings below, so renaming the table changes
     * both.
     */
    public final static String TABLE_NAME   = "event_leaderboard";
    /*Table entry types*/
    public static final String CONTENT_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + TABLE_NAME;
    /**
     * Unlike CONTENT_TYPE, the item type puts a vendor segment between the base type and the table
     * name. The two strings are therefore not interchangeable, and code comparing MIME types must
     * use each constant as written.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree." + TABLE_NAME;
    /*Table column names*/

    public static final String[] PROJECTION = { EventLeaderboard$ColumnName.DISPLAY_ORDER.getName(),
            EventLeaderboard$ColumnName.DISPLAY_TYPE.getName(), EventLeaderboard$ColumnName.DURING_DESCRIPTION.getName(),
            EventLeaderboard$ColumnName.ID.getName(), EventLeaderboard$ColumnName.IS_ACTIVE.getName(),
            EventLeaderboard$ColumnName.LEADERBOARD_DESCRIPTION.getName(), EventLeaderboard$ColumnName.LEAGUE_ID.getName(),
            EventLeaderboard$ColumnName.LEAGUE_METRIC.getName(), EventLeaderboard$ColumnName.LOCK_GUILD_LEAVE.getName(),
            EventLeaderboard$ColumnName.METRIC.getName(), EventLeaderboard$ColumnName.METRIC_NAME.getName(),
            EventLeaderboard$ColumnName.NAME.getName(), EventLeaderboard$ColumnName.POSTEVENT_POPUP_HOURS.getName(),
            EventLeaderboard$ColumnName.PRE_DESCRIPTION.getName(), EventLeaderboard$ColumnName.PREEVENT_POPUP_HOURS.getName(),
            EventLeaderboard$ColumnName.RECURRENCE.getName(), EventLeaderboard$ColumnName.RECURRENCE_END_TIME.getName(),
            EventLeaderboard$ColumnName.RECURRENCE_START_TIME.getName(), EventLeaderboard$ColumnName.TITLE.getName(),
            EventLeaderboard$ColumnName.TRACK_DURATION_HOURS.getName(), EventLeaderboard$ColumnName.TYPE.getName(),
            EventLeaderboard$ColumnName.WAR_DURATION_MINUTES.getName(),
            EventLeaderboard$ColumnName.WD_STAMINA_REFILL_GOLD_COST.getName(),
            EventLeaderboard$ColumnName.WINNER_DESCRIPTION.getName() };
    /*Table columns*/
    public final int              mDisplayOrder;
    public final String           mDisplayType;
    public final String           mDuringDescription;
    public final int              mId;
    public final boolean          mIsActive;
    public final String           mLeaderboardDescription;
    public final int              mLeagueId;
    public final String           mLeagueMetric;
    public final boolean          mLockGuildLeave;
    public final String           mMetric;
    public final String           mMetricName;
    public final String           mName;
    public final float            mPosteventPopupHours;
    public final String           mPreDescription;
    public final float            mPreeventPopupHours;
    public final String           mRecurrence;
    /**
     * Date is mutable and the constructors assign the reference they are given. A caller that
     * later changes the Date it passed in also changes this row's value, despite the final
     * modifier.
     */
    public final Date             mRecurrenceEndTime;
    public final Date             mRecurrenceStartTime;
    public final String           mTitle;
    public final int              mTrackDurationHours;
    public final String           mType;
    public final int              mWarDurationMinutes;
    public final int              mWdStaminaRefillGoldCost;
    public final String           mWinnerDescription;

    /**
     * Builds a placeholder row: numbers are 0, flags false and strings empty rather than null, so
     * callers can read any field without a null check.
     */
    public EventLeaderboard() {
        super();
        mDisplayOrder = 0;
        mDisplayType = "";
        mDuringDescription = "";
        mId = 0;
        mIsActive = false;
        mLeaderboardDescription = "";
        mLeagueId = 0;
        mLeagueMetric = "";
        mLockGuildLeave = false;
        mMetric = "";
        mMetricName = "";
        mName = "";
        mPosteventPopupHours = 0;
        mPreDescription = "";
        mPreeventPopupHours = 0;
        mRecurrence = "";
        // Each new Date() takes the clock at construction, so both recurrence times are roughly
        // the moment this row was made, not a fixed epoch. Two default rows made at different
        // times therefore hold different dates.
        mRecurrenceEndTime = new Date();
        mRecurrenceStartTime = new Date();
        mTitle = "";
        mTrackDurationHours = 0;
        mType = "";
        mWarDurationMinutes = 0;
        mWdStaminaRefillGoldCost = 0;
        mWinnerDescription = "";
    }

    /**
     * Parameters come in the same order as PROJECTION, so values read column by column in that
     * order can be passed straight through. Each argument is stored as given, with no null or
     * range check.
     */
    public EventLeaderboard(int display_order, String display_type, String during_description,
            int id, boolean is_active, String leaderboard_description, int league_id,
            String league_metric, boolean lock_guild_leave, String metric, String metric_name,
            String name, float postevent_popup_hours, String pre_description,
            float preevent_popup_hours, String recurrence, Date recurrence_end_time,
            Date recurrence_start_time, String title, int track_duration_hours, String type,
            int war_duration_minutes, int wd_stamina_refill_gold_cost, String winner_description) {
        super();
        mDisplayOrder = display_order;
        mDisplayType = display_type;
        mDuringDescription = during_description;
        mId = id;
        mIsActive = is_active;
        mLeaderboardDescription = leaderboard_description;
        mLeagueId = league_id;
        mLeagueMetric = league_metric;
        mLockGuildLeave = lock_guild_leave;
        mMetric = metric;
        mMetricName = metric_name;
        mName = name;
        mPosteventPopupHours = postevent_popup_hours;
        mPreDescription = pre_description;
        mPreeventPopupHours = preevent_popup_hours;
        mRecurrence = recurrence;
        mRecurrenceEndTime = recurrence_end_time;
        mRecurrenceStartTime = recurrence_start_time;
        mTitle = title;
        mTrackDurationHours = track_duration_hours;
        mType = type;
        mWarDurationMinutes = war_duration_minutes;
        mWdStaminaRefillGoldCost = wd_stamina_refill_gold_cost;
        mWinnerDescription = winner_description;
    }
}
