/*
 * Holds one news entry as immutable public fields, with the table name, content type strings and a
 * PROJECTION built from GameNews$ColumnName. That PROJECTION follows the same order as the fields
 * and the full constructor's parameters.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class GameNews extends DatabaseRow {
    public final static String TABLE_NAME = "game_news";
    /*Table entry types*/
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"
            + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.gree." + TABLE_NAME;
    /*Table column names*/

    public static final String[] PROJECTION = { GameNews$ColumnName.ACTION.getName(),
            GameNews$ColumnName.BODY.getName(), GameNews$ColumnName.BUTTON.getName(),
            GameNews$ColumnName.DURATION_HOURS.getName(), GameNews$ColumnName.ID.getName(),
            GameNews$ColumnName.START_TIME.getName(), GameNews$ColumnName.SUBTITLE.getName(),
            GameNews$ColumnName.TITLE.getName() };
    /*Table columns*/
    public final String          mAction;
    public final String          mBody;
    public final String          mButton;
    public final int             mDurationHours;
    public final int             mId;
    /**
     * This mutable Date is stored by reference, so changes to the object passed into the
     * constructor show up here even though the field is final.
     */
    public final Date            mStartTime;
    public final String          mSubtitle;
    public final String          mTitle;

    public GameNews() {
        super();
        mAction = "";
        mBody = "";
        mButton = "";
        mDurationHours = 0;
        mId = 0;
        // Set to the clock at construction, so a default row's start time is the moment it was
        // built rather than a fixed value.
        mStartTime = new Date();
        mSubtitle = "";
        mTitle = "";
    }

    /**
     * Arguments are stored as given, in PROJECTION order, with no null checks.
     */
    public GameNews(String action, String body, String button, int duration_hours, int id,
            Date start_time, String subtitle, String title) {
        super();
        mAction = action;
        mBody = body;
        mButton = button;
        mDurationHours = duration_hours;
        mId = id;
        mStartTime = start_time;
        mSubtitle = subtitle;
        mTitle = title;
    }
}
