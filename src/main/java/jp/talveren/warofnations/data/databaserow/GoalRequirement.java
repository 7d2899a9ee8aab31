/*
 * Holds one goal requirement row as immutable public fields, with the table name, content type
 * strings and PROJECTION, the list of column names taken from GoalRequirement$ColumnName.
 * PROJECTION, the fields and the full constructor's parameters share one alphabetical order. A new
 * column must therefore be inserted at the same position in the enum, the array, the fields and
 * both constructors. Values are only held here; nothing in this class reads, parses or validates
 * them.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Tuple representing a goal requirement.
 */
public class GoalRequirement extends DatabaseRow {
    public final static String TABLE_NAME   = "goal_requirement";
    /*Table entry types*/
    public static final String CONTENT_TYPE      = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + TABLE_NAME;
    /**
     * The item type inserts a vendor segment before the table name, which CONTENT_TYPE does not,
     * so the two strings differ beyond their base prefix.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree." + TABLE_NAME;
    /*Table column names*/
    public static final String[] PROJECTION = { GoalRequirement$ColumnName.AREA_ID.getName(),
            GoalRequirement$ColumnName.DESCRIPTION.getName(), GoalRequirement$ColumnName.FB_CREDIT_COST.getName(),
            GoalRequirement$ColumnName.GOAL_ID.getName(), GoalRequirement$ColumnName.GOLD_COST.getName(), GoalRequirement$ColumnName.ICON.getName(),
            GoalRequirement$ColumnName.ID.getName(), GoalRequirement$ColumnName.IS_CONSUMED.getName(),
            GoalRequirement$ColumnName.NUM_REQUIRED.getName(), GoalRequirement$ColumnName.REQUIRED_VALUE.getName(),
            GoalRequirement$ColumnName.SHOWME_DISTANCE_FROM_CENTER.getName(),
            GoalRequirement$ColumnName.SHOWME_IS_EXPERIMENTAL.getName(), GoalRequirement$ColumnName.SHOWME_IS_NPC.getName(),
            GoalRequirement$ColumnName.SHOWME_LEVEL.getName(), GoalRequirement$ColumnName.SHOWME_TARGET_ID.getName(),
            GoalRequirement$ColumnName.SHOWME_TEXT.getName(), GoalRequirement$ColumnName.SHOWME_TYPE.getName(),
            GoalRequirement$ColumnName.SHOWME_ZOOM.getName(), GoalRequirement$ColumnName.TARGET_ARROW_ID.getName(),
            GoalRequirement$ColumnName.TARGET_ID.getName(), GoalRequirement$ColumnName.TARGET_JSON.getName(),
            GoalRequirement$ColumnName.TARGET_TYPE.getName(), GoalRequirement$ColumnName.TYPE.getName() };
    /*Table columns*/
    public final int             mAreaId;
    public final String          mDescription;
    public final int             mFbCreditCost;
    public final int             mGoalId;
    public final int             mGoldCost;
    public final String          mIcon;
    public final int             mId;
    public final boolean         mIsConsumed;
    public final int             mNumRequired;
    public final int             mRequiredValue;
    public final int             mShowmeDistanceFromCenter;
    public final boolean         mShowmeIsExperimental;
    public final boolean         mShowmeIsNpc;
    public final int             mShowmeLevel;
    /**
     * Unlike mTargetId and mTargetArrowId, which are int, this identifier is kept as a String, so
     * the two kinds of target id cannot be compared directly without conversion.
     */
    public final String          mShowmeTargetId;
    public final String          mShowmeText;
    public final String          mShowmeType;
    /**
     * The only float column, so fractional values such as 1.5 survive; every other numeric field
     * here is an int.
     */
    public final float           mShowmeZoom;
    public final int             mTargetArrowId;
    public final int             mTargetId;
    /**
     * Kept as raw text; this class never parses it, so malformed content only shows up in whatever
     * code reads the field.
     */
    public final String          mTargetJson;
    public final String          mTargetType;
    public final String          mType;

    /**
     * Placeholder row: numbers and zoom are 0, flags false and strings empty rather than null, so
     * any field can be read without a null check.
     */
    public GoalRequirement() {
        super();
        mAreaId = 0;
        mDescription = "";
        mFbCreditCost = 0;
        mGoalId = 0;
        mGoldCost = 0;
        mIcon = "";
        mId = 0;
        mIsConsumed = false;
        mNumRequired = 0;
        mRequiredValue = 0;
        mShowmeDistanceFromCenter = 0;
        mShowmeIsExperimental = false;
        mShowmeIsNpc = false;
        mShowmeLevel = 0;
        mShowmeTargetId = "";
        mShowmeText = "";
        mShowmeType = "";
        mShowmeZoom = 0;
        mTargetArrowId = 0;
        mTargetId = 0;
        mTargetJson = "";
        mTargetType = "";
        mType = "";
    }

    /**
     * Stores each argument as given, in PROJECTION order, with no range or null checks; a negative
     * cost or a null string passes through unchanged.
     */
    public GoalRequirement(int area_id, String description, int fb_credit_cost, int goal_id,
            int gold_cost, String icon, int id, boolean is_consumed, int num_required,
            int required_value, int showme_distance_from_center, boolean showme_is_experimental,
            boolean showme_is_npc, int showme_level, String showme_target_id, String showme_text,
            String showme_type, float showme_zoom, int target_arrow_id, int target_id,
            String target_json, String target_type, String type) {
        super();
        mAreaId = area_id;
        mDescription = description;
        mFbCreditCost = fb_credit_cost;
        mGoalId = goal_id;
        mGoldCost = gold_cost;
        mIcon = icon;
        mId = id;
        mIsConsumed = is_consumed;
        mNumRequired = num_required;
        mRequiredValue = required_value;
        mShowmeDistanceFromCenter = showme_distance_from_center;
        mShowmeIsExperimental = showme_is_experimental;
        mShowmeIsNpc = showme_is_npc;
        mShowmeLevel = showme_level;
        mShowmeTargetId = showme_target_id;
        mShowmeText = showme_text;
        mShowmeType = showme_type;
        mShowmeZoom = showme_zoom;
        mTargetArrowId = target_arrow_id;
        mTargetId = target_id;
        mTargetJson = target_json;
        mTargetType = target_type;
        mType = type;
    }
}
