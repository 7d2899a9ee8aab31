package jp.talveren.warofnations.data.databasetable;

import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;

/*
 * Writes row objects of several game tables out to a DatabaseOutputSource,
 * one column at a time.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

	/**
	 * Puts every column of one event loot row under the name its ColumnName constant returns, so
	 * changing that name changes the key the value is stored under. eventLootTable and
	 * outputSource must both be non-null, since both are dereferenced on the first line.
	 */
	public void writeTo(EventLootTable eventLootTable,
			DatabaseOutputSource outputSource) {
		outputSource.put(EventLootTable.ColumnName.ACTION_TYPE.getName(), eventLootTable.mActionType);
		outputSource.put(EventLootTable.ColumnName.ATTACKER_MAX_LEVEL.getName(), eventLootTable.mAttackerMaxLevel);
		outputSource.put(EventLootTable.ColumnName.ATTACKER_MIN_LEVEL.getName(), eventLootTable.mAttackerMinLevel);
		outputSource.put(EventLootTable.ColumnName.BUILDING_TYPE.getName(), eventLootTable.mBuildingType);
		outputSource.put(EventLootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getName(),
				eventLootTable.mBuildingUpgradeLevel);
		outputSource.put(EventLootTable.ColumnName.DEFENDER_MAX_LEVEL.getName(), eventLootTable.mDefenderMaxLevel);
		outputSource.put(EventLootTable.ColumnName.DEFENDER_MIN_LEVEL.getName(), eventLootTable.mDefenderMinLevel);
		outputSource.put(EventLootTable.ColumnName.DURATION_HOURS.getName(), eventLootTable.mDurationHours);
		outputSource.put(EventLootTable.ColumnName.EVENT_ID.getName(), eventLootTable.mEventId);
		outputSource.put(EventLootTable.ColumnName.ID.getName(), eventLootTable.mId);
		outputSource.put(EventLootTable.ColumnName.IS_AVAILABLE.getName(), eventLootTable.mIsAvailable);
		outputSource.put(EventLootTable.ColumnName.LOOT_GROUP_ID.getName(), eventLootTable.mLootGroupId);
		outputSource.put(EventLootTable.ColumnName.SOURCE_ID.getName(), eventLootTable.mSourceId);
		// mStartDate.toString() is called with no null check, so a row without a start date throws
		// NullPointerException here. This is the last put, so every other column is already in
		// outputSource when that happens.
		outputSource.put(EventLootTable.ColumnName.START_DATE.getName(), eventLootTable.mStartDate.toString());
	}

	/**
	 * Writes one news row. Only the start time is turned into text; every other field is handed to
	 * put as the row holds it.
	 */
	public void writeTo(GameNews gameNews, DatabaseOutputSource outputSource) {
		outputSource.put(GameNews.ColumnName.ACTION.getName(), gameNews.mAction);
		outputSource.put(GameNews.ColumnName.BODY.getName(), gameNews.mBody);
		outputSource.put(GameNews.ColumnName.BUTTON.getName(), gameNews.mButton);
		outputSource.put(GameNews.ColumnName.DURATION_HOURS.getName(), gameNews.mDurationHours);
		outputSource.put(GameNews.ColumnName.ID.getName(), gameNews.mId);
		// A null mStartTime throws NullPointerException here, after ACTION through ID are written.
		// SUBTITLE and TITLE are then never put.
		outputSource.put(GameNews.ColumnName.START_TIME.getName(), gameNews.mStartTime.toString());
		outputSource.put(GameNews.ColumnName.SUBTITLE.getName(), gameNews.mSubtitle);
		outputSource.put(GameNews.ColumnName.TITLE.getName(), gameNews.mTitle);
	}

	/**
	 * Writes one goal row. The unlock date is the only field dereferenced here, so it is the only
	 * one that must be non-null; the other fields, nulls included, go to put unchanged.
	 */
	public void writeTo(Goal goal, DatabaseOutputSource outputSource) {
		outputSource.put(Goal.ColumnName.BODY_TEXT.getName(), goal.mBodyText);
		outputSource.put(Goal.ColumnName.CHAIN_ID.getName(), goal.mChainId);
		outputSource.put(Goal.ColumnName.CHAIN_STEP.getName(), goal.mChainStep);
		outputSource.put(Goal.ColumnName.COMPLETION_TEXT.getName(), goal.mCompletionText);
		outputSource.put(Goal.ColumnName.DISPLAY_CATEGORY.getName(), goal.mDisplayCategory);
		outputSource.put(Goal.ColumnName.DISPLAY_NAME.getName(), goal.mDisplayName);
		outputSource.put(Goal.ColumnName.DISPLAY_ORDER.getName(), goal.mDisplayOrder);
		outputSource.put(Goal.ColumnName.FBSTREAM_ACTION.getName(), goal.mFbstreamAction);
		outputSource.put(Goal.ColumnName.FBSTREAM_OBJECT_ID.getName(), goal.mFbstreamObjectId);
		outputSource.put(Goal.ColumnName.FBSTREAM_OBJECT_TYPE.getName(), goal.mFbstreamObjectType);
		outputSource.put(Goal.ColumnName.FOOD_REWARD.getName(), goal.mFoodReward);
		outputSource.put(Goal.ColumnName.ICON.getName(), goal.mIcon);
		outputSource.put(Goal.ColumnName.ID.getName(), goal.mId);
		outputSource.put(Goal.ColumnName.IRON_REWARD.getName(), goal.mIronReward);
		outputSource.put(Goal.ColumnName.IS_AVAILABLE.getName(), goal.mIsAvailable);
		outputSource.put(Goal.ColumnName.IS_GUILD.getName(), goal.mIsGuild);
		outputSource.put(Goal.ColumnName.IS_TUTORIAL.getName(), goal.mIsTutorial);
		outputSource.put(Goal.ColumnName.ITEM_REWARD_JSON.getName(), goal.mItemRewardJson);
		outputSource.put(Goal.ColumnName.LIMITED_TEXT.getName(), goal.mLimitedText);
		outputSource.put(Goal.ColumnName.LIMITED_TITLE_TEXT.getName(), goal.mLimitedTitleText);
		outputSource.put(Goal.ColumnName.MONEY_REWARD.getName(), goal.mMoneyReward);
		outputSource.put(Goal.ColumnName.NAME.getName(), goal.mName);
		outputSource.put(Goal.ColumnName.OIL_REWARD.getName(), goal.mOilReward);
		outputSource.put(Goal.ColumnName.RECOMMENDED_PRIORITY.getName(), goal.mRecommendedPriority);
		outputSource.put(Goal.ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.getName(), goal.mSuppressLimitedLoginPopup);
		outputSource.put(Goal.ColumnName.TICKER_TEXT.getName(), goal.mTickerText);
		outputSource.put(Goal.ColumnName.TITANIUM_REWARD.getName(), goal.mTitaniumReward);
		outputSource.put(Goal.ColumnName.TYPE.getName(), goal.mType);
		// A null mUnlockDate throws NullPointerException here. The columns before it stay in
		// outputSource, and UNLOCK_DURATION_HOURS, UNLOCK_LEVEL, URANIUM_REWARD and XP_REWARD are
		// never written.
		outputSource.put(Goal.ColumnName.UNLOCK_DATE.getName(), goal.mUnlockDate.toString());
		outputSource.put(Goal.ColumnName.UNLOCK_DURATION_HOURS.getName(), goal.mUnlockDurationHours);
		outputSource.put(Goal.ColumnName.UNLOCK_LEVEL.getName(), goal.mUnlockLevel);
		outputSource.put(Goal.ColumnName.URANIUM_REWARD.getName(), goal.mUraniumReward);
		outputSource.put(Goal.ColumnName.XP_REWARD.getName(), goal.mXpReward);
	}

	/**
	 * No field of the requirement is dereferenced here, so every value, including a null one, is
	 * passed to put exactly as the row holds it.
	 */
	public void writeTo(GoalRequirement goalRequirement,
			DatabaseOutputSource outputSource) {
		outputSource.put(GoalRequirement.ColumnName.AREA_ID.getName(), goalRequirement.mAreaId);
		outputSource.put(GoalRequirement.ColumnName.DESCRIPTION.getName(), goalRequirement.mDescription);
		outputSource.put(GoalRequirement.ColumnName.FB_CREDIT_COST.getName(), goalRequirement.mFbCreditCost);
		outputSource.put(GoalRequirement.ColumnName.GOAL_ID.getName(), goalRequirement.mGoalId);
		outputSource.put(GoalRequirement.ColumnName.GOLD_COST.getName(), goalRequirement.mGoldCost);
		outputSource.put(GoalRequirement.ColumnName.ICON.getName(), goalRequirement.mIcon);
		outputSource.put(GoalRequirement.ColumnName.ID.getName(), goalRequirement.mId);
		outputSource.put(GoalRequirement.ColumnName.IS_CONSUMED.getName(), goalRequirement.mIsConsumed);
		outputSource.put(GoalRequirement.ColumnName.NUM_REQUIRED.getName(), goalRequirement.mNumRequired);
		outputSource.put(GoalRequirement.ColumnName.REQUIRED_VALUE.getName(), goalRequirement.mRequiredValue);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_DISTANCE_FROM_CENTER.getName(),
				goalRequirement.mShowmeDistanceFromCenter);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_IS_EXPERIMENTAL.getName(),
				goalRequirement.mShowmeIsExperimental);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_IS_NPC.getName(), goalRequirement.mShowmeIsNpc);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_LEVEL.getName(), goalRequirement.mShowmeLevel);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_TARGET_ID.getName(), goalRequirement.mShowmeTargetId);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_TEXT.getName(), goalRequirement.mShowmeText);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_TYPE.getName(), goalRequirement.mShowmeType);
		outputSource.put(GoalRequirement.ColumnName.SHOWME_ZOOM.getName(), goalRequirement.mShowmeZoom);
		outputSource.put(GoalRequirement.ColumnName.TARGET_ARROW_ID.getName(), goalRequirement.mTargetArrowId);
		outputSource.put(GoalRequirement.ColumnName.TARGET_ID.getName(), goalRequirement.mTargetId);
		outputSource.put(GoalRequirement.ColumnName.TARGET_JSON.getName(), goalRequirement.mTargetJson);
		outputSource.put(GoalRequirement.ColumnName.TARGET_TYPE.getName(), goalRequirement.mTargetType);
		outputSource.put(GoalRequirement.ColumnName.TYPE.getName(), goalRequirement.mType);
	}

	/**
	 * Writes one default guild rank row. Each field is passed through unchanged, so the stored
	 * permissions and rank order are exactly what the row holds.
	 */
	public void writeTo(GuildDefaultRankList guildDefaultRankList,
			DatabaseOutputSource outputSource) {
		outputSource.put(GuildDefaultRankList.ColumnName.DESCRIPTION.getName(), guildDefaultRankList.mDescription);
		outputSource.put(GuildDefaultRankList.ColumnName.ID.getName(), guildDefaultRankList.mId);
		outputSource.put(GuildDefaultRankList.ColumnName.IS_DEFAULT.getName(), guildDefaultRankList.mIsDefault);
		outputSource.put(GuildDefaultRankList.ColumnName.PERMISSIONS.getName(), guildDefaultRankList.mPermissions);
		outputSource.put(GuildDefaultRankList.ColumnName.RANK_ORDER.getName(), guildDefaultRankList.mRankOrder);
		outputSource.put(GuildDefaultRankList.ColumnName.RANK_TAG.getName(), guildDefaultRankList.mRankTag);
	}

	/**
	 * Writes one speedup cost row. No check ties cost to the min and max columns; the three values
	 * are stored as given.
	 */
	public void writeTo(InstantSpeedupCost instantSpeedupCost,
			DatabaseOutputSource outputSource) {
		outputSource.put(InstantSpeedupCost.ColumnName.COST.getName(), instantSpeedupCost.mCost);
		outputSource.put(InstantSpeedupCost.ColumnName.ID.getName(), instantSpeedupCost.mId);
		outputSource.put(InstantSpeedupCost.ColumnName.MAX_COST.getName(), instantSpeedupCost.mMaxCost);
		outputSource.put(InstantSpeedupCost.ColumnName.MIN_COST.getName(), instantSpeedupCost.mMinCost);
	}

	/**
	 * Writes one invasion row. The min and max arrival seconds are stored as given, with no check
	 * that the minimum is below the maximum.
	 */
	public void writeTo(Invasion invasion, DatabaseOutputSource outputSource) {
		outputSource.put(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.getName(), invasion.mCommanderWithStatsId);
		outputSource.put(Invasion.ColumnName.ID.getName(), invasion.mId);
		outputSource.put(Invasion.ColumnName.INVASION_ID.getName(), invasion.mInvasionId);
		outputSource.put(Invasion.ColumnName.IS_AVAILABLE.getName(), invasion.mIsAvailable);
		outputSource.put(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.getName(), invasion.mMaxSecondsToArrive);
		outputSource.put(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.getName(), invasion.mMinSecondsToArrive);
		outputSource.put(Invasion.ColumnName.POINTS_AWARDED.getName(), invasion.mPointsAwarded);
		outputSource.put(Invasion.ColumnName.UNITS.getName(), invasion.mUnits);
		outputSource.put(Invasion.ColumnName.WAVE_ID.getName(), invasion.mWaveId);
	}

	/**
	 * Writes one item row. The expiration and start dates are stored as whatever toString() gives
	 * for their field type, so anything reading them back must accept that text form. Both must be
	 * non-null.
	 */
	public void writeTo(Item item, DatabaseOutputSource outputSource) {
		outputSource.put(Item.ColumnName.ACTION_TYPE.getName(), item.mActionType);
		outputSource.put(Item.ColumnName.ARMOR_BOTTOM_OUTFIT.getName(), item.mArmorBottomOutfit);
		outputSource.put(Item.ColumnName.ARMOR_HAT_OUTFIT.getName(), item.mArmorHatOutfit);
		outputSource.put(Item.ColumnName.ARMOR_MASK_OUTFIT.getName(), item.mArmorMaskOutfit);
		outputSource.put(Item.ColumnName.ARMOR_TOP_OUTFIT.getName(), item.mArmorTopOutfit);
		outputSource.put(Item.ColumnName.ARTICLE.getName(), item.mArticle);
		outputSource.put(Item.ColumnName.ATTACK.getName(), item.mAttack);
		outputSource.put(Item.ColumnName.ATTACK_ANIM_LIST.getName(), item.mAttackAnimList);
		outputSource.put(Item.ColumnName.BASE_CACHE_KEY.getName(), item.mBaseCacheKey);
		outputSource.put(Item.ColumnName.BONUS.getName(), item.mBonus);
		outputSource.put(Item.ColumnName.BONUS_ENEMY_TYPE.getName(), item.mBonusEnemyType);
		outputSource.put(Item.ColumnName.BONUS_POINTS_ABS.getName(), item.mBonusPointsAbs);
		outputSource.put(Item.ColumnName.BUFF_ID.getName(), item.mBuffId);
		outputSource.put(Item.ColumnName.BUILDING_TYPE_IDS.getName(), item.mBuildingTypeIds);
		outputSource.put(Item.ColumnName.CHARACTER_CLASS_ID.getName(), item.mCharacterClassId);
		outputSource.put(Item.ColumnName.CONSUME_CHANCE.getName(), item.mConsumeChance);
		outputSource.put(Item.ColumnName.DEFENSE.getName(), item.mDefense);
		outputSource.put(Item.ColumnName.DESCRIPTION.getName(), item.mDescription);
		outputSource.put(Item.ColumnName.DISPLAY_CATEGORY.getName(), item.mDisplayCategory);
		outputSource.put(Item.ColumnName.DISPLAY_NAME.getName(), item.mDisplayName);
		outputSource.put(Item.ColumnName.DISPLAY_ORDER.getName(), item.mDisplayOrder);
		outputSource.put(Item.ColumnName.DURATION.getName(), item.mDuration);
		outputSource.put(Item.ColumnName.EFFECTIVE_LEVEL.getName(), item.mEffectiveLevel);
		outputSource.put(Item.ColumnName.ENERGY_PER.getName(), item.mEnergyPer);
		outputSource.put(Item.ColumnName.EXP_ABS.getName(), item.mExpAbs);
		outputSource.put(Item.ColumnName.EXP_PER.getName(), item.mExpPer);
		// A null mExpirationDate throws NullPointerException here, after ACTION_TYPE through
		// EXP_PER are written. FOOD_COST onward, including START_DATE, is then left out.
		outputSource.put(Item.ColumnName.EXPIRATION_DATE.getName(), item.mExpirationDate.toString());
		outputSource.put(Item.ColumnName.FOOD_COST.getName(), item.mFoodCost);
		outputSource.put(Item.ColumnName.FULL_REPAIR_MONEY_COST.getName(), item.mFullRepairMoneyCost);
		outputSource.put(Item.ColumnName.GOLD_COST.getName(), item.mGoldCost);
		outputSource.put(Item.ColumnName.ID.getName(), item.mId);
		outputSource.put(Item.ColumnName.IN_GUILD_STORE.getName(), item.mInGuildStore);
		outputSource.put(Item.ColumnName.IN_STORE.getName(), item.mInStore);
		outputSource.put(Item.ColumnName.IS_AVAILABLE.getName(), item.mIsAvailable);
		outputSource.put(Item.ColumnName.IS_BUYABLE.getName(), item.mIsBuyable);
		outputSource.put(Item.ColumnName.IS_CONSUMABLE.getName(), item.mIsConsumable);
		outputSource.put(Item.ColumnName.IS_GUILD_DONATABLE.getName(), item.mIsGuildDonatable);
		outputSource.put(Item.ColumnName.IS_LIMITED.getName(), item.mIsLimited);
		outputSource.put(Item.ColumnName.IS_LOOT.getName(), item.mIsLoot);
		outputSource.put(Item.ColumnName.IS_QUANTITY_PRICED.getName(), item.mIsQuantityPriced);
		outputSource.put(Item.ColumnName.IS_REQUESTABLE.getName(), item.mIsRequestable);
		outputSource.put(Item.ColumnName.IS_SPECIAL.getName(), item.mIsSpecial);
		outputSource.put(Item.ColumnName.IS_STREAMABLE.getName(), item.mIsStreamable);
		outputSource.put(Item.ColumnName.ITEM_COOLDOWN_HOURS.getName(), item.mItemCooldownHours);
		outputSource.put(Item.ColumnName.ITEM_IMMUNITY_HOURS.getName(), item.mItemImmunityHours);
		outputSource.put(Item.ColumnName.LIMITED_UI_SUBTITLE.getName(), item.mLimitedUiSubtitle);
		outputSource.put(Item.ColumnName.LIMITED_UI_TAB_TEXT.getName(), item.mLimitedUiTabText);
		outputSource.put(Item.ColumnName.LIMITED_UI_TITLE.getName(), item.mLimitedUiTitle);
		outputSource.put(Item.ColumnName.LOOT_BASE_CACHE_KEY.getName(), item.mLootBaseCacheKey);
		outputSource.put(Item.ColumnName.MAX_DURABILITY.getName(), item.mMaxDurability);
		outputSource.put(Item.ColumnName.MIN_CLAN_SIZE.getName(), item.mMinClanSize);
		outputSource.put(Item.ColumnName.MONEY_COST.getName(), item.mMoneyCost);
		outputSource.put(Item.ColumnName.MORALE_ABS.getName(), item.mMoraleAbs);
		outputSource.put(Item.ColumnName.NAME.getName(), item.mName);
		outputSource.put(Item.ColumnName.PLURAL.getName(), item.mPlural);
		outputSource.put(Item.ColumnName.PROJECTILE_BASE_CACHE_KEY.getName(), item.mProjectileBaseCacheKey);
		outputSource.put(Item.ColumnName.PVP_BONUS_ATTACK.getName(), item.mPvpBonusAttack);
		outputSource.put(Item.ColumnName.PVP_BONUS_DEFENSE.getName(), item.mPvpBonusDefense);
		outputSource.put(Item.ColumnName.SALE_UI_SUBTITLE.getName(), item.mSaleUiSubtitle);
		outputSource.put(Item.ColumnName.SALE_UI_TITLE.getName(), item.mSaleUiTitle);
		outputSource.put(Item.ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.getName(), item.mShowDescriptionLtqEvent);
		outputSource.put(Item.ColumnName.SPEEDUP_ABS.getName(), item.mSpeedupAbs);
		outputSource.put(Item.ColumnName.SPEEDUP_PER.getName(), item.mSpeedupPer);
		outputSource.put(Item.ColumnName.SPEEDUP_TYPE.getName(), item.mSpeedupType);
		// A null mStartDate throws NullPointerException here, after everything through
		// SPEEDUP_TYPE is written. STORE_CATEGORY, SUBTYPE, TYPE and UNLOCK_LEVEL are then
		// missing.
		outputSource.put(Item.ColumnName.START_DATE.getName(), item.mStartDate.toString());
		outputSource.put(Item.ColumnName.STORE_CATEGORY.getName(), item.mStoreCategory);
		outputSource.put(Item.ColumnName.SUBTYPE.getName(), item.mSubtype);
		outputSource.put(Item.ColumnName.TYPE.getName(), item.mType);
		outputSource.put(Item.ColumnName.UNLOCK_LEVEL.getName(), item.mUnlockLevel);
	}

}
