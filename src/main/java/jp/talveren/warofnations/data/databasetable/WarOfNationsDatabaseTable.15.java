package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.DailyReward$ColumnName;
import jp.talveren.warofnations.data.databaserow.Error$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLeague$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootPopup$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.EventLootTable$ColumnName;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.GameNews$ColumnName;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Goal$ColumnName;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GoalRequirement$ColumnName;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList$ColumnName;

/**
 * Builds content values for the game's database rows, one column per row field.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {
    /**
     * Each overload returns a new ContentValues keyed by the row's column names, and the caller
     * owns it. Java picks the overload from the argument's static type, so a row held as a
     * supertype will not reach these methods. A null row throws on the first field read. Every key
     * is written once, so the order of the put calls does not change the result.
     */
    protected ContentValues getContentValues(DailyReward pDailyReward) {
        ContentValues contentValues = new ContentValues();

        // A field left out of this list leaves its column absent from the map, rather than present
        // with a null value.
        contentValues.put(DailyReward$ColumnName.DAY.getName(), pDailyReward.mDay);
        contentValues.put(DailyReward$ColumnName.ID.getName(), pDailyReward.mId);
        contentValues.put(DailyReward$ColumnName.IS_AVAILABLE.getName(), pDailyReward.mIsAvailable);
        contentValues.put(DailyReward$ColumnName.ITEM_REWARD_JSON.getName(), pDailyReward.mItemRewardJson);

        return contentValues;
    }

    /**
     * The parameter type is written out in full because the simple name Error would otherwise
     * resolve to java.lang.Error, which every Java file imports implicitly. That would pick the
     * wrong overload or fail to compile.
     */
    protected ContentValues getContentValues(jp.talveren.warofnations.data.databaserow.Error pError) {
        ContentValues contentValues = new ContentValues();

        // The message, title and button columns are written as plain fields. A null string there
        // becomes a null entry in the map, not an empty string.
        contentValues.put(Error$ColumnName.ACTION.getName(), pError.mAction);
        contentValues.put(Error$ColumnName.ACTION_ITEM_ID.getName(), pError.mActionItemId);
        contentValues.put(Error$ColumnName.BUTTON.getName(), pError.mButton);
        contentValues.put(Error$ColumnName.ERROR_KEY.getName(), pError.mErrorKey);
        contentValues.put(Error$ColumnName.ICON.getName(), pError.mIcon);
        contentValues.put(Error$ColumnName.ID.getName(), pError.mId);
        contentValues.put(Error$ColumnName.IS_AVAILABLE.getName(), pError.mIsAvailable);
        contentValues.put(Error$ColumnName.MESSAGE.getName(), pError.mMessage);
        contentValues.put(Error$ColumnName.TITLE.getName(), pError.mTitle);

        return contentValues;
    }

    /**
     * This is the widest row here. Three columns are converted with toString() and the rest are
     * passed through with their own types. When a column is added to EventLeaderboard$ColumnName,
     * it must also be put here or it never reaches the map.
     */
    protected ContentValues getContentValues(EventLeaderboard pEventLeaderboard) {
        ContentValues contentValues = new ContentValues();

        // Display order, league id and the duration fields are copied unchanged. No range check is
        // made, so zero or negative hours go in as given.
        contentValues.put(EventLeaderboard$ColumnName.DISPLAY_ORDER.getName(), pEventLeaderboard.mDisplayOrder);
        contentValues.put(EventLeaderboard$ColumnName.DISPLAY_TYPE.getName(), pEventLeaderboard.mDisplayType);
        contentValues.put(EventLeaderboard$ColumnName.DURING_DESCRIPTION.getName(), pEventLeaderboard.mDuringDescription);
        contentValues.put(EventLeaderboard$ColumnName.ID.getName(), pEventLeaderboard.mId);
        contentValues.put(EventLeaderboard$ColumnName.IS_ACTIVE.getName(), pEventLeaderboard.mIsActive);
        contentValues.put(EventLeaderboard$ColumnName.LEADERBOARD_DESCRIPTION.getName(), pEventLeaderboard.mLeaderboardDescription);
        contentValues.put(EventLeaderboard$ColumnName.LEAGUE_ID.getName(), pEventLeaderboard.mLeagueId);
        contentValues.put(EventLeaderboard$ColumnName.LEAGUE_METRIC.getName(), pEventLeaderboard.mLeagueMetric);
        contentValues.put(EventLeaderboard$ColumnName.LOCK_GUILD_LEAVE.getName(), pEventLeaderboard.mLockGuildLeave);
        contentValues.put(EventLeaderboard$ColumnName.METRIC.getName(), pEventLeaderboard.mMetric);
        contentValues.put(EventLeaderboard$ColumnName.METRIC_NAME.getName(), pEventLeaderboard.mMetricName);
        contentValues.put(EventLeaderboard$ColumnName.NAME.getName(), pEventLeaderboard.mName);
        contentValues.put(EventLeaderboard$ColumnName.POSTEVENT_POPUP_HOURS.getName(), pEventLeaderboard.mPosteventPopupHours);
        contentValues.put(EventLeaderboard$ColumnName.PRE_DESCRIPTION.getName(), pEventLeaderboard.mPreDescription);
        contentValues.put(EventLeaderboard$ColumnName.PREEVENT_POPUP_HOURS.getName(), pEventLeaderboard.mPreeventPopupHours);
        contentValues.put(EventLeaderboard$ColumnName.RECURRENCE.getName(), pEventLeaderboard.mRecurrence);
        // The end and start times are stored as the text of their toString(), so both fields must
        // be non-null or this throws before any map is returned. Whoever reads the column back has
        // to parse that same text form.
        contentValues.put(EventLeaderboard$ColumnName.RECURRENCE_END_TIME.getName(), pEventLeaderboard.mRecurrenceEndTime.toString());
        contentValues.put(EventLeaderboard$ColumnName.RECURRENCE_START_TIME.getName(), pEventLeaderboard.mRecurrenceStartTime.toString());
        contentValues.put(EventLeaderboard$ColumnName.TITLE.getName(), pEventLeaderboard.mTitle);
        contentValues.put(EventLeaderboard$ColumnName.TRACK_DURATION_HOURS.getName(), pEventLeaderboard.mTrackDurationHours);
        contentValues.put(EventLeaderboard$ColumnName.TYPE.getName(), pEventLeaderboard.mType);
        contentValues.put(EventLeaderboard$ColumnName.WAR_DURATION_MINUTES.getName(), pEventLeaderboard.mWarDurationMinutes);
        contentValues.put(EventLeaderboard$ColumnName.WD_STAMINA_REFILL_GOLD_COST.getName(), pEventLeaderboard.mWdStaminaRefillGoldCost);
        contentValues.put(EventLeaderboard$ColumnName.WINNER_DESCRIPTION.getName(), pEventLeaderboard.mWinnerDescription);

        return contentValues;
    }

    /**
     * The leaderboard id and the league id are both copied unchanged. Nothing here checks that
     * they refer to existing rows.
     */
    protected ContentValues getContentValues(EventLeaderboardReward pEventLeaderboardReward) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLeaderboardReward$ColumnName.BASE_CACHE_KEY.getName(), pEventLeaderboardReward.mBaseCacheKey);
        contentValues.put(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), pEventLeaderboardReward.mEventLeaderboardId);
        contentValues.put(EventLeaderboardReward$ColumnName.EVENT_LEAGUE_ID.getName(), pEventLeaderboardReward.mEventLeagueId);
        contentValues.put(EventLeaderboardReward$ColumnName.ID.getName(), pEventLeaderboardReward.mId);
        contentValues.put(EventLeaderboardReward$ColumnName.IS_ACTIVE.getName(), pEventLeaderboardReward.mIsActive);
        contentValues.put(EventLeaderboardReward$ColumnName.LOOT_GROUP_ID.getName(), pEventLeaderboardReward.mLootGroupId);
        contentValues.put(EventLeaderboardReward$ColumnName.MAX_RANKING.getName(), pEventLeaderboardReward.mMaxRanking);

        return contentValues;
    }

    /**
     * The size and tier columns are copied as they are, with no bound applied.
     */
    protected ContentValues getContentValues(EventLeague pEventLeague) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLeague$ColumnName.BASE_CACHE_KEY.getName(), pEventLeague.mBaseCacheKey);
        contentValues.put(EventLeague$ColumnName.ID.getName(), pEventLeague.mId);
        contentValues.put(EventLeague$ColumnName.IS_AVAILABLE.getName(), pEventLeague.mIsAvailable);
        contentValues.put(EventLeague$ColumnName.LEAGUE_ID.getName(), pEventLeague.mLeagueId);
        contentValues.put(EventLeague$ColumnName.NAME.getName(), pEventLeague.mName);
        contentValues.put(EventLeague$ColumnName.SIZE.getName(), pEventLeague.mSize);
        contentValues.put(EventLeague$ColumnName.TIER.getName(), pEventLeague.mTier);

        return contentValues;
    }

    /**
     * The item reward JSON is stored as an opaque string. This method never parses or validates
     * it.
     */
    protected ContentValues getContentValues(EventLootPopup pEventLootPopup) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLootPopup$ColumnName.ACTION.getName(), pEventLootPopup.mAction);
        contentValues.put(EventLootPopup$ColumnName.BUTTON.getName(), pEventLootPopup.mButton);
        contentValues.put(EventLootPopup$ColumnName.EVENT_BASE_CACHE_KEY.getName(), pEventLootPopup.mEventBaseCacheKey);
        contentValues.put(EventLootPopup$ColumnName.EVENT_ID.getName(), pEventLootPopup.mEventId);
        contentValues.put(EventLootPopup$ColumnName.ID.getName(), pEventLootPopup.mId);
        contentValues.put(EventLootPopup$ColumnName.ITEM_REWARD_JSON.getName(), pEventLootPopup.mItemRewardJson);
        contentValues.put(EventLootPopup$ColumnName.POPUP_DESCRIPTION.getName(), pEventLootPopup.mPopupDescription);
        contentValues.put(EventLootPopup$ColumnName.POPUP_SUBTITLE.getName(), pEventLootPopup.mPopupSubtitle);
        contentValues.put(EventLootPopup$ColumnName.POPUP_TITLE.getName(), pEventLootPopup.mPopupTitle);

        return contentValues;
    }

    /**
     * Minimum and maximum levels are copied independently. Nothing here enforces that the minimum
     * is not above the maximum.
     */
    protected ContentValues getContentValues(EventLootTable pEventLootTable) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLootTable$ColumnName.ACTION_TYPE.getName(), pEventLootTable.mActionType);
        contentValues.put(EventLootTable$ColumnName.ATTACKER_MAX_LEVEL.getName(), pEventLootTable.mAttackerMaxLevel);
        contentValues.put(EventLootTable$ColumnName.ATTACKER_MIN_LEVEL.getName(), pEventLootTable.mAttackerMinLevel);
        contentValues.put(EventLootTable$ColumnName.BUILDING_TYPE.getName(), pEventLootTable.mBuildingType);
        contentValues.put(EventLootTable$ColumnName.BUILDING_UPGRADE_LEVEL.getName(), pEventLootTable.mBuildingUpgradeLevel);
        contentValues.put(EventLootTable$ColumnName.DEFENDER_MAX_LEVEL.getName(), pEventLootTable.mDefenderMaxLevel);
        contentValues.put(EventLootTable$ColumnName.DEFENDER_MIN_LEVEL.getName(), pEventLootTable.mDefenderMinLevel);
        contentValues.put(EventLootTable$ColumnName.DURATION_HOURS.getName(), pEventLootTable.mDurationHours);
        contentValues.put(EventLootTable$ColumnName.EVENT_ID.getName(), pEventLootTable.mEventId);
        contentValues.put(EventLootTable$ColumnName.ID.getName(), pEventLootTable.mId);
        contentValues.put(EventLootTable$ColumnName.IS_AVAILABLE.getName(), pEventLootTable.mIsAvailable);
        contentValues.put(EventLootTable$ColumnName.LOOT_GROUP_ID.getName(), pEventLootTable.mLootGroupId);
        contentValues.put(EventLootTable$ColumnName.SOURCE_ID.getName(), pEventLootTable.mSourceId);
        // The start date is stored as text from toString() and must be non-null. A null here
        // throws a NullPointerException, and the half-filled map is never returned.
        contentValues.put(EventLootTable$ColumnName.START_DATE.getName(), pEventLootTable.mStartDate.toString());

        return contentValues;
    }

    /**
     * Only the start time is converted to text. The duration hours is copied as a plain value
     * alongside it.
     */
    protected ContentValues getContentValues(GameNews pGameNews) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GameNews$ColumnName.ACTION.getName(), pGameNews.mAction);
        contentValues.put(GameNews$ColumnName.BODY.getName(), pGameNews.mBody);
        contentValues.put(GameNews$ColumnName.BUTTON.getName(), pGameNews.mButton);
        contentValues.put(GameNews$ColumnName.DURATION_HOURS.getName(), pGameNews.mDurationHours);
        contentValues.put(GameNews$ColumnName.ID.getName(), pGameNews.mId);
        // The start time is stored as text from toString() and must be non-null. The column holds
        // whatever string form that type produces.
        contentValues.put(GameNews$ColumnName.START_TIME.getName(), pGameNews.mStartTime.toString());
        contentValues.put(GameNews$ColumnName.SUBTITLE.getName(), pGameNews.mSubtitle);
        contentValues.put(GameNews$ColumnName.TITLE.getName(), pGameNews.mTitle);

        return contentValues;
    }

    /**
     * Goal has the most direct copies. The one exception is the unlock date, which goes through
     * toString(). The reward amounts and flags keep their field types, so ContentValues stores
     * them under the matching put overload.
     */
    protected ContentValues getContentValues(Goal pGoal) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Goal$ColumnName.BODY_TEXT.getName(), pGoal.mBodyText);
        contentValues.put(Goal$ColumnName.CHAIN_ID.getName(), pGoal.mChainId);
        contentValues.put(Goal$ColumnName.CHAIN_STEP.getName(), pGoal.mChainStep);
        contentValues.put(Goal$ColumnName.COMPLETION_TEXT.getName(), pGoal.mCompletionText);
        contentValues.put(Goal$ColumnName.DISPLAY_CATEGORY.getName(), pGoal.mDisplayCategory);
        contentValues.put(Goal$ColumnName.DISPLAY_NAME.getName(), pGoal.mDisplayName);
        contentValues.put(Goal$ColumnName.DISPLAY_ORDER.getName(), pGoal.mDisplayOrder);
        contentValues.put(Goal$ColumnName.FBSTREAM_ACTION.getName(), pGoal.mFbstreamAction);
        contentValues.put(Goal$ColumnName.FBSTREAM_OBJECT_ID.getName(), pGoal.mFbstreamObjectId);
        contentValues.put(Goal$ColumnName.FBSTREAM_OBJECT_TYPE.getName(), pGoal.mFbstreamObjectType);
        contentValues.put(Goal$ColumnName.FOOD_REWARD.getName(), pGoal.mFoodReward);
        contentValues.put(Goal$ColumnName.ICON.getName(), pGoal.mIcon);
        contentValues.put(Goal$ColumnName.ID.getName(), pGoal.mId);
        contentValues.put(Goal$ColumnName.IRON_REWARD.getName(), pGoal.mIronReward);
        contentValues.put(Goal$ColumnName.IS_AVAILABLE.getName(), pGoal.mIsAvailable);
        contentValues.put(Goal$ColumnName.IS_GUILD.getName(), pGoal.mIsGuild);
        contentValues.put(Goal$ColumnName.IS_TUTORIAL.getName(), pGoal.mIsTutorial);
        contentValues.put(Goal$ColumnName.ITEM_REWARD_JSON.getName(), pGoal.mItemRewardJson);
        contentValues.put(Goal$ColumnName.LIMITED_TEXT.getName(), pGoal.mLimitedText);
        contentValues.put(Goal$ColumnName.LIMITED_TITLE_TEXT.getName(), pGoal.mLimitedTitleText);
        contentValues.put(Goal$ColumnName.MONEY_REWARD.getName(), pGoal.mMoneyReward);
        contentValues.put(Goal$ColumnName.NAME.getName(), pGoal.mName);
        contentValues.put(Goal$ColumnName.OIL_REWARD.getName(), pGoal.mOilReward);
        contentValues.put(Goal$ColumnName.RECOMMENDED_PRIORITY.getName(), pGoal.mRecommendedPriority);
        contentValues.put(Goal$ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.getName(), pGoal.mSuppressLimitedLoginPopup);
        contentValues.put(Goal$ColumnName.TICKER_TEXT.getName(), pGoal.mTickerText);
        contentValues.put(Goal$ColumnName.TITANIUM_REWARD.getName(), pGoal.mTitaniumReward);
        contentValues.put(Goal$ColumnName.TYPE.getName(), pGoal.mType);
        // The unlock date is stored as text from toString() and must be non-null. If it is null,
        // the whole Goal conversion fails, not just this column.
        contentValues.put(Goal$ColumnName.UNLOCK_DATE.getName(), pGoal.mUnlockDate.toString());
        contentValues.put(Goal$ColumnName.UNLOCK_DURATION_HOURS.getName(), pGoal.mUnlockDurationHours);
        contentValues.put(Goal$ColumnName.UNLOCK_LEVEL.getName(), pGoal.mUnlockLevel);
        contentValues.put(Goal$ColumnName.URANIUM_REWARD.getName(), pGoal.mUraniumReward);
        contentValues.put(Goal$ColumnName.XP_REWARD.getName(), pGoal.mXpReward);

        return contentValues;
    }

    /**
     * The target JSON, like the other JSON columns, is stored as an unchecked string. The show-me
     * fields are copied one by one with no link between them.
     */
    protected ContentValues getContentValues(GoalRequirement pGoalRequirement) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GoalRequirement$ColumnName.AREA_ID.getName(), pGoalRequirement.mAreaId);
        contentValues.put(GoalRequirement$ColumnName.DESCRIPTION.getName(), pGoalRequirement.mDescription);
        contentValues.put(GoalRequirement$ColumnName.FB_CREDIT_COST.getName(), pGoalRequirement.mFbCreditCost);
        contentValues.put(GoalRequirement$ColumnName.GOAL_ID.getName(), pGoalRequirement.mGoalId);
        contentValues.put(GoalRequirement$ColumnName.GOLD_COST.getName(), pGoalRequirement.mGoldCost);
        contentValues.put(GoalRequirement$ColumnName.ICON.getName(), pGoalRequirement.mIcon);
        contentValues.put(GoalRequirement$ColumnName.ID.getName(), pGoalRequirement.mId);
        contentValues.put(GoalRequirement$ColumnName.IS_CONSUMED.getName(), pGoalRequirement.mIsConsumed);
        contentValues.put(GoalRequirement$ColumnName.NUM_REQUIRED.getName(), pGoalRequirement.mNumRequired);
        contentValues.put(GoalRequirement$ColumnName.REQUIRED_VALUE.getName(), pGoalRequirement.mRequiredValue);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_DISTANCE_FROM_CENTER.getName(), pGoalRequirement.mShowmeDistanceFromCenter);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_IS_EXPERIMENTAL.getName(), pGoalRequirement.mShowmeIsExperimental);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_IS_NPC.getName(), pGoalRequirement.mShowmeIsNpc);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_LEVEL.getName(), pGoalRequirement.mShowmeLevel);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_TARGET_ID.getName(), pGoalRequirement.mShowmeTargetId);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_TEXT.getName(), pGoalRequirement.mShowmeText);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_TYPE.getName(), pGoalRequirement.mShowmeType);
        contentValues.put(GoalRequirement$ColumnName.SHOWME_ZOOM.getName(), pGoalRequirement.mShowmeZoom);
        contentValues.put(GoalRequirement$ColumnName.TARGET_ARROW_ID.getName(), pGoalRequirement.mTargetArrowId);
        contentValues.put(GoalRequirement$ColumnName.TARGET_ID.getName(), pGoalRequirement.mTargetId);
        contentValues.put(GoalRequirement$ColumnName.TARGET_JSON.getName(), pGoalRequirement.mTargetJson);
        contentValues.put(GoalRequirement$ColumnName.TARGET_TYPE.getName(), pGoalRequirement.mTargetType);
        contentValues.put(GoalRequirement$ColumnName.TYPE.getName(), pGoalRequirement.mType);

        return contentValues;
    }

    /**
     * The rank order is copied as given. Duplicate orders across rows are not detected here.
     */
    protected ContentValues getContentValues(GuildDefaultRankList pGuildDefaultRankList) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GuildDefaultRankList$ColumnName.DESCRIPTION.getName(), pGuildDefaultRankList.mDescription);
        contentValues.put(GuildDefaultRankList$ColumnName.IS_DEFAULT.getName(), pGuildDefaultRankList.mIsDefault);
        contentValues.put(GuildDefaultRankList$ColumnName.PERMISSIONS.getName(), pGuildDefaultRankList.mPermissions);
        contentValues.put(GuildDefaultRankList$ColumnName.RANK_ORDER.getName(), pGuildDefaultRankList.mRankOrder);
        contentValues.put(GuildDefaultRankList$ColumnName.RANK_TAG.getName(), pGuildDefaultRankList.mRankTag);

        return contentValues;
    }

}
