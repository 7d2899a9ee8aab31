package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;
import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Achievement$ColumnName;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit$ColumnName;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceLevel$ColumnName;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.ResourceType$ColumnName;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.Tech$ColumnName;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TechTree$ColumnName;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction$ColumnName;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.TownExpansion$ColumnName;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.Unit$ColumnName;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.UnitType$ColumnName;
import jp.talveren.warofnations.data.databaserow.WdFortification;
import jp.talveren.warofnations.data.databaserow.WdFortification$ColumnName;

/**
 * Maps row objects to and from the database. The writeTo overloads store values keyed by column
 * name. convertAchievement reads values by column position. Changing a ColumnName enum can
 * therefore affect writing through its names and reading through its order.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Each put is keyed by the name from the row's own ColumnName enum, so the order of the put
     * calls does not matter. Renaming a column only requires its enum's getName to change.
     */
    public void writeTo(NpcHexUnit instance, DatabaseOutputSource out) {
        out.put(NpcHexUnit$ColumnName.AMOUNT.getName(), instance.mAmount);
        out.put(NpcHexUnit$ColumnName.ID.getName(), instance.mId);
        out.put(NpcHexUnit$ColumnName.INNER_RADIUS.getName(), instance.mInnerRadius);
        out.put(NpcHexUnit$ColumnName.INNER_RADIUS_PERCENTAGE.getName(), instance.mInnerRadiusPercentage);
        out.put(NpcHexUnit$ColumnName.OUTER_RADIUS.getName(), instance.mOuterRadius);
        out.put(NpcHexUnit$ColumnName.OUTER_RADIUS_PERCENTAGE.getName(), instance.mOuterRadiusPercentage);
        out.put(NpcHexUnit$ColumnName.UNIT_ID.getName(), instance.mUnitId);
    }

    /**
     * The same name-keyed rule applies here. The flags are passed as the row's own field values,
     * and the output source decides how they are stored.
     */
    public void writeTo(ResourceLevel instance, DatabaseOutputSource out) {
        out.put(ResourceLevel$ColumnName.ID.getName(), instance.mId);
        out.put(ResourceLevel$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(ResourceLevel$ColumnName.IS_DEPLETABLE.getName(), instance.mIsDepletable);
        out.put(ResourceLevel$ColumnName.LEVEL.getName(), instance.mLevel);
        out.put(ResourceLevel$ColumnName.NAME.getName(), instance.mName);
        out.put(ResourceLevel$ColumnName.OUTPUT_RATE.getName(), instance.mOutputRate);
        out.put(ResourceLevel$ColumnName.RESOURCE_TYPE_ID.getName(), instance.mResourceTypeId);
        out.put(ResourceLevel$ColumnName.TOTAL_AMOUNT.getName(), instance.mTotalAmount);
    }

    public void writeTo(ResourceType instance, DatabaseOutputSource out) {
        out.put(ResourceType$ColumnName.BASE_CACHE_KEY.getName(), instance.mBaseCacheKey);
        out.put(ResourceType$ColumnName.DISPLAY_NAME.getName(), instance.mDisplayName);
        out.put(ResourceType$ColumnName.ID.getName(), instance.mId);
        out.put(ResourceType$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(ResourceType$ColumnName.NAME.getName(), instance.mName);
    }

    /**
     * Costs in several resources, the research time and the unlock requirements are all written as
     * separate columns. Adding a field to Tech means adding both a put here and a constant in
     * Tech$ColumnName.
     */
    public void writeTo(Tech instance, DatabaseOutputSource out) {
        out.put(Tech$ColumnName.BASE_CACHE_KEY.getName(), instance.mBaseCacheKey);
        out.put(Tech$ColumnName.BUFF_PERCENT.getName(), instance.mBuffPercent);
        out.put(Tech$ColumnName.COMPLETION_TEXT.getName(), instance.mCompletionText);
        out.put(Tech$ColumnName.DESCRIPTION_TEXT.getName(), instance.mDescriptionText);
        out.put(Tech$ColumnName.DISPLAY_NAME.getName(), instance.mDisplayName);
        out.put(Tech$ColumnName.DISPLAY_ORDER.getName(), instance.mDisplayOrder);
        out.put(Tech$ColumnName.FOOD_COST.getName(), instance.mFoodCost);
        out.put(Tech$ColumnName.GOLD_COST.getName(), instance.mGoldCost);
        out.put(Tech$ColumnName.HOURS_TO_RESEARCH.getName(), instance.mHoursToResearch);
        out.put(Tech$ColumnName.ID.getName(), instance.mId);
        out.put(Tech$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(Tech$ColumnName.MIN_BUILDING_LEVEL.getName(), instance.mMinBuildingLevel);
        out.put(Tech$ColumnName.MIN_LEVEL.getName(), instance.mMinLevel);
        out.put(Tech$ColumnName.MONEY_COST.getName(), instance.mMoneyCost);
        out.put(Tech$ColumnName.NAME.getName(), instance.mName);
        out.put(Tech$ColumnName.REQUIRED_BUILDING_ID.getName(), instance.mRequiredBuildingId);
        out.put(Tech$ColumnName.TECH_CATEGORY.getName(), instance.mTechCategory);
        out.put(Tech$ColumnName.TYPE.getName(), instance.mType);
        out.put(Tech$ColumnName.TYPE_ID.getName(), instance.mTypeId);
        out.put(Tech$ColumnName.UNLOCK_QUANTITY.getName(), instance.mUnlockQuantity);
        out.put(Tech$ColumnName.UNLOCK_TEXT.getName(), instance.mUnlockText);
    }

    /**
     * Each row links one tech to one dependent tech by id, so a tech with several dependents is
     * written as several rows.
     */
    public void writeTo(TechTree instance, DatabaseOutputSource out) {
        out.put(TechTree$ColumnName.DEPENDENT_TECH_ID.getName(), instance.mDependentTechId);
        out.put(TechTree$ColumnName.ID.getName(), instance.mId);
        out.put(TechTree$ColumnName.TECH_ID.getName(), instance.mTechId);
    }

    public void writeTo(TeleportOutpostRestriction instance, DatabaseOutputSource out) {
        out.put(TeleportOutpostRestriction$ColumnName.DISTANCE_FROM_CENTER.getName(), instance.mDistanceFromCenter);
        out.put(TeleportOutpostRestriction$ColumnName.ID.getName(), instance.mId);
        out.put(TeleportOutpostRestriction$ColumnName.ITEM_ID.getName(), instance.mItemId);
        out.put(TeleportOutpostRestriction$ColumnName.LEVEL_REQUIREMENT.getName(), instance.mLevelRequirement);
    }

    public void writeTo(TownExpansion instance, DatabaseOutputSource out) {
        out.put(TownExpansion$ColumnName.ID.getName(), instance.mId);
        out.put(TownExpansion$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(TownExpansion$ColumnName.ITEM_ID.getName(), instance.mItemId);
        out.put(TownExpansion$ColumnName.NAME.getName(), instance.mName);
        out.put(TownExpansion$ColumnName.NUM_TOWNS.getName(), instance.mNumTowns);
        out.put(TownExpansion$ColumnName.QUANTITY.getName(), instance.mQuantity);
        out.put(TownExpansion$ColumnName.RESOURCE_PACK_MULTIPLIER.getName(), instance.mResourcePackMultiplier);
    }

    /**
     * Unit has the widest column set. Every buy cost has a matching sell-cost column, and both are
     * written independently, so a change to one never updates the other.
     */
    public void writeTo(Unit instance, DatabaseOutputSource out) {
        out.put(Unit$ColumnName.ANIM_DRAW_HEIGHT.getName(), instance.mAnimDrawHeight);
        out.put(Unit$ColumnName.ANIM_HEIGHT.getName(), instance.mAnimHeight);
        out.put(Unit$ColumnName.ANIM_RATE.getName(), instance.mAnimRate);
        out.put(Unit$ColumnName.ANIMATION_TYPE.getName(), instance.mAnimationType);
        out.put(Unit$ColumnName.ARTICLE.getName(), instance.mArticle);
        out.put(Unit$ColumnName.ATTACK_DAMAGE.getName(), instance.mAttackDamage);
        out.put(Unit$ColumnName.ATTACK_RANGE.getName(), instance.mAttackRange);
        out.put(Unit$ColumnName.ATTACKS_PER_TURN.getName(), instance.mAttacksPerTurn);
        out.put(Unit$ColumnName.ATTACKWALK_LAUNCH_FRAMES.getName(), instance.mAttackwalkLaunchFrames);
        out.put(Unit$ColumnName.ATTACKWALK_LAUNCH_OFFSETS.getName(), instance.mAttackwalkLaunchOffsets);
        out.put(Unit$ColumnName.BASE_CACHE_KEY.getName(), instance.mBaseCacheKey);
        out.put(Unit$ColumnName.BATTLE_MOVE_SPEED.getName(), instance.mBattleMoveSpeed);
        out.put(Unit$ColumnName.BUILDING_ATTACK_DAMAGE.getName(), instance.mBuildingAttackDamage);
        out.put(Unit$ColumnName.BUILDING_RANK_REQUIRED.getName(), instance.mBuildingRankRequired);
        out.put(Unit$ColumnName.CAPACITY.getName(), instance.mCapacity);
        out.put(Unit$ColumnName.DAMAGE_ASSIGNING_PRIORITY.getName(), instance.mDamageAssigningPriority);
        out.put(Unit$ColumnName.DAMAGE_DEALING_PRIORITY.getName(), instance.mDamageDealingPriority);
        out.put(Unit$ColumnName.DAMAGE_SOAKING_EXPONENT.getName(), instance.mDamageSoakingExponent);
        out.put(Unit$ColumnName.DAMAGE_SOAKING_SCALAR.getName(), instance.mDamageSoakingScalar);
        out.put(Unit$ColumnName.DESCRIPTION.getName(), instance.mDescription);
        out.put(Unit$ColumnName.DISPLAY_ORDER.getName(), instance.mDisplayOrder);
        out.put(Unit$ColumnName.EXPLOSION_OFFSET.getName(), instance.mExplosionOffset);
        out.put(Unit$ColumnName.FLUSTERED_MODIFIER_LIST.getName(), instance.mFlusteredModifierList);
        out.put(Unit$ColumnName.FOOD_CONSUMED.getName(), instance.mFoodConsumed);
        out.put(Unit$ColumnName.FOOD_COST.getName(), instance.mFoodCost);
        out.put(Unit$ColumnName.FOOD_SELL_COST.getName(), instance.mFoodSellCost);
        out.put(Unit$ColumnName.GOLD_COST.getName(), instance.mGoldCost);
        out.put(Unit$ColumnName.HEALTH.getName(), instance.mHealth);
        out.put(Unit$ColumnName.HITBOX_MAX_X.getName(), instance.mHitboxMaxX);
        out.put(Unit$ColumnName.HITBOX_MAX_Y.getName(), instance.mHitboxMaxY);
        out.put(Unit$ColumnName.HITBOX_MIN_X.getName(), instance.mHitboxMinX);
        out.put(Unit$ColumnName.HITBOX_MIN_Y.getName(), instance.mHitboxMinY);
        out.put(Unit$ColumnName.ID.getName(), instance.mId);
        out.put(Unit$ColumnName.IN_STORE.getName(), instance.mInStore);
        out.put(Unit$ColumnName.IRON_COST.getName(), instance.mIronCost);
        out.put(Unit$ColumnName.IRON_SELL_COST.getName(), instance.mIronSellCost);
        out.put(Unit$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(Unit$ColumnName.IS_LAUNCH_SOUND_LOOPING.getName(), instance.mIsLaunchSoundLooping);
        out.put(Unit$ColumnName.IS_SCOUT.getName(), instance.mIsScout);
        out.put(Unit$ColumnName.LAUNCH_FRAMES.getName(), instance.mLaunchFrames);
        out.put(Unit$ColumnName.LAUNCH_OFFSETS.getName(), instance.mLaunchOffsets);
        out.put(Unit$ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.getName(), instance.mLaunchSoundBaseCacheKey);
        out.put(Unit$ColumnName.MAX_OWNABLE.getName(), instance.mMaxOwnable);
        out.put(Unit$ColumnName.MAX_RANGE_DAMAGE_SCALE.getName(), instance.mMaxRangeDamageScale);
        out.put(Unit$ColumnName.MAX_RANGE_THRESHOLD_PERCENT.getName(), instance.mMaxRangeThresholdPercent);
        out.put(Unit$ColumnName.MIN_CLAN_SIZE.getName(), instance.mMinClanSize);
        out.put(Unit$ColumnName.MONEY_COST.getName(), instance.mMoneyCost);
        out.put(Unit$ColumnName.MONEY_SELL_COST.getName(), instance.mMoneySellCost);
        out.put(Unit$ColumnName.MOVE_SPEED.getName(), instance.mMoveSpeed);
        out.put(Unit$ColumnName.MOVEMENT_PRIORITY.getName(), instance.mMovementPriority);
        out.put(Unit$ColumnName.NAME.getName(), instance.mName);
        out.put(Unit$ColumnName.NUM_ATTACK_FRAMES.getName(), instance.mNumAttackFrames);
        out.put(Unit$ColumnName.NUM_ATTACKWALK_FRAMES.getName(), instance.mNumAttackwalkFrames);
        out.put(Unit$ColumnName.NUM_IDLE_FRAMES.getName(), instance.mNumIdleFrames);
        out.put(Unit$ColumnName.NUM_WALK_FRAMES.getName(), instance.mNumWalkFrames);
        out.put(Unit$ColumnName.OIL_COST.getName(), instance.mOilCost);
        out.put(Unit$ColumnName.OIL_SELL_COST.getName(), instance.mOilSellCost);
        out.put(Unit$ColumnName.PAYLOAD.getName(), instance.mPayload);
        out.put(Unit$ColumnName.PLURAL.getName(), instance.mPlural);
        out.put(Unit$ColumnName.PROJECTILE.getName(), instance.mProjectile);
        out.put(Unit$ColumnName.PVP_PAYOUT_QUANTITY.getName(), instance.mPvpPayoutQuantity);
        out.put(Unit$ColumnName.PVP_PAYOUT_TYPE.getName(), instance.mPvpPayoutType);
        out.put(Unit$ColumnName.RANGE_INCREASE.getName(), instance.mRangeIncrease);
        out.put(Unit$ColumnName.RANGE_TYPE.getName(), instance.mRangeType);
        out.put(Unit$ColumnName.REQUIRED_TECH_ID.getName(), instance.mRequiredTechId);
        out.put(Unit$ColumnName.SECONDS_TO_TRAIN.getName(), instance.mSecondsToTrain);
        out.put(Unit$ColumnName.SHORT_DESCRIPTION.getName(), instance.mShortDescription);
        out.put(Unit$ColumnName.SHORT_PLURAL.getName(), instance.mShortPlural);
        out.put(Unit$ColumnName.TITANIUM_COST.getName(), instance.mTitaniumCost);
        out.put(Unit$ColumnName.TITANIUM_SELL_COST.getName(), instance.mTitaniumSellCost);
        out.put(Unit$ColumnName.UNIT_DAMAGE_MODIFIER_LIST.getName(), instance.mUnitDamageModifierList);
        out.put(Unit$ColumnName.UNIT_TYPE_ID.getName(), instance.mUnitTypeId);
        out.put(Unit$ColumnName.UNLOCK_LEVEL.getName(), instance.mUnlockLevel);
        out.put(Unit$ColumnName.URANIUM_COST.getName(), instance.mUraniumCost);
        out.put(Unit$ColumnName.URANIUM_SELL_COST.getName(), instance.mUraniumSellCost);
    }

    public void writeTo(UnitType instance, DatabaseOutputSource out) {
        out.put(UnitType$ColumnName.ID.getName(), instance.mId);
        out.put(UnitType$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        out.put(UnitType$ColumnName.NAME.getName(), instance.mName);
        out.put(UnitType$ColumnName.PLURAL.getName(), instance.mPlural);
    }

    /**
     * The level and health columns are written per row. Separate rows for the same fortification
     * at different levels are told apart by id.
     */
    public void writeTo(WdFortification instance, DatabaseOutputSource out) {
        out.put(WdFortification$ColumnName.DISPLAY_NAME.getName(), instance.mDisplayName);
        out.put(WdFortification$ColumnName.HEALTH.getName(), instance.mHealth);
        out.put(WdFortification$ColumnName.ID.getName(), instance.mId);
        out.put(WdFortification$ColumnName.IS_AVAILABLE.getName(), instance.mIsAvailable);
        // The item requirement is written as a single JSON-text column, taken as it stands from
        // the field.
        out.put(WdFortification$ColumnName.ITEM_REQUIREMENT_JSON.getName(), instance.mItemRequirementJson);
        out.put(WdFortification$ColumnName.LEVEL.getName(), instance.mLevel);
    }

    /**
     * Builds one Achievement from the cursor's current row. The caller positions the cursor; this
     * method never moves it or closes it.
     */
    protected Achievement convertAchievement(Cursor cursor) {
        // Columns are read by enum ordinal, not by name, so the cursor's projection must list the
        // columns in exactly the declaration order of Achievement$ColumnName. Reordering,
        // inserting or removing an enum constant shifts every later index and silently reads the
        // wrong column.
        String achievementType = cursor.getString(Achievement$ColumnName.ACHIEVEMENT_TYPE.ordinal());
        int areaId = cursor.getInt(Achievement$ColumnName.AREA_ID.ordinal());
        String description = cursor.getString(Achievement$ColumnName.DESCRIPTION.ordinal());
        int displayOrder = cursor.getInt(Achievement$ColumnName.DISPLAY_ORDER.ordinal());
        int id = cursor.getInt(Achievement$ColumnName.ID.ordinal());
        String image = cursor.getString(Achievement$ColumnName.IMAGE.ordinal());
        // Booleans are stored as integers, and any nonzero value counts as true. For example, 1 or
        // 2 gives true and 0 gives false. Whether a null column comes back as 0 or throws is left
        // to the Cursor implementation.
        boolean isAvailable = cursor.getInt(Achievement$ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isSecret = cursor.getInt(Achievement$ColumnName.IS_SECRET.ordinal()) != 0;
        String name = cursor.getString(Achievement$ColumnName.NAME.ordinal());
        int nextAchievement = cursor.getInt(Achievement$ColumnName.NEXT_ACHIEVEMENT.ordinal());
        int numRequired = cursor.getInt(Achievement$ColumnName.NUM_REQUIRED.ordinal());
        int points = cursor.getInt(Achievement$ColumnName.POINTS.ordinal());
        // This column is read with getFloat rather than getInt, so fractional thresholds such as
        // 2.5 survive the read.
        float requiredValue = cursor.getFloat(Achievement$ColumnName.REQUIRED_VALUE.ordinal());
        int targetId = cursor.getInt(Achievement$ColumnName.TARGET_ID.ordinal());
        String targetType = cursor.getString(Achievement$ColumnName.TARGET_TYPE.ordinal());
        String title = cursor.getString(Achievement$ColumnName.TITLE.ordinal());
        // The constructor arguments are positional. Several neighbours share a type (areaId,
        // displayOrder and id are all int; description, image and name are all String), so a
        // swapped pair still compiles and only shows up as wrong data. Keep this order in step
        // with the Achievement constructor.
        return new Achievement(achievementType, areaId, description, displayOrder, id, image, isAvailable, isSecret, name, nextAchievement, numRequired, points, requiredValue, targetId, targetType, title);
    }
}
