package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.WdFortification;

/**
 * Base for the table classes. It turns row objects into ContentValues for writing and turns query
 * cursors into lists of row objects. Every helper is protected, and the class is abstract, so
 * these are only reached through a subclass.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {



    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(TeleportOutpostRestriction row) {
        // Each call builds a fresh ContentValues, so the caller may add to or change the result
        // without touching any other row's values.
        ContentValues values = new ContentValues();
        // Fields are copied as they are, with no range checks, defaults or conversion. Whatever
        // the row holds, including null in object-typed fields, goes into the values. A null row
        // fails with a NullPointerException on the first field read.
        values.put(TeleportOutpostRestriction.ColumnName.DISTANCE_FROM_CENTER.getName(), row.mDistanceFromCenter) ;
        // The id is put like any other column, so the values carry the row's own id.
        values.put(TeleportOutpostRestriction.ColumnName.ID.getName(), row.mId) ;
        values.put(TeleportOutpostRestriction.ColumnName.ITEM_ID.getName(), row.mItemId) ;
        values.put(TeleportOutpostRestriction.ColumnName.LEVEL_REQUIREMENT.getName(), row.mLevelRequirement) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(TownExpansion row) {
        // TownExpansion puts seven columns, one per ColumnName used here. Adding a column to the
        // table needs a matching put here, or the value never reaches the values.
        ContentValues values = new ContentValues();
        values.put(TownExpansion.ColumnName.ID.getName(), row.mId) ;
        // IS_AVAILABLE is written like any other column and nothing is filtered here, so rows that
        // are not available are converted too.
        values.put(TownExpansion.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable) ;
        values.put(TownExpansion.ColumnName.ITEM_ID.getName(), row.mItemId) ;
        values.put(TownExpansion.ColumnName.NAME.getName(), row.mName) ;
        values.put(TownExpansion.ColumnName.NUM_TOWNS.getName(), row.mNumTowns) ;
        values.put(TownExpansion.ColumnName.QUANTITY.getName(), row.mQuantity) ;
        values.put(TownExpansion.ColumnName.RESOURCE_PACK_MULTIPLIER.getName(), row.mResourcePackMultiplier) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(Unit row) {
        ContentValues values = new ContentValues();
        // Puts follow alphabetical column order. ContentValues is keyed by column name, so the
        // order has no effect on what is saved. A column left out here is simply absent from the
        // values, and putting the same name twice keeps only the last value.
        values.put(Unit.ColumnName.ANIM_DRAW_HEIGHT.getName(), row.mAnimDrawHeight) ;
        values.put(Unit.ColumnName.ANIM_HEIGHT.getName(), row.mAnimHeight) ;
        values.put(Unit.ColumnName.ANIM_RATE.getName(), row.mAnimRate) ;
        values.put(Unit.ColumnName.ANIMATION_TYPE.getName(), row.mAnimationType) ;
        values.put(Unit.ColumnName.ARTICLE.getName(), row.mArticle) ;
        values.put(Unit.ColumnName.ATTACK_DAMAGE.getName(), row.mAttackDamage) ;
        values.put(Unit.ColumnName.ATTACK_RANGE.getName(), row.mAttackRange) ;
        values.put(Unit.ColumnName.ATTACKS_PER_TURN.getName(), row.mAttacksPerTurn) ;
        values.put(Unit.ColumnName.ATTACKWALK_LAUNCH_FRAMES.getName(), row.mAttackwalkLaunchFrames) ;
        values.put(Unit.ColumnName.ATTACKWALK_LAUNCH_OFFSETS.getName(), row.mAttackwalkLaunchOffsets) ;
        values.put(Unit.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey) ;
        values.put(Unit.ColumnName.BATTLE_MOVE_SPEED.getName(), row.mBattleMoveSpeed) ;
        values.put(Unit.ColumnName.BUILDING_ATTACK_DAMAGE.getName(), row.mBuildingAttackDamage) ;
        values.put(Unit.ColumnName.BUILDING_RANK_REQUIRED.getName(), row.mBuildingRankRequired) ;
        values.put(Unit.ColumnName.CAPACITY.getName(), row.mCapacity) ;
        values.put(Unit.ColumnName.DAMAGE_ASSIGNING_PRIORITY.getName(), row.mDamageAssigningPriority) ;
        values.put(Unit.ColumnName.DAMAGE_DEALING_PRIORITY.getName(), row.mDamageDealingPriority) ;
        values.put(Unit.ColumnName.DAMAGE_SOAKING_EXPONENT.getName(), row.mDamageSoakingExponent) ;
        values.put(Unit.ColumnName.DAMAGE_SOAKING_SCALAR.getName(), row.mDamageSoakingScalar) ;
        values.put(Unit.ColumnName.DESCRIPTION.getName(), row.mDescription) ;
        values.put(Unit.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder) ;
        values.put(Unit.ColumnName.EXPLOSION_OFFSET.getName(), row.mExplosionOffset) ;
        values.put(Unit.ColumnName.FLUSTERED_MODIFIER_LIST.getName(), row.mFlusteredModifierList) ;
        values.put(Unit.ColumnName.FOOD_CONSUMED.getName(), row.mFoodConsumed) ;
        values.put(Unit.ColumnName.FOOD_COST.getName(), row.mFoodCost) ;
        values.put(Unit.ColumnName.FOOD_SELL_COST.getName(), row.mFoodSellCost) ;
        values.put(Unit.ColumnName.GOLD_COST.getName(), row.mGoldCost) ;
        values.put(Unit.ColumnName.HEALTH.getName(), row.mHealth) ;
        values.put(Unit.ColumnName.HITBOX_MAX_X.getName(), row.mHitboxMaxX) ;
        values.put(Unit.ColumnName.HITBOX_MAX_Y.getName(), row.mHitboxMaxY) ;
        values.put(Unit.ColumnName.HITBOX_MIN_X.getName(), row.mHitboxMinX) ;
        values.put(Unit.ColumnName.HITBOX_MIN_Y.getName(), row.mHitboxMinY) ;
        // Like the other converters, the id sits in its alphabetical place among the columns and
        // is written with the rest.
        values.put(Unit.ColumnName.ID.getName(), row.mId) ;
        values.put(Unit.ColumnName.IN_STORE.getName(), row.mInStore) ;
        values.put(Unit.ColumnName.IRON_COST.getName(), row.mIronCost) ;
        values.put(Unit.ColumnName.IRON_SELL_COST.getName(), row.mIronSellCost) ;
        values.put(Unit.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable) ;
        values.put(Unit.ColumnName.IS_LAUNCH_SOUND_LOOPING.getName(), row.mIsLaunchSoundLooping) ;
        values.put(Unit.ColumnName.IS_SCOUT.getName(), row.mIsScout) ;
        values.put(Unit.ColumnName.LAUNCH_FRAMES.getName(), row.mLaunchFrames) ;
        values.put(Unit.ColumnName.LAUNCH_OFFSETS.getName(), row.mLaunchOffsets) ;
        values.put(Unit.ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.getName(), row.mLaunchSoundBaseCacheKey) ;
        values.put(Unit.ColumnName.MAX_OWNABLE.getName(), row.mMaxOwnable) ;
        values.put(Unit.ColumnName.MAX_RANGE_DAMAGE_SCALE.getName(), row.mMaxRangeDamageScale) ;
        values.put(Unit.ColumnName.MAX_RANGE_THRESHOLD_PERCENT.getName(), row.mMaxRangeThresholdPercent) ;
        values.put(Unit.ColumnName.MIN_CLAN_SIZE.getName(), row.mMinClanSize) ;
        values.put(Unit.ColumnName.MONEY_COST.getName(), row.mMoneyCost) ;
        values.put(Unit.ColumnName.MONEY_SELL_COST.getName(), row.mMoneySellCost) ;
        values.put(Unit.ColumnName.MOVE_SPEED.getName(), row.mMoveSpeed) ;
        values.put(Unit.ColumnName.MOVEMENT_PRIORITY.getName(), row.mMovementPriority) ;
        values.put(Unit.ColumnName.NAME.getName(), row.mName) ;
        values.put(Unit.ColumnName.NUM_ATTACK_FRAMES.getName(), row.mNumAttackFrames) ;
        values.put(Unit.ColumnName.NUM_ATTACKWALK_FRAMES.getName(), row.mNumAttackwalkFrames) ;
        values.put(Unit.ColumnName.NUM_IDLE_FRAMES.getName(), row.mNumIdleFrames) ;
        values.put(Unit.ColumnName.NUM_WALK_FRAMES.getName(), row.mNumWalkFrames) ;
        values.put(Unit.ColumnName.OIL_COST.getName(), row.mOilCost) ;
        values.put(Unit.ColumnName.OIL_SELL_COST.getName(), row.mOilSellCost) ;
        values.put(Unit.ColumnName.PAYLOAD.getName(), row.mPayload) ;
        values.put(Unit.ColumnName.PLURAL.getName(), row.mPlural) ;
        values.put(Unit.ColumnName.PROJECTILE.getName(), row.mProjectile) ;
        values.put(Unit.ColumnName.PVP_PAYOUT_QUANTITY.getName(), row.mPvpPayoutQuantity) ;
        values.put(Unit.ColumnName.PVP_PAYOUT_TYPE.getName(), row.mPvpPayoutType) ;
        values.put(Unit.ColumnName.RANGE_INCREASE.getName(), row.mRangeIncrease) ;
        values.put(Unit.ColumnName.RANGE_TYPE.getName(), row.mRangeType) ;
        values.put(Unit.ColumnName.REQUIRED_TECH_ID.getName(), row.mRequiredTechId) ;
        values.put(Unit.ColumnName.SECONDS_TO_TRAIN.getName(), row.mSecondsToTrain) ;
        values.put(Unit.ColumnName.SHORT_DESCRIPTION.getName(), row.mShortDescription) ;
        values.put(Unit.ColumnName.SHORT_PLURAL.getName(), row.mShortPlural) ;
        values.put(Unit.ColumnName.TITANIUM_COST.getName(), row.mTitaniumCost) ;
        values.put(Unit.ColumnName.TITANIUM_SELL_COST.getName(), row.mTitaniumSellCost) ;
        values.put(Unit.ColumnName.UNIT_DAMAGE_MODIFIER_LIST.getName(), row.mUnitDamageModifierList) ;
        values.put(Unit.ColumnName.UNIT_TYPE_ID.getName(), row.mUnitTypeId) ;
        values.put(Unit.ColumnName.UNLOCK_LEVEL.getName(), row.mUnlockLevel) ;
        values.put(Unit.ColumnName.URANIUM_COST.getName(), row.mUraniumCost) ;
        values.put(Unit.ColumnName.URANIUM_SELL_COST.getName(), row.mUraniumSellCost) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(UnitType row) {
        // Only the four UnitType columns are written. Any other field the row may carry is left
        // out of the values.
        ContentValues values = new ContentValues();
        values.put(UnitType.ColumnName.ID.getName(), row.mId) ;
        values.put(UnitType.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable) ;
        values.put(UnitType.ColumnName.NAME.getName(), row.mName) ;
        values.put(UnitType.ColumnName.PLURAL.getName(), row.mPlural) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(WdFortification row) {
        // WdFortification writes its six columns in alphabetical order, including LEVEL and
        // HEALTH, exactly as the row holds them.
        ContentValues values = new ContentValues();
        values.put(WdFortification.ColumnName.DISPLAY_NAME.getName(), row.mDisplayName) ;
        values.put(WdFortification.ColumnName.HEALTH.getName(), row.mHealth) ;
        values.put(WdFortification.ColumnName.ID.getName(), row.mId) ;
        values.put(WdFortification.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable) ;
        // The JSON text is stored unparsed; nothing here checks that it is well formed.
        values.put(WdFortification.ColumnName.ITEM_REQUIREMENT_JSON.getName(), row.mItemRequirementJson) ;
        values.put(WdFortification.ColumnName.LEVEL.getName(), row.mLevel) ;
        return values;
    }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<DailyReward> getDailyRewards(DatabaseAdapter database, Criteria criteria) {
        // The string literal is the SQL table name and the only link between this method and its
        // table. It is passed with the row class's PROJECTION, which decides the columns the
        // cursor carries to the converter. Renaming the table means changing this literal.
        Cursor cursor = getCursor(database, criteria, "daily_reward", DailyReward.PROJECTION);
        // A new list is built on every call, so each caller owns a separate mutable list and
        // changing it has no effect on other callers.
        List<DailyReward> dailyRewards = new ArrayList<DailyReward>();
        // moveToFirst returns false when the query matched no rows, so an empty result gives an
        // empty list and never null. Callers can iterate the result without a null check.
        if(cursor.moveToFirst()) {
            // This must stay a do-while, because moveToFirst has already placed the cursor on the
            // first row. Testing moveToNext before the first conversion would silently drop that
            // row. Each pass converts the row the cursor currently sits on.
            do {
                dailyRewards.add(convertDailyReward(cursor));
            } while(cursor.moveToNext());
        }
        // The cursor is closed only after the loop, because every conversion reads from it while
        // it is still open. It holds database resources until closed, and once closed it can no
        // longer be read.
        cursor.close();
        return dailyRewards;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<jp.talveren.warofnations.data.databaserow.Error> getErrors(DatabaseAdapter database, Criteria criteria) {
        // The row type is written fully qualified because no import covers it, and a bare Error
        // would resolve to java.lang.Error, which is not a row class and has no PROJECTION. Keep
        // the qualification on every use in this method, including the list's type arguments.
        Cursor cursor = getCursor(database, criteria, "error", jp.talveren.warofnations.data.databaserow.Error.PROJECTION);
        List<jp.talveren.warofnations.data.databaserow.Error> errors = new ArrayList<jp.talveren.warofnations.data.databaserow.Error>();
        if(cursor.moveToFirst()) {
            do {
                errors.add(convertError(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return errors;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<EventLeaderboardReward> getEventLeaderboardRewards(DatabaseAdapter database, Criteria criteria) {
        // This reads event_leaderboard_reward, a table separate from event_leaderboard in the next
        // method. Keep the two literals and projections paired with their own row classes.
        Cursor cursor = getCursor(database, criteria, "event_leaderboard_reward", EventLeaderboardReward.PROJECTION);
        List<EventLeaderboardReward> eventLeaderboardRewards = new ArrayList<EventLeaderboardReward>();
        if(cursor.moveToFirst()) {
            do {
                eventLeaderboardRewards.add(convertEventLeaderboardReward(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return eventLeaderboardRewards;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<EventLeaderboard> getEventLeaderboards(DatabaseAdapter database, Criteria criteria) {
        // Reads event_leaderboard with EventLeaderboard's projection; rewards for a leaderboard
        // come from the separate table read above.
        Cursor cursor = getCursor(database, criteria, "event_leaderboard", EventLeaderboard.PROJECTION);
        List<EventLeaderboard> eventLeaderboards = new ArrayList<EventLeaderboard>();
        if(cursor.moveToFirst()) {
            do {
                eventLeaderboards.add(convertEventLeaderboard(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return eventLeaderboards;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<EventLeague> getEventLeagues(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "event_league", EventLeague.PROJECTION);
        List<EventLeague> eventLeagues = new ArrayList<EventLeague>();
        if(cursor.moveToFirst()) {
            do {
                eventLeagues.add(convertEventLeague(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return eventLeagues;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<EventLootPopup> getEventLootPopups(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "event_loot_popup", EventLootPopup.PROJECTION);
        List<EventLootPopup> eventLootPopups = new ArrayList<EventLootPopup>();
        if(cursor.moveToFirst()) {
            do {
                eventLootPopups.add(convertEventLootPopup(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return eventLootPopups;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<EventLootTable> getEventLootTables(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "event_loot_table", EventLootTable.PROJECTION);
        List<EventLootTable> eventLootTables = new ArrayList<EventLootTable>();
        if(cursor.moveToFirst()) {
            do {
                eventLootTables.add(convertEventLootTable(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return eventLootTables;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<GameNews> getGameNewss(DatabaseAdapter database, Criteria criteria) {
        // Reads the game_news table. The method and list names are kept in their existing
        // spelling.
        Cursor cursor = getCursor(database, criteria, "game_news", GameNews.PROJECTION);
        List<GameNews> gameNewss = new ArrayList<GameNews>();
        if(cursor.moveToFirst()) {
            do {
                gameNewss.add(convertGameNews(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return gameNewss;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<GoalRequirement> getGoalRequirements(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "goal_requirement", GoalRequirement.PROJECTION);
        List<GoalRequirement> goalRequirements = new ArrayList<GoalRequirement>();
        if(cursor.moveToFirst()) {
            do {
                goalRequirements.add(convertGoalRequirement(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return goalRequirements;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<Goal> getGoals(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "goal", Goal.PROJECTION);
        List<Goal> goals = new ArrayList<Goal>();
        if(cursor.moveToFirst()) {
            do {
                goals.add(convertGoal(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return goals;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<GuildDefaultRankList> getGuildDefaultRankLists(DatabaseAdapter database, Criteria criteria) {
        // Reads guild_default_rank_list, using the same loop pattern: the first row is taken from
        // moveToFirst, later rows from moveToNext, then the cursor is closed.
        Cursor cursor = getCursor(database, criteria, "guild_default_rank_list", GuildDefaultRankList.PROJECTION);
        List<GuildDefaultRankList> guildDefaultRankLists = new ArrayList<GuildDefaultRankList>();
        if(cursor.moveToFirst()) {
            do {
                guildDefaultRankLists.add(convertGuildDefaultRankList(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return guildDefaultRankLists;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<InstantSpeedupCost> getInstantSpeedupCosts(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "instant_speedup_cost", InstantSpeedupCost.PROJECTION);
        List<InstantSpeedupCost> instantSpeedupCosts = new ArrayList<InstantSpeedupCost>();
        if(cursor.moveToFirst()) {
            do {
                instantSpeedupCosts.add(convertInstantSpeedupCost(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return instantSpeedupCosts;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<Invasion> getInvasions(DatabaseAdapter database, Criteria criteria) {
        Cursor cursor = getCursor(database, criteria, "invasion", Invasion.PROJECTION);
        List<Invasion> invasions = new ArrayList<Invasion>();
        if(cursor.moveToFirst()) {
            do {
                invasions.add(convertInvasion(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return invasions;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<ItemQuantityPrice> getItemQuantityPrices(DatabaseAdapter database, Criteria criteria) {
        // Reads item_quantity_price, a table separate from item. Rows here are returned on their
        // own and are not joined to items in this method.
        Cursor cursor = getCursor(database, criteria, "item_quantity_price", ItemQuantityPrice.PROJECTION);
        List<ItemQuantityPrice> itemQuantityPrices = new ArrayList<ItemQuantityPrice>();
        if(cursor.moveToFirst()) {
            do {
                itemQuantityPrices.add(convertItemQuantityPrice(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return itemQuantityPrices;
   }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<Item> getItems(DatabaseAdapter database, Criteria criteria) {
        // Reads the item table. As with every reader here, a criteria matching nothing gives an
        // empty list.
        Cursor cursor = getCursor(database, criteria, "item", Item.PROJECTION);
        List<Item> items = new ArrayList<Item>();
        if(cursor.moveToFirst()) {
            do {
                items.add(convertItem(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return items;
   }


}
