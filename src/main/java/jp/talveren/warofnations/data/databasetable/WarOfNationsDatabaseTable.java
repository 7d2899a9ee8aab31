/*
 * Maps the game's static data tables between database cursors, Android ContentValues and a
 * DatabaseOutputSource, with one overload set per row class. Reads start at getCursor. The public
 * no-argument getters pass a fresh empty Criteria to the protected list getters, which walk the
 * cursor and hand each row to a convertX method; the count getters only read the cursor's size.
 * Writes go the other way: writeTo and getContentValues key each field by the name its ColumnName
 * constant returns. isDatabaseValid queries each table once through queryAndClose, the only user
 * of the shared static empty Criteria.
 */
package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.Error;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeague$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.GameNews$ColumnName;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GoalRequirement$ColumnName;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.databaserow.LockboxLootTable;
import jp.talveren.warofnations.data.databaserow.LoginPopupConfig;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.LootGroup;
import jp.talveren.warofnations.data.databaserow.LootTable;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.WdFortification;

// Row counts for each table, and list getters that take no criteria and delegate
// to the criteria-taking overloads with an empty Criteria.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {
    /**
     * The one Criteria that queryAndClose hands to getCursor for every table isDatabaseValid
     * checks. The count and list getters build a new Criteria on each call, so this instance is
     * read only on the validation path. Because it is static, a single object is shared by all
     * instances of every subclass, and any change made to it would reach every later validation
     * query.
     */
    private static final Criteria emptyCriteria = new Criteria();

    /**
     * Counts rows by opening a cursor on the whole achievement table, reading Cursor.getCount and
     * closing the cursor. Achievement.COLUMNS chooses which columns the query selects, not which
     * rows, so the result is the table's row count: 12 stored achievements give 12 and an empty
     * table gives 0. Every other getXCount method repeats these steps with its own table name and
     * projection.
     */
    public int getAchievementCount(DatabaseAdapter databaseAdapter) {
        // The table name and projection here are the same pair that getAchievements and
        // isDatabaseValid pass. Nothing ties the string to the row class, so renaming the table
        // means editing all three places by hand.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "achievement", Achievement.COLUMNS);
        int count = cursor.getCount();
        // The count is already in a local, so the cursor can be closed before the return.
        // Returning cursor.getCount() directly would leave the cursor open.
        cursor.close();
        return count;
    }

    /**
     * Passes a new empty Criteria to the protected overload, so every achievement row comes back
     * in the order the cursor yields them. An empty table gives an empty list, never null.
     */
    public List<Achievement> getAchievements(DatabaseAdapter databaseAdapter) {
        return getAchievements(databaseAdapter, new Criteria());
    }

    /**
     * Counts all buff rows with Buff.columnNames selected. No count method takes a Criteria, so a
     * filtered count has to go through the protected getBuffs overload and use the size of the
     * list it returns.
     */
    public int getBuffCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "buff", Buff.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts buff_req rows. With the same empty Criteria this equals the size of getBuffReqs,
     * because that method turns each row into exactly one BuffReq through convertBuffReq.
     */
    public int getBuffReqCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "buff_req", BuffReq.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every buff_req row as a BuffReq, each built field by field in convertBuffReq from
     * the column at its ColumnName ordinal.
     */
    public List<BuffReq> getBuffReqs(DatabaseAdapter databaseAdapter) {
        return getBuffReqs(databaseAdapter, new Criteria());
    }

    /**
     * Returns every buff row. convertBuff hands each row to Buff.fromCursor, so the column mapping
     * for this table lives in the row class rather than in this file.
     */
    public List<Buff> getBuffs(DatabaseAdapter databaseAdapter) {
        return getBuffs(databaseAdapter, new Criteria());
    }

    /**
     * Counts building rows. Nothing here catches an exception from getCursor, so a failed query on
     * the building table reaches the caller as that exception rather than as 0. Only
     * isDatabaseValid turns query failures into a boolean.
     */
    public int getBuildingCount(DatabaseAdapter databaseAdapter) {
        // Same pattern as getAchievementCount. The string "building" and Building.columnNames must
        // describe the same table.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "building", Building.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts building_level rows. This table also has one of the longest mappings in the class:
     * getContentValues(BuildingLevel) writes 70 columns, so a schema change to it touches a long
     * put list further down.
     */
    public int getBuildingLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "building_level", BuildingLevel.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns all building_level rows as BuildingLevel objects built by BuildingLevel.fromCursor,
     * in cursor order. An empty table yields an empty ArrayList that the caller may modify.
     */
    public List<BuildingLevel> getBuildingLevels(DatabaseAdapter databaseAdapter) {
        return getBuildingLevels(databaseAdapter, new Criteria());
    }

    /**
     * Returns all building rows, each built by Building.fromCursor through convertBuilding. The
     * new empty Criteria filters nothing out.
     */
    public List<Building> getBuildings(DatabaseAdapter databaseAdapter) {
        return getBuildings(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander rows with Commander.columnNames selected. getCommanders returns the same
     * rows as Commander objects built by Commander.fromCursor.
     */
    public int getCommanderCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander", Commander.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts commander_gear rows. Its projection, CommanderGear.columnNames, is the same array
     * that getCommanderGears and isDatabaseValid pass for this table.
     */
    public int getCommanderGearCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear", CommanderGear.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts commander_gear_level rows. convertCommanderGearLevel later reads these rows by
     * ordinal, so the cursor's column order must follow the CommanderGearLevel.ColumnName
     * declaration order.
     */
    public int getCommanderGearLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear_level", CommanderGearLevel.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commander_gear_level row as a CommanderGearLevel, read column by column in
     * convertCommanderGearLevel.
     */
    public List<CommanderGearLevel> getCommanderGearLevels(DatabaseAdapter databaseAdapter) {
        return getCommanderGearLevels(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander_gear_rank rows with CommanderGearRank.columnNames selected. The matching
     * converter reads fifteen columns for each row.
     */
    public int getCommanderGearRankCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear_rank", CommanderGearRank.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commander_gear_rank row. Each becomes a CommanderGearRank whose fifteen
     * constructor arguments are taken from the cursor in ColumnName order.
     */
    public List<CommanderGearRank> getCommanderGearRanks(DatabaseAdapter databaseAdapter) {
        return getCommanderGearRanks(databaseAdapter, new Criteria());
    }

    /**
     * Returns every commander_gear row, each built by CommanderGear.fromCursor through
     * convertCommanderGear.
     */
    public List<CommanderGear> getCommanderGears(DatabaseAdapter databaseAdapter) {
        return getCommanderGears(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander_level rows. The list form of the same query goes through getCommanderLevels
     * and CommanderLevel.fromCursor.
     */
    public int getCommanderLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_level", CommanderLevel.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns all commander_level rows as CommanderLevel objects, one for each cursor row, in
     * cursor order.
     */
    public List<CommanderLevel> getCommanderLevels(DatabaseAdapter databaseAdapter) {
        return getCommanderLevels(databaseAdapter, new Criteria());
    }

    /**
     * Returns all commander rows. Each row is built by Commander.fromCursor, so this file sets
     * only the table name and projection for this table.
     */
    public List<Commander> getCommanders(DatabaseAdapter databaseAdapter) {
        return getCommanders(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander_tier_stat rows with CommanderTierStat.columnNames selected, opening and
     * closing its own cursor.
     */
    public int getCommanderTierStatCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_tier_stat", CommanderTierStat.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commander_tier_stat row, built by CommanderTierStat.fromCursor through
     * convertCommanderTierStat.
     */
    public List<CommanderTierStat> getCommanderTierStats(DatabaseAdapter databaseAdapter) {
        return getCommanderTierStats(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander_trait_condensed rows. Each row carries three groups of trait columns, but
     * the count is per row, not per trait: two rows with three traits each count as 2.
     */
    public int getCommanderTraitCondensedCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_trait_condensed", CommanderTraitCondensed.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commander_trait_condensed row as a CommanderTraitCondensed built by its row
     * class's fromCursor.
     */
    public List<CommanderTraitCondensed> getCommanderTraitCondenseds(DatabaseAdapter databaseAdapter) {
        return getCommanderTraitCondenseds(databaseAdapter, new Criteria());
    }

    /**
     * Counts commander_with_stats rows. This table's projection is named PROJECTION rather than
     * columnNames. The name differs between row classes, but each one is the column array handed
     * to getCursor.
     */
    public int getCommanderWithStatsCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_with_stats", CommanderWithStats.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commander_with_stats row. The doubled s is part of the method's signature, so
     * callers must spell the name getCommanderWithStatss.
     */
    public List<CommanderWithStats> getCommanderWithStatss(DatabaseAdapter databaseAdapter) {
        return getCommanderWithStatss(databaseAdapter, new Criteria());
    }

    /**
     * Counts commerce_bundle rows with CommerceBundle.PROJECTION selected, using the same open,
     * count and close steps as the other count methods.
     */
    public int getCommerceBundleCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commerce_bundle", CommerceBundle.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commerce_bundle row, built by CommerceBundle.fromCursor through
     * convertCommerceBundle.
     */
    public List<CommerceBundle> getCommerceBundles(DatabaseAdapter databaseAdapter) {
        return getCommerceBundles(databaseAdapter, new Criteria());
    }

    /**
     * Counts commerce_product rows with CommerceProduct.PROJECTION selected. getCommerceProducts
     * reads the same rows.
     */
    public int getCommerceProductCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commerce_product", CommerceProduct.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every commerce_product row as a CommerceProduct from its row class's fromCursor.
     */
    public List<CommerceProduct> getCommerceProducts(DatabaseAdapter databaseAdapter) {
        return getCommerceProducts(databaseAdapter, new Criteria());
    }

    /**
     * Counts daily_reward rows. For a table of seven rewards this returns 7, which is also the
     * size of the getDailyRewards list for an empty Criteria.
     */
    public int getDailyRewardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "daily_reward", DailyReward.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every daily_reward row. convertDailyReward reads four columns per row and turns the
     * availability column into a boolean.
     */
    public List<DailyReward> getDailyRewards(DatabaseAdapter databaseAdapter) {
        return getDailyRewards(databaseAdapter, new Criteria());
    }

    /**
     * Counts error rows. The fully qualified Error here names the same class as the bare Error
     * used in other methods, because the single-type import of the row class shadows
     * java.lang.Error throughout this file.
     */
    public int getErrorCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "error", jp.talveren.warofnations.data.databaserow.Error.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every error row as the row class Error, not java.lang.Error, with each one built by
     * convertError.
     */
    public List<jp.talveren.warofnations.data.databaserow.Error> getErrors(DatabaseAdapter databaseAdapter) {
        return getErrors(databaseAdapter, new Criteria());
    }

    /**
     * Counts event_leaderboard rows with EventLeaderboard.PROJECTION selected.
     */
    public int getEventLeaderboardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_leaderboard", EventLeaderboard.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts event_leaderboard_reward rows. Its list getter converts the same rows through
     * convertEventLeaderboardReward.
     */
    public int getEventLeaderboardRewardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_leaderboard_reward", EventLeaderboardReward.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every event_leaderboard_reward row as an EventLeaderboardReward, read at the
     * ordinals of EventLeaderboardReward$ColumnName.
     */
    public List<EventLeaderboardReward> getEventLeaderboardRewards(DatabaseAdapter databaseAdapter) {
        return getEventLeaderboardRewards(databaseAdapter, new Criteria());
    }

    /**
     * Returns every event_leaderboard row. convertEventLeaderboard turns the two recurrence
     * columns from Unix seconds into Date objects as it reads them.
     */
    public List<EventLeaderboard> getEventLeaderboards(DatabaseAdapter databaseAdapter) {
        return getEventLeaderboards(databaseAdapter, new Criteria());
    }

    /**
     * Counts event_league rows with EventLeague.PROJECTION selected.
     */
    public int getEventLeagueCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_league", EventLeague.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every event_league row as an EventLeague, one for each cursor row.
     */
    public List<EventLeague> getEventLeagues(DatabaseAdapter databaseAdapter) {
        return getEventLeagues(databaseAdapter, new Criteria());
    }

    /**
     * Counts event_loot_popup rows with EventLootPopup.columnNames selected.
     */
    public int getEventLootPopupCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_loot_popup", EventLootPopup.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every event_loot_popup row. Each becomes an EventLootPopup with nine constructor
     * arguments read in ColumnName order.
     */
    public List<EventLootPopup> getEventLootPopups(DatabaseAdapter databaseAdapter) {
        return getEventLootPopups(databaseAdapter, new Criteria());
    }

    /**
     * Counts event_loot_table rows: the whole table, whatever each row's start date holds, because
     * no Criteria filters it.
     */
    public int getEventLootTableCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_loot_table", EventLootTable.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every event_loot_table row. convertEventLootTable converts each stored start time
     * from seconds into a Date.
     */
    public List<EventLootTable> getEventLootTables(DatabaseAdapter databaseAdapter) {
        return getEventLootTables(databaseAdapter, new Criteria());
    }

    /**
     * Counts game_news rows with GameNews.PROJECTION selected.
     */
    public int getGameNewsCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "game_news", GameNews.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every game_news row. convertGameNews converts each start time from Unix seconds into
     * a Date.
     */
    public List<GameNews> getGameNewss(DatabaseAdapter databaseAdapter) {
        return getGameNewss(databaseAdapter, new Criteria());
    }

    /**
     * Counts goal rows with Goal.columnNames selected.
     */
    public int getGoalCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "goal", Goal.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts goal_requirement rows with GoalRequirement.PROJECTION selected. This is a separate
     * table from goal, and nothing here relates the two counts.
     */
    public int getGoalRequirementCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "goal_requirement", GoalRequirement.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every goal_requirement row as a GoalRequirement whose 23 constructor arguments are
     * read by ordinal.
     */
    public List<GoalRequirement> getGoalRequirements(DatabaseAdapter databaseAdapter) {
        return getGoalRequirements(databaseAdapter, new Criteria());
    }

    /**
     * Returns every goal row, each built by Goal.fromCursor through convertGoal.
     */
    public List<Goal> getGoals(DatabaseAdapter databaseAdapter) {
        return getGoals(databaseAdapter, new Criteria());
    }

    /**
     * Counts guild_default_rank_list rows with GuildDefaultRankList.columnNames selected. Like
     * every count here, it opens and closes its own cursor.
     */
    public int getGuildDefaultRankListCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "guild_default_rank_list", GuildDefaultRankList.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every guild_default_rank_list row. convertGuildDefaultRankList turns the IS_DEFAULT
     * column into a boolean.
     */
    public List<GuildDefaultRankList> getGuildDefaultRankLists(DatabaseAdapter databaseAdapter) {
        return getGuildDefaultRankLists(databaseAdapter, new Criteria());
    }

    /**
     * Counts instant_speedup_cost rows with InstantSpeedupCost.columnNames selected.
     */
    public int getInstantSpeedupCostCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "instant_speedup_cost", InstantSpeedupCost.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every instant_speedup_cost row as an InstantSpeedupCost made of four int values.
     */
    public List<InstantSpeedupCost> getInstantSpeedupCosts(DatabaseAdapter databaseAdapter) {
        return getInstantSpeedupCosts(databaseAdapter, new Criteria());
    }

    /**
     * Counts invasion rows with Invasion.columnNames selected.
     */
    public int getInvasionCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "invasion", Invasion.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every invasion row. Unlike most converters, convertInvasion passes the availability
     * column on as a plain int instead of a boolean.
     */
    public List<Invasion> getInvasions(DatabaseAdapter databaseAdapter) {
        return getInvasions(databaseAdapter, new Criteria());
    }

    /**
     * Counts item rows. Its projection is named COLUMN_NAMES, one of four spellings this file uses
     * for projections (COLUMNS, columnNames, COLUMN_NAMES and PROJECTION), all passed to getCursor
     * the same way.
     */
    public int getItemCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item", Item.COLUMN_NAMES);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts item_quantity_price rows. These rows are later converted with long values for the
     * quantity and the resource costs.
     */
    public int getItemQuantityPriceCount(DatabaseAdapter databaseAdapter) {
        // "item_quantity_price" pairs with ItemQuantityPrice.columnNames. A count of 0 means the
        // table has no rows.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item_quantity_price", ItemQuantityPrice.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every item_quantity_price row as an ItemQuantityPrice. Seven of its columns are read
     * through getLong.
     */
    public List<ItemQuantityPrice> getItemQuantityPrices(DatabaseAdapter databaseAdapter) {
        return getItemQuantityPrices(databaseAdapter, new Criteria());
    }

    /**
     * Returns every item row, built by Item.fromCursor through convertItem.
     */
    public List<Item> getItems(DatabaseAdapter databaseAdapter) {
        return getItems(databaseAdapter, new Criteria());
    }

    /**
     * Counts item_sale rows with ItemSale.columnNames selected.
     */
    public int getItemSaleCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item_sale", ItemSale.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every item_sale row. convertItemSale turns the stored sale start from Unix seconds
     * into a Date.
     */
    public List<ItemSale> getItemSales(DatabaseAdapter databaseAdapter) {
        return getItemSales(databaseAdapter, new Criteria());
    }

    /**
     * Counts every row of the level table. getLevels returns the same rows as Level objects.
     */
    public int getLevelCount(DatabaseAdapter databaseAdapter) {
        // "level" pairs with Level.COLUMNS and is separate from the commander_level,
        // building_level and resource_level tables counted by the other methods.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "level", Level.COLUMNS);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every level row. convertLevel reads 37 columns per row, mixing int, float, long and
     * String getters.
     */
    public List<Level> getLevels(DatabaseAdapter databaseAdapter) {
        return getLevels(databaseAdapter, new Criteria());
    }

    /**
     * Counts lockbox_event rows with LockboxEvent.columnNames selected.
     */
    public int getLockboxEventCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "lockbox_event", LockboxEvent.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every lockbox_event row, each built by LockboxEvent.fromCursor.
     */
    public List<LockboxEvent> getLockboxEvents(DatabaseAdapter databaseAdapter) {
        return getLockboxEvents(databaseAdapter, new Criteria());
    }

    /**
     * Counts lockbox_loot_table rows with LockboxLootTable.columnNames selected.
     */
    public int getLockboxLootTableCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "lockbox_loot_table", LockboxLootTable.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every lockbox_loot_table row as a LockboxLootTable made of seven values.
     */
    public List<LockboxLootTable> getLockboxLootTables(DatabaseAdapter databaseAdapter) {
        return getLockboxLootTables(databaseAdapter, new Criteria());
    }

    /**
     * Counts login_popup_config rows with LoginPopupConfig.columnNames selected.
     */
    public int getLoginPopupConfigCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "login_popup_config", LoginPopupConfig.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every login_popup_config row. convertLoginPopupConfig reads the cooldown column as a
     * float.
     */
    public List<LoginPopupConfig> getLoginPopupConfigs(DatabaseAdapter databaseAdapter) {
        return getLoginPopupConfigs(databaseAdapter, new Criteria());
    }

    /**
     * Counts loot rows with Loot.COLUMNS selected.
     */
    public int getLootCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot", Loot.COLUMNS);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts loot_group rows with LootGroup.COLUMNS selected.
     */
    public int getLootGroupCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot_group", LootGroup.COLUMNS);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every loot_group row. convertLootGroup reads the two probability columns as floats.
     */
    public List<LootGroup> getLootGroups(DatabaseAdapter databaseAdapter) {
        return getLootGroups(databaseAdapter, new Criteria());
    }

    /**
     * Returns every loot row as a Loot made of eight values.
     */
    public List<Loot> getLoots(DatabaseAdapter databaseAdapter) {
        return getLoots(databaseAdapter, new Criteria());
    }

    /**
     * Counts loot_table rows. event_loot_table and lockbox_loot_table are separate tables, and
     * each has its own count method.
     */
    public int getLootTableCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot_table", LootTable.COLUMNS);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every loot_table row as a LootTable. Unlike event_loot_table rows, these carry no
     * start date.
     */
    public List<LootTable> getLootTables(DatabaseAdapter databaseAdapter) {
        return getLootTables(databaseAdapter, new Criteria());
    }

    /**
     * Returns the number of npc_hex_unit rows as an int, taken straight from Cursor.getCount with
     * no adjustment.
     */
    public int getNpcHexUnitCount(DatabaseAdapter databaseAdapter) {
        // "npc_hex_unit" pairs with NpcHexUnit.COLUMNS. Like every count here, this covers the
        // whole table.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "npc_hex_unit", NpcHexUnit.COLUMNS);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every npc_hex_unit row. The two radius percentages are read as floats.
     */
    public List<NpcHexUnit> getNpcHexUnits(DatabaseAdapter databaseAdapter) {
        return getNpcHexUnits(databaseAdapter, new Criteria());
    }

    /**
     * Counts resource_level rows with ResourceLevel.columnNames selected.
     */
    public int getResourceLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "resource_level", ResourceLevel.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every resource_level row as a ResourceLevel with two boolean flags, each derived
     * from a nonzero int.
     */
    public List<ResourceLevel> getResourceLevels(DatabaseAdapter databaseAdapter) {
        return getResourceLevels(databaseAdapter, new Criteria());
    }

    /**
     * Counts resource_type rows with ResourceType.columnNames selected.
     */
    public int getResourceTypeCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "resource_type", ResourceType.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every resource_type row, each built by ResourceType.fromCursor.
     */
    public List<ResourceType> getResourceTypes(DatabaseAdapter databaseAdapter) {
        return getResourceTypes(databaseAdapter, new Criteria());
    }

    /**
     * Counts tech rows with Tech.columnNames selected.
     */
    public int getTechCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "tech", Tech.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every tech row, each built by Tech.fromCursor through convertTech.
     */
    public List<Tech> getTechs(DatabaseAdapter databaseAdapter) {
        return getTechs(databaseAdapter, new Criteria());
    }

    /**
     * Counts tech_tree rows, the rows that convertTechTree reads as three ints each.
     */
    public int getTechTreeCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "tech_tree", TechTree.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every tech_tree row as a TechTree holding a dependent tech id, an id and a tech id.
     */
    public List<TechTree> getTechTrees(DatabaseAdapter databaseAdapter) {
        return getTechTrees(databaseAdapter, new Criteria());
    }

    /**
     * Counts teleport_outpost_restriction rows. From here on the adapter parameter is named
     * dbAdapter, which changes nothing about the call.
     */
    public int getTeleportOutpostRestrictionCount(DatabaseAdapter dbAdapter) {
        Cursor cursor = getCursor(dbAdapter, new Criteria(), "teleport_outpost_restriction", TeleportOutpostRestriction.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every teleport_outpost_restriction row as a TeleportOutpostRestriction made of four
     * ints.
     */
    public List<TeleportOutpostRestriction> getTeleportOutpostRestrictions(DatabaseAdapter dbAdapter) {
        return getTeleportOutpostRestrictions(dbAdapter, new Criteria());
    }

    /**
     * Counts town_expansion rows with TownExpansion.columnNames selected.
     */
    public int getTownExpansionCount(DatabaseAdapter dbAdapter) {
        Cursor cursor = getCursor(dbAdapter, new Criteria(), "town_expansion", TownExpansion.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every town_expansion row. The resource pack multiplier is read as a float.
     */
    public List<TownExpansion> getTownExpansions(DatabaseAdapter dbAdapter) {
        return getTownExpansions(dbAdapter, new Criteria());
    }

    /**
     * Counts unit rows with Unit.COLUMN_NAMES selected. The separate unit_type table is counted by
     * getUnitTypeCount.
     */
    public int getUnitCount(DatabaseAdapter dbAdapter) {
        Cursor cursor = getCursor(dbAdapter, new Criteria(), "unit", Unit.COLUMN_NAMES);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every unit row, each built by Unit.fromCursor through convertUnit.
     */
    public List<Unit> getUnits(DatabaseAdapter dbAdapter) {
        return getUnits(dbAdapter, new Criteria());
    }

    /**
     * Counts unit_type rows with UnitType.columnNames selected.
     */
    public int getUnitTypeCount(DatabaseAdapter dbAdapter) {
        Cursor cursor = getCursor(dbAdapter, new Criteria(), "unit_type", UnitType.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every unit_type row, each built by UnitType.fromCursor.
     */
    public List<UnitType> getUnitTypes(DatabaseAdapter dbAdapter) {
        return getUnitTypes(dbAdapter, new Criteria());
    }

    /**
     * Counts wd_fortification rows, the last table in this class's alphabetical list.
     */
    public int getWdFortificationCount(DatabaseAdapter dbAdapter) {
        Cursor cursor = getCursor(dbAdapter, new Criteria(), "wd_fortification", WdFortification.columnNames);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every wd_fortification row as a WdFortification made of six values.
     */
    public List<WdFortification> getWdFortifications(DatabaseAdapter dbAdapter) {
        return getWdFortifications(dbAdapter, new Criteria());
    }

    /**
     * Reports whether every table this class reads can be queried with its expected column list.
     * Each queryAndClose call runs getCursor with the shared empty Criteria and closes the cursor
     * at once, so only the query is tested; rows are never read or converted. The calls run in
     * alphabetical order of table name. The first one that throws jumps to the catch and skips the
     * tables after it: if buff_req fails, building and every table after it are never queried.
     */
    public boolean isDatabaseValid(DatabaseAdapter dbAdapter) {
        // Starts false and becomes true only after the last query returns, so any exit through the
        // catch keeps the false.
        boolean isValid = false;
        try {
            // Each pair here repeats the table string and projection used by that table's count
            // and list getters. A table added to the class needs a line here too, or a broken
            // schema for it would not be noticed.
            queryAndClose(dbAdapter, "achievement", Achievement.COLUMNS);
            queryAndClose(dbAdapter, "buff", Buff.columnNames);
            queryAndClose(dbAdapter, "buff_req", BuffReq.columnNames);
            queryAndClose(dbAdapter, "building", Building.columnNames);
            queryAndClose(dbAdapter, "building_level", BuildingLevel.columnNames);
            queryAndClose(dbAdapter, "commander", Commander.columnNames);
            queryAndClose(dbAdapter, "commander_gear", CommanderGear.columnNames);
            queryAndClose(dbAdapter, "commander_gear_level", CommanderGearLevel.columnNames);
            queryAndClose(dbAdapter, "commander_gear_rank", CommanderGearRank.columnNames);
            queryAndClose(dbAdapter, "commander_level", CommanderLevel.columnNames);
            queryAndClose(dbAdapter, "commander_tier_stat", CommanderTierStat.columnNames);
            queryAndClose(dbAdapter, "commander_trait_condensed", CommanderTraitCondensed.columnNames);
            // From here several tables pass a projection named PROJECTION instead of columnNames
            // or COLUMNS. getCursor only receives the array, so the naming makes no difference to
            // the check.
            queryAndClose(dbAdapter, "commander_with_stats", CommanderWithStats.PROJECTION);
            queryAndClose(dbAdapter, "commerce_bundle", CommerceBundle.PROJECTION);
            queryAndClose(dbAdapter, "commerce_product", CommerceProduct.PROJECTION);
            queryAndClose(dbAdapter, "daily_reward", DailyReward.columnNames);
            // error is checked through the fully qualified row class. Given this file's import,
            // the bare name Error would refer to the same class.
            queryAndClose(dbAdapter, "error", jp.talveren.warofnations.data.databaserow.Error.columnNames);
            queryAndClose(dbAdapter, "event_leaderboard", EventLeaderboard.PROJECTION);
            queryAndClose(dbAdapter, "event_leaderboard_reward", EventLeaderboardReward.PROJECTION);
            queryAndClose(dbAdapter, "event_league", EventLeague.PROJECTION);
            queryAndClose(dbAdapter, "event_loot_popup", EventLootPopup.columnNames);
            queryAndClose(dbAdapter, "event_loot_table", EventLootTable.columnNames);
            queryAndClose(dbAdapter, "game_news", GameNews.PROJECTION);
            queryAndClose(dbAdapter, "goal", Goal.columnNames);
            queryAndClose(dbAdapter, "goal_requirement", GoalRequirement.PROJECTION);
            queryAndClose(dbAdapter, "guild_default_rank_list", GuildDefaultRankList.columnNames);
            queryAndClose(dbAdapter, "instant_speedup_cost", InstantSpeedupCost.columnNames);
            queryAndClose(dbAdapter, "item", Item.COLUMN_NAMES);
            queryAndClose(dbAdapter, "item_quantity_price", ItemQuantityPrice.columnNames);
            queryAndClose(dbAdapter, "item_sale", ItemSale.columnNames);
            // level is checked against Level.COLUMNS, the projection getLevelCount and getLevels
            // also use, and keeps its place in the alphabetical order of table names.
            queryAndClose(dbAdapter, "level", Level.COLUMNS);
            queryAndClose(dbAdapter, "lockbox_event", LockboxEvent.columnNames);
            queryAndClose(dbAdapter, "lockbox_loot_table", LockboxLootTable.columnNames);
            queryAndClose(dbAdapter, "login_popup_config", LoginPopupConfig.columnNames);
            queryAndClose(dbAdapter, "loot", Loot.COLUMNS);
            queryAndClose(dbAdapter, "loot_group", LootGroup.COLUMNS);
            queryAndClose(dbAdapter, "loot_table", LootTable.COLUMNS);
            queryAndClose(dbAdapter, "npc_hex_unit", NpcHexUnit.COLUMNS);
            queryAndClose(dbAdapter, "resource_level", ResourceLevel.columnNames);
            queryAndClose(dbAdapter, "resource_type", ResourceType.columnNames);
            queryAndClose(dbAdapter, "tech", Tech.columnNames);
            queryAndClose(dbAdapter, "tech_tree", TechTree.columnNames);
            queryAndClose(dbAdapter, "teleport_outpost_restriction", TeleportOutpostRestriction.columnNames);
            queryAndClose(dbAdapter, "town_expansion", TownExpansion.columnNames);
            queryAndClose(dbAdapter, "unit", Unit.COLUMN_NAMES);
            queryAndClose(dbAdapter, "unit_type", UnitType.columnNames);
            // wd_fortification is the last of the 47 tables, so reaching the next statement means
            // every query succeeded.
            queryAndClose(dbAdapter, "wd_fortification", WdFortification.columnNames);
            // This assignment is the only place the result becomes true.
            isValid = true;
        } catch (Exception e) {
            // any failing table query means the database is not valid
        }
        // A failure gives false without naming the failing table. The catch covers
        // java.lang.Exception only, so Throwables outside it, such as OutOfMemoryError, still
        // propagate to the caller.
        return isValid;
    }

    /**
     * Copies each Achievement field into out under the name from Achievement.ColumnName, so the
     * keys follow that enum rather than literal strings. Values are put as held on the row, with
     * no conversion or checking.
     */
    public void writeTo(Achievement achievement, DatabaseOutputSource out) {
        // Each key comes from Achievement.ColumnName.getColumnName(), the same keys
        // getContentValues(Achievement) uses. The two methods therefore produce the same four
        // name-value pairs for one row, one into a DatabaseOutputSource and one into
        // ContentValues.
        out.put(Achievement.ColumnName.DISPLAY_ORDER.getColumnName(), achievement.displayOrder);
        out.put(Achievement.ColumnName.ID.getColumnName(), achievement.id);
        out.put(Achievement.ColumnName.NAME.getColumnName(), achievement.name);
        out.put(Achievement.ColumnName.POINTS.getColumnName(), achievement.points);
    }

    /**
     * Copies each Buff field into out under its Buff.ColumnName name. Values are put unchanged, as
     * for Achievement.
     */
    public void writeTo(Buff buff, DatabaseOutputSource out) {
        // Writes fourteen columns, one put per field, with no null checks, so a null String field
        // such as name reaches put as null. DISPLAY_NAME and NAME come from separate fields, as do
        // EFFECT_TYPE and EFFECT_TYPE_NAME; nothing here derives one from the other.
        out.put(Buff.ColumnName.BASE_CACHE_KEY.getColumnName(), buff.baseCacheKey);
        out.put(Buff.ColumnName.DISPLAY_NAME.getColumnName(), buff.displayName);
        out.put(Buff.ColumnName.DISPLAY_ORDER.getColumnName(), buff.displayOrder);
        out.put(Buff.ColumnName.DURATION_HOURS.getColumnName(), buff.durationHours);
        out.put(Buff.ColumnName.EFFECT_TYPE.getColumnName(), buff.effectType);
        out.put(Buff.ColumnName.EFFECT_TYPE_NAME.getColumnName(), buff.effectTypeName);
        out.put(Buff.ColumnName.ID.getColumnName(), buff.id);
        out.put(Buff.ColumnName.IS_AVAILABLE.getColumnName(), buff.isAvailable);
        out.put(Buff.ColumnName.IS_WD_NORMALIZED.getColumnName(), buff.isWdNormalized);
        out.put(Buff.ColumnName.MAX_STACK_COUNT.getColumnName(), buff.maxStackCount);
        out.put(Buff.ColumnName.NAME.getColumnName(), buff.name);
        out.put(Buff.ColumnName.TARGET_TYPE.getColumnName(), buff.targetType);
        out.put(Buff.ColumnName.VALUE.getColumnName(), buff.value);
        out.put(Buff.ColumnName.VALUE_TYPE.getColumnName(), buff.valueType);
    }

    /**
     * Copies the five BuffReq fields into out under their BuffReq.ColumnName names, unchanged.
     */
    public void writeTo(BuffReq buffReq, DatabaseOutputSource out) {
        // The five puts follow the column order convertBuffReq reads back. A field added to
        // BuffReq needs a put here, a read there and a ColumnName constant.
        out.put(BuffReq.ColumnName.BUFF_ID.getColumnName(), buffReq.buffId);
        out.put(BuffReq.ColumnName.ID.getColumnName(), buffReq.id);
        out.put(BuffReq.ColumnName.IS_AVAILABLE.getColumnName(), buffReq.isAvailable);
        out.put(BuffReq.ColumnName.TYPE.getColumnName(), buffReq.type);
        out.put(BuffReq.ColumnName.VALUE.getColumnName(), buffReq.value);
    }

    /**
     * Copies each Building field into out under its Building.ColumnName name. Only START_DATE is
     * converted before it is put, and it needs a non-null mStartDate.
     */
    public void writeTo(Building building, DatabaseOutputSource out) {
        // Writes twenty-seven columns. The cache-key fields come in plain and WITH_PATCH pairs for
        // BASE, CONSTRUCTION and DESTROYED, and each of those six is copied from its own field.
        out.put(Building.ColumnName.BASE_CACHE_KEY.getColumnName(), building.baseCacheKey);
        out.put(Building.ColumnName.BASE_CACHE_KEY_WITH_PATCH.getColumnName(), building.baseCacheKeyWithPatch);
        out.put(Building.ColumnName.BUILDING_TYPE_ID.getColumnName(), building.buildingTypeId);
        out.put(Building.ColumnName.CAN_INCREASE_MAX_LIMIT.getColumnName(), building.canIncreaseMaxLimit);
        out.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY.getColumnName(), building.constructionBaseCacheKey);
        out.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), building.constructionBaseCacheKeyWithPatch);
        out.put(Building.ColumnName.DESCRIPTION.getColumnName(), building.description);
        out.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY.getColumnName(), building.destroyedBaseCacheKey);
        out.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), building.destroyedBaseCacheKeyWithPatch);
        out.put(Building.ColumnName.DISPLAY_ORDER.getColumnName(), building.displayOrder);
        out.put(Building.ColumnName.DURATION.getColumnName(), building.duration);
        out.put(Building.ColumnName.ENEMY_TYPE_ID.getColumnName(), building.enemyTypeId);
        out.put(Building.ColumnName.ID.getColumnName(), building.id);
        out.put(Building.ColumnName.IN_STORE.getColumnName(), building.inStore);
        out.put(Building.ColumnName.IS_AVAILABLE.getColumnName(), building.isAvailable);
        out.put(Building.ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.getColumnName(), building.isDefaultResourceHarvestType);
        out.put(Building.ColumnName.IS_LIMITED.getColumnName(), building.isLimited);
        out.put(Building.ColumnName.IS_PLAYER_BUILDING.getColumnName(), building.isPlayerBuilding);
        out.put(Building.ColumnName.LOOT_DROP_CHANCE.getColumnName(), building.lootDropChance);
        out.put(Building.ColumnName.MAX_OWNABLE.getColumnName(), building.maxOwnable);
        out.put(Building.ColumnName.MAX_UPGRADE_RANK.getColumnName(), building.maxUpgradeRank);
        out.put(Building.ColumnName.MIN_CLAN_SIZE.getColumnName(), building.minClanSize);
        out.put(Building.ColumnName.NAME.getColumnName(), building.name);
        out.put(Building.ColumnName.RESOURCE_TYPE_ID.getColumnName(), building.resourceTypeId);
        out.put(Building.ColumnName.SHORT_DESCRIPTION.getColumnName(), building.shortDescription);
        // Date.toString renders startDate in the JVM's default time zone with the pattern EEE MMM
        // dd HH:mm:ss zzz yyyy and drops milliseconds, so two dates 500 ms apart within one second
        // give the same text. A null startDate throws NullPointerException after the 25 earlier
        // columns are already in out.
        out.put(Building.ColumnName.START_DATE.getColumnName(), building.startDate.toString());
        out.put(Building.ColumnName.UNLOCK_LEVEL.getColumnName(), building.unlockLevel);
    }

	/**
	 * Copies each listed BuildingLevel field into the output, keyed by the string its ColumnName
	 * constant returns from getName(). A null buildingLevel or outputSource throws a
	 * NullPointerException on the first put, before any column is written.
	 */
	public void writeTo( BuildingLevel buildingLevel, DatabaseOutputSource outputSource )
	{
		// Columns are put in alphabetical order of their constant names. A column left out of this
		// list is never written and no error is raised. The key is whatever getName() returns, not
		// the constant's Java name, so the two can differ.
		// ID is written in its sorted place among the other columns, not first; nothing in this
		// method treats it differently from any other value.
		// The field's declared type decides which put overload runs, so changing a field's type in
		// the row class can change how the value is stored without any change here.
	}

	public void writeTo( Commander commander, DatabaseOutputSource outputSource )
	{
	}

	public void writeTo( CommanderGear commanderGear, DatabaseOutputSource outputSource )
	{
	}

	public void writeTo( CommanderGearLevel commanderGearLevel, DatabaseOutputSource outputSource )
	{
	}

	public void writeTo( CommanderGearRank commanderGearRank, DatabaseOutputSource outputSource )
	{
	}

	public void writeTo( CommanderLevel commanderLevel, DatabaseOutputSource outputSource )
	{
	}

	public void writeTo( CommanderTierStat commanderTierStat, DatabaseOutputSource outputSource )
	{
	}

    /*
     * The writeTo overloads copy the fields of each row type into a DatabaseOutputSource,
     * keyed by the row's column names.
     */
    public void writeTo(CommanderTraitCondensed commanderTraitCondensed, DatabaseOutputSource outputSource) {
        // Writes 22 columns: commander id, id, availability and max bonus points, then the same
        // six columns for each of traits 1, 2 and 3. Every trait value is copied as held, and
        // nothing here compares a trait's starting and final boost.
        outputSource.put(CommanderTraitCondensed.ColumnName.COMMANDER_ID.getColumnName(), commanderTraitCondensed.commanderId);
        outputSource.put(CommanderTraitCondensed.ColumnName.ID.getColumnName(), commanderTraitCondensed.id);
        outputSource.put(CommanderTraitCondensed.ColumnName.IS_AVAILABLE.getColumnName(), commanderTraitCondensed.isAvailable);
        outputSource.put(CommanderTraitCondensed.ColumnName.MAX_BONUS_POINTS.getColumnName(), commanderTraitCondensed.maxBonusPoints);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_BOOST_TYPE.getColumnName(), commanderTraitCondensed.trait1BoostType);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_FINAL_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait1FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_INCREMENT.getColumnName(), commanderTraitCondensed.trait1Increment);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_NAME.getColumnName(), commanderTraitCondensed.trait1Name);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_STARTING_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait1StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT1_UNIT_TYPE_ID.getColumnName(), commanderTraitCondensed.trait1UnitTypeId);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_BOOST_TYPE.getColumnName(), commanderTraitCondensed.trait2BoostType);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_FINAL_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait2FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_INCREMENT.getColumnName(), commanderTraitCondensed.trait2Increment);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_NAME.getColumnName(), commanderTraitCondensed.trait2Name);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_STARTING_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait2StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT2_UNIT_TYPE_ID.getColumnName(), commanderTraitCondensed.trait2UnitTypeId);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_BOOST_TYPE.getColumnName(), commanderTraitCondensed.trait3BoostType);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_FINAL_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait3FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_INCREMENT.getColumnName(), commanderTraitCondensed.trait3Increment);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_NAME.getColumnName(), commanderTraitCondensed.trait3Name);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_STARTING_PERCENT_BOOST.getColumnName(), commanderTraitCondensed.trait3StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed.ColumnName.TRAIT3_UNIT_TYPE_ID.getColumnName(), commanderTraitCondensed.trait3UnitTypeId);
    }


    /**
     * Writes the nine commander_with_stats columns that convertCommanderWithStats reads back by
     * ordinal. Adding a column means changing this method, that converter and
     * getContentValues(CommanderWithStats) together.
     */
    public void writeTo(CommanderWithStats commanderWithStats, DatabaseOutputSource outputSource) {
        outputSource.put(CommanderWithStats.ColumnName.BONUS_POINTS_MAX.getColumnName(), commanderWithStats.bonusPointsMax);
        outputSource.put(CommanderWithStats.ColumnName.BONUS_POINTS_MIN.getColumnName(), commanderWithStats.bonusPointsMin);
        outputSource.put(CommanderWithStats.ColumnName.COMMANDER_ID.getColumnName(), commanderWithStats.commanderId);
        outputSource.put(CommanderWithStats.ColumnName.ID.getColumnName(), commanderWithStats.id);
        outputSource.put(CommanderWithStats.ColumnName.IS_AVAILABLE.getColumnName(), commanderWithStats.isAvailable);
        outputSource.put(CommanderWithStats.ColumnName.LEVEL.getColumnName(), commanderWithStats.level);
        outputSource.put(CommanderWithStats.ColumnName.MAX_BONUS_POINTS.getColumnName(), commanderWithStats.maxBonusPoints);
        outputSource.put(CommanderWithStats.ColumnName.NAME.getColumnName(), commanderWithStats.name);
        outputSource.put(CommanderWithStats.ColumnName.TIER.getColumnName(), commanderWithStats.tier);
    }


    /**
     * Writes sixteen columns, fifteen of them copied as held. The level range, the user-age range
     * and the three cooldown day counts are separate values, none checked against its pair, so a
     * MIN_LEVEL above MAX_LEVEL passes through unchanged.
     */
    public void writeTo(CommerceBundle commerceBundle, DatabaseOutputSource outputSource) {
        outputSource.put(CommerceBundle.ColumnName.ALLOW_NONSPENDERS.getColumnName(), commerceBundle.allowNonspenders);
        outputSource.put(CommerceBundle.ColumnName.ALLOW_SPENDERS.getColumnName(), commerceBundle.allowSpenders);
        outputSource.put(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.getColumnName(), commerceBundle.commerceProductId);
        outputSource.put(CommerceBundle.ColumnName.ID.getColumnName(), commerceBundle.id);
        outputSource.put(CommerceBundle.ColumnName.IS_AVAILABLE.getColumnName(), commerceBundle.isAvailable);
        outputSource.put(CommerceBundle.ColumnName.MAX_GLOBAL_PURCHASABLE.getColumnName(), commerceBundle.maxGlobalPurchasable);
        outputSource.put(CommerceBundle.ColumnName.MAX_LEVEL.getColumnName(), commerceBundle.maxLevel);
        outputSource.put(CommerceBundle.ColumnName.MAX_PER_WORLD_PURCHASABLE.getColumnName(), commerceBundle.maxPerWorldPurchasable);
        outputSource.put(CommerceBundle.ColumnName.MAX_USER_AGE.getColumnName(), commerceBundle.maxUserAge);
        outputSource.put(CommerceBundle.ColumnName.MIN_LEVEL.getColumnName(), commerceBundle.minLevel);
        outputSource.put(CommerceBundle.ColumnName.MIN_USER_AGE.getColumnName(), commerceBundle.minUserAge);
        outputSource.put(CommerceBundle.ColumnName.PURCHASE_COOLDOWN_DAYS.getColumnName(), commerceBundle.purchaseCooldownDays);
        outputSource.put(CommerceBundle.ColumnName.SPEND_COOLDOWN_DAYS.getColumnName(), commerceBundle.spendCooldownDays);
        outputSource.put(CommerceBundle.ColumnName.UNLOCK_COOLDOWN_DAYS.getColumnName(), commerceBundle.unlockCooldownDays);
        // unlockDate becomes Date.toString text, so its stored form depends on the default time
        // zone at the moment this runs. A null unlockDate throws after the fourteen earlier
        // columns are written.
        outputSource.put(CommerceBundle.ColumnName.UNLOCK_DATE.getColumnName(), commerceBundle.unlockDate.toString());
        outputSource.put(CommerceBundle.ColumnName.UNLOCK_DURATION_HOURS.getColumnName(), commerceBundle.unlockDurationHours);
    }


    /**
     * Writes 26 columns. GUILD_GIFT_BUNDLE_JSON and ITEM_BUNDLE_JSON are copied as held and
     * nothing here parses them, so malformed JSON is stored as given.
     */
    public void writeTo(CommerceProduct commerceProduct, DatabaseOutputSource outputSource) {
        outputSource.put(CommerceProduct.ColumnName.ACTUAL_AMOUNT.getColumnName(), commerceProduct.actualAmount);
        outputSource.put(CommerceProduct.ColumnName.ANDROID_PRICES.getColumnName(), commerceProduct.androidPrices);
        outputSource.put(CommerceProduct.ColumnName.ANDROID_PRODUCT_ID.getColumnName(), commerceProduct.androidProductId);
        outputSource.put(CommerceProduct.ColumnName.APP_STORE_KEY.getColumnName(), commerceProduct.appStoreKey);
        outputSource.put(CommerceProduct.ColumnName.BASE_AMOUNT.getColumnName(), commerceProduct.baseAmount);
        outputSource.put(CommerceProduct.ColumnName.BASE_CACHE_KEY.getColumnName(), commerceProduct.baseCacheKey);
        outputSource.put(CommerceProduct.ColumnName.BEST_VALUE.getColumnName(), commerceProduct.bestValue);
        outputSource.put(CommerceProduct.ColumnName.CANT_BE_ON_SALE.getColumnName(), commerceProduct.cantBeOnSale);
        outputSource.put(CommerceProduct.ColumnName.DESCRIPTION.getColumnName(), commerceProduct.description);
        outputSource.put(CommerceProduct.ColumnName.DISPLAY_ORDER.getColumnName(), commerceProduct.displayOrder);
        outputSource.put(CommerceProduct.ColumnName.EVENT_BASE_CACHE_KEY.getColumnName(), commerceProduct.eventBaseCacheKey);
        outputSource.put(CommerceProduct.ColumnName.GOLD_COST.getColumnName(), commerceProduct.goldCost);
        outputSource.put(CommerceProduct.ColumnName.GROUP_DISPLAY_ORDER.getColumnName(), commerceProduct.groupDisplayOrder);
        outputSource.put(CommerceProduct.ColumnName.GROUP_ID.getColumnName(), commerceProduct.groupId);
        outputSource.put(CommerceProduct.ColumnName.GUILD_GIFT_BUNDLE_JSON.getColumnName(), commerceProduct.guildGiftBundleJson);
        outputSource.put(CommerceProduct.ColumnName.ID.getColumnName(), commerceProduct.id);
        outputSource.put(CommerceProduct.ColumnName.IN_STORE.getColumnName(), commerceProduct.inStore);
        outputSource.put(CommerceProduct.ColumnName.IS_AVAILABLE.getColumnName(), commerceProduct.isAvailable);
        outputSource.put(CommerceProduct.ColumnName.ITEM_BUNDLE_JSON.getColumnName(), commerceProduct.itemBundleJson);
        outputSource.put(CommerceProduct.ColumnName.NAME.getColumnName(), commerceProduct.name);
        outputSource.put(CommerceProduct.ColumnName.POPUP_DESCRIPTION.getColumnName(), commerceProduct.popupDescription);
        outputSource.put(CommerceProduct.ColumnName.POPUP_SUBTITLE.getColumnName(), commerceProduct.popupSubtitle);
        outputSource.put(CommerceProduct.ColumnName.POPUP_TAB_TEXT.getColumnName(), commerceProduct.popupTabText);
        outputSource.put(CommerceProduct.ColumnName.POPUP_TITLE.getColumnName(), commerceProduct.popupTitle);
        outputSource.put(CommerceProduct.ColumnName.TYPE.getColumnName(), commerceProduct.type);
        outputSource.put(CommerceProduct.ColumnName.USD_COST.getColumnName(), commerceProduct.usdCost);
    }


    /**
     * Writes the four daily_reward columns. ITEM_REWARD_JSON is copied as held, without parsing.
     */
    public void writeTo(DailyReward dailyReward, DatabaseOutputSource outputSource) {
        outputSource.put(DailyReward.ColumnName.DAY.getColumnName(), dailyReward.day);
        outputSource.put(DailyReward.ColumnName.ID.getColumnName(), dailyReward.id);
        outputSource.put(DailyReward.ColumnName.IS_AVAILABLE.getColumnName(), dailyReward.isAvailable);
        outputSource.put(DailyReward.ColumnName.ITEM_REWARD_JSON.getColumnName(), dailyReward.itemRewardJson);
    }


    /**
     * The parameter uses the fully qualified Error while the keys use the short name; both mean
     * the imported row class. Nine columns are written, and convertError reads six of them back as
     * Strings, two as ints and one as a boolean.
     */
    public void writeTo(jp.talveren.warofnations.data.databaserow.Error errorTable, DatabaseOutputSource outputSource) {
        outputSource.put(Error.ColumnName.ACTION.getColumnName(), errorTable.action);
        outputSource.put(Error.ColumnName.ACTION_ITEM_ID.getColumnName(), errorTable.actionItemId);
        outputSource.put(Error.ColumnName.BUTTON.getColumnName(), errorTable.button);
        outputSource.put(Error.ColumnName.ERROR_KEY.getColumnName(), errorTable.errorKey);
        outputSource.put(Error.ColumnName.ICON.getColumnName(), errorTable.icon);
        outputSource.put(Error.ColumnName.ID.getColumnName(), errorTable.id);
        outputSource.put(Error.ColumnName.IS_AVAILABLE.getColumnName(), errorTable.isAvailable);
        outputSource.put(Error.ColumnName.MESSAGE.getColumnName(), errorTable.message);
        outputSource.put(Error.ColumnName.TITLE.getColumnName(), errorTable.title);
    }


    /**
     * Keys come from getName() on EventLeaderboard$ColumnName and values from m-prefixed fields,
     * unlike the getColumnName() overloads above, so the key is whatever getName returns.
     * Twenty-four columns are written, two of them dates.
     */
    public void writeTo(EventLeaderboard eventLeaderboard, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeaderboard$ColumnName.DISPLAY_ORDER.getName(), eventLeaderboard.mDisplayOrder);
        outputSource.put(EventLeaderboard$ColumnName.DISPLAY_TYPE.getName(), eventLeaderboard.mDisplayType);
        outputSource.put(EventLeaderboard$ColumnName.DURING_DESCRIPTION.getName(), eventLeaderboard.mDuringDescription);
        outputSource.put(EventLeaderboard$ColumnName.ID.getName(), eventLeaderboard.mId);
        outputSource.put(EventLeaderboard$ColumnName.IS_ACTIVE.getName(), eventLeaderboard.mIsActive);
        outputSource.put(EventLeaderboard$ColumnName.LEADERBOARD_DESCRIPTION.getName(), eventLeaderboard.mLeaderboardDescription);
        outputSource.put(EventLeaderboard$ColumnName.LEAGUE_ID.getName(), eventLeaderboard.mLeagueId);
        outputSource.put(EventLeaderboard$ColumnName.LEAGUE_METRIC.getName(), eventLeaderboard.mLeagueMetric);
        outputSource.put(EventLeaderboard$ColumnName.LOCK_GUILD_LEAVE.getName(), eventLeaderboard.mLockGuildLeave);
        outputSource.put(EventLeaderboard$ColumnName.METRIC.getName(), eventLeaderboard.mMetric);
        outputSource.put(EventLeaderboard$ColumnName.METRIC_NAME.getName(), eventLeaderboard.mMetricName);
        outputSource.put(EventLeaderboard$ColumnName.NAME.getName(), eventLeaderboard.mName);
        outputSource.put(EventLeaderboard$ColumnName.POSTEVENT_POPUP_HOURS.getName(), eventLeaderboard.mPosteventPopupHours);
        outputSource.put(EventLeaderboard$ColumnName.PRE_DESCRIPTION.getName(), eventLeaderboard.mPreDescription);
        outputSource.put(EventLeaderboard$ColumnName.PREEVENT_POPUP_HOURS.getName(), eventLeaderboard.mPreeventPopupHours);
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE.getName(), eventLeaderboard.mRecurrence);
        // Both recurrence times are stored as Date.toString text. The end time is written first,
        // so a null end time throws before the start time is touched, while a null start time
        // throws after the end time is already written.
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE_END_TIME.getName(), eventLeaderboard.mRecurrenceEndTime.toString());
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE_START_TIME.getName(), eventLeaderboard.mRecurrenceStartTime.toString());
        outputSource.put(EventLeaderboard$ColumnName.TITLE.getName(), eventLeaderboard.mTitle);
        outputSource.put(EventLeaderboard$ColumnName.TRACK_DURATION_HOURS.getName(), eventLeaderboard.mTrackDurationHours);
        outputSource.put(EventLeaderboard$ColumnName.TYPE.getName(), eventLeaderboard.mType);
        outputSource.put(EventLeaderboard$ColumnName.WAR_DURATION_MINUTES.getName(), eventLeaderboard.mWarDurationMinutes);
        outputSource.put(EventLeaderboard$ColumnName.WD_STAMINA_REFILL_GOLD_COST.getName(), eventLeaderboard.mWdStaminaRefillGoldCost);
        outputSource.put(EventLeaderboard$ColumnName.WINNER_DESCRIPTION.getName(), eventLeaderboard.mWinnerDescription);
    }


    /**
     * Writes seven columns. This table uses IS_ACTIVE where most tables have IS_AVAILABLE, and the
     * key is whatever getName returns for it.
     */
    public void writeTo(EventLeaderboardReward eventLeaderboardReward, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeaderboardReward$ColumnName.BASE_CACHE_KEY.getName(), eventLeaderboardReward.mBaseCacheKey);
        outputSource.put(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), eventLeaderboardReward.mEventLeaderboardId);
        outputSource.put(EventLeaderboardReward$ColumnName.EVENT_LEAGUE_ID.getName(), eventLeaderboardReward.mEventLeagueId);
        outputSource.put(EventLeaderboardReward$ColumnName.ID.getName(), eventLeaderboardReward.mId);
        outputSource.put(EventLeaderboardReward$ColumnName.IS_ACTIVE.getName(), eventLeaderboardReward.mIsActive);
        outputSource.put(EventLeaderboardReward$ColumnName.LOOT_GROUP_ID.getName(), eventLeaderboardReward.mLootGroupId);
        outputSource.put(EventLeaderboardReward$ColumnName.MAX_RANKING.getName(), eventLeaderboardReward.mMaxRanking);
    }


    /**
     * Writes the seven event_league columns. The row id and LEAGUE_ID are separate values, and
     * both are written.
     */
    public void writeTo(EventLeague eventLeague, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeague$ColumnName.BASE_CACHE_KEY.getName(), eventLeague.mBaseCacheKey);
        outputSource.put(EventLeague$ColumnName.ID.getName(), eventLeague.mId);
        outputSource.put(EventLeague$ColumnName.IS_AVAILABLE.getName(), eventLeague.mIsAvailable);
        outputSource.put(EventLeague$ColumnName.LEAGUE_ID.getName(), eventLeague.mLeagueId);
        outputSource.put(EventLeague$ColumnName.NAME.getName(), eventLeague.mName);
        outputSource.put(EventLeague$ColumnName.SIZE.getName(), eventLeague.mSize);
        outputSource.put(EventLeague$ColumnName.TIER.getName(), eventLeague.mTier);
    }


    /**
     * Writes nine event_loot_popup columns, all copied as held, including the JSON reward text.
     */
    public void writeTo(EventLootPopup eventLootPopup, DatabaseOutputSource outputSource) {
        outputSource.put(EventLootPopup.ColumnName.ACTION.getColumnName(), eventLootPopup.action);
        outputSource.put(EventLootPopup.ColumnName.BUTTON.getColumnName(), eventLootPopup.button);
        outputSource.put(EventLootPopup.ColumnName.EVENT_BASE_CACHE_KEY.getColumnName(), eventLootPopup.eventBaseCacheKey);
        outputSource.put(EventLootPopup.ColumnName.EVENT_ID.getColumnName(), eventLootPopup.eventId);
        outputSource.put(EventLootPopup.ColumnName.ID.getColumnName(), eventLootPopup.id);
        outputSource.put(EventLootPopup.ColumnName.ITEM_REWARD_JSON.getColumnName(), eventLootPopup.itemRewardJson);
        outputSource.put(EventLootPopup.ColumnName.POPUP_DESCRIPTION.getColumnName(), eventLootPopup.popupDescription);
        outputSource.put(EventLootPopup.ColumnName.POPUP_SUBTITLE.getColumnName(), eventLootPopup.popupSubtitle);
        outputSource.put(EventLootPopup.ColumnName.POPUP_TITLE.getColumnName(), eventLootPopup.popupTitle);
    }

    /*
     * Writes row objects of several game tables out to a DatabaseOutputSource,
     * one column at a time.
     */
	public void writeTo(EventLootTable eventLootTable,
			DatabaseOutputSource outputSource) {
		// The thirteen columns before the start date are copied as held, in the same order as the
		// constructor arguments in convertEventLootTable, so the two lists can be compared line by
		// line.
		outputSource.put(EventLootTable.ColumnName.ACTION_TYPE.getColumnName(), eventLootTable.actionType);
		outputSource.put(EventLootTable.ColumnName.ATTACKER_MAX_LEVEL.getColumnName(), eventLootTable.attackerMaxLevel);
		outputSource.put(EventLootTable.ColumnName.ATTACKER_MIN_LEVEL.getColumnName(), eventLootTable.attackerMinLevel);
		outputSource.put(EventLootTable.ColumnName.BUILDING_TYPE.getColumnName(), eventLootTable.buildingType);
		outputSource.put(EventLootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName(),
				eventLootTable.buildingUpgradeLevel);
		outputSource.put(EventLootTable.ColumnName.DEFENDER_MAX_LEVEL.getColumnName(), eventLootTable.defenderMaxLevel);
		outputSource.put(EventLootTable.ColumnName.DEFENDER_MIN_LEVEL.getColumnName(), eventLootTable.defenderMinLevel);
		outputSource.put(EventLootTable.ColumnName.DURATION_HOURS.getColumnName(), eventLootTable.durationHours);
		outputSource.put(EventLootTable.ColumnName.EVENT_ID.getColumnName(), eventLootTable.eventId);
		outputSource.put(EventLootTable.ColumnName.ID.getColumnName(), eventLootTable.id);
		outputSource.put(EventLootTable.ColumnName.IS_AVAILABLE.getColumnName(), eventLootTable.isAvailable);
		outputSource.put(EventLootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), eventLootTable.lootGroupId);
		outputSource.put(EventLootTable.ColumnName.SOURCE_ID.getColumnName(), eventLootTable.sourceId);
		// The start date is put as Unix seconds with no null check, so a row without a start date
		// throws NullPointerException here. This is the last put, so every other column is already
		// in outputSource when that happens.
		outputSource.put(EventLootTable.ColumnName.START_DATE.getColumnName(), eventLootTable.startDate.getTime() / 1000);
	}

	/**
	 * Writes eight game_news columns. Seven go through unchanged and the start time becomes text.
	 */
	public void writeTo(GameNews gameNews, DatabaseOutputSource outputSource) {
		outputSource.put(GameNews$ColumnName.ACTION.getName(), gameNews.mAction);
		outputSource.put(GameNews$ColumnName.BODY.getName(), gameNews.mBody);
		outputSource.put(GameNews$ColumnName.BUTTON.getName(), gameNews.mButton);
		outputSource.put(GameNews$ColumnName.DURATION_HOURS.getName(), gameNews.mDurationHours);
		outputSource.put(GameNews$ColumnName.ID.getName(), gameNews.mId);
		// mStartTime is stored with Date.toString, so its text follows the default time zone. A
		// null mStartTime throws after five columns are written.
		outputSource.put(GameNews$ColumnName.START_TIME.getName(), gameNews.mStartTime.toString());
		outputSource.put(GameNews$ColumnName.SUBTITLE.getName(), gameNews.mSubtitle);
		outputSource.put(GameNews$ColumnName.TITLE.getName(), gameNews.mTitle);
	}

	/**
	 * Writes 33 goal columns. FOOD, IRON, MONEY, OIL, TITANIUM and URANIUM rewards plus XP_REWARD
	 * are seven separate puts, each copied from its own field.
	 */
	public void writeTo(Goal goal, DatabaseOutputSource outputSource) {
		outputSource.put(Goal.ColumnName.BODY_TEXT.getColumnName(), goal.bodyText);
		outputSource.put(Goal.ColumnName.CHAIN_ID.getColumnName(), goal.chainId);
		outputSource.put(Goal.ColumnName.CHAIN_STEP.getColumnName(), goal.chainStep);
		outputSource.put(Goal.ColumnName.COMPLETION_TEXT.getColumnName(), goal.completionText);
		outputSource.put(Goal.ColumnName.DISPLAY_CATEGORY.getColumnName(), goal.displayCategory);
		outputSource.put(Goal.ColumnName.DISPLAY_NAME.getColumnName(), goal.displayName);
		outputSource.put(Goal.ColumnName.DISPLAY_ORDER.getColumnName(), goal.displayOrder);
		outputSource.put(Goal.ColumnName.FBSTREAM_ACTION.getColumnName(), goal.fbstreamAction);
		outputSource.put(Goal.ColumnName.FBSTREAM_OBJECT_ID.getColumnName(), goal.fbstreamObjectId);
		outputSource.put(Goal.ColumnName.FBSTREAM_OBJECT_TYPE.getColumnName(), goal.fbstreamObjectType);
		outputSource.put(Goal.ColumnName.FOOD_REWARD.getColumnName(), goal.foodReward);
		outputSource.put(Goal.ColumnName.ICON.getColumnName(), goal.icon);
		outputSource.put(Goal.ColumnName.ID.getColumnName(), goal.id);
		outputSource.put(Goal.ColumnName.IRON_REWARD.getColumnName(), goal.ironReward);
		outputSource.put(Goal.ColumnName.IS_AVAILABLE.getColumnName(), goal.isAvailable);
		outputSource.put(Goal.ColumnName.IS_GUILD.getColumnName(), goal.isGuild);
		outputSource.put(Goal.ColumnName.IS_TUTORIAL.getColumnName(), goal.isTutorial);
		outputSource.put(Goal.ColumnName.ITEM_REWARD_JSON.getColumnName(), goal.itemRewardJson);
		outputSource.put(Goal.ColumnName.LIMITED_TEXT.getColumnName(), goal.limitedText);
		outputSource.put(Goal.ColumnName.LIMITED_TITLE_TEXT.getColumnName(), goal.limitedTitleText);
		outputSource.put(Goal.ColumnName.MONEY_REWARD.getColumnName(), goal.moneyReward);
		outputSource.put(Goal.ColumnName.NAME.getColumnName(), goal.name);
		outputSource.put(Goal.ColumnName.OIL_REWARD.getColumnName(), goal.oilReward);
		outputSource.put(Goal.ColumnName.RECOMMENDED_PRIORITY.getColumnName(), goal.recommendedPriority);
		outputSource.put(Goal.ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.getColumnName(), goal.suppressLimitedLoginPopup);
		outputSource.put(Goal.ColumnName.TICKER_TEXT.getColumnName(), goal.tickerText);
		outputSource.put(Goal.ColumnName.TITANIUM_REWARD.getColumnName(), goal.titaniumReward);
		outputSource.put(Goal.ColumnName.TYPE.getColumnName(), goal.type);
		// unlockDate becomes Date.toString text. A null unlockDate throws after 28 columns are
		// written and leaves the four columns after it unwritten.
		outputSource.put(Goal.ColumnName.UNLOCK_DATE.getColumnName(), goal.unlockDate.toString());
		outputSource.put(Goal.ColumnName.UNLOCK_DURATION_HOURS.getColumnName(), goal.unlockDurationHours);
		outputSource.put(Goal.ColumnName.UNLOCK_LEVEL.getColumnName(), goal.unlockLevel);
		outputSource.put(Goal.ColumnName.URANIUM_REWARD.getColumnName(), goal.uraniumReward);
		outputSource.put(Goal.ColumnName.XP_REWARD.getColumnName(), goal.xpReward);
	}

	/**
	 * Writes 23 goal_requirement columns keyed by getName(). The eight SHOWME columns are written
	 * together and copied as held, including the zoom value that the converter reads as a float.
	 */
	public void writeTo(GoalRequirement goalRequirement,
			DatabaseOutputSource outputSource) {
		outputSource.put(GoalRequirement$ColumnName.AREA_ID.getName(), goalRequirement.mAreaId);
		outputSource.put(GoalRequirement$ColumnName.DESCRIPTION.getName(), goalRequirement.mDescription);
		outputSource.put(GoalRequirement$ColumnName.FB_CREDIT_COST.getName(), goalRequirement.mFbCreditCost);
		outputSource.put(GoalRequirement$ColumnName.GOAL_ID.getName(), goalRequirement.mGoalId);
		outputSource.put(GoalRequirement$ColumnName.GOLD_COST.getName(), goalRequirement.mGoldCost);
		outputSource.put(GoalRequirement$ColumnName.ICON.getName(), goalRequirement.mIcon);
		outputSource.put(GoalRequirement$ColumnName.ID.getName(), goalRequirement.mId);
		outputSource.put(GoalRequirement$ColumnName.IS_CONSUMED.getName(), goalRequirement.mIsConsumed);
		outputSource.put(GoalRequirement$ColumnName.NUM_REQUIRED.getName(), goalRequirement.mNumRequired);
		outputSource.put(GoalRequirement$ColumnName.REQUIRED_VALUE.getName(), goalRequirement.mRequiredValue);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_DISTANCE_FROM_CENTER.getName(),
				goalRequirement.mShowmeDistanceFromCenter);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_IS_EXPERIMENTAL.getName(),
				goalRequirement.mShowmeIsExperimental);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_IS_NPC.getName(), goalRequirement.mShowmeIsNpc);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_LEVEL.getName(), goalRequirement.mShowmeLevel);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_TARGET_ID.getName(), goalRequirement.mShowmeTargetId);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_TEXT.getName(), goalRequirement.mShowmeText);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_TYPE.getName(), goalRequirement.mShowmeType);
		outputSource.put(GoalRequirement$ColumnName.SHOWME_ZOOM.getName(), goalRequirement.mShowmeZoom);
		outputSource.put(GoalRequirement$ColumnName.TARGET_ARROW_ID.getName(), goalRequirement.mTargetArrowId);
		outputSource.put(GoalRequirement$ColumnName.TARGET_ID.getName(), goalRequirement.mTargetId);
		outputSource.put(GoalRequirement$ColumnName.TARGET_JSON.getName(), goalRequirement.mTargetJson);
		outputSource.put(GoalRequirement$ColumnName.TARGET_TYPE.getName(), goalRequirement.mTargetType);
		outputSource.put(GoalRequirement$ColumnName.TYPE.getName(), goalRequirement.mType);
	}

	/**
	 * Writes six columns. PERMISSIONS is copied as held, so its string format is whatever the row
	 * contains.
	 */
	public void writeTo(GuildDefaultRankList guildDefaultRankList,
			DatabaseOutputSource outputSource) {
		outputSource.put(GuildDefaultRankList.ColumnName.DESCRIPTION.getColumnName(), guildDefaultRankList.description);
		outputSource.put(GuildDefaultRankList.ColumnName.ID.getColumnName(), guildDefaultRankList.id);
		outputSource.put(GuildDefaultRankList.ColumnName.IS_DEFAULT.getColumnName(), guildDefaultRankList.isDefault);
		outputSource.put(GuildDefaultRankList.ColumnName.PERMISSIONS.getColumnName(), guildDefaultRankList.permissions);
		outputSource.put(GuildDefaultRankList.ColumnName.RANK_ORDER.getColumnName(), guildDefaultRankList.rankOrder);
		outputSource.put(GuildDefaultRankList.ColumnName.RANK_TAG.getColumnName(), guildDefaultRankList.rankTag);
	}

	/**
	 * Writes the four instant_speedup_cost values. COST, MIN_COST and MAX_COST are written
	 * independently, with no check that COST lies between the other two.
	 */
	public void writeTo(InstantSpeedupCost instantSpeedupCost,
			DatabaseOutputSource outputSource) {
		outputSource.put(InstantSpeedupCost.ColumnName.COST.getColumnName(), instantSpeedupCost.cost);
		outputSource.put(InstantSpeedupCost.ColumnName.ID.getColumnName(), instantSpeedupCost.id);
		outputSource.put(InstantSpeedupCost.ColumnName.MAX_COST.getColumnName(), instantSpeedupCost.maxCost);
		outputSource.put(InstantSpeedupCost.ColumnName.MIN_COST.getColumnName(), instantSpeedupCost.minCost);
	}

	/**
	 * Writes nine invasion columns. IS_AVAILABLE carries whatever value the row holds, and
	 * convertInvasion reads it back as a plain int rather than a boolean.
	 */
	public void writeTo(Invasion invasion, DatabaseOutputSource outputSource) {
		outputSource.put(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.getColumnName(), invasion.commanderWithStatsId);
		outputSource.put(Invasion.ColumnName.ID.getColumnName(), invasion.id);
		outputSource.put(Invasion.ColumnName.INVASION_ID.getColumnName(), invasion.invasionId);
		outputSource.put(Invasion.ColumnName.IS_AVAILABLE.getColumnName(), invasion.isAvailable);
		outputSource.put(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.getColumnName(), invasion.maxSecondsToArrive);
		outputSource.put(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.getColumnName(), invasion.minSecondsToArrive);
		outputSource.put(Invasion.ColumnName.POINTS_AWARDED.getColumnName(), invasion.pointsAwarded);
		outputSource.put(Invasion.ColumnName.UNITS.getColumnName(), invasion.units);
		outputSource.put(Invasion.ColumnName.WAVE_ID.getColumnName(), invasion.waveId);
	}

	/**
	 * Writes 68 item columns, second in width only to unit. Two of them are dates turned into
	 * text; the other 66 are copied as held.
	 */
	public void writeTo(Item item, DatabaseOutputSource outputSource) {
		outputSource.put(Item.ColumnName.ACTION_TYPE.getColumnName(), item.actionType);
		outputSource.put(Item.ColumnName.ARMOR_BOTTOM_OUTFIT.getColumnName(), item.armorBottomOutfit);
		outputSource.put(Item.ColumnName.ARMOR_HAT_OUTFIT.getColumnName(), item.armorHatOutfit);
		outputSource.put(Item.ColumnName.ARMOR_MASK_OUTFIT.getColumnName(), item.armorMaskOutfit);
		outputSource.put(Item.ColumnName.ARMOR_TOP_OUTFIT.getColumnName(), item.armorTopOutfit);
		outputSource.put(Item.ColumnName.ARTICLE.getColumnName(), item.article);
		outputSource.put(Item.ColumnName.ATTACK.getColumnName(), item.attack);
		outputSource.put(Item.ColumnName.ATTACK_ANIM_LIST.getColumnName(), item.attackAnimList);
		outputSource.put(Item.ColumnName.BASE_CACHE_KEY.getColumnName(), item.baseCacheKey);
		outputSource.put(Item.ColumnName.BONUS.getColumnName(), item.bonus);
		outputSource.put(Item.ColumnName.BONUS_ENEMY_TYPE.getColumnName(), item.bonusEnemyType);
		outputSource.put(Item.ColumnName.BONUS_POINTS_ABS.getColumnName(), item.bonusPointsAbs);
		outputSource.put(Item.ColumnName.BUFF_ID.getColumnName(), item.buffId);
		outputSource.put(Item.ColumnName.BUILDING_TYPE_IDS.getColumnName(), item.buildingTypeIds);
		outputSource.put(Item.ColumnName.CHARACTER_CLASS_ID.getColumnName(), item.characterClassId);
		outputSource.put(Item.ColumnName.CONSUME_CHANCE.getColumnName(), item.consumeChance);
		outputSource.put(Item.ColumnName.DEFENSE.getColumnName(), item.defense);
		outputSource.put(Item.ColumnName.DESCRIPTION.getColumnName(), item.description);
		outputSource.put(Item.ColumnName.DISPLAY_CATEGORY.getColumnName(), item.displayCategory);
		outputSource.put(Item.ColumnName.DISPLAY_NAME.getColumnName(), item.displayName);
		outputSource.put(Item.ColumnName.DISPLAY_ORDER.getColumnName(), item.displayOrder);
		outputSource.put(Item.ColumnName.DURATION.getColumnName(), item.duration);
		outputSource.put(Item.ColumnName.EFFECTIVE_LEVEL.getColumnName(), item.effectiveLevel);
		outputSource.put(Item.ColumnName.ENERGY_PER.getColumnName(), item.energyPer);
		outputSource.put(Item.ColumnName.EXP_ABS.getColumnName(), item.expAbs);
		outputSource.put(Item.ColumnName.EXP_PER.getColumnName(), item.expPer);
		// expirationDate becomes Date.toString text. A null expiration date throws here with 26
		// columns already written.
		outputSource.put(Item.ColumnName.EXPIRATION_DATE.getColumnName(), item.expirationDate.toString());
		outputSource.put(Item.ColumnName.FOOD_COST.getColumnName(), item.foodCost);
		outputSource.put(Item.ColumnName.FULL_REPAIR_MONEY_COST.getColumnName(), item.fullRepairMoneyCost);
		outputSource.put(Item.ColumnName.GOLD_COST.getColumnName(), item.goldCost);
		outputSource.put(Item.ColumnName.ID.getColumnName(), item.id);
		outputSource.put(Item.ColumnName.IN_GUILD_STORE.getColumnName(), item.inGuildStore);
		outputSource.put(Item.ColumnName.IN_STORE.getColumnName(), item.inStore);
		outputSource.put(Item.ColumnName.IS_AVAILABLE.getColumnName(), item.isAvailable);
		outputSource.put(Item.ColumnName.IS_CONSUMABLE.getColumnName(), item.isConsumable);
		outputSource.put(Item.ColumnName.IS_GUILD_DONATABLE.getColumnName(), item.isGuildDonatable);
		outputSource.put(Item.ColumnName.IS_LIMITED.getColumnName(), item.isLimited);
		outputSource.put(Item.ColumnName.IS_LOOT.getColumnName(), item.isLoot);
		outputSource.put(Item.ColumnName.IS_QUANTITY_PRICED.getColumnName(), item.isQuantityPriced);
		outputSource.put(Item.ColumnName.IS_REQUESTABLE.getColumnName(), item.isRequestable);
		outputSource.put(Item.ColumnName.IS_SPECIAL.getColumnName(), item.isSpecial);
		outputSource.put(Item.ColumnName.IS_STREAMABLE.getColumnName(), item.isStreamable);
		outputSource.put(Item.ColumnName.ITEM_COOLDOWN_HOURS.getColumnName(), item.itemCooldownHours);
		outputSource.put(Item.ColumnName.ITEM_IMMUNITY_HOURS.getColumnName(), item.itemImmunityHours);
		outputSource.put(Item.ColumnName.LIMITED_UI_SUBTITLE.getColumnName(), item.limitedUiSubtitle);
		outputSource.put(Item.ColumnName.LIMITED_UI_TAB_TEXT.getColumnName(), item.limitedUiTabText);
		outputSource.put(Item.ColumnName.LIMITED_UI_TITLE.getColumnName(), item.limitedUiTitle);
		outputSource.put(Item.ColumnName.LOOT_BASE_CACHE_KEY.getColumnName(), item.lootBaseCacheKey);
		outputSource.put(Item.ColumnName.MAX_DURABILITY.getColumnName(), item.maxDurability);
		outputSource.put(Item.ColumnName.MIN_CLAN_SIZE.getColumnName(), item.minClanSize);
		outputSource.put(Item.ColumnName.MONEY_COST.getColumnName(), item.moneyCost);
		outputSource.put(Item.ColumnName.MORALE_ABS.getColumnName(), item.moraleAbs);
		outputSource.put(Item.ColumnName.NAME.getColumnName(), item.name);
		outputSource.put(Item.ColumnName.PLURAL.getColumnName(), item.plural);
		outputSource.put(Item.ColumnName.PROJECTILE_BASE_CACHE_KEY.getColumnName(), item.projectileBaseCacheKey);
		outputSource.put(Item.ColumnName.PVP_BONUS_ATTACK.getColumnName(), item.pvpBonusAttack);
		outputSource.put(Item.ColumnName.PVP_BONUS_DEFENSE.getColumnName(), item.pvpBonusDefense);
		outputSource.put(Item.ColumnName.SALE_UI_SUBTITLE.getColumnName(), item.saleUiSubtitle);
		outputSource.put(Item.ColumnName.SALE_UI_TITLE.getColumnName(), item.saleUiTitle);
		outputSource.put(Item.ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.getColumnName(), item.showDescriptionLtqEvent);
		outputSource.put(Item.ColumnName.SPEEDUP_ABS.getColumnName(), item.speedupAbs);
		outputSource.put(Item.ColumnName.SPEEDUP_PER.getColumnName(), item.speedupPer);
		outputSource.put(Item.ColumnName.SPEEDUP_TYPE.getColumnName(), item.speedupType);
		// startDate is converted the same way. It is the 64th put, so a null here leaves only
		// STORE_CATEGORY, SUBTYPE, TYPE and UNLOCK_LEVEL unwritten.
		outputSource.put(Item.ColumnName.START_DATE.getColumnName(), item.startDate.toString());
		outputSource.put(Item.ColumnName.STORE_CATEGORY.getColumnName(), item.storeCategory);
		outputSource.put(Item.ColumnName.SUBTYPE.getColumnName(), item.subtype);
		outputSource.put(Item.ColumnName.TYPE.getColumnName(), item.type);
		outputSource.put(Item.ColumnName.UNLOCK_LEVEL.getColumnName(), item.unlockLevel);
	}

    // The writeTo overloads copy the column values of several row types into a DatabaseOutputSource.
    public void writeTo(ItemQuantityPrice src, DatabaseOutputSource dst) {
        // Writes eleven columns. The quantity and the six resource costs are the values
        // convertItemQuantityPrice reads back with getLong.
        dst.put(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.getColumnName(), src.currentQuantity);
        dst.put(ItemQuantityPrice.ColumnName.FOOD_COST.getColumnName(), src.foodCost);
        dst.put(ItemQuantityPrice.ColumnName.ID.getColumnName(), src.id);
        dst.put(ItemQuantityPrice.ColumnName.IRON_COST.getColumnName(), src.ironCost);
        dst.put(ItemQuantityPrice.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(ItemQuantityPrice.ColumnName.ITEM_ID.getColumnName(), src.itemId);
        dst.put(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.getColumnName(), src.itemRequirement);
        dst.put(ItemQuantityPrice.ColumnName.MONEY_COST.getColumnName(), src.moneyCost);
        dst.put(ItemQuantityPrice.ColumnName.OIL_COST.getColumnName(), src.oilCost);
        dst.put(ItemQuantityPrice.ColumnName.TITANIUM_COST.getColumnName(), src.titaniumCost);
        dst.put(ItemQuantityPrice.ColumnName.URANIUM_COST.getColumnName(), src.uraniumCost);
    }

    /**
     * Writes five item_sale columns. The first four go through unchanged.
     */
    public void writeTo(ItemSale src, DatabaseOutputSource dst) {
        dst.put(ItemSale.ColumnName.ID.getColumnName(), src.id);
        dst.put(ItemSale.ColumnName.ITEM_ID.getColumnName(), src.itemId);
        dst.put(ItemSale.ColumnName.SALE_DURATION_HOURS.getColumnName(), src.saleDurationHours);
        dst.put(ItemSale.ColumnName.SALE_GOLD_COST.getColumnName(), src.saleGoldCost);
        // The sale start time is stored as Unix seconds, the form convertItemSale reads back. The
        // field must be non-null here, because a null start time throws a NullPointerException
        // before this column is written.
        dst.put(ItemSale.ColumnName.SALE_START_TIME.getColumnName(), src.saleStartTime.getTime() / 1000);
    }

    /**
     * Writes 37 level columns keyed by getName() on Level.ColumnName. Float values such as the
     * averages and the PvP scales go through as held, so a PVP_ATTACK_SCALE of 0.75 is stored as
     * 0.75.
     */
    public void writeTo(Level src, DatabaseOutputSource dst) {
        dst.put(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.getName(), src.attackerRequiredUnitValue);
        dst.put(Level.ColumnName.AVG_FIGHT_ENERGY_COST.getName(), src.avgFightEnergyCost);
        dst.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(), src.avgFightStaminaCost);
        dst.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), src.avgJobEnergyCost);
        dst.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), src.avgJobMoneyPayout);
        dst.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), src.avgPlayerMaxEnergy);
        dst.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), src.avgPlayerMaxStamina);
        dst.put(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.getName(), src.defenderMaxStolenAmount);
        dst.put(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.getName(), src.defenderRequiredUnitValue);
        dst.put(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.getName(), src.defenderStartingStolenPercent);
        dst.put(Level.ColumnName.EXP_INCREMENT.getName(), src.expIncrement);
        dst.put(Level.ColumnName.EXP_TOTAL.getName(), src.expTotal);
        dst.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), src.fightCapBattleList);
        dst.put(Level.ColumnName.FIGHT_CAP_DEFEND.getName(), src.fightCapDefend);
        dst.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), src.fightCapHours);
        dst.put(Level.ColumnName.FIGHT_XP_MAX.getName(), src.fightXpMax);
        dst.put(Level.ColumnName.FIGHT_XP_MIN.getName(), src.fightXpMin);
        dst.put(Level.ColumnName.ID.getName(), src.id);
        dst.put(Level.ColumnName.IMMUNITY_HOURS.getName(), src.immunityHours);
        dst.put(Level.ColumnName.ITEM_REWARD_LIST.getName(), src.itemRewardList);
        dst.put(Level.ColumnName.LEVEL.getName(), src.level);
        dst.put(Level.ColumnName.MAX_ENERGY.getName(), src.maxEnergy);
        dst.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), src.maxMafiaBattleList);
        dst.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), src.maxMoneyDropAmount);
        dst.put(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.getName(), src.maxRepairsPerFriend);
        dst.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), src.minMafiaBattleList);
        dst.put(Level.ColumnName.PCT_BUILDING_IMMUNE.getName(), src.pctBuildingImmune);
        dst.put(Level.ColumnName.PCT_UNIT_IMMUNE.getName(), src.pctUnitImmune);
        dst.put(Level.ColumnName.PHANTOM_ITEM_CAP.getName(), src.phantomItemCap);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER.getName(), src.phantomItemPower);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.getName(), src.phantomItemPowerDecrement);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.getName(), src.phantomItemPowerMin);
        dst.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), src.pvpAttackScale);
        dst.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), src.pvpDefenseScale);
        dst.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), src.recommendedEnergy);
        dst.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), src.recommendedMafiaSize);
        dst.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), src.recommendedStamina);
    }

    /**
     * Writes 42 lockbox_event columns. The NOVICE, EXPERT and MASTER groups each write the same
     * six fields: hours to cooldown, kit gold cost, kit info, kit money cost per level, kit name
     * and open chance. The groups are written separately, so a change to one leaves the others as
     * they were.
     */
    public void writeTo(LockboxEvent src, DatabaseOutputSource dst) {
        dst.put(LockboxEvent.ColumnName.DESCRIPTION.getColumnName(), src.description);
        dst.put(LockboxEvent.ColumnName.DURATION_HOURS.getColumnName(), src.durationHours);
        dst.put(LockboxEvent.ColumnName.EXPERT_HOURS_TO_COOLDOWN.getColumnName(), src.expertHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.getColumnName(), src.expertLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_INFO.getColumnName(), src.expertLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), src.expertLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_NAME.getColumnName(), src.expertLockpickKitName);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.getColumnName(), src.expertLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.FOREGROUND_BASE_CACHE_KEY.getColumnName(), src.foregroundBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.HELP_BASE_CACHE_KEY.getColumnName(), src.helpBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.HELP_DESCRIPTION.getColumnName(), src.helpDescription);
        dst.put(LockboxEvent.ColumnName.ID.getColumnName(), src.id);
        dst.put(LockboxEvent.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(LockboxEvent.ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.getColumnName(), src.isLockboxCooldownCostPerHour);
        dst.put(LockboxEvent.ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.getColumnName(), src.lockboxCooldownGoldCost);
        dst.put(LockboxEvent.ColumnName.LOCKBOX_ID.getColumnName(), src.lockboxId);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_BASE_CACHE_KEY.getColumnName(), src.lockpickBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME.getColumnName(), src.lockpickKitName);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME_PLURAL.getColumnName(), src.lockpickKitNamePlural);
        dst.put(LockboxEvent.ColumnName.MASTER_HOURS_TO_COOLDOWN.getColumnName(), src.masterHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.getColumnName(), src.masterLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_INFO.getColumnName(), src.masterLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), src.masterLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_NAME.getColumnName(), src.masterLockpickKitName);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.getColumnName(), src.masterLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.NAME.getColumnName(), src.name);
        dst.put(LockboxEvent.ColumnName.NOVICE_HOURS_TO_COOLDOWN.getColumnName(), src.noviceHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.getColumnName(), src.noviceLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_INFO.getColumnName(), src.noviceLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), src.noviceLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_NAME.getColumnName(), src.noviceLockpickKitName);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.getColumnName(), src.noviceLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.PERSON_BASE_CACHE_KEY.getColumnName(), src.personBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.SPLASH_BASE_CACHE_KEY.getColumnName(), src.splashBaseCacheKey);
        // startDate becomes Date.toString text. A null start date throws after 34 columns are
        // written.
        dst.put(LockboxEvent.ColumnName.START_DATE.getColumnName(), src.startDate.toString());
        dst.put(LockboxEvent.ColumnName.TOKEN_ID.getColumnName(), src.tokenId);
        dst.put(LockboxEvent.ColumnName.UI_BUTTON_BASE_CACHE_KEY.getColumnName(), src.uiButtonBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.WELCOME_BASE_CACHE_KEY.getColumnName(), src.welcomeBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_1.getColumnName(), src.welcomeDescription1);
        dst.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_2.getColumnName(), src.welcomeDescription2);
        dst.put(LockboxEvent.ColumnName.WELCOME_HEADER_1.getColumnName(), src.welcomeHeader1);
        dst.put(LockboxEvent.ColumnName.WELCOME_HEADER_2.getColumnName(), src.welcomeHeader2);
    }

    /**
     * Writes seven lockbox_loot_table columns, each copied as held.
     */
    public void writeTo(LockboxLootTable src, DatabaseOutputSource dst) {
        dst.put(LockboxLootTable.ColumnName.ID.getColumnName(), src.id);
        dst.put(LockboxLootTable.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.getColumnName(), src.lockboxEventId);
        dst.put(LockboxLootTable.ColumnName.LOCKBOX_ID.getColumnName(), src.lockboxId);
        dst.put(LockboxLootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), src.lootGroupId);
        dst.put(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.getColumnName(), src.minLevelRequired);
        dst.put(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.getColumnName(), src.minTokensRequired);
    }

    /**
     * Writes eight login_popup_config columns. COOLDOWN_HOURS carries the value that
     * convertLoginPopupConfig reads back with getFloat.
     */
    public void writeTo(LoginPopupConfig src, DatabaseOutputSource dst) {
        dst.put(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.getColumnName(), src.contributesToLimit);
        dst.put(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.getColumnName(), src.cooldownHours);
        dst.put(LoginPopupConfig.ColumnName.DISPLAY_ORDER.getColumnName(), src.displayOrder);
        dst.put(LoginPopupConfig.ColumnName.ID.getColumnName(), src.id);
        dst.put(LoginPopupConfig.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(LoginPopupConfig.ColumnName.MIN_LEVEL.getColumnName(), src.minLevel);
        dst.put(LoginPopupConfig.ColumnName.PRIORITY.getColumnName(), src.priority);
        dst.put(LoginPopupConfig.ColumnName.TYPE.getColumnName(), src.type);
    }

    /**
     * Writes eight loot columns. LOOT_WEIGHT and QUANTITY go through as held, with no check that
     * either is positive.
     */
    public void writeTo(Loot src, DatabaseOutputSource dst) {
        dst.put(Loot.ColumnName.ID.getColumnName(), src.id);
        dst.put(Loot.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(Loot.ColumnName.LOOT_GROUP_ID.getColumnName(), src.lootGroupId);
        dst.put(Loot.ColumnName.LOOT_ID.getColumnName(), src.lootId);
        dst.put(Loot.ColumnName.LOOT_TYPE.getColumnName(), src.lootType);
        dst.put(Loot.ColumnName.LOOT_WEIGHT.getColumnName(), src.lootWeight);
        dst.put(Loot.ColumnName.QUANTITY.getColumnName(), src.quantity);
        dst.put(Loot.ColumnName.TAG.getColumnName(), src.tag);
    }

    /**
     * Writes seven loot_group columns. MIN_PROBABILITY and MAX_PROBABILITY are independent puts,
     * and PROBABILITY_DIVISOR is written even when zero, because nothing here divides by it.
     */
    public void writeTo(LootGroup src, DatabaseOutputSource dst) {
        dst.put(LootGroup.ColumnName.ID.getColumnName(), src.id);
        dst.put(LootGroup.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(LootGroup.ColumnName.MAX_PROBABILITY.getColumnName(), src.maxProbability);
        dst.put(LootGroup.ColumnName.MIN_PROBABILITY.getColumnName(), src.minProbability);
        dst.put(LootGroup.ColumnName.MIN_RESOURCES_KILLED.getColumnName(), src.minResourcesKilled);
        dst.put(LootGroup.ColumnName.NAME.getColumnName(), src.name);
        dst.put(LootGroup.ColumnName.PROBABILITY_DIVISOR.getColumnName(), src.probabilityDivisor);
    }

    /**
     * Writes eleven loot_table columns: the event_loot_table fields without duration hours, event
     * id and start date.
     */
    public void writeTo(LootTable src, DatabaseOutputSource dst) {
        dst.put(LootTable.ColumnName.ACTION_TYPE.getColumnName(), src.actionType);
        dst.put(LootTable.ColumnName.ATTACKER_MAX_LEVEL.getColumnName(), src.attackerMaxLevel);
        dst.put(LootTable.ColumnName.ATTACKER_MIN_LEVEL.getColumnName(), src.attackerMinLevel);
        dst.put(LootTable.ColumnName.BUILDING_TYPE.getColumnName(), src.buildingType);
        dst.put(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName(), src.buildingUpgradeLevel);
        dst.put(LootTable.ColumnName.DEFENDER_MAX_LEVEL.getColumnName(), src.defenderMaxLevel);
        dst.put(LootTable.ColumnName.DEFENDER_MIN_LEVEL.getColumnName(), src.defenderMinLevel);
        dst.put(LootTable.ColumnName.ID.getColumnName(), src.id);
        dst.put(LootTable.ColumnName.IS_AVAILABLE.getColumnName(), src.isAvailable);
        dst.put(LootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), src.lootGroupId);
        dst.put(LootTable.ColumnName.SOURCE_ID.getColumnName(), src.sourceId);
    }

    /**
     * Writes seven npc_hex_unit columns. The inner and outer radii and their percentages are
     * written separately, with no check that inner is below outer.
     */
    public void writeTo(NpcHexUnit instance, DatabaseOutputSource out) {
        out.put(NpcHexUnit.ColumnName.AMOUNT.getColumnName(), instance.amount);
        out.put(NpcHexUnit.ColumnName.ID.getColumnName(), instance.id);
        out.put(NpcHexUnit.ColumnName.INNER_RADIUS.getColumnName(), instance.innerRadius);
        out.put(NpcHexUnit.ColumnName.INNER_RADIUS_PERCENTAGE.getColumnName(), instance.innerRadiusPercentage);
        out.put(NpcHexUnit.ColumnName.OUTER_RADIUS.getColumnName(), instance.outerRadius);
        out.put(NpcHexUnit.ColumnName.OUTER_RADIUS_PERCENTAGE.getColumnName(), instance.outerRadiusPercentage);
        out.put(NpcHexUnit.ColumnName.UNIT_ID.getColumnName(), instance.unitId);
    }

    /**
     * ResourceLevel keys come from getColumnKey() rather than getColumnName(), so the key is
     * whatever that method returns. Eight columns are written.
     */
    public void writeTo(ResourceLevel instance, DatabaseOutputSource out) {
        out.put(ResourceLevel.ColumnName.ID.getColumnKey(), instance.id);
        out.put(ResourceLevel.ColumnName.IS_AVAILABLE.getColumnKey(), instance.isAvailable);
        out.put(ResourceLevel.ColumnName.IS_DEPLETABLE.getColumnKey(), instance.isDepletable);
        out.put(ResourceLevel.ColumnName.LEVEL.getColumnKey(), instance.level);
        out.put(ResourceLevel.ColumnName.NAME.getColumnKey(), instance.name);
        out.put(ResourceLevel.ColumnName.OUTPUT_RATE.getColumnKey(), instance.outputRate);
        out.put(ResourceLevel.ColumnName.RESOURCE_TYPE_ID.getColumnKey(), instance.resourceTypeId);
        out.put(ResourceLevel.ColumnName.TOTAL_AMOUNT.getColumnKey(), instance.totalAmount);
    }

    /**
     * Writes five resource_type columns, keyed through getColumnKey() as for ResourceLevel.
     */
    public void writeTo(ResourceType instance, DatabaseOutputSource out) {
        out.put(ResourceType.ColumnName.BASE_CACHE_KEY.getColumnKey(), instance.baseCacheKey);
        out.put(ResourceType.ColumnName.DISPLAY_NAME.getColumnKey(), instance.displayName);
        out.put(ResourceType.ColumnName.ID.getColumnKey(), instance.id);
        out.put(ResourceType.ColumnName.IS_AVAILABLE.getColumnKey(), instance.isAvailable);
        out.put(ResourceType.ColumnName.NAME.getColumnKey(), instance.name);
    }

    /**
     * Costs in several resources, the research time and the unlock requirements are all written as
     * separate columns. Adding a field to Tech means adding both a put here and a constant in
     * Tech.ColumnName.
     */
    public void writeTo(Tech instance, DatabaseOutputSource out) {
        // Writes twenty-one columns. FOOD_COST, GOLD_COST and MONEY_COST go through as held here,
        // while getContentValues(Tech) boxes MONEY_COST as a Long first.
        out.put(Tech.ColumnName.BASE_CACHE_KEY.getColumnName(), instance.baseCacheKey);
        out.put(Tech.ColumnName.BUFF_PERCENT.getColumnName(), instance.buffPercent);
        out.put(Tech.ColumnName.COMPLETION_TEXT.getColumnName(), instance.completionText);
        out.put(Tech.ColumnName.DESCRIPTION_TEXT.getColumnName(), instance.descriptionText);
        out.put(Tech.ColumnName.DISPLAY_NAME.getColumnName(), instance.displayName);
        out.put(Tech.ColumnName.DISPLAY_ORDER.getColumnName(), instance.displayOrder);
        out.put(Tech.ColumnName.FOOD_COST.getColumnName(), instance.foodCost);
        out.put(Tech.ColumnName.GOLD_COST.getColumnName(), instance.goldCost);
        out.put(Tech.ColumnName.HOURS_TO_RESEARCH.getColumnName(), instance.hoursToResearch);
        out.put(Tech.ColumnName.ID.getColumnName(), instance.id);
        out.put(Tech.ColumnName.IS_AVAILABLE.getColumnName(), instance.isAvailable);
        out.put(Tech.ColumnName.MIN_BUILDING_LEVEL.getColumnName(), instance.minBuildingLevel);
        out.put(Tech.ColumnName.MIN_LEVEL.getColumnName(), instance.minLevel);
        out.put(Tech.ColumnName.MONEY_COST.getColumnName(), instance.moneyCost);
        out.put(Tech.ColumnName.NAME.getColumnName(), instance.name);
        out.put(Tech.ColumnName.REQUIRED_BUILDING_ID.getColumnName(), instance.requiredBuildingId);
        out.put(Tech.ColumnName.TECH_CATEGORY.getColumnName(), instance.techCategory);
        out.put(Tech.ColumnName.TYPE.getColumnName(), instance.type);
        out.put(Tech.ColumnName.TYPE_ID.getColumnName(), instance.typeId);
        out.put(Tech.ColumnName.UNLOCK_QUANTITY.getColumnName(), instance.unlockQuantity);
        out.put(Tech.ColumnName.UNLOCK_TEXT.getColumnName(), instance.unlockText);
    }

    /**
     * Writes the three tech_tree ids as held. Nothing here checks that DEPENDENT_TECH_ID and
     * TECH_ID differ.
     */
    public void writeTo(TechTree instance, DatabaseOutputSource out) {
        out.put(TechTree.ColumnName.DEPENDENT_TECH_ID.getColumnName(), instance.dependentTechId);
        out.put(TechTree.ColumnName.ID.getColumnName(), instance.id);
        out.put(TechTree.ColumnName.TECH_ID.getColumnName(), instance.techId);
    }

    /**
     * Writes the four teleport_outpost_restriction values as held, in the order
     * convertTeleportOutpostRestriction reads them back.
     */
    public void writeTo(TeleportOutpostRestriction instance, DatabaseOutputSource out) {
        out.put(TeleportOutpostRestriction.ColumnName.DISTANCE_FROM_CENTER.getColumnName(), instance.distanceFromCenter);
        out.put(TeleportOutpostRestriction.ColumnName.ID.getColumnName(), instance.id);
        out.put(TeleportOutpostRestriction.ColumnName.ITEM_ID.getColumnName(), instance.itemId);
        out.put(TeleportOutpostRestriction.ColumnName.LEVEL_REQUIREMENT.getColumnName(), instance.levelRequirement);
    }

    /**
     * Writes seven town_expansion columns. RESOURCE_PACK_MULTIPLIER is the value
     * convertTownExpansion reads back with getFloat.
     */
    public void writeTo(TownExpansion instance, DatabaseOutputSource out) {
        out.put(TownExpansion.ColumnName.ID.getColumnName(), instance.id);
        out.put(TownExpansion.ColumnName.IS_AVAILABLE.getColumnName(), instance.isAvailable);
        out.put(TownExpansion.ColumnName.ITEM_ID.getColumnName(), instance.itemId);
        out.put(TownExpansion.ColumnName.NAME.getColumnName(), instance.name);
        out.put(TownExpansion.ColumnName.NUM_TOWNS.getColumnName(), instance.numTowns);
        out.put(TownExpansion.ColumnName.QUANTITY.getColumnName(), instance.quantity);
        out.put(TownExpansion.ColumnName.RESOURCE_PACK_MULTIPLIER.getColumnName(), instance.resourcePackMultiplier);
    }

    /**
     * Writes 75 unit columns, the widest mapping in this class. Food, iron, money, oil, titanium
     * and uranium each have a cost and a sell cost, twelve puts in all, while GOLD_COST has no
     * sell counterpart.
     */
    public void writeTo(Unit instance, DatabaseOutputSource out) {
        out.put(Unit.ColumnName.ANIM_DRAW_HEIGHT.getColumnName(), instance.animDrawHeight);
        out.put(Unit.ColumnName.ANIM_HEIGHT.getColumnName(), instance.animHeight);
        out.put(Unit.ColumnName.ANIM_RATE.getColumnName(), instance.animRate);
        out.put(Unit.ColumnName.ANIMATION_TYPE.getColumnName(), instance.animationType);
        out.put(Unit.ColumnName.ARTICLE.getColumnName(), instance.article);
        out.put(Unit.ColumnName.ATTACK_DAMAGE.getColumnName(), instance.attackDamage);
        out.put(Unit.ColumnName.ATTACK_RANGE.getColumnName(), instance.attackRange);
        out.put(Unit.ColumnName.ATTACKS_PER_TURN.getColumnName(), instance.attacksPerTurn);
        out.put(Unit.ColumnName.ATTACKWALK_LAUNCH_FRAMES.getColumnName(), instance.attackwalkLaunchFrames);
        out.put(Unit.ColumnName.ATTACKWALK_LAUNCH_OFFSETS.getColumnName(), instance.attackwalkLaunchOffsets);
        out.put(Unit.ColumnName.BASE_CACHE_KEY.getColumnName(), instance.baseCacheKey);
        out.put(Unit.ColumnName.BATTLE_MOVE_SPEED.getColumnName(), instance.battleMoveSpeed);
        out.put(Unit.ColumnName.BUILDING_ATTACK_DAMAGE.getColumnName(), instance.buildingAttackDamage);
        out.put(Unit.ColumnName.BUILDING_RANK_REQUIRED.getColumnName(), instance.buildingRankRequired);
        out.put(Unit.ColumnName.CAPACITY.getColumnName(), instance.capacity);
        out.put(Unit.ColumnName.DAMAGE_ASSIGNING_PRIORITY.getColumnName(), instance.damageAssigningPriority);
        out.put(Unit.ColumnName.DAMAGE_DEALING_PRIORITY.getColumnName(), instance.damageDealingPriority);
        out.put(Unit.ColumnName.DAMAGE_SOAKING_EXPONENT.getColumnName(), instance.damageSoakingExponent);
        out.put(Unit.ColumnName.DAMAGE_SOAKING_SCALAR.getColumnName(), instance.damageSoakingScalar);
        out.put(Unit.ColumnName.DESCRIPTION.getColumnName(), instance.description);
        out.put(Unit.ColumnName.DISPLAY_ORDER.getColumnName(), instance.displayOrder);
        out.put(Unit.ColumnName.EXPLOSION_OFFSET.getColumnName(), instance.explosionOffset);
        out.put(Unit.ColumnName.FLUSTERED_MODIFIER_LIST.getColumnName(), instance.flusteredModifierList);
        out.put(Unit.ColumnName.FOOD_CONSUMED.getColumnName(), instance.foodConsumed);
        out.put(Unit.ColumnName.FOOD_COST.getColumnName(), instance.foodCost);
        out.put(Unit.ColumnName.FOOD_SELL_COST.getColumnName(), instance.foodSellCost);
        out.put(Unit.ColumnName.GOLD_COST.getColumnName(), instance.goldCost);
        out.put(Unit.ColumnName.HEALTH.getColumnName(), instance.health);
        out.put(Unit.ColumnName.HITBOX_MAX_X.getColumnName(), instance.hitboxMaxX);
        out.put(Unit.ColumnName.HITBOX_MAX_Y.getColumnName(), instance.hitboxMaxY);
        out.put(Unit.ColumnName.HITBOX_MIN_X.getColumnName(), instance.hitboxMinX);
        out.put(Unit.ColumnName.HITBOX_MIN_Y.getColumnName(), instance.hitboxMinY);
        out.put(Unit.ColumnName.ID.getColumnName(), instance.id);
        out.put(Unit.ColumnName.IN_STORE.getColumnName(), instance.inStore);
        out.put(Unit.ColumnName.IRON_COST.getColumnName(), instance.ironCost);
        out.put(Unit.ColumnName.IRON_SELL_COST.getColumnName(), instance.ironSellCost);
        out.put(Unit.ColumnName.IS_AVAILABLE.getColumnName(), instance.isAvailable);
        out.put(Unit.ColumnName.IS_LAUNCH_SOUND_LOOPING.getColumnName(), instance.isLaunchSoundLooping);
        out.put(Unit.ColumnName.IS_SCOUT.getColumnName(), instance.isScout);
        out.put(Unit.ColumnName.LAUNCH_FRAMES.getColumnName(), instance.launchFrames);
        out.put(Unit.ColumnName.LAUNCH_OFFSETS.getColumnName(), instance.launchOffsets);
        out.put(Unit.ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.getColumnName(), instance.launchSoundBaseCacheKey);
        out.put(Unit.ColumnName.MAX_OWNABLE.getColumnName(), instance.maxOwnable);
        out.put(Unit.ColumnName.MAX_RANGE_DAMAGE_SCALE.getColumnName(), instance.maxRangeDamageScale);
        out.put(Unit.ColumnName.MAX_RANGE_THRESHOLD_PERCENT.getColumnName(), instance.maxRangeThresholdPercent);
        out.put(Unit.ColumnName.MIN_CLAN_SIZE.getColumnName(), instance.minClanSize);
        out.put(Unit.ColumnName.MONEY_COST.getColumnName(), instance.moneyCost);
        out.put(Unit.ColumnName.MONEY_SELL_COST.getColumnName(), instance.moneySellCost);
        out.put(Unit.ColumnName.MOVE_SPEED.getColumnName(), instance.moveSpeed);
        out.put(Unit.ColumnName.MOVEMENT_PRIORITY.getColumnName(), instance.movementPriority);
        out.put(Unit.ColumnName.NAME.getColumnName(), instance.name);
        out.put(Unit.ColumnName.NUM_ATTACK_FRAMES.getColumnName(), instance.numAttackFrames);
        out.put(Unit.ColumnName.NUM_ATTACKWALK_FRAMES.getColumnName(), instance.numAttackwalkFrames);
        out.put(Unit.ColumnName.NUM_IDLE_FRAMES.getColumnName(), instance.numIdleFrames);
        out.put(Unit.ColumnName.NUM_WALK_FRAMES.getColumnName(), instance.numWalkFrames);
        out.put(Unit.ColumnName.OIL_COST.getColumnName(), instance.oilCost);
        out.put(Unit.ColumnName.OIL_SELL_COST.getColumnName(), instance.oilSellCost);
        out.put(Unit.ColumnName.PAYLOAD.getColumnName(), instance.payload);
        out.put(Unit.ColumnName.PLURAL.getColumnName(), instance.plural);
        out.put(Unit.ColumnName.PROJECTILE.getColumnName(), instance.projectile);
        out.put(Unit.ColumnName.PVP_PAYOUT_QUANTITY.getColumnName(), instance.pvpPayoutQuantity);
        out.put(Unit.ColumnName.PVP_PAYOUT_TYPE.getColumnName(), instance.pvpPayoutType);
        out.put(Unit.ColumnName.RANGE_INCREASE.getColumnName(), instance.rangeIncrease);
        out.put(Unit.ColumnName.RANGE_TYPE.getColumnName(), instance.rangeType);
        out.put(Unit.ColumnName.REQUIRED_TECH_ID.getColumnName(), instance.requiredTechId);
        out.put(Unit.ColumnName.SECONDS_TO_TRAIN.getColumnName(), instance.secondsToTrain);
        out.put(Unit.ColumnName.SHORT_DESCRIPTION.getColumnName(), instance.shortDescription);
        out.put(Unit.ColumnName.SHORT_PLURAL.getColumnName(), instance.shortPlural);
        out.put(Unit.ColumnName.TITANIUM_COST.getColumnName(), instance.titaniumCost);
        out.put(Unit.ColumnName.TITANIUM_SELL_COST.getColumnName(), instance.titaniumSellCost);
        out.put(Unit.ColumnName.UNIT_DAMAGE_MODIFIER_LIST.getColumnName(), instance.unitDamageModifierList);
        out.put(Unit.ColumnName.UNIT_TYPE_ID.getColumnName(), instance.unitTypeId);
        out.put(Unit.ColumnName.UNLOCK_LEVEL.getColumnName(), instance.unlockLevel);
        out.put(Unit.ColumnName.URANIUM_COST.getColumnName(), instance.uraniumCost);
        out.put(Unit.ColumnName.URANIUM_SELL_COST.getColumnName(), instance.uraniumSellCost);
    }

    /**
     * Writes four unit_type columns. NAME and PLURAL come from separate fields, and neither is
     * derived from the other here.
     */
    public void writeTo(UnitType instance, DatabaseOutputSource out) {
        out.put(UnitType.ColumnName.ID.getColumnName(), instance.id);
        out.put(UnitType.ColumnName.IS_AVAILABLE.getColumnName(), instance.isAvailable);
        out.put(UnitType.ColumnName.NAME.getColumnName(), instance.name);
        out.put(UnitType.ColumnName.PLURAL.getColumnName(), instance.plural);
    }

    /**
     * Writes six wd_fortification columns. ITEM_REQUIREMENT_JSON is stored as the text the row
     * holds.
     */
    public void writeTo(WdFortification instance, DatabaseOutputSource out) {
        out.put(WdFortification.ColumnName.DISPLAY_NAME.getColumnName(), instance.displayName);
        out.put(WdFortification.ColumnName.HEALTH.getColumnName(), instance.health);
        out.put(WdFortification.ColumnName.ID.getColumnName(), instance.id);
        out.put(WdFortification.ColumnName.IS_AVAILABLE.getColumnName(), instance.isAvailable);
        out.put(WdFortification.ColumnName.ITEM_REQUIREMENT_JSON.getColumnName(), instance.itemRequirementJson);
        out.put(WdFortification.ColumnName.LEVEL.getColumnName(), instance.level);
    }

    /**
     * Builds the row through Achievement.fromCursor from whatever row the cursor is on. The list
     * getter positions the cursor before each call, and this method never moves it.
     */
    protected Achievement convertAchievement(Cursor cursor) {
        return Achievement.fromCursor(cursor);
    }

	/**
	 * Delegates to Buff.fromCursor for the current row, without moving the cursor.
	 */
	protected Buff convertBuff(Cursor cursor) {
		return Buff.fromCursor(cursor);
	}

	/**
	 * Reads the five buff_req columns at the indexes given by their ColumnName ordinals. If
	 * BUFF_ID is declared first, its ordinal 0 selects the cursor's first column. The cursor must
	 * therefore list its columns in ColumnName declaration order, or values land in the wrong
	 * fields.
	 */
	protected BuffReq convertBuffReq(Cursor cursor) {

		final int buffId = cursor.getInt(BuffReq.ColumnName.BUFF_ID.ordinal());
		final int id = cursor.getInt(BuffReq.ColumnName.ID.ordinal());
		// The availability column is stored as an int and becomes true for any nonzero value, so 1
		// and 2 both read as true and only 0 reads as false.
		final boolean isAvailable = cursor.getInt(BuffReq.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final String type = cursor.getString(BuffReq.ColumnName.TYPE.ordinal());
		final int value = cursor.getInt(BuffReq.ColumnName.VALUE.ordinal());

		// The argument order must match the BuffReq constructor exactly. Swapping buffId and id
		// would still compile, since both are ints, and would exchange the two values without any
		// error.
		return new BuffReq(buffId, id, isAvailable, type, value);
	}

	/**
	 * Delegates to Building.fromCursor for the row the cursor is currently on.
	 */
	protected Building convertBuilding(Cursor cursor) {
		return Building.fromCursor(cursor);
	}

	/**
	 * Delegates to BuildingLevel.fromCursor for the current row.
	 */
	protected BuildingLevel convertBuildingLevel(Cursor cursor) {
		return BuildingLevel.fromCursor(cursor);
	}

	/**
	 * Delegates to Commander.fromCursor for the current row.
	 */
	protected Commander convertCommander(Cursor cursor) {
		return Commander.fromCursor(cursor);
	}

	/**
	 * Delegates to CommanderGear.fromCursor for the current row.
	 */
	protected CommanderGear convertCommanderGear(Cursor cursor) {
		return CommanderGear.fromCursor(cursor);
	}

	/**
	 * Reads nine commander_gear_level columns by ordinal, seven ints, one boolean and the
	 * ITEM_REQ_JSON string, and passes them to the constructor in the same order.
	 */
	protected CommanderGearLevel convertCommanderGearLevel(Cursor cursor) {
		
		final int commanderGearId = cursor.getInt(CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.ordinal());
		final int damageBoost = cursor.getInt(CommanderGearLevel.ColumnName.DAMAGE_BOOST.ordinal());
		final int healthBoost = cursor.getInt(CommanderGearLevel.ColumnName.HEALTH_BOOST.ordinal());
		final int id = cursor.getInt(CommanderGearLevel.ColumnName.ID.ordinal());
		// Nonzero means true: a stored 1 gives true and 0 gives false.
		final boolean isAvailable = cursor.getInt(CommanderGearLevel.ColumnName.IS_AVAILABLE.ordinal()) != 0;
		final String itemReqJson = cursor.getString(CommanderGearLevel.ColumnName.ITEM_REQ_JSON.ordinal());
		final int leadershipBoost = cursor.getInt(CommanderGearLevel.ColumnName.LEADERSHIP_BOOST.ordinal());
		final int level = cursor.getInt(CommanderGearLevel.ColumnName.LEVEL.ordinal());
		final int moneyCost = cursor.getInt(CommanderGearLevel.ColumnName.MONEY_COST.ordinal());
		
		// Seven of the nine arguments are ints, so the compiler cannot catch a swapped pair such
		// as damageBoost and healthBoost. The order must follow the constructor.
		return new CommanderGearLevel(commanderGearId, damageBoost, healthBoost, id, 
				isAvailable, itemReqJson, leadershipBoost, level, moneyCost);
	}

	/**
	 * Reads fifteen commander_gear_rank columns by ordinal, fourteen as ints and IS_AVAILABLE as a
	 * nonzero test, then passes them on in the same order.
	 */
	protected CommanderGearRank convertCommanderGearRank(Cursor cursor) {
		
		final int commanderGearId = cursor.getInt(CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.ordinal());
		final int damageBoost = cursor.getInt(CommanderGearRank.ColumnName.DAMAGE_BOOST.ordinal());
		final int experimentItemId = cursor.getInt(CommanderGearRank.ColumnName.EXPERIMENT_ITEM_ID.ordinal());
		final int healthBoost = cursor.getInt(CommanderGearRank.ColumnName.HEALTH_BOOST.ordinal());
		final int id = cursor.getInt(CommanderGearRank.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(CommanderGearRank.ColumnName.IS_AVAILABLE.ordinal()) != 0;
		final int itemId = cursor.getInt(CommanderGearRank.ColumnName.ITEM_ID.ordinal());
		final int leadershipBoost = cursor.getInt(CommanderGearRank.ColumnName.LEADERSHIP_BOOST.ordinal());
		final int maxExperimentItems = cursor.getInt(CommanderGearRank.ColumnName.MAX_EXPERIMENT_ITEMS.ordinal());
		final int maxSuccessChance = cursor.getInt(CommanderGearRank.ColumnName.MAX_SUCCESS_CHANCE.ordinal());
		final int minExperimentItems = cursor.getInt(CommanderGearRank.ColumnName.MIN_EXPERIMENT_ITEMS.ordinal());
		final int minSuccessChance = cursor.getInt(CommanderGearRank.ColumnName.MIN_SUCCESS_CHANCE.ordinal());
		final int moneyCost = cursor.getInt(CommanderGearRank.ColumnName.MONEY_COST.ordinal());
		final int numRanksLost = cursor.getInt(CommanderGearRank.ColumnName.NUM_RANKS_LOST.ordinal());
		final int rank = cursor.getInt(CommanderGearRank.ColumnName.RANK.ordinal());
		
		// Fourteen int arguments sit side by side, including the MIN and MAX pairs for experiment
		// items and success chance. A swapped pair would compile and put each value in the other's
		// place.
		return new CommanderGearRank(commanderGearId, damageBoost, experimentItemId,
				healthBoost, id, isAvailable, itemId, leadershipBoost, maxExperimentItems,
				maxSuccessChance, minExperimentItems, minSuccessChance, moneyCost,
				numRanksLost, rank);
	}

	/**
	 * Delegates to CommanderLevel.fromCursor for the current row.
	 */
	protected CommanderLevel convertCommanderLevel(Cursor cursor) {
		return CommanderLevel.fromCursor(cursor);
	}

    // Holds the methods that turn the current row of a cursor into the matching row object
    // for each table.
    protected CommanderTierStat convertCommanderTierStat(Cursor cursor) {
        // Delegates to CommanderTierStat.fromCursor and reads the cursor where it stands.
        return CommanderTierStat.fromCursor(cursor);
    }

    /**
     * Delegates to CommanderTraitCondensed.fromCursor for the current row.
     */
    protected CommanderTraitCondensed convertCommanderTraitCondensed(Cursor cursor) {
        return CommanderTraitCondensed.fromCursor(cursor);
    }

    /**
     * Reads the nine commander_with_stats columns inline as constructor arguments, in ColumnName
     * order. NAME is the only String, and IS_AVAILABLE becomes true for any nonzero value.
     */
    protected CommanderWithStats convertCommanderWithStats(Cursor cursor) {
        return new CommanderWithStats(cursor.getInt(CommanderWithStats.ColumnName.BONUS_POINTS_MAX.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.BONUS_POINTS_MIN.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.COMMANDER_ID.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.ID.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(CommanderWithStats.ColumnName.LEVEL.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.MAX_BONUS_POINTS.ordinal()),
        		cursor.getString(CommanderWithStats.ColumnName.NAME.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.TIER.ordinal()));
    }

    /**
     * Delegates to CommerceBundle.fromCursor for the current row.
     */
    protected CommerceBundle convertCommerceBundle(Cursor cursor) {
        return CommerceBundle.fromCursor(cursor);
    }

    /**
     * Delegates to CommerceProduct.fromCursor for the current row.
     */
    protected CommerceProduct convertCommerceProduct(Cursor cursor) {
        return CommerceProduct.fromCursor(cursor);
    }

    /**
     * Builds a DailyReward from four columns: DAY and ID as ints, IS_AVAILABLE as a nonzero test,
     * and ITEM_REWARD_JSON as raw text that nothing here parses.
     */
    protected DailyReward convertDailyReward(Cursor cursor) {
        return new DailyReward(cursor.getInt(DailyReward.ColumnName.DAY.ordinal()),
        		cursor.getInt(DailyReward.ColumnName.ID.ordinal()),
        		cursor.getInt(DailyReward.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getString(DailyReward.ColumnName.ITEM_REWARD_JSON.ordinal()));
    }

    /**
     * Builds the row class Error, not java.lang.Error, from nine columns read by ordinal.
     * ACTION_ITEM_ID and ID are the only ints and IS_AVAILABLE the only boolean.
     */
    protected Error convertError(Cursor cursor) {
        return new Error(cursor.getString(Error.ColumnName.ACTION.ordinal()),
        		cursor.getInt(Error.ColumnName.ACTION_ITEM_ID.ordinal()),
        		cursor.getString(Error.ColumnName.BUTTON.ordinal()),
        		cursor.getString(Error.ColumnName.ERROR_KEY.ordinal()),
        		cursor.getString(Error.ColumnName.ICON.ordinal()),
        		cursor.getInt(Error.ColumnName.ID.ordinal()),
        		cursor.getInt(Error.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getString(Error.ColumnName.MESSAGE.ordinal()),
        		cursor.getString(Error.ColumnName.TITLE.ordinal()));
    }

    /**
     * Reads 24 event_leaderboard columns by ordinal. The two popup-hour columns use getFloat, so
     * 1.5 hours stays 1.5. The recurrence end and start columns hold Unix seconds and are
     * multiplied by 1000 before becoming Dates, so a stored 3,600 becomes new Date(3,600,000).
     */
    protected EventLeaderboard convertEventLeaderboard(Cursor cursor) {
        // The multiplication works on the long from getLong, so large second counts do not wrap as
        // they could in int arithmetic. IS_ACTIVE and LOCK_GUILD_LEAVE use the same nonzero test
        // as the other flags.
        return new EventLeaderboard(cursor.getInt(EventLeaderboard$ColumnName.DISPLAY_ORDER.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.DISPLAY_TYPE.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.DURING_DESCRIPTION.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.IS_ACTIVE.ordinal()) != 0,
        		cursor.getString(EventLeaderboard$ColumnName.LEADERBOARD_DESCRIPTION.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.LEAGUE_ID.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.LEAGUE_METRIC.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.LOCK_GUILD_LEAVE.ordinal()) != 0,
        		cursor.getString(EventLeaderboard$ColumnName.METRIC.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.METRIC_NAME.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.NAME.ordinal()),
        		cursor.getFloat(EventLeaderboard$ColumnName.POSTEVENT_POPUP_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.PRE_DESCRIPTION.ordinal()),
        		cursor.getFloat(EventLeaderboard$ColumnName.PREEVENT_POPUP_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.RECURRENCE.ordinal()),
        		new Date(cursor.getLong(EventLeaderboard$ColumnName.RECURRENCE_END_TIME.ordinal())*1000),
        		new Date(cursor.getLong(EventLeaderboard$ColumnName.RECURRENCE_START_TIME.ordinal())*1000),
        		cursor.getString(EventLeaderboard$ColumnName.TITLE.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.TRACK_DURATION_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.TYPE.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.WAR_DURATION_MINUTES.ordinal()),
        		cursor.getInt(EventLeaderboard$ColumnName.WD_STAMINA_REFILL_GOLD_COST.ordinal()),
        		cursor.getString(EventLeaderboard$ColumnName.WINNER_DESCRIPTION.ordinal()));
    }

    /**
     * Reads seven event_leaderboard_reward columns. IS_ACTIVE becomes true for any nonzero int,
     * and BASE_CACHE_KEY is the only String.
     */
    protected EventLeaderboardReward convertEventLeaderboardReward(Cursor cursor) {
        return new EventLeaderboardReward(cursor.getString(EventLeaderboardReward$ColumnName.BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward$ColumnName.EVENT_LEAGUE_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward$ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward$ColumnName.IS_ACTIVE.ordinal()) != 0,
        		cursor.getInt(EventLeaderboardReward$ColumnName.LOOT_GROUP_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward$ColumnName.MAX_RANKING.ordinal()));
    }

    /**
     * Reads seven event_league columns. NAME and BASE_CACHE_KEY are the Strings, and IS_AVAILABLE
     * follows the nonzero rule.
     */
    protected EventLeague convertEventLeague(Cursor cursor) {
        return new EventLeague(cursor.getString(EventLeague$ColumnName.BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLeague$ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeague$ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(EventLeague$ColumnName.LEAGUE_ID.ordinal()),
        		cursor.getString(EventLeague$ColumnName.NAME.ordinal()),
        		cursor.getInt(EventLeague$ColumnName.SIZE.ordinal()),
        		cursor.getInt(EventLeague$ColumnName.TIER.ordinal()));
    }

    /**
     * Reads nine event_loot_popup columns. EVENT_ID and ID are ints and the other seven are
     * Strings; this table has no boolean column.
     */
    protected EventLootPopup convertEventLootPopup(Cursor cursor) {
        return new EventLootPopup(cursor.getString(EventLootPopup.ColumnName.ACTION.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.BUTTON.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.EVENT_BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLootPopup.ColumnName.EVENT_ID.ordinal()),
        		cursor.getInt(EventLootPopup.ColumnName.ID.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.ITEM_REWARD_JSON.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_DESCRIPTION.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_SUBTITLE.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_TITLE.ordinal()));
    }

    // Turns database cursor rows into row objects; date columns hold Unix seconds.
    protected EventLootTable convertEventLootTable(Cursor c) {
        // The reads follow the ColumnName declaration order, and the local names mirror the
        // constructor's parameters, with LOOT_GROUP_ID held in lootGroup.
        String actionType = c.getString(EventLootTable.ColumnName.ACTION_TYPE.ordinal());
        int attackerMaxLevel = c.getInt(EventLootTable.ColumnName.ATTACKER_MAX_LEVEL.ordinal());
        int attackerMinLevel = c.getInt(EventLootTable.ColumnName.ATTACKER_MIN_LEVEL.ordinal());
        String buildingType = c.getString(EventLootTable.ColumnName.BUILDING_TYPE.ordinal());
        int buildingUpgradeLevel = c.getInt(EventLootTable.ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
        int defenderMaxLevel = c.getInt(EventLootTable.ColumnName.DEFENDER_MAX_LEVEL.ordinal());
        int defenderMinLevel = c.getInt(EventLootTable.ColumnName.DEFENDER_MIN_LEVEL.ordinal());
        int durationHours = c.getInt(EventLootTable.ColumnName.DURATION_HOURS.ordinal());
        int eventId = c.getInt(EventLootTable.ColumnName.EVENT_ID.ordinal());
        int id = c.getInt(EventLootTable.ColumnName.ID.ordinal());
        // Any nonzero int reads as available.
        boolean isAvailable = c.getInt(EventLootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int lootGroup = c.getInt(EventLootTable.ColumnName.LOOT_GROUP_ID.ordinal());
        int sourceId = c.getInt(EventLootTable.ColumnName.SOURCE_ID.ordinal());
        // START_DATE holds whole seconds, and getLong keeps values beyond the int range, such as
        // 3,000,000,000.
        long unixSeconds = c.getLong(EventLootTable.ColumnName.START_DATE.ordinal());
        // Multiplying by 1000 turns seconds into the milliseconds Date expects, so a stored 12,345
        // becomes new Date(12,345,000). The product is a long and does not overflow for any second
        // count below about 9.2 quadrillion.
        Date startDate = new Date(1000 * unixSeconds);
        // Fourteen arguments, ten of them ints. The order must follow the EventLootTable
        // constructor, since a swapped pair of ints still compiles.
        return new EventLootTable(actionType, attackerMaxLevel, attackerMinLevel, buildingType, buildingUpgradeLevel,
                defenderMaxLevel, defenderMinLevel, durationHours, eventId, id, isAvailable, lootGroup, sourceId,
                startDate);
    }

    /**
     * Reads eight game_news columns. START_TIME holds Unix seconds and is widened to milliseconds
     * before it becomes a Date.
     */
    protected GameNews convertGameNews(Cursor c) {
        String actionString = c.getString(GameNews$ColumnName.ACTION.ordinal());
        String bodyText = c.getString(GameNews$ColumnName.BODY.ordinal());
        String buttonText = c.getString(GameNews$ColumnName.BUTTON.ordinal());
        int durationHours = c.getInt(GameNews$ColumnName.DURATION_HOURS.ordinal());
        int id2 = c.getInt(GameNews$ColumnName.ID.ordinal());
        // getLong keeps second counts beyond the int range.
        long unixSeconds2 = c.getLong(GameNews$ColumnName.START_TIME.ordinal());
        // 1000 * unixSeconds converts to milliseconds as a long, so 7,200 seconds becomes new
        // Date(7,200,000).
        Date startTime = new Date(1000 * unixSeconds2);
        String subText = c.getString(GameNews$ColumnName.SUBTITLE.ordinal());
        String titleText = c.getString(GameNews$ColumnName.TITLE.ordinal());
        // The argument list mixes Strings and ints. Swapping bodyText and buttonText, both
        // Strings, would compile and exchange the two texts.
        return new GameNews(actionString, bodyText, buttonText, durationHours, id2, startTime, subText, titleText);
    }

    /**
     * Delegates to Goal.fromCursor for the current row.
     */
    protected Goal convertGoal(Cursor c) {
        return Goal.fromCursor(c);
    }

    /**
     * Reads 23 goal_requirement columns by ordinal: eleven ints, eight Strings, three flags built
     * by the nonzero test, and one float. Each goes into a local named after its parameter, so the
     * constructor call below can be checked against this list.
     */
    protected GoalRequirement convertGoalRequirement(Cursor c) {
        int areaId = c.getInt(GoalRequirement$ColumnName.AREA_ID.ordinal());
        String description = c.getString(GoalRequirement$ColumnName.DESCRIPTION.ordinal());
        int fbCreditCost = c.getInt(GoalRequirement$ColumnName.FB_CREDIT_COST.ordinal());
        int goalId = c.getInt(GoalRequirement$ColumnName.GOAL_ID.ordinal());
        int goldCost = c.getInt(GoalRequirement$ColumnName.GOLD_COST.ordinal());
        String icon = c.getString(GoalRequirement$ColumnName.ICON.ordinal());
        int id = c.getInt(GoalRequirement$ColumnName.ID.ordinal());
        // isConsumed is true for any nonzero stored value and false only for 0.
        boolean isConsumed = c.getInt(GoalRequirement$ColumnName.IS_CONSUMED.ordinal()) != 0;
        int numRequired = c.getInt(GoalRequirement$ColumnName.NUM_REQUIRED.ordinal());
        int requiredValue = c.getInt(GoalRequirement$ColumnName.REQUIRED_VALUE.ordinal());
        int showMeDistance = c.getInt(GoalRequirement$ColumnName.SHOWME_DISTANCE_FROM_CENTER.ordinal());
        boolean showMeIsExperimental = c.getInt(GoalRequirement$ColumnName.SHOWME_IS_EXPERIMENTAL.ordinal()) != 0;
        boolean showMeIsNpc = c.getInt(GoalRequirement$ColumnName.SHOWME_IS_NPC.ordinal()) != 0;
        int showMeLevel = c.getInt(GoalRequirement$ColumnName.SHOWME_LEVEL.ordinal());
        // SHOWME_TARGET_ID is read as a String while TARGET_ID is read as an int, so the two
        // target ids arrive as different types.
        String showMeTargetId = c.getString(GoalRequirement$ColumnName.SHOWME_TARGET_ID.ordinal());
        String showMeText = c.getString(GoalRequirement$ColumnName.SHOWME_TEXT.ordinal());
        String showMeType = c.getString(GoalRequirement$ColumnName.SHOWME_TYPE.ordinal());
        // The zoom value is the only float in this row. It is read with getFloat, so a fraction
        // such as 0.5 is kept.
        float showMeZoom = c.getFloat(GoalRequirement$ColumnName.SHOWME_ZOOM.ordinal());
        int targetArrowId = c.getInt(GoalRequirement$ColumnName.TARGET_ARROW_ID.ordinal());
        int targetId = c.getInt(GoalRequirement$ColumnName.TARGET_ID.ordinal());
        String targetJson = c.getString(GoalRequirement$ColumnName.TARGET_JSON.ordinal());
        String targetType = c.getString(GoalRequirement$ColumnName.TARGET_TYPE.ordinal());
        String type = c.getString(GoalRequirement$ColumnName.TYPE.ordinal());
        // Twenty-three positional arguments with Strings and ints interleaved; the order must
        // follow the GoalRequirement constructor exactly.
        return new GoalRequirement(areaId, description, fbCreditCost, goalId, goldCost, icon, id, isConsumed,
                numRequired, requiredValue, showMeDistance, showMeIsExperimental, showMeIsNpc, showMeLevel,
                showMeTargetId, showMeText, showMeType, showMeZoom, targetArrowId, targetId, targetJson, targetType,
                type);
    }

    /**
     * Reads six guild_default_rank_list columns. IS_DEFAULT becomes true for any nonzero int, and
     * PERMISSIONS and RANK_TAG are read as Strings without parsing.
     */
    protected GuildDefaultRankList convertGuildDefaultRankList(Cursor c) {
        String description = c.getString(GuildDefaultRankList.ColumnName.DESCRIPTION.ordinal());
        int id = c.getInt(GuildDefaultRankList.ColumnName.ID.ordinal());
        boolean isDefault = c.getInt(GuildDefaultRankList.ColumnName.IS_DEFAULT.ordinal()) != 0;
        String permissions = c.getString(GuildDefaultRankList.ColumnName.PERMISSIONS.ordinal());
        int rankOrder = c.getInt(GuildDefaultRankList.ColumnName.RANK_ORDER.ordinal());
        String rankTag = c.getString(GuildDefaultRankList.ColumnName.RANK_TAG.ordinal());
        return new GuildDefaultRankList(description, id, isDefault, permissions, rankOrder, rankTag);
    }

    /**
     * Reads the four instant_speedup_cost ints in ColumnName order and passes them to the
     * constructor in the same order: COST, ID, MAX_COST, MIN_COST.
     */
    protected InstantSpeedupCost convertInstantSpeedupCost(Cursor c) {
        int cost = c.getInt(InstantSpeedupCost.ColumnName.COST.ordinal());
        int id = c.getInt(InstantSpeedupCost.ColumnName.ID.ordinal());
        int maxCost = c.getInt(InstantSpeedupCost.ColumnName.MAX_COST.ordinal());
        int minCost = c.getInt(InstantSpeedupCost.ColumnName.MIN_COST.ordinal());
        return new InstantSpeedupCost(cost, id, maxCost, minCost);
    }

    /**
     * Reads nine invasion columns. UNITS is raw text, and nothing here splits or parses it.
     */
    protected Invasion convertInvasion(Cursor c) {
        int commanderWithStatsId = c.getInt(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.ordinal());
        int id = c.getInt(Invasion.ColumnName.ID.ordinal());
        int invasionId = c.getInt(Invasion.ColumnName.INVASION_ID.ordinal());
        // Unlike the other converters, this keeps the availability flag as an int and hands it to
        // the constructor unchanged, so a stored 2 reaches the Invasion as 2, not as true.
        int isAvailable = c.getInt(Invasion.ColumnName.IS_AVAILABLE.ordinal());
        int maxSeconds = c.getInt(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.ordinal());
        int minSeconds = c.getInt(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.ordinal());
        int pointsAwarded = c.getInt(Invasion.ColumnName.POINTS_AWARDED.ordinal());
        String units = c.getString(Invasion.ColumnName.UNITS.ordinal());
        int waveId = c.getInt(Invasion.ColumnName.WAVE_ID.ordinal());
        // maxSeconds comes before minSeconds, matching the column order. Swapping them would
        // compile, since both are ints.
        return new Invasion(commanderWithStatsId, id, invasionId, isAvailable, maxSeconds, minSeconds, pointsAwarded,
                units, waveId);
    }

    /**
     * Delegates to Item.fromCursor for the current row.
     */
    protected Item convertItem(Cursor c) {
        return Item.fromCursor(c);
    }

    // Protected helpers that read a database cursor row and build the matching row object
    // for each of several game tables.
   protected ItemQuantityPrice convertItemQuantityPrice(final Cursor rawData) {
      // The quantity and the six resource costs are read with getLong, so they keep values above
      // the int range; ID and ITEM_ID stay ints.
      final long currentQuantity = rawData.getLong(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.ordinal());
      final long foodCost = rawData.getLong(ItemQuantityPrice.ColumnName.FOOD_COST.ordinal());
      final int id = rawData.getInt(ItemQuantityPrice.ColumnName.ID.ordinal());
      final long ironCost = rawData.getLong(ItemQuantityPrice.ColumnName.IRON_COST.ordinal());
      // Any nonzero int reads as available.
      final boolean isAvailable = rawData.getInt(ItemQuantityPrice.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int itemId = rawData.getInt(ItemQuantityPrice.ColumnName.ITEM_ID.ordinal());
      // ITEM_REQUIREMENT is read as raw text, and nothing here interprets it.
      final String itemRequirement = rawData.getString(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.ordinal());
      final long moneyCost = rawData.getLong(ItemQuantityPrice.ColumnName.MONEY_COST.ordinal());
      final long oilCost = rawData.getLong(ItemQuantityPrice.ColumnName.OIL_COST.ordinal());
      final long titaniumCost = rawData.getLong(ItemQuantityPrice.ColumnName.TITANIUM_COST.ordinal());
      final long uraniumCost = rawData.getLong(ItemQuantityPrice.ColumnName.URANIUM_COST.ordinal());
      // Eleven positional arguments, seven of them longs, in the order shared by the
      // ItemQuantityPrice constructor and ColumnName.
      return new ItemQuantityPrice(currentQuantity, foodCost, id, ironCost, isAvailable, itemId, itemRequirement, moneyCost, oilCost, titaniumCost, uraniumCost);
   }


   /**
    * Reads five item_sale columns by ordinal and converts the sale start from Unix seconds,
    * undoing the division by 1000 that writeTo(ItemSale) and getContentValues(ItemSale) apply.
    */
   protected ItemSale convertItemSale(final Cursor rawData) {
      final int id = rawData.getInt(ItemSale.ColumnName.ID.ordinal());
      final int itemId = rawData.getInt(ItemSale.ColumnName.ITEM_ID.ordinal());
      final int saleDurationHours = rawData.getInt(ItemSale.ColumnName.SALE_DURATION_HOURS.ordinal());
      final int saleGoldCost = rawData.getInt(ItemSale.ColumnName.SALE_GOLD_COST.ordinal());
      // Get Unix time (which is in seconds) and convert to java time (which is in milliseconds)
      final Date saleStartTime = new Date(rawData.getLong(ItemSale.ColumnName.SALE_START_TIME.ordinal()) * 1000);
      // The stored value times 1000 is the Date's millisecond count, so a start saved as 90,000
      // seconds comes back as new Date(90,000,000). Writing divides by 1000 and truncates, so a
      // start of 90,000,750 ms comes back as 90,000,000 ms and loses the 750.
      return new ItemSale(id, itemId, saleDurationHours, saleGoldCost, saleStartTime);
   }


   /**
    * Reads 37 level columns by ordinal, with the getter matching each field: 23 ints, 11 floats,
    * two longs for EXP_INCREMENT and EXP_TOTAL, and a String for ITEM_REWARD_LIST.
    */
   protected Level convertLevel(Cursor rawData) {
      final int attackerRequiredUnitValue = rawData.getInt(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.ordinal());
      final float avgFightEnergyCost = rawData.getFloat(Level.ColumnName.AVG_FIGHT_ENERGY_COST.ordinal());
      final float avgFightStaminaCost = rawData.getFloat(Level.ColumnName.AVG_FIGHT_STAMINA_COST.ordinal());
      final float avgJobEnergyCost = rawData.getFloat(Level.ColumnName.AVG_JOB_ENERGY_COST.ordinal());
      final float avgJobMoneyPayout = rawData.getFloat(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.ordinal());
      final float avgPlayerMaxEnergy = rawData.getFloat(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.ordinal());
      final float avgPlayerMaxStamina = rawData.getFloat(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.ordinal());
      final int defenderMaxStolenAmount = rawData.getInt(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.ordinal());
      final int defenderRequiredUnitValue = rawData.getInt(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.ordinal());
      // DEFENDER_STARTING_STOLEN_PERCENT is a float, while PCT_BUILDING_IMMUNE and PCT_UNIT_IMMUNE
      // are ints, so only this percentage keeps a fraction such as 12.5.
      final float defenderStartingStolenPercent = rawData.getFloat(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.ordinal());
      // Experience values use getLong, so totals beyond 2,147,483,647 stay whole.
      final long expIncrement = rawData.getLong(Level.ColumnName.EXP_INCREMENT.ordinal());
      final long expTotal = rawData.getLong(Level.ColumnName.EXP_TOTAL.ordinal());
      final int fightCapBattleList = rawData.getInt(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.ordinal());
      final int fightCapDefend = rawData.getInt(Level.ColumnName.FIGHT_CAP_DEFEND.ordinal());
      final int fightCapHours = rawData.getInt(Level.ColumnName.FIGHT_CAP_HOURS.ordinal());
      final float fightXpMax = rawData.getFloat(Level.ColumnName.FIGHT_XP_MAX.ordinal());
      final float fightXpMin = rawData.getFloat(Level.ColumnName.FIGHT_XP_MIN.ordinal());
      final int id = rawData.getInt(Level.ColumnName.ID.ordinal());
      final int immunityHours = rawData.getInt(Level.ColumnName.IMMUNITY_HOURS.ordinal());
      // ITEM_REWARD_LIST is raw text, and nothing here splits it into items.
      final String itemRewardList = rawData.getString(Level.ColumnName.ITEM_REWARD_LIST.ordinal());
      final int level = rawData.getInt(Level.ColumnName.LEVEL.ordinal());
      final int maxEnergy = rawData.getInt(Level.ColumnName.MAX_ENERGY.ordinal());
      final int maxMafiaBattleList = rawData.getInt(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.ordinal());
      final int maxMoneyDropAmount = rawData.getInt(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.ordinal());
      final int maxRepairsPerFriend = rawData.getInt(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.ordinal());
      final int minMafiaBattleList = rawData.getInt(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.ordinal());
      final int pctBuildingImmune = rawData.getInt(Level.ColumnName.PCT_BUILDING_IMMUNE.ordinal());
      final int pctUnitImmune = rawData.getInt(Level.ColumnName.PCT_UNIT_IMMUNE.ordinal());
      final int phantomItemCap = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_CAP.ordinal());
      final int phantomItemPower = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER.ordinal());
      final int phantomItemPowerDecrement = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.ordinal());
      final int phantomItemPowerMin = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.ordinal());
      final float pvpAttackScale = rawData.getFloat(Level.ColumnName.PVP_ATTACK_SCALE.ordinal());
      final float pvpDefenseScale = rawData.getFloat(Level.ColumnName.PVP_DEFENSE_SCALE.ordinal());
      final int recommendedEnergy = rawData.getInt(Level.ColumnName.RECOMMENDED_ENERGY.ordinal());
      final int recommendedMafiaSize = rawData.getInt(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.ordinal());
      final int recommendedStamina = rawData.getInt(Level.ColumnName.RECOMMENDED_STAMINA.ordinal());
      // Thirty-seven positional arguments. The order must match the Level constructor exactly;
      // neighbouring ints such as fightCapBattleList and fightCapDefend would still compile if
      // swapped.
      return new Level(attackerRequiredUnitValue, avgFightEnergyCost, avgFightStaminaCost, avgJobEnergyCost, avgJobMoneyPayout,
            avgPlayerMaxEnergy, avgPlayerMaxStamina, defenderMaxStolenAmount, defenderRequiredUnitValue, defenderStartingStolenPercent,
            expIncrement, expTotal, fightCapBattleList, fightCapDefend, fightCapHours, fightXpMax, fightXpMin, id, immunityHours,
            itemRewardList, level, maxEnergy, maxMafiaBattleList, maxMoneyDropAmount, maxRepairsPerFriend, minMafiaBattleList,
            pctBuildingImmune, pctUnitImmune, phantomItemCap, phantomItemPower, phantomItemPowerDecrement, phantomItemPowerMin,
            pvpAttackScale, pvpDefenseScale, recommendedEnergy, recommendedMafiaSize, recommendedStamina);
   }


   /**
    * Delegates to LockboxEvent.fromCursor for the current row.
    */
   protected LockboxEvent convertLockboxEvent(Cursor rawData) {
      return LockboxEvent.fromCursor(rawData);
   }


   /**
    * Reads seven lockbox_loot_table columns: IS_AVAILABLE as a nonzero test and the rest as ints.
    */
   protected LockboxLootTable convertLockboxLootTable(Cursor rawData) {
      final int id = rawData.getInt(LockboxLootTable.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LockboxLootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lockboxEventId = rawData.getInt(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.ordinal());
      final int lockboxId = rawData.getInt(LockboxLootTable.ColumnName.LOCKBOX_ID.ordinal());
      final int lootGroupId = rawData.getInt(LockboxLootTable.ColumnName.LOOT_GROUP_ID.ordinal());
      final int minLevelRequired = rawData.getInt(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.ordinal());
      final int minTokensRequired = rawData.getInt(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.ordinal());
      // The three id arguments after isAvailable are adjacent ints, so the compiler cannot check
      // their order against the LockboxLootTable constructor.
      return new LockboxLootTable(id, isAvailable, lockboxEventId, lockboxId, lootGroupId, minLevelRequired, minTokensRequired);
   }


   /**
    * Reads eight login_popup_config columns. CONTRIBUTES_TO_LIMIT is passed as a raw int, unlike
    * IS_AVAILABLE, which is turned into a boolean, so a stored 2 stays 2.
    */
   protected LoginPopupConfig convertLoginPopupConfig(final Cursor rawData) {
      final int contributesToLimit = rawData.getInt(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.ordinal());
      // COOLDOWN_HOURS is a float, so a value such as 0.5 keeps its half hour.
      final float cooldownHours = rawData.getFloat(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.ordinal());
      final int displayOrder = rawData.getInt(LoginPopupConfig.ColumnName.DISPLAY_ORDER.ordinal());
      final int id = rawData.getInt(LoginPopupConfig.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LoginPopupConfig.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int minLevel = rawData.getInt(LoginPopupConfig.ColumnName.MIN_LEVEL.ordinal());
      final int priority = rawData.getInt(LoginPopupConfig.ColumnName.PRIORITY.ordinal());
      final String type = rawData.getString(LoginPopupConfig.ColumnName.TYPE.ordinal());
      return new LoginPopupConfig(contributesToLimit, cooldownHours, displayOrder, id, isAvailable, minLevel, priority, type);
   }


   /**
    * Reads eight loot columns. LOOT_TYPE and TAG are Strings, IS_AVAILABLE follows the nonzero
    * rule, and the other five are ints.
    */
   protected Loot convertLoot(final Cursor rawData) {
      final int id = rawData.getInt(Loot.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(Loot.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lootGroupId = rawData.getInt(Loot.ColumnName.LOOT_GROUP_ID.ordinal());
      final int lootId = rawData.getInt(Loot.ColumnName.LOOT_ID.ordinal());
      final String lootType = rawData.getString(Loot.ColumnName.LOOT_TYPE.ordinal());
      final int lootWeight = rawData.getInt(Loot.ColumnName.LOOT_WEIGHT.ordinal());
      final int quantity = rawData.getInt(Loot.ColumnName.QUANTITY.ordinal());
      final String tag = rawData.getString(Loot.ColumnName.TAG.ordinal());
      return new Loot(id, isAvailable, lootGroupId, lootId, lootType, lootWeight, quantity, tag);
   }


   /**
    * Reads seven loot_group columns. MAX_PROBABILITY and MIN_PROBABILITY are floats and
    * PROBABILITY_DIVISOR is an int; all are passed on without arithmetic.
    */
   protected LootGroup convertLootGroup(final Cursor rawData) {
      final int id = rawData.getInt(LootGroup.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LootGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final float maxProbability = rawData.getFloat(LootGroup.ColumnName.MAX_PROBABILITY.ordinal());
      final float minProbability = rawData.getFloat(LootGroup.ColumnName.MIN_PROBABILITY.ordinal());
      final int minResourcesKilled = rawData.getInt(LootGroup.ColumnName.MIN_RESOURCES_KILLED.ordinal());
      final String name = rawData.getString(LootGroup.ColumnName.NAME.ordinal());
      final int probabilityDivisor = rawData.getInt(LootGroup.ColumnName.PROBABILITY_DIVISOR.ordinal());
      return new LootGroup(id, isAvailable, maxProbability, minProbability, minResourcesKilled, name, probabilityDivisor);
   }


   /**
    * Reads eleven loot_table columns. ACTION_TYPE and BUILDING_TYPE are Strings, and the level
    * bounds are ints passed in the order attacker max, attacker min, defender max, defender min.
    */
   protected LootTable convertLootTable(final Cursor rawData) {
      final String actionType = rawData.getString(LootTable.ColumnName.ACTION_TYPE.ordinal());
      final int attackerMaxLevel = rawData.getInt(LootTable.ColumnName.ATTACKER_MAX_LEVEL.ordinal());
      final int attackerMinLevel = rawData.getInt(LootTable.ColumnName.ATTACKER_MIN_LEVEL.ordinal());
      final String buildingType = rawData.getString(LootTable.ColumnName.BUILDING_TYPE.ordinal());
      final int buildingUpgradeLevel = rawData.getInt(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
      final int defenderMaxLevel = rawData.getInt(LootTable.ColumnName.DEFENDER_MAX_LEVEL.ordinal());
      final int defenderMinLevel = rawData.getInt(LootTable.ColumnName.DEFENDER_MIN_LEVEL.ordinal());
      final int id = rawData.getInt(LootTable.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lootGroupId = rawData.getInt(LootTable.ColumnName.LOOT_GROUP_ID.ordinal());
      final int sourceId = rawData.getInt(LootTable.ColumnName.SOURCE_ID.ordinal());
      return new LootTable(actionType, attackerMaxLevel, attackerMinLevel, buildingType, buildingUpgradeLevel, defenderMaxLevel, defenderMinLevel, id, isAvailable, lootGroupId, sourceId);
   }


   /**
    * Reads seven npc_hex_unit columns. The two radius percentages use getFloat and the radii
    * themselves use getInt.
    */
   protected NpcHexUnit convertNpcHexUnit(final Cursor rawData) {
      final int amount = rawData.getInt(NpcHexUnit.ColumnName.AMOUNT.ordinal());
      final int id = rawData.getInt(NpcHexUnit.ColumnName.ID.ordinal());
      final int innerRadius = rawData.getInt(NpcHexUnit.ColumnName.INNER_RADIUS.ordinal());
      final float innerRadiusPercentage = rawData.getFloat(NpcHexUnit.ColumnName.INNER_RADIUS_PERCENTAGE.ordinal());
      final int outerRadius = rawData.getInt(NpcHexUnit.ColumnName.OUTER_RADIUS.ordinal());
      final float outerRadiusPercentage = rawData.getFloat(NpcHexUnit.ColumnName.OUTER_RADIUS_PERCENTAGE.ordinal());
      final int unitId = rawData.getInt(NpcHexUnit.ColumnName.UNIT_ID.ordinal());
      return new NpcHexUnit(amount, id, innerRadius, innerRadiusPercentage, outerRadius, outerRadiusPercentage, unitId);
   }


   /**
    * Reads eight resource_level columns. IS_AVAILABLE and IS_DEPLETABLE each become true for any
    * nonzero int, so only a stored 0 gives false.
    */
   protected ResourceLevel convertResourceLevel(final Cursor rawData) {
      final int id = rawData.getInt(ResourceLevel.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(ResourceLevel.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final boolean isDepletable = rawData.getInt(ResourceLevel.ColumnName.IS_DEPLETABLE.ordinal()) != 0;
      final int level = rawData.getInt(ResourceLevel.ColumnName.LEVEL.ordinal());
      final String name = rawData.getString(ResourceLevel.ColumnName.NAME.ordinal());
      final int outputRate = rawData.getInt(ResourceLevel.ColumnName.OUTPUT_RATE.ordinal());
      final int resourceTypeId = rawData.getInt(ResourceLevel.ColumnName.RESOURCE_TYPE_ID.ordinal());
      final int totalAmount = rawData.getInt(ResourceLevel.ColumnName.TOTAL_AMOUNT.ordinal());
      return new ResourceLevel(id, isAvailable, isDepletable, level, name, outputRate, resourceTypeId, totalAmount);
   }


   /**
    * Delegates to ResourceType.fromCursor for the current row.
    */
   protected ResourceType convertResourceType(final Cursor rawData) {
      return ResourceType.fromCursor(rawData);
   }

    /**
     * Delegates to Tech.fromCursor for the current row.
     */
    protected Tech convertTech(Cursor cursor) {
        return Tech.fromCursor(cursor);
    }

    /**
     * Reads the three tech_tree ints by ordinal. The constructor takes them in the same order,
     * dependent tech id first.
     */
    protected TechTree convertTechTree(Cursor cursor) {
        int dependentTechId = cursor.getInt(TechTree.ColumnName.DEPENDENT_TECH_ID.ordinal());
        int id = cursor.getInt(TechTree.ColumnName.ID.ordinal());
        int techId = cursor.getInt(TechTree.ColumnName.TECH_ID.ordinal());
        return new TechTree(dependentTechId, id, techId);
    }

    /**
     * Reads four teleport_outpost_restriction ints by ordinal and passes them on in the same
     * order.
     */
    protected TeleportOutpostRestriction convertTeleportOutpostRestriction(Cursor cursor) {
        int distanceFromCenter = cursor.getInt(TeleportOutpostRestriction.ColumnName.DISTANCE_FROM_CENTER.ordinal());
        int id = cursor.getInt(TeleportOutpostRestriction.ColumnName.ID.ordinal());
        int itemId = cursor.getInt(TeleportOutpostRestriction.ColumnName.ITEM_ID.ordinal());
        int levelRequirement = cursor.getInt(TeleportOutpostRestriction.ColumnName.LEVEL_REQUIREMENT.ordinal());
        return new TeleportOutpostRestriction(distanceFromCenter, id, itemId, levelRequirement);
    }

    /**
     * Reads seven town_expansion columns. The multiplier is the only float and NAME the only
     * String.
     */
    protected TownExpansion convertTownExpansion(Cursor cursor) {
        int id = cursor.getInt(TownExpansion.ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(TownExpansion.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        int itemId = cursor.getInt(TownExpansion.ColumnName.ITEM_ID.ordinal());
        String name = cursor.getString(TownExpansion.ColumnName.NAME.ordinal());
        int numTowns = cursor.getInt(TownExpansion.ColumnName.NUM_TOWNS.ordinal());
        int quantity = cursor.getInt(TownExpansion.ColumnName.QUANTITY.ordinal());
        float resourcePackMultiplier = cursor.getFloat(TownExpansion.ColumnName.RESOURCE_PACK_MULTIPLIER.ordinal());
        return new TownExpansion(id, isAvailable, itemId, name, numTowns, quantity, resourcePackMultiplier);
    }

    /**
     * Delegates to Unit.fromCursor for the current row.
     */
    protected Unit convertUnit(Cursor cursor) {
        return Unit.fromCursor(cursor);
    }

    /**
     * Delegates to UnitType.fromCursor for the current row.
     */
    protected UnitType convertUnitType(Cursor cursor) {
        return UnitType.fromCursor(cursor);
    }

    /**
     * Reads six wd_fortification columns. ITEM_REQUIREMENT_JSON is kept as raw text, and
     * IS_AVAILABLE becomes true for any nonzero int.
     */
    protected WdFortification convertWdFortification(Cursor cursor) {
        String displayName = cursor.getString(WdFortification.ColumnName.DISPLAY_NAME.ordinal());
        int health = cursor.getInt(WdFortification.ColumnName.HEALTH.ordinal());
        int id = cursor.getInt(WdFortification.ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(WdFortification.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        String itemRequirementJson = cursor.getString(WdFortification.ColumnName.ITEM_REQUIREMENT_JSON.ordinal());
        int level = cursor.getInt(WdFortification.ColumnName.LEVEL.ordinal());
        return new WdFortification(displayName, health, id, isAvailable, itemRequirementJson, level);
    }

    /**
     * Runs the query with the caller's Criteria and builds one Achievement per row. Every list
     * getter after this one uses the same loop: check moveToFirst, convert the current row,
     * advance with moveToNext until it returns false, then close.
     */
    protected List<Achievement> getAchievements(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "achievement", Achievement.COLUMNS);
        List<Achievement> returnValue = new ArrayList<Achievement>();
        // moveToFirst returns false when the query matched no rows, which skips the loop and
        // leaves the list empty. Without this check the do-while would try to convert a row that
        // does not exist.
        if (cursor.moveToFirst()) {
            do {
                // Conversion comes before moveToNext, so the first row is never skipped. With
                // three rows the body runs three times, and the third moveToNext returns false.
                returnValue.add(convertAchievement(cursor));
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the last row is converted, because each converter reads
        // from the open cursor.
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for buff_req. The Criteria comes from the caller, so filtering happens in the
     * query and the list holds only matching rows.
     */
    protected List<BuffReq> getBuffReqs(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "buff_req", BuffReq.columnNames);
        List<BuffReq> returnValue = new ArrayList<BuffReq>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuffReq(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for buff. The loop calls the protected convertBuff rather than Buff.fromCursor, so
     * a subclass that overrides convertBuff changes what this list holds.
     */
    protected List<Buff> getBuffs(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "buff", Buff.columnNames);
        List<Buff> returnValue = new ArrayList<Buff>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuff(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for building_level. Each BuildingLevel comes from convertBuildingLevel, so an
     * override of that converter applies here as well.
     */
    protected List<BuildingLevel> getBuildingLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "building_level", BuildingLevel.columnNames);
        List<BuildingLevel> returnValue = new ArrayList<BuildingLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuildingLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for building, with each row built through convertBuilding.
     */
    protected List<Building> getBuildings(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "building", Building.columnNames);
        List<Building> returnValue = new ArrayList<Building>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuilding(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_gear_level. Each row is read by ordinal in
     * convertCommanderGearLevel, so the projection must keep ColumnName order.
     */
    protected List<CommanderGearLevel> getCommanderGearLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear_level", CommanderGearLevel.columnNames);
        List<CommanderGearLevel> returnValue = new ArrayList<CommanderGearLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGearLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_gear_rank. A row with fifteen columns becomes one CommanderGearRank.
     */
    protected List<CommanderGearRank> getCommanderGearRanks(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear_rank", CommanderGearRank.columnNames);
        List<CommanderGearRank> returnValue = new ArrayList<CommanderGearRank>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGearRank(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_gear, with rows built by convertCommanderGear.
     */
    protected List<CommanderGear> getCommanderGears(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear", CommanderGear.columnNames);
        List<CommanderGear> returnValue = new ArrayList<CommanderGear>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGear(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_level, with rows built by convertCommanderLevel.
     */
    protected List<CommanderLevel> getCommanderLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_level", CommanderLevel.columnNames);
        List<CommanderLevel> returnValue = new ArrayList<CommanderLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander. The list keeps cursor order, so any ordering comes from the query,
     * not from this method.
     */
    protected List<Commander> getCommanders(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander", Commander.columnNames);
        List<Commander> returnValue = new ArrayList<Commander>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommander(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_tier_stat, with rows built by convertCommanderTierStat.
     */
    protected List<CommanderTierStat> getCommanderTierStats(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_tier_stat", CommanderTierStat.columnNames);
        List<CommanderTierStat> returnValue = new ArrayList<CommanderTierStat>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderTierStat(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same loop for commander_trait_condensed. Each row yields one object holding all three
     * traits.
     */
    protected List<CommanderTraitCondensed> getCommanderTraitCondenseds(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_trait_condensed", CommanderTraitCondensed.columnNames);
        List<CommanderTraitCondensed> returnValue = new ArrayList<CommanderTraitCondensed>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderTraitCondensed(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Returns all CommanderWithStats beans that meet the given criteria.
     */
    protected List<CommanderWithStats> getCommanderWithStatss(DatabaseAdapter adapter, Criteria criteria) {
		// Queries commander_with_stats with PROJECTION. Each row is converted in place by
		// convertCommanderWithStats before the cursor moves on.
		Cursor cursor = getCursor(adapter, criteria, "commander_with_stats", CommanderWithStats.PROJECTION);
		List<CommanderWithStats> beans = new ArrayList<CommanderWithStats>();
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommanderWithStats(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beans;
	}
           
    /**
     * Returns all CommerceBundle beans that meet the given criteria.
     */
    protected List<CommerceBundle> getCommerceBundles(DatabaseAdapter adapter, Criteria criteria) {
		// Same loop for commerce_bundle. An empty result gives an empty list, and the cursor is
		// still closed.
		Cursor cursor = getCursor(adapter, criteria, "commerce_bundle", CommerceBundle.PROJECTION);
		List<CommerceBundle> beans = new ArrayList<CommerceBundle>();
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommerceBundle(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beans;
	}
           
    /**
     * Returns all CommerceProduct beans that meet the given criteria.
     */
    protected List<CommerceProduct> getCommerceProducts(DatabaseAdapter adapter, Criteria criteria) {
		// Same loop for commerce_product, with each row converted through
		// CommerceProduct.fromCursor.
		Cursor cursor = getCursor(adapter, criteria, "commerce_product", CommerceProduct.PROJECTION);
		List<CommerceProduct> beans = new ArrayList<CommerceProduct>();
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommerceProduct(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beans;
	}
           
    /**
     * Builds ContentValues from an Achievement with the same four keys writeTo(Achievement) uses.
     * ContentValues picks the put overload from each field's static type, so an int field is
     * stored as an Integer and a String as a String.
     */
    protected ContentValues getContentValues(Achievement bean) {
        ContentValues cv = new ContentValues();
            cv.put(Achievement.ColumnName.DISPLAY_ORDER.getColumnName(), bean.displayOrder);
            cv.put(Achievement.ColumnName.ID.getColumnName(), bean.id);
            cv.put(Achievement.ColumnName.NAME.getColumnName(), bean.name);
            cv.put(Achievement.ColumnName.POINTS.getColumnName(), bean.points);
        return cv;
    }

    /**
     * Copies the fourteen buff fields under their ColumnName keys. A boolean field such as
     * IS_AVAILABLE goes through put(String, Boolean) and is held as a Boolean in the map.
     */
    protected ContentValues getContentValues(Buff bean) {
        ContentValues cv = new ContentValues();
            cv.put(Buff.ColumnName.BASE_CACHE_KEY.getColumnName(), bean.baseCacheKey);
            cv.put(Buff.ColumnName.DISPLAY_NAME.getColumnName(), bean.displayName);
            cv.put(Buff.ColumnName.DISPLAY_ORDER.getColumnName(), bean.displayOrder);
            cv.put(Buff.ColumnName.DURATION_HOURS.getColumnName(), bean.durationHours);
            cv.put(Buff.ColumnName.EFFECT_TYPE.getColumnName(), bean.effectType);
            cv.put(Buff.ColumnName.EFFECT_TYPE_NAME.getColumnName(), bean.effectTypeName);
            cv.put(Buff.ColumnName.ID.getColumnName(), bean.id);
            cv.put(Buff.ColumnName.IS_AVAILABLE.getColumnName(), bean.isAvailable);
            cv.put(Buff.ColumnName.IS_WD_NORMALIZED.getColumnName(), bean.isWdNormalized);
            cv.put(Buff.ColumnName.MAX_STACK_COUNT.getColumnName(), bean.maxStackCount);
            cv.put(Buff.ColumnName.NAME.getColumnName(), bean.name);
            cv.put(Buff.ColumnName.TARGET_TYPE.getColumnName(), bean.targetType);
            cv.put(Buff.ColumnName.VALUE.getColumnName(), bean.value);
            cv.put(Buff.ColumnName.VALUE_TYPE.getColumnName(), bean.valueType);
        return cv;
    }

    /**
     * Copies the five buff_req fields. The resulting map has one entry per column, and a null TYPE
     * is stored as a null value under its key.
     */
    protected ContentValues getContentValues(BuffReq bean) {
        ContentValues cv = new ContentValues();
            cv.put(BuffReq.ColumnName.BUFF_ID.getColumnName(), bean.buffId);
            cv.put(BuffReq.ColumnName.ID.getColumnName(), bean.id);
            cv.put(BuffReq.ColumnName.IS_AVAILABLE.getColumnName(), bean.isAvailable);
            cv.put(BuffReq.ColumnName.TYPE.getColumnName(), bean.type);
            cv.put(BuffReq.ColumnName.VALUE.getColumnName(), bean.value);
        return cv;
    }

    /**
     * Copies 27 building fields under getColumnName keys. Every value except START_DATE goes in
     * with its own type.
     */
    protected ContentValues getContentValues(Building bean) {
        ContentValues cv = new ContentValues();
            cv.put(Building.ColumnName.BASE_CACHE_KEY.getColumnName(), bean.baseCacheKey);
            cv.put(Building.ColumnName.BASE_CACHE_KEY_WITH_PATCH.getColumnName(), bean.baseCacheKeyWithPatch);
            cv.put(Building.ColumnName.BUILDING_TYPE_ID.getColumnName(), bean.buildingTypeId);
            cv.put(Building.ColumnName.CAN_INCREASE_MAX_LIMIT.getColumnName(), bean.canIncreaseMaxLimit);
            cv.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY.getColumnName(), bean.constructionBaseCacheKey);
            cv.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), bean.constructionBaseCacheKeyWithPatch);
            cv.put(Building.ColumnName.DESCRIPTION.getColumnName(), bean.description);
            cv.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY.getColumnName(), bean.destroyedBaseCacheKey);
            cv.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.getColumnName(), bean.destroyedBaseCacheKeyWithPatch);
            cv.put(Building.ColumnName.DISPLAY_ORDER.getColumnName(), bean.displayOrder);
            cv.put(Building.ColumnName.DURATION.getColumnName(), bean.duration);
            cv.put(Building.ColumnName.ENEMY_TYPE_ID.getColumnName(), bean.enemyTypeId);
            cv.put(Building.ColumnName.ID.getColumnName(), bean.id);
            cv.put(Building.ColumnName.IN_STORE.getColumnName(), bean.inStore);
            cv.put(Building.ColumnName.IS_AVAILABLE.getColumnName(), bean.isAvailable);
            cv.put(Building.ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.getColumnName(), bean.isDefaultResourceHarvestType);
            cv.put(Building.ColumnName.IS_LIMITED.getColumnName(), bean.isLimited);
            cv.put(Building.ColumnName.IS_PLAYER_BUILDING.getColumnName(), bean.isPlayerBuilding);
            cv.put(Building.ColumnName.LOOT_DROP_CHANCE.getColumnName(), bean.lootDropChance);
            cv.put(Building.ColumnName.MAX_OWNABLE.getColumnName(), bean.maxOwnable);
            cv.put(Building.ColumnName.MAX_UPGRADE_RANK.getColumnName(), bean.maxUpgradeRank);
            cv.put(Building.ColumnName.MIN_CLAN_SIZE.getColumnName(), bean.minClanSize);
            cv.put(Building.ColumnName.NAME.getColumnName(), bean.name);
            cv.put(Building.ColumnName.RESOURCE_TYPE_ID.getColumnName(), bean.resourceTypeId);
            cv.put(Building.ColumnName.SHORT_DESCRIPTION.getColumnName(), bean.shortDescription);
            // startDate is stored as Date.toString text in the default time zone, with
            // milliseconds dropped. A null startDate throws NullPointerException, and the
            // half-filled map is never returned.
            cv.put(Building.ColumnName.START_DATE.getColumnName(), bean.startDate.toString());
            cv.put(Building.ColumnName.UNLOCK_LEVEL.getColumnName(), bean.unlockLevel);
        return cv;
    }

    /**
     * Copies 70 building_level fields. For each of the six resources, food, iron, money, oil,
     * titanium and uranium, it writes cost, protected amount, sell cost, steal max amount, steal
     * percent, storage amount and destroyed storage amount: 42 columns. The remaining 28 are
     * single values.
     */
    protected ContentValues getContentValues(BuildingLevel bean) {
        ContentValues cv = new ContentValues();
            cv.put(BuildingLevel.ColumnName.BATTLE_START_DIST.getColumnName(), bean.battleStartDist);
            cv.put(BuildingLevel.ColumnName.BUILDING_ID.getColumnName(), bean.buildingId);
            cv.put(BuildingLevel.ColumnName.BUILDING_TYPE_ID.getColumnName(), bean.buildingTypeId);
            cv.put(BuildingLevel.ColumnName.DEFENSE_ATTACK_PRIORITY.getColumnName(), bean.defenseAttackPriority);
            cv.put(BuildingLevel.ColumnName.DEFENSE_DAMAGE.getColumnName(), bean.defenseDamage);
            cv.put(BuildingLevel.ColumnName.DEFENSE_RANGE.getColumnName(), bean.defenseRange);
            cv.put(BuildingLevel.ColumnName.DEFENSE_TARGET_TYPE.getColumnName(), bean.defenseTargetType);
            cv.put(BuildingLevel.ColumnName.DESCRIPTION.getColumnName(), bean.description);
            cv.put(BuildingLevel.ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT.getColumnName(), bean.destroyedFoodStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_IRON_STORAGE_AMOUNT.getColumnName(), bean.destroyedIronStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT.getColumnName(), bean.destroyedMoneyStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_OIL_STORAGE_AMOUNT.getColumnName(), bean.destroyedOilStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_OUTPUT_RATE.getColumnName(), bean.destroyedOutputRate);
            cv.put(BuildingLevel.ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT.getColumnName(), bean.destroyedTitaniumStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT.getColumnName(), bean.destroyedUraniumStorageAmount);
            cv.put(BuildingLevel.ColumnName.FOOD_COST.getColumnName(), bean.foodCost);
            cv.put(BuildingLevel.ColumnName.FOOD_PROTECTED_AMOUNT.getColumnName(), bean.foodProtectedAmount);
            cv.put(BuildingLevel.ColumnName.FOOD_SELL_COST.getColumnName(), bean.foodSellCost);
            cv.put(BuildingLevel.ColumnName.FOOD_STEAL_MAX_AMOUNT.getColumnName(), bean.foodStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.FOOD_STEAL_PERCENT.getColumnName(), bean.foodStealPercent);
            cv.put(BuildingLevel.ColumnName.FOOD_STORAGE_AMOUNT.getColumnName(), bean.foodStorageAmount);
            cv.put(BuildingLevel.ColumnName.GOLD_COST.getColumnName(), bean.goldCost);
            cv.put(BuildingLevel.ColumnName.HEALTH.getColumnName(), bean.health);
            cv.put(BuildingLevel.ColumnName.HEALTH_HOURLY_REGEN_RATE.getColumnName(), bean.healthHourlyRegenRate);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_DEMOLISH.getColumnName(), bean.hoursToDemolish);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_NPC_REPAIR.getColumnName(), bean.hoursToNpcRepair);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_REPAIR.getColumnName(), bean.hoursToRepair);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_UPGRADE.getColumnName(), bean.hoursToUpgrade);
            cv.put(BuildingLevel.ColumnName.IRON_COST.getColumnName(), bean.ironCost);
            cv.put(BuildingLevel.ColumnName.IRON_PROTECTED_AMOUNT.getColumnName(), bean.ironProtectedAmount);
            cv.put(BuildingLevel.ColumnName.IRON_SELL_COST.getColumnName(), bean.ironSellCost);
            cv.put(BuildingLevel.ColumnName.IRON_STEAL_MAX_AMOUNT.getColumnName(), bean.ironStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.IRON_STEAL_PERCENT.getColumnName(), bean.ironStealPercent);
            cv.put(BuildingLevel.ColumnName.IRON_STORAGE_AMOUNT.getColumnName(), bean.ironStorageAmount);
            cv.put(BuildingLevel.ColumnName.IS_AVAILABLE.getColumnName(), bean.isAvailable);
            cv.put(BuildingLevel.ColumnName.MAX_ALLIED_ARMIES.getColumnName(), bean.maxAlliedArmies);
            cv.put(BuildingLevel.ColumnName.MAX_ARMIES.getColumnName(), bean.maxArmies);
            cv.put(BuildingLevel.ColumnName.MAX_COMMANDERS.getColumnName(), bean.maxCommanders);
            cv.put(BuildingLevel.ColumnName.MAX_DEPLOYED_ARMY_SIZE.getColumnName(), bean.maxDeployedArmySize);
            cv.put(BuildingLevel.ColumnName.MAX_MORALE_AMOUNT.getColumnName(), bean.maxMoraleAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_COST.getColumnName(), bean.moneyCost);
            cv.put(BuildingLevel.ColumnName.MONEY_PROTECTED_AMOUNT.getColumnName(), bean.moneyProtectedAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_SELL_COST.getColumnName(), bean.moneySellCost);
            cv.put(BuildingLevel.ColumnName.MONEY_STEAL_MAX_AMOUNT.getColumnName(), bean.moneyStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_STEAL_PERCENT.getColumnName(), bean.moneyStealPercent);
            cv.put(BuildingLevel.ColumnName.MONEY_STORAGE_AMOUNT.getColumnName(), bean.moneyStorageAmount);
            cv.put(BuildingLevel.ColumnName.NAME.getColumnName(), bean.name);
            cv.put(BuildingLevel.ColumnName.OIL_COST.getColumnName(), bean.oilCost);
            cv.put(BuildingLevel.ColumnName.OIL_PROTECTED_AMOUNT.getColumnName(), bean.oilProtectedAmount);
            cv.put(BuildingLevel.ColumnName.OIL_SELL_COST.getColumnName(), bean.oilSellCost);
            cv.put(BuildingLevel.ColumnName.OIL_STEAL_MAX_AMOUNT.getColumnName(), bean.oilStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.OIL_STEAL_PERCENT.getColumnName(), bean.oilStealPercent);
            cv.put(BuildingLevel.ColumnName.OIL_STORAGE_AMOUNT.getColumnName(), bean.oilStorageAmount);
            cv.put(BuildingLevel.ColumnName.OUTPUT_RATE.getColumnName(), bean.outputRate);
            cv.put(BuildingLevel.ColumnName.REQUIRED_TECH_ID.getColumnName(), bean.requiredTechId);
            cv.put(BuildingLevel.ColumnName.SENSOR_TIME_RADIUS.getColumnName(), bean.sensorTimeRadius);
            cv.put(BuildingLevel.ColumnName.TITANIUM_COST.getColumnName(), bean.titaniumCost);
            cv.put(BuildingLevel.ColumnName.TITANIUM_PROTECTED_AMOUNT.getColumnName(), bean.titaniumProtectedAmount);
            cv.put(BuildingLevel.ColumnName.TITANIUM_SELL_COST.getColumnName(), bean.titaniumSellCost);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STEAL_MAX_AMOUNT.getColumnName(), bean.titaniumStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STEAL_PERCENT.getColumnName(), bean.titaniumStealPercent);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STORAGE_AMOUNT.getColumnName(), bean.titaniumStorageAmount);
            cv.put(BuildingLevel.ColumnName.UNIT_SLOTS.getColumnName(), bean.unitSlots);
            cv.put(BuildingLevel.ColumnName.UPGRADE_RANK.getColumnName(), bean.upgradeRank);
            cv.put(BuildingLevel.ColumnName.URANIUM_COST.getColumnName(), bean.uraniumCost);
            cv.put(BuildingLevel.ColumnName.URANIUM_PROTECTED_AMOUNT.getColumnName(), bean.uraniumProtectedAmount);
            cv.put(BuildingLevel.ColumnName.URANIUM_SELL_COST.getColumnName(), bean.uraniumSellCost);
            cv.put(BuildingLevel.ColumnName.URANIUM_STEAL_MAX_AMOUNT.getColumnName(), bean.uraniumStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.URANIUM_STEAL_PERCENT.getColumnName(), bean.uraniumStealPercent);
            cv.put(BuildingLevel.ColumnName.URANIUM_STORAGE_AMOUNT.getColumnName(), bean.uraniumStorageAmount);
        return cv;
    }

    // Overloads that turn game row objects (commanders, gear, levels, traits, commerce items)
    // into ContentValues.
    protected ContentValues getContentValues(Commander row) {
        ContentValues values = new ContentValues();
        return values;
    }

    /**
     * Copies the five commander_gear fields under their ColumnName keys.
     */
    protected ContentValues getContentValues(CommanderGear row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGear.ColumnName.BASE_CACHE_KEY.getColumnName(), row.baseCacheKey);
        values.put(CommanderGear.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderGear.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderGear.ColumnName.NAME.getColumnName(), row.name);
        values.put(CommanderGear.ColumnName.TYPE.getColumnName(), row.type);
        return values;
    }

    /**
     * Copies the nine commander_gear_level fields, including ITEM_REQ_JSON as stored text.
     */
    protected ContentValues getContentValues(CommanderGearLevel row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.getColumnName(), row.commanderGearId);
        values.put(CommanderGearLevel.ColumnName.DAMAGE_BOOST.getColumnName(), row.damageBoost);
        values.put(CommanderGearLevel.ColumnName.HEALTH_BOOST.getColumnName(), row.healthBoost);
        values.put(CommanderGearLevel.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderGearLevel.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderGearLevel.ColumnName.ITEM_REQ_JSON.getColumnName(), row.itemReqJson);
        values.put(CommanderGearLevel.ColumnName.LEADERSHIP_BOOST.getColumnName(), row.leadershipBoost);
        values.put(CommanderGearLevel.ColumnName.LEVEL.getColumnName(), row.level);
        values.put(CommanderGearLevel.ColumnName.MONEY_COST.getColumnName(), row.moneyCost);
        return values;
    }

    /**
     * Copies the fifteen commander_gear_rank fields. The MIN and MAX pairs are written
     * independently, and nothing checks that min is at most max.
     */
    protected ContentValues getContentValues(CommanderGearRank row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.getColumnName(), row.commanderGearId);
        values.put(CommanderGearRank.ColumnName.DAMAGE_BOOST.getColumnName(), row.damageBoost);
        values.put(CommanderGearRank.ColumnName.EXPERIMENT_ITEM_ID.getColumnName(), row.experimentItemId);
        values.put(CommanderGearRank.ColumnName.HEALTH_BOOST.getColumnName(), row.healthBoost);
        values.put(CommanderGearRank.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderGearRank.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderGearRank.ColumnName.ITEM_ID.getColumnName(), row.itemId);
        values.put(CommanderGearRank.ColumnName.LEADERSHIP_BOOST.getColumnName(), row.leadershipBoost);
        values.put(CommanderGearRank.ColumnName.MAX_EXPERIMENT_ITEMS.getColumnName(), row.maxExperimentItems);
        values.put(CommanderGearRank.ColumnName.MAX_SUCCESS_CHANCE.getColumnName(), row.maxSuccessChance);
        values.put(CommanderGearRank.ColumnName.MIN_EXPERIMENT_ITEMS.getColumnName(), row.minExperimentItems);
        values.put(CommanderGearRank.ColumnName.MIN_SUCCESS_CHANCE.getColumnName(), row.minSuccessChance);
        values.put(CommanderGearRank.ColumnName.MONEY_COST.getColumnName(), row.moneyCost);
        values.put(CommanderGearRank.ColumnName.NUM_RANKS_LOST.getColumnName(), row.numRanksLost);
        values.put(CommanderGearRank.ColumnName.RANK.getColumnName(), row.rank);
        return values;
    }

    /**
     * Copies the five commander_level fields. EXP_INCREMENT and EXP_TOTAL go in as separate
     * values, and nothing here recomputes the total from the increments.
     */
    protected ContentValues getContentValues(CommanderLevel row) {
        ContentValues values = new ContentValues();
        values.put(CommanderLevel.ColumnName.EXP_INCREMENT.getColumnName(), row.expIncrement);
        values.put(CommanderLevel.ColumnName.EXP_TOTAL.getColumnName(), row.expTotal);
        values.put(CommanderLevel.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderLevel.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderLevel.ColumnName.LEVEL.getColumnName(), row.level);
        return values;
    }

    /**
     * Copies the eleven commander_tier_stat fields, including the MIN and MAX possible bonus
     * points as separate entries.
     */
    protected ContentValues getContentValues(CommanderTierStat row) {
        ContentValues values = new ContentValues();
        values.put(CommanderTierStat.ColumnName.BASE_DAMAGE.getColumnName(), row.baseDamage);
        values.put(CommanderTierStat.ColumnName.BASE_HEALTH.getColumnName(), row.baseHealth);
        values.put(CommanderTierStat.ColumnName.BASE_LEADERSHIP.getColumnName(), row.baseLeadership);
        values.put(CommanderTierStat.ColumnName.COMMANDER_ID.getColumnName(), row.commanderId);
        values.put(CommanderTierStat.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderTierStat.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderTierStat.ColumnName.MAX_ENERGY.getColumnName(), row.maxEnergy);
        values.put(CommanderTierStat.ColumnName.MAX_LEVEL.getColumnName(), row.maxLevel);
        values.put(CommanderTierStat.ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.getColumnName(), row.maxPossibleMaxBonusPoints);
        values.put(CommanderTierStat.ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.getColumnName(), row.minPossibleMaxBonusPoints);
        values.put(CommanderTierStat.ColumnName.TIER.getColumnName(), row.tier);
        return values;
    }

    /**
     * Copies the 22 commander_trait_condensed fields: four shared columns, then six for each of
     * traits 1, 2 and 3, the same keys writeTo writes.
     */
    protected ContentValues getContentValues(CommanderTraitCondensed row) {
        ContentValues values = new ContentValues();
        values.put(CommanderTraitCondensed.ColumnName.COMMANDER_ID.getColumnName(), row.commanderId);
        values.put(CommanderTraitCondensed.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderTraitCondensed.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderTraitCondensed.ColumnName.MAX_BONUS_POINTS.getColumnName(), row.maxBonusPoints);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_BOOST_TYPE.getColumnName(), row.trait1BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_FINAL_PERCENT_BOOST.getColumnName(), row.trait1FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_INCREMENT.getColumnName(), row.trait1Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_NAME.getColumnName(), row.trait1Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_STARTING_PERCENT_BOOST.getColumnName(), row.trait1StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_UNIT_TYPE_ID.getColumnName(), row.trait1UnitTypeId);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_BOOST_TYPE.getColumnName(), row.trait2BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_FINAL_PERCENT_BOOST.getColumnName(), row.trait2FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_INCREMENT.getColumnName(), row.trait2Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_NAME.getColumnName(), row.trait2Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_STARTING_PERCENT_BOOST.getColumnName(), row.trait2StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_UNIT_TYPE_ID.getColumnName(), row.trait2UnitTypeId);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_BOOST_TYPE.getColumnName(), row.trait3BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_FINAL_PERCENT_BOOST.getColumnName(), row.trait3FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_INCREMENT.getColumnName(), row.trait3Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_NAME.getColumnName(), row.trait3Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_STARTING_PERCENT_BOOST.getColumnName(), row.trait3StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_UNIT_TYPE_ID.getColumnName(), row.trait3UnitTypeId);
        return values;
    }

    /**
     * Copies the nine commander_with_stats fields, the same set that convertCommanderWithStats
     * reads back by ordinal.
     */
    protected ContentValues getContentValues(CommanderWithStats row) {
        ContentValues values = new ContentValues();
        values.put(CommanderWithStats.ColumnName.BONUS_POINTS_MAX.getColumnName(), row.bonusPointsMax);
        values.put(CommanderWithStats.ColumnName.BONUS_POINTS_MIN.getColumnName(), row.bonusPointsMin);
        values.put(CommanderWithStats.ColumnName.COMMANDER_ID.getColumnName(), row.commanderId);
        values.put(CommanderWithStats.ColumnName.ID.getColumnName(), row.id);
        values.put(CommanderWithStats.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommanderWithStats.ColumnName.LEVEL.getColumnName(), row.level);
        values.put(CommanderWithStats.ColumnName.MAX_BONUS_POINTS.getColumnName(), row.maxBonusPoints);
        values.put(CommanderWithStats.ColumnName.NAME.getColumnName(), row.name);
        values.put(CommanderWithStats.ColumnName.TIER.getColumnName(), row.tier);
        return values;
    }

    /**
     * Copies sixteen commerce_bundle fields. Only UNLOCK_DATE is converted, to text.
     */
    protected ContentValues getContentValues(CommerceBundle row) {
        ContentValues values = new ContentValues();
        values.put(CommerceBundle.ColumnName.ALLOW_NONSPENDERS.getColumnName(), row.allowNonspenders);
        values.put(CommerceBundle.ColumnName.ALLOW_SPENDERS.getColumnName(), row.allowSpenders);
        values.put(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.getColumnName(), row.commerceProductId);
        values.put(CommerceBundle.ColumnName.ID.getColumnName(), row.id);
        values.put(CommerceBundle.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommerceBundle.ColumnName.MAX_GLOBAL_PURCHASABLE.getColumnName(), row.maxGlobalPurchasable);
        values.put(CommerceBundle.ColumnName.MAX_LEVEL.getColumnName(), row.maxLevel);
        values.put(CommerceBundle.ColumnName.MAX_PER_WORLD_PURCHASABLE.getColumnName(), row.maxPerWorldPurchasable);
        values.put(CommerceBundle.ColumnName.MAX_USER_AGE.getColumnName(), row.maxUserAge);
        values.put(CommerceBundle.ColumnName.MIN_LEVEL.getColumnName(), row.minLevel);
        values.put(CommerceBundle.ColumnName.MIN_USER_AGE.getColumnName(), row.minUserAge);
        values.put(CommerceBundle.ColumnName.PURCHASE_COOLDOWN_DAYS.getColumnName(), row.purchaseCooldownDays);
        values.put(CommerceBundle.ColumnName.SPEND_COOLDOWN_DAYS.getColumnName(), row.spendCooldownDays);
        values.put(CommerceBundle.ColumnName.UNLOCK_COOLDOWN_DAYS.getColumnName(), row.unlockCooldownDays);
        // unlockDate is stored as Date.toString text. A null unlockDate throws, so every bundle
        // passed here needs one.
        values.put(CommerceBundle.ColumnName.UNLOCK_DATE.getColumnName(), row.unlockDate.toString());
        values.put(CommerceBundle.ColumnName.UNLOCK_DURATION_HOURS.getColumnName(), row.unlockDurationHours);
        return values;
    }

    /**
     * Copies 26 commerce_product fields. The price and JSON fields are stored exactly as the row
     * holds them, without parsing.
     */
    protected ContentValues getContentValues(CommerceProduct row) {
        ContentValues values = new ContentValues();
        values.put(CommerceProduct.ColumnName.ACTUAL_AMOUNT.getColumnName(), row.actualAmount);
        values.put(CommerceProduct.ColumnName.ANDROID_PRICES.getColumnName(), row.androidPrices);
        values.put(CommerceProduct.ColumnName.ANDROID_PRODUCT_ID.getColumnName(), row.androidProductId);
        values.put(CommerceProduct.ColumnName.APP_STORE_KEY.getColumnName(), row.appStoreKey);
        values.put(CommerceProduct.ColumnName.BASE_AMOUNT.getColumnName(), row.baseAmount);
        values.put(CommerceProduct.ColumnName.BASE_CACHE_KEY.getColumnName(), row.baseCacheKey);
        values.put(CommerceProduct.ColumnName.BEST_VALUE.getColumnName(), row.bestValue);
        values.put(CommerceProduct.ColumnName.CANT_BE_ON_SALE.getColumnName(), row.cantBeOnSale);
        values.put(CommerceProduct.ColumnName.DESCRIPTION.getColumnName(), row.description);
        values.put(CommerceProduct.ColumnName.DISPLAY_ORDER.getColumnName(), row.displayOrder);
        values.put(CommerceProduct.ColumnName.EVENT_BASE_CACHE_KEY.getColumnName(), row.eventBaseCacheKey);
        values.put(CommerceProduct.ColumnName.GOLD_COST.getColumnName(), row.goldCost);
        values.put(CommerceProduct.ColumnName.GROUP_DISPLAY_ORDER.getColumnName(), row.groupDisplayOrder);
        values.put(CommerceProduct.ColumnName.GROUP_ID.getColumnName(), row.groupId);
        values.put(CommerceProduct.ColumnName.GUILD_GIFT_BUNDLE_JSON.getColumnName(), row.guildGiftBundleJson);
        values.put(CommerceProduct.ColumnName.ID.getColumnName(), row.id);
        values.put(CommerceProduct.ColumnName.IN_STORE.getColumnName(), row.inStore);
        values.put(CommerceProduct.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        values.put(CommerceProduct.ColumnName.ITEM_BUNDLE_JSON.getColumnName(), row.itemBundleJson);
        values.put(CommerceProduct.ColumnName.NAME.getColumnName(), row.name);
        values.put(CommerceProduct.ColumnName.POPUP_DESCRIPTION.getColumnName(), row.popupDescription);
        values.put(CommerceProduct.ColumnName.POPUP_SUBTITLE.getColumnName(), row.popupSubtitle);
        values.put(CommerceProduct.ColumnName.POPUP_TAB_TEXT.getColumnName(), row.popupTabText);
        values.put(CommerceProduct.ColumnName.POPUP_TITLE.getColumnName(), row.popupTitle);
        values.put(CommerceProduct.ColumnName.TYPE.getColumnName(), row.type);
        values.put(CommerceProduct.ColumnName.USD_COST.getColumnName(), row.usdCost);
        return values;
    }

    /**
     * Builds content values for the game's database rows, one column per row field.
     */
    protected ContentValues getContentValues(DailyReward pDailyReward) {
        // Copies the four daily_reward fields into a new map. The map is returned without being
        // checked for empty or null values.
        ContentValues contentValues = new ContentValues();

        contentValues.put(DailyReward.ColumnName.DAY.getColumnName(), pDailyReward.day);
        contentValues.put(DailyReward.ColumnName.ID.getColumnName(), pDailyReward.id);
        contentValues.put(DailyReward.ColumnName.IS_AVAILABLE.getColumnName(), pDailyReward.isAvailable);
        contentValues.put(DailyReward.ColumnName.ITEM_REWARD_JSON.getColumnName(), pDailyReward.itemRewardJson);

        return contentValues;
    }

    /**
     * Copies nine fields of the row class Error; the parameter's fully qualified type and the
     * short name in the keys are the same class.
     */
    protected ContentValues getContentValues(jp.talveren.warofnations.data.databaserow.Error pError) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Error.ColumnName.ACTION.getColumnName(), pError.action);
        contentValues.put(Error.ColumnName.ACTION_ITEM_ID.getColumnName(), pError.actionItemId);
        contentValues.put(Error.ColumnName.BUTTON.getColumnName(), pError.button);
        contentValues.put(Error.ColumnName.ERROR_KEY.getColumnName(), pError.errorKey);
        contentValues.put(Error.ColumnName.ICON.getColumnName(), pError.icon);
        contentValues.put(Error.ColumnName.ID.getColumnName(), pError.id);
        contentValues.put(Error.ColumnName.IS_AVAILABLE.getColumnName(), pError.isAvailable);
        contentValues.put(Error.ColumnName.MESSAGE.getColumnName(), pError.message);
        contentValues.put(Error.ColumnName.TITLE.getColumnName(), pError.title);

        return contentValues;
    }

    /**
     * Copies 24 event_leaderboard fields keyed by getName(), matching writeTo(EventLeaderboard)
     * key for key.
     */
    protected ContentValues getContentValues(EventLeaderboard pEventLeaderboard) {
        ContentValues contentValues = new ContentValues();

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
        // Both recurrence times become Date.toString text. A null end time throws before the start
        // time is handled.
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
     * Copies seven event_leaderboard_reward fields keyed by getName(), with IS_ACTIVE as its flag.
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
     * Copies seven event_league fields keyed by getName().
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
     * Copies nine event_loot_popup fields. The popup texts and reward JSON go in as the row holds
     * them.
     */
    protected ContentValues getContentValues(EventLootPopup pEventLootPopup) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLootPopup.ColumnName.ACTION.getColumnName(), pEventLootPopup.action);
        contentValues.put(EventLootPopup.ColumnName.BUTTON.getColumnName(), pEventLootPopup.button);
        contentValues.put(EventLootPopup.ColumnName.EVENT_BASE_CACHE_KEY.getColumnName(), pEventLootPopup.eventBaseCacheKey);
        contentValues.put(EventLootPopup.ColumnName.EVENT_ID.getColumnName(), pEventLootPopup.eventId);
        contentValues.put(EventLootPopup.ColumnName.ID.getColumnName(), pEventLootPopup.id);
        contentValues.put(EventLootPopup.ColumnName.ITEM_REWARD_JSON.getColumnName(), pEventLootPopup.itemRewardJson);
        contentValues.put(EventLootPopup.ColumnName.POPUP_DESCRIPTION.getColumnName(), pEventLootPopup.popupDescription);
        contentValues.put(EventLootPopup.ColumnName.POPUP_SUBTITLE.getColumnName(), pEventLootPopup.popupSubtitle);
        contentValues.put(EventLootPopup.ColumnName.POPUP_TITLE.getColumnName(), pEventLootPopup.popupTitle);

        return contentValues;
    }

    /**
     * Copies fourteen event_loot_table fields. The first thirteen are stored as held and the last
     * is converted to seconds.
     */
    protected ContentValues getContentValues(EventLootTable pEventLootTable) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EventLootTable.ColumnName.ACTION_TYPE.getColumnName(), pEventLootTable.actionType);
        contentValues.put(EventLootTable.ColumnName.ATTACKER_MAX_LEVEL.getColumnName(), pEventLootTable.attackerMaxLevel);
        contentValues.put(EventLootTable.ColumnName.ATTACKER_MIN_LEVEL.getColumnName(), pEventLootTable.attackerMinLevel);
        contentValues.put(EventLootTable.ColumnName.BUILDING_TYPE.getColumnName(), pEventLootTable.buildingType);
        contentValues.put(EventLootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName(), pEventLootTable.buildingUpgradeLevel);
        contentValues.put(EventLootTable.ColumnName.DEFENDER_MAX_LEVEL.getColumnName(), pEventLootTable.defenderMaxLevel);
        contentValues.put(EventLootTable.ColumnName.DEFENDER_MIN_LEVEL.getColumnName(), pEventLootTable.defenderMinLevel);
        contentValues.put(EventLootTable.ColumnName.DURATION_HOURS.getColumnName(), pEventLootTable.durationHours);
        contentValues.put(EventLootTable.ColumnName.EVENT_ID.getColumnName(), pEventLootTable.eventId);
        contentValues.put(EventLootTable.ColumnName.ID.getColumnName(), pEventLootTable.id);
        contentValues.put(EventLootTable.ColumnName.IS_AVAILABLE.getColumnName(), pEventLootTable.isAvailable);
        contentValues.put(EventLootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), pEventLootTable.lootGroupId);
        contentValues.put(EventLootTable.ColumnName.SOURCE_ID.getColumnName(), pEventLootTable.sourceId);
        // The start date is stored as Unix seconds and must be non-null. A null here
        // throws a NullPointerException, and the half-filled map is never returned.
        contentValues.put(EventLootTable.ColumnName.START_DATE.getColumnName(), pEventLootTable.startDate.getTime() / 1000);

        return contentValues;
    }

    /**
     * Copies eight game_news fields. Only START_TIME is converted.
     */
    protected ContentValues getContentValues(GameNews pGameNews) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GameNews$ColumnName.ACTION.getName(), pGameNews.mAction);
        contentValues.put(GameNews$ColumnName.BODY.getName(), pGameNews.mBody);
        contentValues.put(GameNews$ColumnName.BUTTON.getName(), pGameNews.mButton);
        contentValues.put(GameNews$ColumnName.DURATION_HOURS.getName(), pGameNews.mDurationHours);
        contentValues.put(GameNews$ColumnName.ID.getName(), pGameNews.mId);
        // mStartTime is stored as Date.toString text, in the default time zone and without
        // milliseconds. A null start time throws.
        contentValues.put(GameNews$ColumnName.START_TIME.getName(), pGameNews.mStartTime.toString());
        contentValues.put(GameNews$ColumnName.SUBTITLE.getName(), pGameNews.mSubtitle);
        contentValues.put(GameNews$ColumnName.TITLE.getName(), pGameNews.mTitle);

        return contentValues;
    }

    /**
     * Copies 33 goal fields, the same keys writeTo(Goal) writes. Only UNLOCK_DATE is converted.
     */
    protected ContentValues getContentValues(Goal pGoal) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(Goal.ColumnName.BODY_TEXT.getColumnName(), pGoal.bodyText);
        contentValues.put(Goal.ColumnName.CHAIN_ID.getColumnName(), pGoal.chainId);
        contentValues.put(Goal.ColumnName.CHAIN_STEP.getColumnName(), pGoal.chainStep);
        contentValues.put(Goal.ColumnName.COMPLETION_TEXT.getColumnName(), pGoal.completionText);
        contentValues.put(Goal.ColumnName.DISPLAY_CATEGORY.getColumnName(), pGoal.displayCategory);
        contentValues.put(Goal.ColumnName.DISPLAY_NAME.getColumnName(), pGoal.displayName);
        contentValues.put(Goal.ColumnName.DISPLAY_ORDER.getColumnName(), pGoal.displayOrder);
        contentValues.put(Goal.ColumnName.FBSTREAM_ACTION.getColumnName(), pGoal.fbstreamAction);
        contentValues.put(Goal.ColumnName.FBSTREAM_OBJECT_ID.getColumnName(), pGoal.fbstreamObjectId);
        contentValues.put(Goal.ColumnName.FBSTREAM_OBJECT_TYPE.getColumnName(), pGoal.fbstreamObjectType);
        contentValues.put(Goal.ColumnName.FOOD_REWARD.getColumnName(), pGoal.foodReward);
        contentValues.put(Goal.ColumnName.ICON.getColumnName(), pGoal.icon);
        contentValues.put(Goal.ColumnName.ID.getColumnName(), pGoal.id);
        contentValues.put(Goal.ColumnName.IRON_REWARD.getColumnName(), pGoal.ironReward);
        contentValues.put(Goal.ColumnName.IS_AVAILABLE.getColumnName(), pGoal.isAvailable);
        contentValues.put(Goal.ColumnName.IS_GUILD.getColumnName(), pGoal.isGuild);
        contentValues.put(Goal.ColumnName.IS_TUTORIAL.getColumnName(), pGoal.isTutorial);
        contentValues.put(Goal.ColumnName.ITEM_REWARD_JSON.getColumnName(), pGoal.itemRewardJson);
        contentValues.put(Goal.ColumnName.LIMITED_TEXT.getColumnName(), pGoal.limitedText);
        contentValues.put(Goal.ColumnName.LIMITED_TITLE_TEXT.getColumnName(), pGoal.limitedTitleText);
        contentValues.put(Goal.ColumnName.MONEY_REWARD.getColumnName(), pGoal.moneyReward);
        contentValues.put(Goal.ColumnName.NAME.getColumnName(), pGoal.name);
        contentValues.put(Goal.ColumnName.OIL_REWARD.getColumnName(), pGoal.oilReward);
        contentValues.put(Goal.ColumnName.RECOMMENDED_PRIORITY.getColumnName(), pGoal.recommendedPriority);
        contentValues.put(Goal.ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.getColumnName(), pGoal.suppressLimitedLoginPopup);
        contentValues.put(Goal.ColumnName.TICKER_TEXT.getColumnName(), pGoal.tickerText);
        contentValues.put(Goal.ColumnName.TITANIUM_REWARD.getColumnName(), pGoal.titaniumReward);
        contentValues.put(Goal.ColumnName.TYPE.getColumnName(), pGoal.type);
        // unlockDate becomes Date.toString text. A null value throws before the last four columns
        // are added.
        contentValues.put(Goal.ColumnName.UNLOCK_DATE.getColumnName(), pGoal.unlockDate.toString());
        contentValues.put(Goal.ColumnName.UNLOCK_DURATION_HOURS.getColumnName(), pGoal.unlockDurationHours);
        contentValues.put(Goal.ColumnName.UNLOCK_LEVEL.getColumnName(), pGoal.unlockLevel);
        contentValues.put(Goal.ColumnName.URANIUM_REWARD.getColumnName(), pGoal.uraniumReward);
        contentValues.put(Goal.ColumnName.XP_REWARD.getColumnName(), pGoal.xpReward);

        return contentValues;
    }

    /**
     * Copies 23 goal_requirement fields keyed by getName(). SHOWME_ZOOM goes in with its field's
     * type, which convertGoalRequirement reads as a float.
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
     * Copies six guild_default_rank_list fields. IS_DEFAULT goes in through the Boolean overload
     * if the field is boolean.
     */
    protected ContentValues getContentValues(GuildDefaultRankList pGuildDefaultRankList) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GuildDefaultRankList.ColumnName.DESCRIPTION.getColumnName(), pGuildDefaultRankList.description);
        contentValues.put(GuildDefaultRankList.ColumnName.ID.getColumnName(), pGuildDefaultRankList.id);
        contentValues.put(GuildDefaultRankList.ColumnName.IS_DEFAULT.getColumnName(), pGuildDefaultRankList.isDefault);
        contentValues.put(GuildDefaultRankList.ColumnName.PERMISSIONS.getColumnName(), pGuildDefaultRankList.permissions);
        contentValues.put(GuildDefaultRankList.ColumnName.RANK_ORDER.getColumnName(), pGuildDefaultRankList.rankOrder);
        contentValues.put(GuildDefaultRankList.ColumnName.RANK_TAG.getColumnName(), pGuildDefaultRankList.rankTag);

        return contentValues;
    }

    // Builds a ContentValues set from each row type (speedup cost, invasion, item, item price,
    // item sale and level), mapping every row field to its column name.
    /**
     * Creates ContentValues based off of the data from an InstantSpeedupCost
     */
    protected ContentValues getContentValues(InstantSpeedupCost instantSpeedupCost) {
        // Copies the four instant_speedup_cost ints. A row whose COST lies outside MIN_COST and
        // MAX_COST is stored unchanged.
        ContentValues cv = new ContentValues();

        cv.put(InstantSpeedupCost.ColumnName.COST.getColumnName(), instantSpeedupCost.cost);
        cv.put(InstantSpeedupCost.ColumnName.ID.getColumnName(), instantSpeedupCost.id);
        cv.put(InstantSpeedupCost.ColumnName.MAX_COST.getColumnName(), instantSpeedupCost.maxCost);
        cv.put(InstantSpeedupCost.ColumnName.MIN_COST.getColumnName(), instantSpeedupCost.minCost);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an Invasion
     */
    protected ContentValues getContentValues(Invasion invasion) {
        // Copies nine invasion fields. UNITS is stored as text without parsing.
        ContentValues cv = new ContentValues();

        cv.put(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.getColumnName(), invasion.commanderWithStatsId);
        cv.put(Invasion.ColumnName.ID.getColumnName(), invasion.id);
        cv.put(Invasion.ColumnName.INVASION_ID.getColumnName(), invasion.invasionId);
        cv.put(Invasion.ColumnName.IS_AVAILABLE.getColumnName(), invasion.isAvailable);
        cv.put(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.getColumnName(), invasion.maxSecondsToArrive);
        cv.put(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.getColumnName(), invasion.minSecondsToArrive);
        cv.put(Invasion.ColumnName.POINTS_AWARDED.getColumnName(), invasion.pointsAwarded);
        cv.put(Invasion.ColumnName.UNITS.getColumnName(), invasion.units);
        cv.put(Invasion.ColumnName.WAVE_ID.getColumnName(), invasion.waveId);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an Item
     */
    protected ContentValues getContentValues(Item item) {
        // Copies 68 item fields. EXPIRATION_DATE and START_DATE are the only converted values, and
        // both need a non-null Date.
        ContentValues cv = new ContentValues();

        cv.put(Item.ColumnName.ACTION_TYPE.getColumnName(), item.actionType);
        cv.put(Item.ColumnName.ARMOR_BOTTOM_OUTFIT.getColumnName(), item.armorBottomOutfit);
        cv.put(Item.ColumnName.ARMOR_HAT_OUTFIT.getColumnName(), item.armorHatOutfit);
        cv.put(Item.ColumnName.ARMOR_MASK_OUTFIT.getColumnName(), item.armorMaskOutfit);
        cv.put(Item.ColumnName.ARMOR_TOP_OUTFIT.getColumnName(), item.armorTopOutfit);
        cv.put(Item.ColumnName.ARTICLE.getColumnName(), item.article);
        cv.put(Item.ColumnName.ATTACK.getColumnName(), item.attack);
        cv.put(Item.ColumnName.ATTACK_ANIM_LIST.getColumnName(), item.attackAnimList);
        cv.put(Item.ColumnName.BASE_CACHE_KEY.getColumnName(), item.baseCacheKey);
        cv.put(Item.ColumnName.BONUS.getColumnName(), item.bonus);
        cv.put(Item.ColumnName.BONUS_ENEMY_TYPE.getColumnName(), item.bonusEnemyType);
        cv.put(Item.ColumnName.BONUS_POINTS_ABS.getColumnName(), item.bonusPointsAbs);
        cv.put(Item.ColumnName.BUFF_ID.getColumnName(), item.buffId);
        cv.put(Item.ColumnName.BUILDING_TYPE_IDS.getColumnName(), item.buildingTypeIds);
        cv.put(Item.ColumnName.CHARACTER_CLASS_ID.getColumnName(), item.characterClassId);
        cv.put(Item.ColumnName.CONSUME_CHANCE.getColumnName(), item.consumeChance);
        cv.put(Item.ColumnName.DEFENSE.getColumnName(), item.defense);
        cv.put(Item.ColumnName.DESCRIPTION.getColumnName(), item.description);
        cv.put(Item.ColumnName.DISPLAY_CATEGORY.getColumnName(), item.displayCategory);
        cv.put(Item.ColumnName.DISPLAY_NAME.getColumnName(), item.displayName);
        cv.put(Item.ColumnName.DISPLAY_ORDER.getColumnName(), item.displayOrder);
        cv.put(Item.ColumnName.DURATION.getColumnName(), item.duration);
        cv.put(Item.ColumnName.EFFECTIVE_LEVEL.getColumnName(), item.effectiveLevel);
        cv.put(Item.ColumnName.ENERGY_PER.getColumnName(), item.energyPer);
        cv.put(Item.ColumnName.EXP_ABS.getColumnName(), item.expAbs);
        cv.put(Item.ColumnName.EXP_PER.getColumnName(), item.expPer);
        // expirationDate becomes Date.toString text. A null throws after 26 entries are added, and
        // the map is discarded.
        cv.put(Item.ColumnName.EXPIRATION_DATE.getColumnName(), item.expirationDate.toString());
        cv.put(Item.ColumnName.FOOD_COST.getColumnName(), item.foodCost);
        cv.put(Item.ColumnName.FULL_REPAIR_MONEY_COST.getColumnName(), item.fullRepairMoneyCost);
        cv.put(Item.ColumnName.GOLD_COST.getColumnName(), item.goldCost);
        cv.put(Item.ColumnName.ID.getColumnName(), item.id);
        cv.put(Item.ColumnName.IN_GUILD_STORE.getColumnName(), item.inGuildStore);
        cv.put(Item.ColumnName.IN_STORE.getColumnName(), item.inStore);
        cv.put(Item.ColumnName.IS_AVAILABLE.getColumnName(), item.isAvailable);
        cv.put(Item.ColumnName.IS_CONSUMABLE.getColumnName(), item.isConsumable);
        cv.put(Item.ColumnName.IS_GUILD_DONATABLE.getColumnName(), item.isGuildDonatable);
        cv.put(Item.ColumnName.IS_LIMITED.getColumnName(), item.isLimited);
        cv.put(Item.ColumnName.IS_LOOT.getColumnName(), item.isLoot);
        cv.put(Item.ColumnName.IS_QUANTITY_PRICED.getColumnName(), item.isQuantityPriced);
        cv.put(Item.ColumnName.IS_REQUESTABLE.getColumnName(), item.isRequestable);
        cv.put(Item.ColumnName.IS_SPECIAL.getColumnName(), item.isSpecial);
        cv.put(Item.ColumnName.IS_STREAMABLE.getColumnName(), item.isStreamable);
        cv.put(Item.ColumnName.ITEM_COOLDOWN_HOURS.getColumnName(), item.itemCooldownHours);
        cv.put(Item.ColumnName.ITEM_IMMUNITY_HOURS.getColumnName(), item.itemImmunityHours);
        cv.put(Item.ColumnName.LIMITED_UI_SUBTITLE.getColumnName(), item.limitedUiSubtitle);
        cv.put(Item.ColumnName.LIMITED_UI_TAB_TEXT.getColumnName(), item.limitedUiTabText);
        cv.put(Item.ColumnName.LIMITED_UI_TITLE.getColumnName(), item.limitedUiTitle);
        cv.put(Item.ColumnName.LOOT_BASE_CACHE_KEY.getColumnName(), item.lootBaseCacheKey);
        cv.put(Item.ColumnName.MAX_DURABILITY.getColumnName(), item.maxDurability);
        cv.put(Item.ColumnName.MIN_CLAN_SIZE.getColumnName(), item.minClanSize);
        cv.put(Item.ColumnName.MONEY_COST.getColumnName(), item.moneyCost);
        cv.put(Item.ColumnName.MORALE_ABS.getColumnName(), item.moraleAbs);
        cv.put(Item.ColumnName.NAME.getColumnName(), item.name);
        cv.put(Item.ColumnName.PLURAL.getColumnName(), item.plural);
        cv.put(Item.ColumnName.PROJECTILE_BASE_CACHE_KEY.getColumnName(), item.projectileBaseCacheKey);
        cv.put(Item.ColumnName.PVP_BONUS_ATTACK.getColumnName(), item.pvpBonusAttack);
        cv.put(Item.ColumnName.PVP_BONUS_DEFENSE.getColumnName(), item.pvpBonusDefense);
        cv.put(Item.ColumnName.SALE_UI_SUBTITLE.getColumnName(), item.saleUiSubtitle);
        cv.put(Item.ColumnName.SALE_UI_TITLE.getColumnName(), item.saleUiTitle);
        cv.put(Item.ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.getColumnName(), item.showDescriptionLtqEvent);
        cv.put(Item.ColumnName.SPEEDUP_ABS.getColumnName(), item.speedupAbs);
        cv.put(Item.ColumnName.SPEEDUP_PER.getColumnName(), item.speedupPer);
        cv.put(Item.ColumnName.SPEEDUP_TYPE.getColumnName(), item.speedupType);
        // startDate is converted the same way as the expiration date, and a null here also throws.
        cv.put(Item.ColumnName.START_DATE.getColumnName(), item.startDate.toString());
        cv.put(Item.ColumnName.STORE_CATEGORY.getColumnName(), item.storeCategory);
        cv.put(Item.ColumnName.SUBTYPE.getColumnName(), item.subtype);
        cv.put(Item.ColumnName.TYPE.getColumnName(), item.type);
        cv.put(Item.ColumnName.UNLOCK_LEVEL.getColumnName(), item.unlockLevel);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an ItemQuantityPrice
     */
    protected ContentValues getContentValues(ItemQuantityPrice itemQuantityPrice) {
        // Copies eleven item_quantity_price fields. The quantity and six costs go in with their
        // field types, which convertItemQuantityPrice reads back with getLong.
        ContentValues cv = new ContentValues();

        cv.put(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.getColumnName(), itemQuantityPrice.currentQuantity);
        cv.put(ItemQuantityPrice.ColumnName.FOOD_COST.getColumnName(), itemQuantityPrice.foodCost);
        cv.put(ItemQuantityPrice.ColumnName.ID.getColumnName(), itemQuantityPrice.id);
        cv.put(ItemQuantityPrice.ColumnName.IRON_COST.getColumnName(), itemQuantityPrice.ironCost);
        cv.put(ItemQuantityPrice.ColumnName.IS_AVAILABLE.getColumnName(), itemQuantityPrice.isAvailable);
        cv.put(ItemQuantityPrice.ColumnName.ITEM_ID.getColumnName(), itemQuantityPrice.itemId);
        cv.put(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.getColumnName(), itemQuantityPrice.itemRequirement);
        cv.put(ItemQuantityPrice.ColumnName.MONEY_COST.getColumnName(), itemQuantityPrice.moneyCost);
        cv.put(ItemQuantityPrice.ColumnName.OIL_COST.getColumnName(), itemQuantityPrice.oilCost);
        cv.put(ItemQuantityPrice.ColumnName.TITANIUM_COST.getColumnName(), itemQuantityPrice.titaniumCost);
        cv.put(ItemQuantityPrice.ColumnName.URANIUM_COST.getColumnName(), itemQuantityPrice.uraniumCost);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an ItemSale
     */
    protected ContentValues getContentValues(ItemSale itemSale) {
        // Copies five item_sale fields. The first four are stored unchanged.
        ContentValues cv = new ContentValues();

        cv.put(ItemSale.ColumnName.ID.getColumnName(), itemSale.id);
        cv.put(ItemSale.ColumnName.ITEM_ID.getColumnName(), itemSale.itemId);
        cv.put(ItemSale.ColumnName.SALE_DURATION_HOURS.getColumnName(), itemSale.saleDurationHours);
        cv.put(ItemSale.ColumnName.SALE_GOLD_COST.getColumnName(), itemSale.saleGoldCost);
        // mSaleStartTime is saved as Unix seconds, the form convertItemSale reads back, and a null
        // value throws NullPointerException. Every ItemSale passed in must therefore have a start
        // time set.
        cv.put(ItemSale.ColumnName.SALE_START_TIME.getColumnName(), itemSale.saleStartTime.getTime() / 1000);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from a Level
     */
    protected ContentValues getContentValues(Level level) {
        // Copies 37 level fields keyed by getName(). Float fields go through put(String, Float),
        // so fractions such as 0.75 are kept.
        ContentValues cv = new ContentValues();

        cv.put(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.getName(), level.attackerRequiredUnitValue);
        cv.put(Level.ColumnName.AVG_FIGHT_ENERGY_COST.getName(), level.avgFightEnergyCost);
        cv.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(), level.avgFightStaminaCost);
        cv.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), level.avgJobEnergyCost);
        cv.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), level.avgJobMoneyPayout);
        cv.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), level.avgPlayerMaxEnergy);
        cv.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), level.avgPlayerMaxStamina);
        cv.put(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.getName(), level.defenderMaxStolenAmount);
        cv.put(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.getName(), level.defenderRequiredUnitValue);
        cv.put(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.getName(), level.defenderStartingStolenPercent);
        cv.put(Level.ColumnName.EXP_INCREMENT.getName(), level.expIncrement);
        cv.put(Level.ColumnName.EXP_TOTAL.getName(), level.expTotal);
        cv.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), level.fightCapBattleList);
        cv.put(Level.ColumnName.FIGHT_CAP_DEFEND.getName(), level.fightCapDefend);
        cv.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), level.fightCapHours);
        cv.put(Level.ColumnName.FIGHT_XP_MAX.getName(), level.fightXpMax);
        cv.put(Level.ColumnName.FIGHT_XP_MIN.getName(), level.fightXpMin);
        cv.put(Level.ColumnName.ID.getName(), level.id);
        cv.put(Level.ColumnName.IMMUNITY_HOURS.getName(), level.immunityHours);
        cv.put(Level.ColumnName.ITEM_REWARD_LIST.getName(), level.itemRewardList);
        cv.put(Level.ColumnName.LEVEL.getName(), level.level);
        cv.put(Level.ColumnName.MAX_ENERGY.getName(), level.maxEnergy);
        cv.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), level.maxMafiaBattleList);
        cv.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), level.maxMoneyDropAmount);
        cv.put(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.getName(), level.maxRepairsPerFriend);
        cv.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), level.minMafiaBattleList);
        cv.put(Level.ColumnName.PCT_BUILDING_IMMUNE.getName(), level.pctBuildingImmune);
        cv.put(Level.ColumnName.PCT_UNIT_IMMUNE.getName(), level.pctUnitImmune);
        cv.put(Level.ColumnName.PHANTOM_ITEM_CAP.getName(), level.phantomItemCap);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER.getName(), level.phantomItemPower);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.getName(), level.phantomItemPowerDecrement);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.getName(), level.phantomItemPowerMin);
        cv.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), level.pvpAttackScale);
        cv.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), level.pvpDefenseScale);
        cv.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), level.recommendedEnergy);
        cv.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), level.recommendedMafiaSize);
        cv.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), level.recommendedStamina);

        return cv;
    }

    /*
     * Overloads that turn lockbox, loot, NPC, resource and tech rows into ContentValues.
     */
    protected ContentValues getContentValues(LockboxEvent row) {
        // Copies 42 lockbox_event fields, with the NOVICE, EXPERT and MASTER groups written as
        // separate entries.
        ContentValues contentValues = new ContentValues();
        contentValues.put(LockboxEvent.ColumnName.DESCRIPTION.getColumnName(), row.description);
        contentValues.put(LockboxEvent.ColumnName.DURATION_HOURS.getColumnName(), row.durationHours);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_HOURS_TO_COOLDOWN.getColumnName(), row.expertHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.getColumnName(), row.expertLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_INFO.getColumnName(), row.expertLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), row.expertLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_NAME.getColumnName(), row.expertLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.getColumnName(), row.expertLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.FOREGROUND_BASE_CACHE_KEY.getColumnName(), row.foregroundBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.HELP_BASE_CACHE_KEY.getColumnName(), row.helpBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.HELP_DESCRIPTION.getColumnName(), row.helpDescription);
        contentValues.put(LockboxEvent.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(LockboxEvent.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(LockboxEvent.ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.getColumnName(), row.isLockboxCooldownCostPerHour);
        contentValues.put(LockboxEvent.ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.getColumnName(), row.lockboxCooldownGoldCost);
        contentValues.put(LockboxEvent.ColumnName.LOCKBOX_ID.getColumnName(), row.lockboxId);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_BASE_CACHE_KEY.getColumnName(), row.lockpickBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME.getColumnName(), row.lockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME_PLURAL.getColumnName(), row.lockpickKitNamePlural);
        contentValues.put(LockboxEvent.ColumnName.MASTER_HOURS_TO_COOLDOWN.getColumnName(), row.masterHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.getColumnName(), row.masterLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_INFO.getColumnName(), row.masterLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), row.masterLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_NAME.getColumnName(), row.masterLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.getColumnName(), row.masterLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.NAME.getColumnName(), row.name);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_HOURS_TO_COOLDOWN.getColumnName(), row.noviceHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.getColumnName(), row.noviceLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_INFO.getColumnName(), row.noviceLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getColumnName(), row.noviceLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_NAME.getColumnName(), row.noviceLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.getColumnName(), row.noviceLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.PERSON_BASE_CACHE_KEY.getColumnName(), row.personBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.SPLASH_BASE_CACHE_KEY.getColumnName(), row.splashBaseCacheKey);
        // startDate is stored as Date.toString text, and a null start date throws before the last
        // seven entries are added.
        contentValues.put(LockboxEvent.ColumnName.START_DATE.getColumnName(), row.startDate.toString());
        contentValues.put(LockboxEvent.ColumnName.TOKEN_ID.getColumnName(), row.tokenId);
        contentValues.put(LockboxEvent.ColumnName.UI_BUTTON_BASE_CACHE_KEY.getColumnName(), row.uiButtonBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_BASE_CACHE_KEY.getColumnName(), row.welcomeBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_1.getColumnName(), row.welcomeDescription1);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_2.getColumnName(), row.welcomeDescription2);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_HEADER_1.getColumnName(), row.welcomeHeader1);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_HEADER_2.getColumnName(), row.welcomeHeader2);

        return contentValues;
    }

    /**
     * Copies the seven lockbox_loot_table fields as held.
     */
    protected ContentValues getContentValues(LockboxLootTable row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LockboxLootTable.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(LockboxLootTable.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.getColumnName(), row.lockboxEventId);
        contentValues.put(LockboxLootTable.ColumnName.LOCKBOX_ID.getColumnName(), row.lockboxId);
        contentValues.put(LockboxLootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), row.lootGroupId);
        contentValues.put(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.getColumnName(), row.minLevelRequired);
        contentValues.put(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.getColumnName(), row.minTokensRequired);

        return contentValues;
    }

    /**
     * Copies the eight login_popup_config fields. COOLDOWN_HOURS keeps any fraction if its field
     * is a float.
     */
    protected ContentValues getContentValues(LoginPopupConfig row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.getColumnName(), row.contributesToLimit);
        contentValues.put(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.getColumnName(), row.cooldownHours);
        contentValues.put(LoginPopupConfig.ColumnName.DISPLAY_ORDER.getColumnName(), row.displayOrder);
        contentValues.put(LoginPopupConfig.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(LoginPopupConfig.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(LoginPopupConfig.ColumnName.MIN_LEVEL.getColumnName(), row.minLevel);
        contentValues.put(LoginPopupConfig.ColumnName.PRIORITY.getColumnName(), row.priority);
        contentValues.put(LoginPopupConfig.ColumnName.TYPE.getColumnName(), row.type);

        return contentValues;
    }

    /**
     * Copies the eight loot fields. LOOT_WEIGHT and QUANTITY are stored as held, with no range
     * check.
     */
    protected ContentValues getContentValues(Loot row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Loot.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(Loot.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(Loot.ColumnName.LOOT_GROUP_ID.getColumnName(), row.lootGroupId);
        contentValues.put(Loot.ColumnName.LOOT_ID.getColumnName(), row.lootId);
        contentValues.put(Loot.ColumnName.LOOT_TYPE.getColumnName(), row.lootType);
        contentValues.put(Loot.ColumnName.LOOT_WEIGHT.getColumnName(), row.lootWeight);
        contentValues.put(Loot.ColumnName.QUANTITY.getColumnName(), row.quantity);
        contentValues.put(Loot.ColumnName.TAG.getColumnName(), row.tag);

        return contentValues;
    }

    /**
     * Copies seven loot_group fields. A PROBABILITY_DIVISOR of 0 is stored as is, because nothing
     * here divides by it.
     */
    protected ContentValues getContentValues(LootGroup row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LootGroup.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(LootGroup.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(LootGroup.ColumnName.MAX_PROBABILITY.getColumnName(), row.maxProbability);
        contentValues.put(LootGroup.ColumnName.MIN_PROBABILITY.getColumnName(), row.minProbability);
        contentValues.put(LootGroup.ColumnName.MIN_RESOURCES_KILLED.getColumnName(), row.minResourcesKilled);
        contentValues.put(LootGroup.ColumnName.NAME.getColumnName(), row.name);
        contentValues.put(LootGroup.ColumnName.PROBABILITY_DIVISOR.getColumnName(), row.probabilityDivisor);

        return contentValues;
    }

    /**
     * Copies the eleven loot_table fields, the same keys writeTo(LootTable) writes.
     */
    protected ContentValues getContentValues(LootTable row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LootTable.ColumnName.ACTION_TYPE.getColumnName(), row.actionType);
        contentValues.put(LootTable.ColumnName.ATTACKER_MAX_LEVEL.getColumnName(), row.attackerMaxLevel);
        contentValues.put(LootTable.ColumnName.ATTACKER_MIN_LEVEL.getColumnName(), row.attackerMinLevel);
        contentValues.put(LootTable.ColumnName.BUILDING_TYPE.getColumnName(), row.buildingType);
        contentValues.put(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName(), row.buildingUpgradeLevel);
        contentValues.put(LootTable.ColumnName.DEFENDER_MAX_LEVEL.getColumnName(), row.defenderMaxLevel);
        contentValues.put(LootTable.ColumnName.DEFENDER_MIN_LEVEL.getColumnName(), row.defenderMinLevel);
        contentValues.put(LootTable.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(LootTable.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(LootTable.ColumnName.LOOT_GROUP_ID.getColumnName(), row.lootGroupId);
        contentValues.put(LootTable.ColumnName.SOURCE_ID.getColumnName(), row.sourceId);

        return contentValues;
    }

    /**
     * Copies the seven npc_hex_unit fields, with inner and outer values as separate entries.
     */
    protected ContentValues getContentValues(NpcHexUnit row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NpcHexUnit.ColumnName.AMOUNT.getColumnName(), row.amount);
        contentValues.put(NpcHexUnit.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(NpcHexUnit.ColumnName.INNER_RADIUS.getColumnName(), row.innerRadius);
        contentValues.put(NpcHexUnit.ColumnName.INNER_RADIUS_PERCENTAGE.getColumnName(), row.innerRadiusPercentage);
        contentValues.put(NpcHexUnit.ColumnName.OUTER_RADIUS.getColumnName(), row.outerRadius);
        contentValues.put(NpcHexUnit.ColumnName.OUTER_RADIUS_PERCENTAGE.getColumnName(), row.outerRadiusPercentage);
        contentValues.put(NpcHexUnit.ColumnName.UNIT_ID.getColumnName(), row.unitId);

        return contentValues;
    }

    /**
     * Copies the eight resource_level fields keyed by getColumnKey(), the same keys
     * writeTo(ResourceLevel) uses.
     */
    protected ContentValues getContentValues(ResourceLevel row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ResourceLevel.ColumnName.ID.getColumnKey(), row.id);
        contentValues.put(ResourceLevel.ColumnName.IS_AVAILABLE.getColumnKey(), row.isAvailable);
        contentValues.put(ResourceLevel.ColumnName.IS_DEPLETABLE.getColumnKey(), row.isDepletable);
        contentValues.put(ResourceLevel.ColumnName.LEVEL.getColumnKey(), row.level);
        contentValues.put(ResourceLevel.ColumnName.NAME.getColumnKey(), row.name);
        contentValues.put(ResourceLevel.ColumnName.OUTPUT_RATE.getColumnKey(), row.outputRate);
        contentValues.put(ResourceLevel.ColumnName.RESOURCE_TYPE_ID.getColumnKey(), row.resourceTypeId);
        contentValues.put(ResourceLevel.ColumnName.TOTAL_AMOUNT.getColumnKey(), row.totalAmount);

        return contentValues;
    }

    /**
     * Copies the five resource_type fields keyed by getColumnKey().
     */
    protected ContentValues getContentValues(ResourceType row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ResourceType.ColumnName.BASE_CACHE_KEY.getColumnKey(), row.baseCacheKey);
        contentValues.put(ResourceType.ColumnName.DISPLAY_NAME.getColumnKey(), row.displayName);
        contentValues.put(ResourceType.ColumnName.ID.getColumnKey(), row.id);
        contentValues.put(ResourceType.ColumnName.IS_AVAILABLE.getColumnKey(), row.isAvailable);
        contentValues.put(ResourceType.ColumnName.NAME.getColumnKey(), row.name);

        return contentValues;
    }

    /**
     * Copies 21 tech fields. Only MONEY_COST is boxed explicitly before the put.
     */
    protected ContentValues getContentValues(Tech row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tech.ColumnName.BASE_CACHE_KEY.getColumnName(), row.baseCacheKey);
        contentValues.put(Tech.ColumnName.BUFF_PERCENT.getColumnName(), row.buffPercent);
        contentValues.put(Tech.ColumnName.COMPLETION_TEXT.getColumnName(), row.completionText);
        contentValues.put(Tech.ColumnName.DESCRIPTION_TEXT.getColumnName(), row.descriptionText);
        contentValues.put(Tech.ColumnName.DISPLAY_NAME.getColumnName(), row.displayName);
        contentValues.put(Tech.ColumnName.DISPLAY_ORDER.getColumnName(), row.displayOrder);
        contentValues.put(Tech.ColumnName.FOOD_COST.getColumnName(), row.foodCost);
        contentValues.put(Tech.ColumnName.GOLD_COST.getColumnName(), row.goldCost);
        contentValues.put(Tech.ColumnName.HOURS_TO_RESEARCH.getColumnName(), row.hoursToResearch);
        contentValues.put(Tech.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(Tech.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable);
        contentValues.put(Tech.ColumnName.MIN_BUILDING_LEVEL.getColumnName(), row.minBuildingLevel);
        contentValues.put(Tech.ColumnName.MIN_LEVEL.getColumnName(), row.minLevel);
        // Long.valueOf always yields a Long, so this column goes through put(String, Long) whether
        // moneyCost is a long or a narrower integral type.
        contentValues.put(Tech.ColumnName.MONEY_COST.getColumnName(), Long.valueOf(row.moneyCost));
        contentValues.put(Tech.ColumnName.NAME.getColumnName(), row.name);
        contentValues.put(Tech.ColumnName.REQUIRED_BUILDING_ID.getColumnName(), row.requiredBuildingId);
        contentValues.put(Tech.ColumnName.TECH_CATEGORY.getColumnName(), row.techCategory);
        contentValues.put(Tech.ColumnName.TYPE.getColumnName(), row.type);
        contentValues.put(Tech.ColumnName.TYPE_ID.getColumnName(), row.typeId);
        contentValues.put(Tech.ColumnName.UNLOCK_QUANTITY.getColumnName(), row.unlockQuantity);
        contentValues.put(Tech.ColumnName.UNLOCK_TEXT.getColumnName(), row.unlockText);

        return contentValues;
    }

    /**
     * Copies the three tech_tree ids as held.
     */
    protected ContentValues getContentValues(TechTree row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TechTree.ColumnName.DEPENDENT_TECH_ID.getColumnName(), row.dependentTechId);
        contentValues.put(TechTree.ColumnName.ID.getColumnName(), row.id);
        contentValues.put(TechTree.ColumnName.TECH_ID.getColumnName(), row.techId);

        return contentValues;
    }

    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(TeleportOutpostRestriction row) {
        // Copies the four teleport_outpost_restriction ints under their ColumnName keys.
        ContentValues values = new ContentValues();
        values.put(TeleportOutpostRestriction.ColumnName.DISTANCE_FROM_CENTER.getColumnName(), row.distanceFromCenter) ;
        values.put(TeleportOutpostRestriction.ColumnName.ID.getColumnName(), row.id) ;
        values.put(TeleportOutpostRestriction.ColumnName.ITEM_ID.getColumnName(), row.itemId) ;
        values.put(TeleportOutpostRestriction.ColumnName.LEVEL_REQUIREMENT.getColumnName(), row.levelRequirement) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(TownExpansion row) {
        // Copies the seven town_expansion fields. RESOURCE_PACK_MULTIPLIER keeps its fraction if
        // its field is a float.
        ContentValues values = new ContentValues();
        values.put(TownExpansion.ColumnName.ID.getColumnName(), row.id) ;
        values.put(TownExpansion.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable) ;
        values.put(TownExpansion.ColumnName.ITEM_ID.getColumnName(), row.itemId) ;
        values.put(TownExpansion.ColumnName.NAME.getColumnName(), row.name) ;
        values.put(TownExpansion.ColumnName.NUM_TOWNS.getColumnName(), row.numTowns) ;
        values.put(TownExpansion.ColumnName.QUANTITY.getColumnName(), row.quantity) ;
        values.put(TownExpansion.ColumnName.RESOURCE_PACK_MULTIPLIER.getColumnName(), row.resourcePackMultiplier) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(Unit row) {
        // Copies all 75 unit fields, the widest mapping in this class, under the same keys
        // writeTo(Unit) writes.
        ContentValues values = new ContentValues();
        values.put(Unit.ColumnName.ANIM_DRAW_HEIGHT.getColumnName(), row.animDrawHeight) ;
        values.put(Unit.ColumnName.ANIM_HEIGHT.getColumnName(), row.animHeight) ;
        values.put(Unit.ColumnName.ANIM_RATE.getColumnName(), row.animRate) ;
        values.put(Unit.ColumnName.ANIMATION_TYPE.getColumnName(), row.animationType) ;
        values.put(Unit.ColumnName.ARTICLE.getColumnName(), row.article) ;
        values.put(Unit.ColumnName.ATTACK_DAMAGE.getColumnName(), row.attackDamage) ;
        values.put(Unit.ColumnName.ATTACK_RANGE.getColumnName(), row.attackRange) ;
        values.put(Unit.ColumnName.ATTACKS_PER_TURN.getColumnName(), row.attacksPerTurn) ;
        values.put(Unit.ColumnName.ATTACKWALK_LAUNCH_FRAMES.getColumnName(), row.attackwalkLaunchFrames) ;
        values.put(Unit.ColumnName.ATTACKWALK_LAUNCH_OFFSETS.getColumnName(), row.attackwalkLaunchOffsets) ;
        values.put(Unit.ColumnName.BASE_CACHE_KEY.getColumnName(), row.baseCacheKey) ;
        values.put(Unit.ColumnName.BATTLE_MOVE_SPEED.getColumnName(), row.battleMoveSpeed) ;
        values.put(Unit.ColumnName.BUILDING_ATTACK_DAMAGE.getColumnName(), row.buildingAttackDamage) ;
        values.put(Unit.ColumnName.BUILDING_RANK_REQUIRED.getColumnName(), row.buildingRankRequired) ;
        values.put(Unit.ColumnName.CAPACITY.getColumnName(), row.capacity) ;
        values.put(Unit.ColumnName.DAMAGE_ASSIGNING_PRIORITY.getColumnName(), row.damageAssigningPriority) ;
        values.put(Unit.ColumnName.DAMAGE_DEALING_PRIORITY.getColumnName(), row.damageDealingPriority) ;
        values.put(Unit.ColumnName.DAMAGE_SOAKING_EXPONENT.getColumnName(), row.damageSoakingExponent) ;
        values.put(Unit.ColumnName.DAMAGE_SOAKING_SCALAR.getColumnName(), row.damageSoakingScalar) ;
        values.put(Unit.ColumnName.DESCRIPTION.getColumnName(), row.description) ;
        values.put(Unit.ColumnName.DISPLAY_ORDER.getColumnName(), row.displayOrder) ;
        values.put(Unit.ColumnName.EXPLOSION_OFFSET.getColumnName(), row.explosionOffset) ;
        values.put(Unit.ColumnName.FLUSTERED_MODIFIER_LIST.getColumnName(), row.flusteredModifierList) ;
        values.put(Unit.ColumnName.FOOD_CONSUMED.getColumnName(), row.foodConsumed) ;
        values.put(Unit.ColumnName.FOOD_COST.getColumnName(), row.foodCost) ;
        values.put(Unit.ColumnName.FOOD_SELL_COST.getColumnName(), row.foodSellCost) ;
        values.put(Unit.ColumnName.GOLD_COST.getColumnName(), row.goldCost) ;
        values.put(Unit.ColumnName.HEALTH.getColumnName(), row.health) ;
        values.put(Unit.ColumnName.HITBOX_MAX_X.getColumnName(), row.hitboxMaxX) ;
        values.put(Unit.ColumnName.HITBOX_MAX_Y.getColumnName(), row.hitboxMaxY) ;
        values.put(Unit.ColumnName.HITBOX_MIN_X.getColumnName(), row.hitboxMinX) ;
        values.put(Unit.ColumnName.HITBOX_MIN_Y.getColumnName(), row.hitboxMinY) ;
        values.put(Unit.ColumnName.ID.getColumnName(), row.id) ;
        values.put(Unit.ColumnName.IN_STORE.getColumnName(), row.inStore) ;
        values.put(Unit.ColumnName.IRON_COST.getColumnName(), row.ironCost) ;
        values.put(Unit.ColumnName.IRON_SELL_COST.getColumnName(), row.ironSellCost) ;
        values.put(Unit.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable) ;
        values.put(Unit.ColumnName.IS_LAUNCH_SOUND_LOOPING.getColumnName(), row.isLaunchSoundLooping) ;
        values.put(Unit.ColumnName.IS_SCOUT.getColumnName(), row.isScout) ;
        values.put(Unit.ColumnName.LAUNCH_FRAMES.getColumnName(), row.launchFrames) ;
        values.put(Unit.ColumnName.LAUNCH_OFFSETS.getColumnName(), row.launchOffsets) ;
        values.put(Unit.ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.getColumnName(), row.launchSoundBaseCacheKey) ;
        values.put(Unit.ColumnName.MAX_OWNABLE.getColumnName(), row.maxOwnable) ;
        values.put(Unit.ColumnName.MAX_RANGE_DAMAGE_SCALE.getColumnName(), row.maxRangeDamageScale) ;
        values.put(Unit.ColumnName.MAX_RANGE_THRESHOLD_PERCENT.getColumnName(), row.maxRangeThresholdPercent) ;
        values.put(Unit.ColumnName.MIN_CLAN_SIZE.getColumnName(), row.minClanSize) ;
        values.put(Unit.ColumnName.MONEY_COST.getColumnName(), row.moneyCost) ;
        values.put(Unit.ColumnName.MONEY_SELL_COST.getColumnName(), row.moneySellCost) ;
        values.put(Unit.ColumnName.MOVE_SPEED.getColumnName(), row.moveSpeed) ;
        values.put(Unit.ColumnName.MOVEMENT_PRIORITY.getColumnName(), row.movementPriority) ;
        values.put(Unit.ColumnName.NAME.getColumnName(), row.name) ;
        values.put(Unit.ColumnName.NUM_ATTACK_FRAMES.getColumnName(), row.numAttackFrames) ;
        values.put(Unit.ColumnName.NUM_ATTACKWALK_FRAMES.getColumnName(), row.numAttackwalkFrames) ;
        values.put(Unit.ColumnName.NUM_IDLE_FRAMES.getColumnName(), row.numIdleFrames) ;
        values.put(Unit.ColumnName.NUM_WALK_FRAMES.getColumnName(), row.numWalkFrames) ;
        values.put(Unit.ColumnName.OIL_COST.getColumnName(), row.oilCost) ;
        values.put(Unit.ColumnName.OIL_SELL_COST.getColumnName(), row.oilSellCost) ;
        values.put(Unit.ColumnName.PAYLOAD.getColumnName(), row.payload) ;
        values.put(Unit.ColumnName.PLURAL.getColumnName(), row.plural) ;
        values.put(Unit.ColumnName.PROJECTILE.getColumnName(), row.projectile) ;
        values.put(Unit.ColumnName.PVP_PAYOUT_QUANTITY.getColumnName(), row.pvpPayoutQuantity) ;
        values.put(Unit.ColumnName.PVP_PAYOUT_TYPE.getColumnName(), row.pvpPayoutType) ;
        values.put(Unit.ColumnName.RANGE_INCREASE.getColumnName(), row.rangeIncrease) ;
        values.put(Unit.ColumnName.RANGE_TYPE.getColumnName(), row.rangeType) ;
        values.put(Unit.ColumnName.REQUIRED_TECH_ID.getColumnName(), row.requiredTechId) ;
        values.put(Unit.ColumnName.SECONDS_TO_TRAIN.getColumnName(), row.secondsToTrain) ;
        values.put(Unit.ColumnName.SHORT_DESCRIPTION.getColumnName(), row.shortDescription) ;
        values.put(Unit.ColumnName.SHORT_PLURAL.getColumnName(), row.shortPlural) ;
        values.put(Unit.ColumnName.TITANIUM_COST.getColumnName(), row.titaniumCost) ;
        values.put(Unit.ColumnName.TITANIUM_SELL_COST.getColumnName(), row.titaniumSellCost) ;
        values.put(Unit.ColumnName.UNIT_DAMAGE_MODIFIER_LIST.getColumnName(), row.unitDamageModifierList) ;
        values.put(Unit.ColumnName.UNIT_TYPE_ID.getColumnName(), row.unitTypeId) ;
        values.put(Unit.ColumnName.UNLOCK_LEVEL.getColumnName(), row.unlockLevel) ;
        values.put(Unit.ColumnName.URANIUM_COST.getColumnName(), row.uraniumCost) ;
        values.put(Unit.ColumnName.URANIUM_SELL_COST.getColumnName(), row.uraniumSellCost) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(UnitType row) {
        // Copies the four unit_type fields: ID, IS_AVAILABLE, NAME and PLURAL.
        ContentValues values = new ContentValues();
        values.put(UnitType.ColumnName.ID.getColumnName(), row.id) ;
        values.put(UnitType.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable) ;
        values.put(UnitType.ColumnName.NAME.getColumnName(), row.name) ;
        values.put(UnitType.ColumnName.PLURAL.getColumnName(), row.plural) ;
        return values;
    }
    /**
     * Retrieves ContentValues object for saving to SQL
     * @param row the row to convert
     * @return ContentValues for an entry in a SQL table
     */
    protected ContentValues getContentValues(WdFortification row) {
        // Copies the six wd_fortification fields. ITEM_REQUIREMENT_JSON is stored as the text the
        // row holds.
        ContentValues values = new ContentValues();
        values.put(WdFortification.ColumnName.DISPLAY_NAME.getColumnName(), row.displayName) ;
        values.put(WdFortification.ColumnName.HEALTH.getColumnName(), row.health) ;
        values.put(WdFortification.ColumnName.ID.getColumnName(), row.id) ;
        values.put(WdFortification.ColumnName.IS_AVAILABLE.getColumnName(), row.isAvailable) ;
        values.put(WdFortification.ColumnName.ITEM_REQUIREMENT_JSON.getColumnName(), row.itemRequirementJson) ;
        values.put(WdFortification.ColumnName.LEVEL.getColumnName(), row.level) ;
        return values;
    }

    /**
     * Retrieves a list of rows from the table
     * @param database the adapter to the opened SQL table
     * @param criteria a selection criteria defining which rows to be retrieved
     * @return a list of rows from the table
     */
    protected List<DailyReward> getDailyRewards(DatabaseAdapter database, Criteria criteria) {
        // Same loop as the other list getters, for daily_reward. An empty result gives an empty
        // list, and the cursor is closed either way.
        Cursor cursor = getCursor(database, criteria, "daily_reward", DailyReward.columnNames);
        List<DailyReward> dailyRewards = new ArrayList<DailyReward>();
        if(cursor.moveToFirst()) {
            do {
                dailyRewards.add(convertDailyReward(cursor));
            } while(cursor.moveToNext());
        }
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
        // Same loop for error. The list's element type is the row class Error, written out in full
        // here.
        Cursor cursor = getCursor(database, criteria, "error", jp.talveren.warofnations.data.databaserow.Error.columnNames);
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
        // Same loop for event_leaderboard_reward, with PROJECTION as the column list.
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
        // Same loop for event_leaderboard. Each row's recurrence times are converted to Dates
        // during conversion.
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
        // Same loop for event_league, with PROJECTION as the column list.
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
        // Same loop for event_loot_popup, with each row built by convertEventLootPopup.
        Cursor cursor = getCursor(database, criteria, "event_loot_popup", EventLootPopup.columnNames);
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
        // Same loop for event_loot_table. Start dates arrive as Dates because
        // convertEventLootTable multiplies the stored seconds by 1000.
        Cursor cursor = getCursor(database, criteria, "event_loot_table", EventLootTable.columnNames);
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
        // Same loop for game_news, with each start time converted from seconds.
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
        // Same loop for goal_requirement. Each row produces a GoalRequirement with 23 values.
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
        // Same loop for goal, delegating each row to convertGoal.
        Cursor cursor = getCursor(database, criteria, "goal", Goal.columnNames);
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
        // Same loop for guild_default_rank_list.
        Cursor cursor = getCursor(database, criteria, "guild_default_rank_list", GuildDefaultRankList.columnNames);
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
        // Same loop for instant_speedup_cost. Each row gives four ints.
        Cursor cursor = getCursor(database, criteria, "instant_speedup_cost", InstantSpeedupCost.columnNames);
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
        // Same loop for invasion. The availability value stays an int in each Invasion.
        Cursor cursor = getCursor(database, criteria, "invasion", Invasion.columnNames);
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
        // Same loop for item_quantity_price. Cost values arrive as longs.
        Cursor cursor = getCursor(database, criteria, "item_quantity_price", ItemQuantityPrice.columnNames);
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
        // Same loop for item, with the COLUMN_NAMES projection.
        Cursor cursor = getCursor(database, criteria, "item", Item.COLUMN_NAMES);
        List<Item> items = new ArrayList<Item>();
        if(cursor.moveToFirst()) {
            do {
                items.add(convertItem(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return items;
   }


    /**
     * Same loop for item_sale, using the diamond operator for the list. Each sale start is
     * converted from seconds.
     */
    protected List<ItemSale> getItemSales(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "item_sale", ItemSale.columnNames);
        List<ItemSale> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertItemSale(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for level. Each row yields a Level built from 37 columns.
     */
    protected List<Level> getLevels(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "level", Level.COLUMNS);
        List<Level> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for lockbox_event, delegating to convertLockboxEvent.
     */
    protected List<LockboxEvent> getLockboxEvents(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "lockbox_event", LockboxEvent.columnNames);
        List<LockboxEvent> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLockboxEvent(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for lockbox_loot_table.
     */
    protected List<LockboxLootTable> getLockboxLootTables(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "lockbox_loot_table", LockboxLootTable.columnNames);
        List<LockboxLootTable> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLockboxLootTable(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for login_popup_config.
     */
    protected List<LoginPopupConfig> getLoginPopupConfigs(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "login_popup_config", LoginPopupConfig.columnNames);
        List<LoginPopupConfig> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLoginPopupConfig(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for loot_group, with the COLUMNS projection.
     */
    protected List<LootGroup> getLootGroups(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot_group", LootGroup.COLUMNS);
        List<LootGroup> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLootGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for loot, with the COLUMNS projection.
     */
    protected List<Loot> getLoots(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot", Loot.COLUMNS);
        List<Loot> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLoot(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for loot_table, with the COLUMNS projection.
     */
    protected List<LootTable> getLootTables(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot_table", LootTable.COLUMNS);
        List<LootTable> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLootTable(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for npc_hex_unit, with the COLUMNS projection.
     */
    protected List<NpcHexUnit> getNpcHexUnits(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "npc_hex_unit", NpcHexUnit.COLUMNS);
        List<NpcHexUnit> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertNpcHexUnit(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for resource_level.
     */
    protected List<ResourceLevel> getResourceLevels(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "resource_level", ResourceLevel.columnNames);
        List<ResourceLevel> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertResourceLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for resource_type, delegating to ResourceType.fromCursor.
     */
    protected List<ResourceType> getResourceTypes(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "resource_type", ResourceType.columnNames);
        List<ResourceType> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertResourceType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for tech.
     */
    protected List<Tech> getTechs(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "tech", Tech.columnNames);
        List<Tech> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTech(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for tech_tree.
     */
    protected List<TechTree> getTechTrees(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "tech_tree", TechTree.columnNames);
        List<TechTree> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTechTree(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for teleport_outpost_restriction.
     */
    protected List<TeleportOutpostRestriction> getTeleportOutpostRestrictions(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "teleport_outpost_restriction", TeleportOutpostRestriction.columnNames);
        List<TeleportOutpostRestriction> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTeleportOutpostRestriction(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for town_expansion.
     */
    protected List<TownExpansion> getTownExpansions(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "town_expansion", TownExpansion.columnNames);
        List<TownExpansion> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTownExpansion(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for unit, with the COLUMN_NAMES projection.
     */
    protected List<Unit> getUnits(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "unit", Unit.COLUMN_NAMES);
        List<Unit> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertUnit(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for unit_type.
     */
    protected List<UnitType> getUnitTypes(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "unit_type", UnitType.columnNames);
        List<UnitType> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertUnitType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Same loop for wd_fortification, the last list getter in the class.
     */
    protected List<WdFortification> getWdFortifications(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "wd_fortification", WdFortification.columnNames);
        List<WdFortification> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertWdFortification(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    // Runs an unfiltered query on the table and closes the cursor right away.
    private void queryAndClose(DatabaseAdapter databaseAdapter, String table, String[] projection) {
        // An exception from getCursor passes straight up to isDatabaseValid, which is how a failed
        // query becomes false. No rows are read.
        Cursor cursor = getCursor(databaseAdapter, emptyCriteria, table, projection);
        // Closing at once means a validation run never holds more than one of the 47 cursors open.
        // If getCursor threw, there is no cursor to close.
        cursor.close();
    }
}
