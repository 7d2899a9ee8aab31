package jp.talveren.warofnations.data.databasetable;

import android.database.Cursor;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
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

// Row counts for each table, and list getters that take no criteria and delegate
// to the criteria-taking overloads with an empty Criteria.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {
    private static final Criteria emptyCriteria = new Criteria();

    /**
     * Each count method queries one table with a new Criteria and that table's row projection,
     * reads the row count and closes the cursor. No overload takes a Criteria, so a count always
     * covers the whole table, and an empty table gives 0. Nothing is cached: every call runs the
     * query again.
     */
    public int getAchievementCount(DatabaseAdapter databaseAdapter) {
        // The table name is a plain string, so the compiler does not check it. It must name the
        // table that the row class's PROJECTION describes, because those columns are selected even
        // though only the row count is used.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "achievement", Achievement.PROJECTION);
        // The count has to be read before the cursor is closed. A closed cursor must not be used
        // again.
        int count = cursor.getCount();
        // Closing releases the cursor's resources. The method opened this cursor and never hands
        // it out, so it is also responsible for closing it.
        cursor.close();
        return count;
    }

    /**
     * Each list getter without a Criteria returns what its Criteria overload returns for a newly
     * built, empty Criteria. That overload decides how rows are read and ordered.
     */
    public List<Achievement> getAchievements(DatabaseAdapter databaseAdapter) {
        return getAchievements(databaseAdapter, new Criteria());
    }

    public int getBuffCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "buff", Buff.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getBuffReqCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "buff_req", BuffReq.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<BuffReq> getBuffReqs(DatabaseAdapter databaseAdapter) {
        return getBuffReqs(databaseAdapter, new Criteria());
    }

    public List<Buff> getBuffs(DatabaseAdapter databaseAdapter) {
        return getBuffs(databaseAdapter, new Criteria());
    }

    public int getBuildingCount(DatabaseAdapter databaseAdapter) {
        // Same pattern as getAchievementCount. The string "building" and Building.PROJECTION must
        // describe the same table.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "building", Building.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getBuildingLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "building_level", BuildingLevel.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<BuildingLevel> getBuildingLevels(DatabaseAdapter databaseAdapter) {
        return getBuildingLevels(databaseAdapter, new Criteria());
    }

    public List<Building> getBuildings(DatabaseAdapter databaseAdapter) {
        return getBuildings(databaseAdapter, new Criteria());
    }

    public int getCommanderCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander", Commander.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getCommanderGearCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear", CommanderGear.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getCommanderGearLevelCount(DatabaseAdapter databaseAdapter) {
        // The table name is lower snake case of the row class name, here commander_gear_level for
        // CommanderGearLevel. Renaming either side alone breaks the pairing.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear_level", CommanderGearLevel.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommanderGearLevel> getCommanderGearLevels(DatabaseAdapter databaseAdapter) {
        return getCommanderGearLevels(databaseAdapter, new Criteria());
    }

    public int getCommanderGearRankCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_gear_rank", CommanderGearRank.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommanderGearRank> getCommanderGearRanks(DatabaseAdapter databaseAdapter) {
        return getCommanderGearRanks(databaseAdapter, new Criteria());
    }

    public List<CommanderGear> getCommanderGears(DatabaseAdapter databaseAdapter) {
        return getCommanderGears(databaseAdapter, new Criteria());
    }

    public int getCommanderLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_level", CommanderLevel.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommanderLevel> getCommanderLevels(DatabaseAdapter databaseAdapter) {
        return getCommanderLevels(databaseAdapter, new Criteria());
    }

    public List<Commander> getCommanders(DatabaseAdapter databaseAdapter) {
        return getCommanders(databaseAdapter, new Criteria());
    }

    public int getCommanderTierStatCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_tier_stat", CommanderTierStat.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommanderTierStat> getCommanderTierStats(DatabaseAdapter databaseAdapter) {
        return getCommanderTierStats(databaseAdapter, new Criteria());
    }

    public int getCommanderTraitCondensedCount(DatabaseAdapter databaseAdapter) {
        // The table name is singular, "commander_trait_condensed", while the list getter's name
        // adds an "s". Only the method name changes in the plural.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_trait_condensed", CommanderTraitCondensed.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The name follows the same rule of adding "s" to the row class name and must match the
     * Criteria overload.
     */
    public List<CommanderTraitCondensed> getCommanderTraitCondenseds(DatabaseAdapter databaseAdapter) {
        return getCommanderTraitCondenseds(databaseAdapter, new Criteria());
    }

    public int getCommanderWithStatsCount(DatabaseAdapter databaseAdapter) {
        // The table name "commander_with_stats" pairs with CommanderWithStats.PROJECTION. The
        // count covers every row of that table, whatever filter callers pass to the list getter.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commander_with_stats", CommanderWithStats.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The name adds "s" to the row class name, like every other list getter here, and must match
     * the Criteria overload of the same name for the delegation to compile.
     */
    public List<CommanderWithStats> getCommanderWithStatss(DatabaseAdapter databaseAdapter) {
        return getCommanderWithStatss(databaseAdapter, new Criteria());
    }

    public int getCommerceBundleCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commerce_bundle", CommerceBundle.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommerceBundle> getCommerceBundles(DatabaseAdapter databaseAdapter) {
        return getCommerceBundles(databaseAdapter, new Criteria());
    }

    public int getCommerceProductCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "commerce_product", CommerceProduct.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<CommerceProduct> getCommerceProducts(DatabaseAdapter databaseAdapter) {
        return getCommerceProducts(databaseAdapter, new Criteria());
    }

    public int getDailyRewardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "daily_reward", DailyReward.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<DailyReward> getDailyRewards(DatabaseAdapter databaseAdapter) {
        return getDailyRewards(databaseAdapter, new Criteria());
    }

    public int getErrorCount(DatabaseAdapter databaseAdapter) {
        // The row class is written with its full package because the simple name Error would mean
        // java.lang.Error, which every Java file imports implicitly; an added import of the row
        // class would clash with it.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "error", jp.talveren.warofnations.data.databaserow.Error.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The element type is fully qualified for the same reason as in getErrorCount: the bare name
     * Error refers to java.lang.Error.
     */
    public List<jp.talveren.warofnations.data.databaserow.Error> getErrors(DatabaseAdapter databaseAdapter) {
        return getErrors(databaseAdapter, new Criteria());
    }

    public int getEventLeaderboardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_leaderboard", EventLeaderboard.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getEventLeaderboardRewardCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_leaderboard_reward", EventLeaderboardReward.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<EventLeaderboardReward> getEventLeaderboardRewards(DatabaseAdapter databaseAdapter) {
        return getEventLeaderboardRewards(databaseAdapter, new Criteria());
    }

    public List<EventLeaderboard> getEventLeaderboards(DatabaseAdapter databaseAdapter) {
        return getEventLeaderboards(databaseAdapter, new Criteria());
    }

    public int getEventLeagueCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_league", EventLeague.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<EventLeague> getEventLeagues(DatabaseAdapter databaseAdapter) {
        return getEventLeagues(databaseAdapter, new Criteria());
    }

    public int getEventLootPopupCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_loot_popup", EventLootPopup.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<EventLootPopup> getEventLootPopups(DatabaseAdapter databaseAdapter) {
        return getEventLootPopups(databaseAdapter, new Criteria());
    }

    public int getEventLootTableCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "event_loot_table", EventLootTable.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<EventLootTable> getEventLootTables(DatabaseAdapter databaseAdapter) {
        return getEventLootTables(databaseAdapter, new Criteria());
    }

    public int getGameNewsCount(DatabaseAdapter databaseAdapter) {
        // "game_news" pairs with GameNews.PROJECTION. The extra "s" appears only in the list
        // getter's name, not in the table name.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "game_news", GameNews.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The name follows the same rule of adding "s" to the row class name, so it stays in step with
     * its Criteria overload.
     */
    public List<GameNews> getGameNewss(DatabaseAdapter databaseAdapter) {
        return getGameNewss(databaseAdapter, new Criteria());
    }

    public int getGoalCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "goal", Goal.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getGoalRequirementCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "goal_requirement", GoalRequirement.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<GoalRequirement> getGoalRequirements(DatabaseAdapter databaseAdapter) {
        return getGoalRequirements(databaseAdapter, new Criteria());
    }

    public List<Goal> getGoals(DatabaseAdapter databaseAdapter) {
        return getGoals(databaseAdapter, new Criteria());
    }

    public int getGuildDefaultRankListCount(DatabaseAdapter databaseAdapter) {
        // The row class GuildDefaultRankList maps to one table, "guild_default_rank_list". The
        // word "List" belongs to the table name, not to the return type.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "guild_default_rank_list", GuildDefaultRankList.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<GuildDefaultRankList> getGuildDefaultRankLists(DatabaseAdapter databaseAdapter) {
        return getGuildDefaultRankLists(databaseAdapter, new Criteria());
    }

    public int getInstantSpeedupCostCount(DatabaseAdapter databaseAdapter) {
        // Like every count here, this reads the row count of "instant_speedup_cost" through the
        // full row projection and closes the cursor before returning.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "instant_speedup_cost", InstantSpeedupCost.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<InstantSpeedupCost> getInstantSpeedupCosts(DatabaseAdapter databaseAdapter) {
        return getInstantSpeedupCosts(databaseAdapter, new Criteria());
    }

    public int getInvasionCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "invasion", Invasion.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<Invasion> getInvasions(DatabaseAdapter databaseAdapter) {
        return getInvasions(databaseAdapter, new Criteria());
    }

    public int getItemCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item", Item.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getItemQuantityPriceCount(DatabaseAdapter databaseAdapter) {
        // "item_quantity_price" pairs with ItemQuantityPrice.PROJECTION. A count of 0 means the
        // table has no rows.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item_quantity_price", ItemQuantityPrice.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<ItemQuantityPrice> getItemQuantityPrices(DatabaseAdapter databaseAdapter) {
        return getItemQuantityPrices(databaseAdapter, new Criteria());
    }

    public List<Item> getItems(DatabaseAdapter databaseAdapter) {
        return getItems(databaseAdapter, new Criteria());
    }

    public int getItemSaleCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "item_sale", ItemSale.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<ItemSale> getItemSales(DatabaseAdapter databaseAdapter) {
        return getItemSales(databaseAdapter, new Criteria());
    }

    public int getLevelCount(DatabaseAdapter databaseAdapter) {
        // "level" pairs with Level.PROJECTION and is separate from the commander_level,
        // building_level and resource_level tables counted by the other methods.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "level", Level.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<Level> getLevels(DatabaseAdapter databaseAdapter) {
        return getLevels(databaseAdapter, new Criteria());
    }

    public int getLockboxEventCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "lockbox_event", LockboxEvent.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<LockboxEvent> getLockboxEvents(DatabaseAdapter databaseAdapter) {
        return getLockboxEvents(databaseAdapter, new Criteria());
    }

    public int getLockboxLootTableCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "lockbox_loot_table", LockboxLootTable.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<LockboxLootTable> getLockboxLootTables(DatabaseAdapter databaseAdapter) {
        return getLockboxLootTables(databaseAdapter, new Criteria());
    }

    public int getLoginPopupConfigCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "login_popup_config", LoginPopupConfig.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<LoginPopupConfig> getLoginPopupConfigs(DatabaseAdapter databaseAdapter) {
        return getLoginPopupConfigs(databaseAdapter, new Criteria());
    }

    public int getLootCount(DatabaseAdapter databaseAdapter) {
        // "loot" and "loot_group" are different tables with different projections, so getLootCount
        // and getLootGroupCount count separately.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot", Loot.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getLootGroupCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot_group", LootGroup.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<LootGroup> getLootGroups(DatabaseAdapter databaseAdapter) {
        return getLootGroups(databaseAdapter, new Criteria());
    }

    public List<Loot> getLoots(DatabaseAdapter databaseAdapter) {
        return getLoots(databaseAdapter, new Criteria());
    }

    public int getLootTableCount(DatabaseAdapter databaseAdapter) {
        // "loot_table" is separate from "event_loot_table" and "lockbox_loot_table", and each has
        // its own count method and projection.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "loot_table", LootTable.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<LootTable> getLootTables(DatabaseAdapter databaseAdapter) {
        return getLootTables(databaseAdapter, new Criteria());
    }

    public int getNpcHexUnitCount(DatabaseAdapter databaseAdapter) {
        // "npc_hex_unit" pairs with NpcHexUnit.PROJECTION. Like every count here, this covers the
        // whole table.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "npc_hex_unit", NpcHexUnit.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<NpcHexUnit> getNpcHexUnits(DatabaseAdapter databaseAdapter) {
        return getNpcHexUnits(databaseAdapter, new Criteria());
    }

    public int getResourceLevelCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "resource_level", ResourceLevel.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<ResourceLevel> getResourceLevels(DatabaseAdapter databaseAdapter) {
        return getResourceLevels(databaseAdapter, new Criteria());
    }

    public int getResourceTypeCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "resource_type", ResourceType.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<ResourceType> getResourceTypes(DatabaseAdapter databaseAdapter) {
        return getResourceTypes(databaseAdapter, new Criteria());
    }

    public int getTechCount(DatabaseAdapter databaseAdapter) {
        // "tech" and "tech_tree" are separate tables. Each count method keeps its own name and
        // projection pair.
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "tech", Tech.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<Tech> getTechs(DatabaseAdapter databaseAdapter) {
        return getTechs(databaseAdapter, new Criteria());
    }

    public int getTechTreeCount(DatabaseAdapter databaseAdapter) {
        Cursor cursor = getCursor(databaseAdapter, new Criteria(), "tech_tree", TechTree.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<TechTree> getTechTrees(DatabaseAdapter databaseAdapter) {
        return getTechTrees(databaseAdapter, new Criteria());
    }
}
