/*
 * Keeps an in-memory copy of several game data tables and answers lookups from it, while other
 * lookups still query the database on each call through the inherited table methods with a
 * Criteria filter. cacheData runs the private loaders, which read rows through the read-only
 * adapter passed in, wrap some of them (buffs with their requirement rows, building levels, techs,
 * units, resource types, commerce products) in local model objects, and store them in the maps and
 * lists held by the fields; only then is dataCached set. reset empties those caches and clears the
 * flag again. Time-based lookups for sales, leaderboards and lockbox events compare cached start
 * times and hour durations against the game clock. Item sales are the only cache that is read and
 * written under a dedicated lock.
 */
package jp.talveren.warofnations.data.databasetable;

import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.talveren.core.utils.SafeConcurrentHashMap;
import jp.talveren.core.utils.SafeConcurrentList;
import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward$ColumnName;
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
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.databaserow.LockboxLootTable;
import jp.talveren.warofnations.data.databaserow.Loot;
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
import jp.talveren.warofnations.models.LocalBuff;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.LocalTech;
import jp.talveren.warofnations.models.LocalUnit;

/**
 * Extension of WarOfNationsDatabaseTable that caches some data in memory
 */
public class CustomWarOfNationsDatabaseTable extends WarOfNationsDatabaseTable
{
    /**
     * Milliseconds in one hour: 1000 × 60 × 60 = 3,600,000, evaluated in int and widened to long.
     * Because the constant is long, products such as saleDurationHours * HOUR_TO_MS_FACTOR are
     * computed in long arithmetic, so durations of many days do not wrap around.
     */
    public static final long HOUR_TO_MS_FACTOR = 1000 * 60 * 60;
    public static final String COMMANDER_BONUS_POINTS = "StarBoost";
    public static final String COMMANDER_ENERGY = "CommanderEnergy";
    public static final String COMMANDER_XP = "CommanderXP";
    public final static int GOAL_TYPE_NORMAL = 0;
    public final static int GOAL_TYPE_LTQ = 1;
    public final static int GOAL_TYPE_PTQ = 2;

    /**
     * Buff id to LocalBuff; each value is built by loadBuffs together with the BuffReq rows whose
     * BUFF_ID matches that buff.
     */
    private final Map<Integer, LocalBuff> buffs;
    /**
     * Every building level, wrapped and kept in load order; lookups scan this list linearly
     * instead of using a key.
     */
    private final List<LocalBuildingLevel> buildingLevels;
    private final Map<Integer, Building> buildings;
    private final Map<Integer, LocalCommerceProduct> commerceProducts;
    /**
     * Becomes true only after every loader in cacheData has returned; reset sets it back to false
     * before clearing anything.
     */
    private boolean dataCached = false;
    /**
     * Holds only leaderboards flagged mIsActive at load time; each time-window lookup returns the
     * first match in this order.
     */
    private final List<EventLeaderboard> eventLeaderboards;
    private final List<EventLeague> eventLeagues;
    private final Map<Integer, GuildDefaultRankList> guildDefaultRankLists;
    /**
     * The last loaded rank list with isDefault set, used by getGuildDefaultRankList for ids that
     * are not in the map. It is null before loading, and reset sets it back to null.
     */
    private GuildDefaultRankList defaultGuildRankList;
    /**
     * itemsById and items hold the same Item objects. The list keeps the database order for the
     * category and type filters, and the map serves lookups by id.
     */
    private final Map<Integer, Item> itemsById;
    private final List<Item> items;
    /**
     * Item id to every sale row for that item, in load order. The map and the lists inside it are
     * only read or changed inside synchronized (itemSalesLock).
     */
    private final Map<Integer, List<ItemSale>> itemSalesByItemId;
    private final List<LockboxEvent> lockboxEvents;
    private final Object itemSalesLock = new Object();
    private final List<NpcHexUnit> npcHexUnits;
    private final List<ResourceLevel> resourceLevels;
    private final Map<Integer, LocalResourceType> resourceTypes;
    private final Map<Integer, LocalTech> techs;
    /**
     * loadTeleportOutpostRestrictions replaces this field as a whole instead of refilling it.
     * Because it starts as an empty list, getTeleportOutpostRestriction returns null before any
     * data is loaded.
     */
    private List<TeleportOutpostRestriction> teleportOutpostRestrictions = Collections.emptyList();
    /**
     * Keyed by numTowns, not by row id, so getTownExpansion(n) finds the expansion for a given
     * town count. A later row with the same count replaces an earlier one.
     */
    private final Map<Integer, TownExpansion> townExpansions;
    private final Map<Integer, LocalUnit> units;

    /**
     * Every cache starts empty, so the cached lookups return null or empty results until cacheData
     * has run.
     */
    public CustomWarOfNationsDatabaseTable()
    {
        buffs = new SafeConcurrentHashMap<Integer, LocalBuff>();
        buildingLevels = new SafeConcurrentList<LocalBuildingLevel>();
        buildings = new SafeConcurrentHashMap<Integer, Building>();
        commerceProducts = new SafeConcurrentHashMap<Integer, LocalCommerceProduct>();
        eventLeaderboards = new SafeConcurrentList<EventLeaderboard>();
        eventLeagues = new SafeConcurrentList<EventLeague>();
        guildDefaultRankLists = new SafeConcurrentHashMap<Integer, GuildDefaultRankList>();
        itemsById = new SafeConcurrentHashMap<Integer, Item>();
        items = new SafeConcurrentList<Item>();
        itemSalesByItemId = new SafeConcurrentHashMap<Integer, List<ItemSale>>();
        lockboxEvents = new SafeConcurrentList<LockboxEvent>();
        npcHexUnits = new SafeConcurrentList<NpcHexUnit>();
        resourceLevels = new SafeConcurrentList<ResourceLevel>();
        resourceTypes = new SafeConcurrentHashMap<Integer, LocalResourceType>();
        techs = new SafeConcurrentHashMap<Integer, LocalTech>();
        townExpansions = new SafeConcurrentHashMap<Integer, TownExpansion>();
        units = new SafeConcurrentHashMap<Integer, LocalUnit>();
    }

    /**
     * Fills every cache from the read-only adapter in a fixed sequence and sets dataCached last.
     * If a loader throws, the flag stays false and the caches after it keep their previous
     * contents. Most loaders clear their collection before refilling it.
     */
    public void cacheData(DatabaseAdapter databaseAdapterRO)
    {
        loadBuildings(databaseAdapterRO);
        loadBuildingLevels(databaseAdapterRO);
        loadEventLeaderboards(databaseAdapterRO);
        loadEventLeagues(databaseAdapterRO);
        loadItems(databaseAdapterRO);
        loadItemSales(databaseAdapterRO);
        loadNpcHexUnits(databaseAdapterRO);
        loadTechs(databaseAdapterRO);
        loadTownExpansions(databaseAdapterRO);
        loadResourceTypes(databaseAdapterRO);
        loadUnits(databaseAdapterRO);
        loadBuffs(databaseAdapterRO);
        loadResourceLevels(databaseAdapterRO);
        loadGuildDefaultRankLists(databaseAdapterRO);
        loadCommerceProducts(databaseAdapterRO);
        loadTeleportOutpostRestrictions(databaseAdapterRO);
        loadLockboxEvents(databaseAdapterRO);
        dataCached = true;
    }

    // Accessors
    public LockboxEvent getActiveLockboxEvent()
    {
        // Returns the first event, in load order, that the game clock reports as running. Returns
        // null when none is.
        for (LockboxEvent lockboxEvent : lockboxEvents) {
            if (HCBaseApplication.currentResourceManager().isWithinPeriod(lockboxEvent.startDate, lockboxEvent.durationHours)) {
                return lockboxEvent;
            }
        }
        return null;
    }

    /**
     * Passes day to Criteria.addGt on the DAY column with the flag set to true. The rows come back
     * through the inherited getDailyRewards and are queried on every call, not cached.
     */
    public List<DailyReward> getAllDailyRewardWithMinimumDay(DatabaseAdapter databaseAdapterRO, int day)
    {
        Criteria criteria = new Criteria();
        criteria.addGt(DailyReward.ColumnName.DAY.getColumnName(), day, true);
        return getDailyRewards(databaseAdapterRO, criteria);
    }

    /**
     * Scans the cached item list in load order and keeps items whose type is exactly
     * "baseconsumable". The constant is the receiver of equals, so an item with a null type is
     * skipped instead of causing an exception.
     */
    public List<Item> getBaseConsumableItems()
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            if ("baseconsumable".equals(item.type)) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Keeps "commanderconsumable" items whose baseCacheKey contains keyword as a case-sensitive
     * substring; an empty keyword matches every such item. The type test runs first, so only those
     * items need a non-null baseCacheKey.
     */
    public List<Item> getBoostsByType(String keyword)
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            if ("commanderconsumable".equals(item.type) && item.baseCacheKey.contains(keyword)) {
                itemList.add(item);
            }
        }

        return itemList;
    }

    public LocalBuff getBuff(int buffId)
    {
        return buffs.get(buffId);
    }

    public Collection<LocalBuff> getBuffs()
    {
        return buffs.values();
    }

    public Building getBuilding(int buildingId)
    {
        return buildings.get(buildingId);
    }

    public Collection<Building> getBuildings()
    {
        return buildings.values();
    }

    /**
     * Scans all cached levels for the first entry that matches both buildingId and upgradeRank,
     * skipping null entries and entries with no wrapped row. It returns null when nothing matches,
     * including before cacheData has run.
     */
    public LocalBuildingLevel getLocalBuildingLevel(int buildingId, int upgradeRank)
    {
        if (buildingLevels != null) {
            for (LocalBuildingLevel buildingLevel : buildingLevels) {
                if (buildingLevel != null && buildingLevel.buildingLevel != null &&
                    buildingLevel.buildingLevel.buildingId == buildingId &&
                    buildingLevel.buildingLevel.upgradeRank == upgradeRank) {
                    return buildingLevel;
                }
            }
        }
        return null;
    }

    /**
     * Collects every level of one building in cache order; the result may be empty. Unlike
     * getLocalBuildingLevel it has no null checks, so every cached entry and its buildingLevel
     * field must be non-null.
     */
    public List<LocalBuildingLevel> getLocalBuildingLevels(int buildingId)
    {
        List<LocalBuildingLevel> buildingLevelList = new ArrayList<LocalBuildingLevel>();
        for (LocalBuildingLevel buildingLevel : buildingLevels) {
            if (buildingLevel.buildingLevel.buildingId == buildingId) {
                buildingLevelList.add(buildingLevel);
            }
        }
        return buildingLevelList;
    }

    /**
     * Queries the database on each call for rows with IN_STORE equal to "1", then sorts them in
     * place by ascending displayOrder. A null result is returned as is, without sorting.
     */
    public List<Building> getBuildingsInStore(DatabaseAdapter databaseAdapterRO)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Building.ColumnName.IN_STORE.getColumnName(), "1");
        List<Building> buildingList = getBuildings(databaseAdapterRO, criteria);
        if (buildingList != null) {
            Collections.sort(buildingList, new Comparator() {

                @Override
                public int compare(Object object1, Object object2)
                {
                    return compareDisplayOrder((Building) object1, (Building) object2);
                }

                public int compareDisplayOrder(Building building1, Building building2)
                {
                    // Subtraction gives the sign the sort needs: displayOrder 3 against 7 gives
                    // -4, so the building with order 3 comes first. Equal orders give 0, and
                    // Collections.sort is stable, so those buildings keep their query order.
                    return building1.displayOrder - building2.displayOrder;
                }
            });
        }
        return buildingList;
    }

    /**
     * The store's buildings of one town section that are (or are not) player buildings, by
     * ascending display order (the guild building store passes false).
     */
    public List<Building> getGuildStoreBuildings(DatabaseAdapter databaseAdapterRO, boolean isPlayerBuilding, int sectionId)
    {
        // All three conditions go into one Criteria. Both flag columns are matched against the
        // strings "1" and "0", while the section id is passed as an int.
        Criteria criteria = new Criteria();
        criteria.addEq(Building.ColumnName.IN_STORE.getColumnName(), "1");
        criteria.addEq(Building.ColumnName.IS_PLAYER_BUILDING.getColumnName(), isPlayerBuilding ? "1" : "0");
        criteria.addEq(Building.ColumnName.SECTION_ID.getColumnName(), sectionId);
        List<Building> buildingList = getBuildings(databaseAdapterRO, criteria);
        if (buildingList != null) {
            Collections.sort(buildingList, new Comparator<Building>() {
                @Override
                public int compare(Building building1, Building building2)
                {
                    return building1.displayOrder - building2.displayOrder;
                }
            });
        }
        return buildingList;
    }

    /**
     * Filters on the ID column name obtained through getKey() and returns the first row, or null
     * when no row matches. The gear, level, tier stat, trait, goal, error, level, unit type and
     * fortification lookups below follow the same first-row-or-null rule.
     */
    public Commander getCommander(DatabaseAdapter databaseAdapterRO, int commanderId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Commander.ColumnName.ID.getKey(), commanderId);
        List<Commander> commanderList = getCommanders(databaseAdapterRO, criteria);
        return commanderList.isEmpty() ? null : commanderList.get(0);
    }

    /**
     * Matches on both the gear id and the level, so one row per gear and level pair is expected;
     * any extra matches after the first are ignored.
     */
    public CommanderGearLevel getCommanderGearLevel(DatabaseAdapter databaseAdapter, int identifier, int level)
    {

        Criteria criteria = new Criteria();
        criteria.addEq(CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.getColumnName(), identifier);
        criteria.addEq(CommanderGearLevel.ColumnName.LEVEL.getColumnName(), level);
        List<CommanderGearLevel> commanderGearLevelList = getCommanderGearLevels(databaseAdapter, criteria);
        return commanderGearLevelList.isEmpty() ? null : commanderGearLevelList.get(0);
    }

    public CommanderGearRank getCommanderGearRank(DatabaseAdapter databaseAdapter, int identifier, int rank)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.getColumnName(), identifier);
        criteria.addEq(CommanderGearRank.ColumnName.RANK.getColumnName(), rank);
        List<CommanderGearRank> commanderGearRankList = getCommanderGearRanks(databaseAdapter, criteria);
        return commanderGearRankList.isEmpty() ? null : commanderGearRankList.get(0);
    }

    /**
     * Returns every gear row whose TYPE equals gearType exactly; the rows are queried on each
     * call, not cached.
     */
    public List<CommanderGear> getCommanderGears(DatabaseAdapter databaseAdapter, String gearType)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderGear.ColumnName.TYPE.getColumnName(), gearType);
        return getCommanderGears(databaseAdapter, criteria);
    }

    public CommanderLevel getCommanderLevel(DatabaseAdapter databaseAdapter, int level)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderLevel.ColumnName.LEVEL.getColumnName(), level);
        List<CommanderLevel> commanderLevelList = getCommanderLevels(databaseAdapter, criteria);
        return commanderLevelList.isEmpty() ? null : commanderLevelList.get(0);
    }

    public CommanderTierStat getCommanderTierStat(DatabaseAdapter databaseAdapter, int commanderId, int tier)
    {
        // look up commanderTierStat for the given commander and tier
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderTierStat.ColumnName.COMMANDER_ID.getColumnName(), commanderId);
        criteria.addEq(CommanderTierStat.ColumnName.TIER.getColumnName(), tier);
        List<CommanderTierStat> commanderTierStatList = getCommanderTierStats(databaseAdapter, criteria);
        return commanderTierStatList.isEmpty() ? null : commanderTierStatList.get(0);
    }

    /**
     * All tier rows for one commander, in whatever order the query returns them.
     */
    public List<CommanderTierStat> getCommanderTierStats(DatabaseAdapter databaseAdapter, int commanderId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderTierStat.ColumnName.COMMANDER_ID.getColumnName(), commanderId);
        return getCommanderTierStats(databaseAdapter, criteria);
    }

    public CommanderTraitCondensed getCommanderTraitCondensed(DatabaseAdapter databaseAdapter, int commanderId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderTraitCondensed.ColumnName.COMMANDER_ID.getColumnName(), commanderId);
        List<CommanderTraitCondensed> commanderTraitCondensedList = getCommanderTraitCondenseds(databaseAdapter,
                                                                                                criteria);
        return commanderTraitCondensedList.size() > 0 ? commanderTraitCondensedList.get(0) : null;
    }

    public CommanderWithStats getCommanderWithStats(DatabaseAdapter databaseAdapter, int commanderId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommanderWithStats.ColumnName.ID.getColumnName(), commanderId);
        List<CommanderWithStats> commanderWithStatsList = getCommanderWithStatss(databaseAdapter, criteria);
        return commanderWithStatsList.isEmpty() ? null : commanderWithStatsList.get(0);
    }

    /**
     * Unlike the neighbouring lookups, this one goes through the application-wide database object
     * from HCApplication.database() instead of calling the inherited method on this instance. The
     * result is still the first matching row, or null.
     */
    public CommerceBundle getCommerceBundle(DatabaseAdapter databaseAdapterRO, int commerceBundleId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(CommerceBundle.ColumnName.ID.getColumnName(), commerceBundleId);
        List<CommerceBundle> commerceBundleList = HCApplication.database().getCommerceBundles(databaseAdapterRO,
                                                                                              criteria);
        return commerceBundleList.isEmpty() ? null : commerceBundleList.get(0);
    }

    public LocalCommerceProduct getCommerceProduct(int productId)
    {
        return commerceProducts.get(productId);
    }

    public Collection<LocalCommerceProduct> getCommerceProducts()
    {
        return commerceProducts.values();
    }

    /**
     * Scans every cached product and keeps those in the given group. The results follow the map's
     * iteration order, so callers that need a fixed order must sort them.
     */
    public List<LocalCommerceProduct> getCommerceProductsByGroupId(int groupId)
    {
        List<LocalCommerceProduct> commerceProductList = new ArrayList<LocalCommerceProduct>();
        for (LocalCommerceProduct localCommerceProduct : commerceProducts.values()) {
            if (localCommerceProduct.mCommerceProduct.groupId == groupId) {
                commerceProductList.add(localCommerceProduct);
            }
        }
        return commerceProductList;
    }

    /**
     * Returns the first cached leaderboard whose recurrence strictly contains the server time.
     * Date.before and Date.after are both strict, so at the exact start or end instant the
     * leaderboard is not current. At those instants getPreEventLeaderboard or
     * getPostEventLeaderboard can still return it.
     */
    public EventLeaderboard getCurrentEventLeaderboard()
    {
        Date currentServerDate = HCApplication.time().getCurrentDate();
        for (EventLeaderboard eventLeaderboard : eventLeaderboards) {
            if (eventLeaderboard.mRecurrenceStartTime.before(currentServerDate) &&
                eventLeaderboard.mRecurrenceEndTime.after(currentServerDate)) {
                return eventLeaderboard;
            }
        }
        return null;
    }

    /**
     * The Error row type is written with its full package name because the simple name Error would
     * otherwise resolve to java.lang.Error.
     */
    public jp.talveren.warofnations.data.databaserow.Error getErrorByKey(DatabaseAdapter databaseAdapterRO, String errorKey)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(jp.talveren.warofnations.data.databaserow.Error.ColumnName.ERROR_KEY.getColumnName(), errorKey);
        List<jp.talveren.warofnations.data.databaserow.Error> errorList = getErrors(databaseAdapterRO, criteria);
        return errorList.isEmpty() ? null : errorList.get(0);
    }

    /**
     * True when the rank-filtered reward query returns at least one row. The rank comparison
     * against MAX_RANKING is done by Criteria.addGt in the overload below.
     */
    public boolean getEventLeaderboardPlayerGetsRewards(DatabaseAdapter databaseAdapterRO, int eventLeaderboardId,
                                                        int playerRank)
    {
        return getEventLeaderboardRewards(databaseAdapterRO, eventLeaderboardId, playerRank).size() > 0;
    }

    public List<EventLeaderboardReward> getEventLeaderboardRewards(DatabaseAdapter databaseAdapterRO,
                                                                   int eventLeaderboardId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), eventLeaderboardId);
        return getEventLeaderboardRewards(databaseAdapterRO, criteria);
    }

    /**
     * Adds to the leaderboard filter a MAX_RANKING condition built with addGt, using playerRank
     * and the flag true, so only reward rows whose ranking bound passes that test for the rank are
     * returned.
     */
    public List<EventLeaderboardReward> getEventLeaderboardRewards(DatabaseAdapter databaseAdapterRO,
                                                                   int eventLeaderboardId, int playerRank)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), eventLeaderboardId);
        criteria.addGt(EventLeaderboardReward$ColumnName.MAX_RANKING.getName(), playerRank, true);
        return getEventLeaderboardRewards(databaseAdapterRO, criteria);
    }

    /**
     * Linear scan in load order for the first cached league with a matching league id and tier;
     * returns null if none matches.
     */
    public EventLeague getEventLeague(int leagueId, int tier)
    {
        for (EventLeague eventLeague : eventLeagues) {
            if (eventLeague.mLeagueId == leagueId && eventLeague.mTier == tier) {
                return eventLeague;
            }
        }
        return null;
    }

    public Goal getGoal(DatabaseAdapter databaseAdapterRO, int goalId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Goal.ColumnName.ID.getColumnName(), goalId);
        List<Goal> goalList = getGoals(databaseAdapterRO, criteria);
        return goalList.isEmpty() ? null : goalList.get(0);
    }

    public List<Goal> getGoalsByChainId(DatabaseAdapter databaseRO, int chainId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Goal.ColumnName.CHAIN_ID.getColumnName(), chainId);
        return getGoals(databaseRO, criteria);
    }

    /**
     * Falls back to defaultGuildRankList when no cached list has the id, so the result is null
     * only if the id is unknown and no default was loaded. Example: lists 1 and 2 are cached and
     * list 2 is marked default; asking for 5 returns list 2.
     */
    public GuildDefaultRankList getGuildDefaultRankList(int identifier)
    {
        GuildDefaultRankList guildDefaultRankList = guildDefaultRankLists.get(identifier);
        return guildDefaultRankList == null ? defaultGuildRankList : guildDefaultRankList;
    }

    public List<Item> getGuildStoreItemsByCategory(String category)
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            // Item.storeCategory is dereferenced for every item whose buff id is 1000 or more, so
            // such items must have a category.
            if (item.buffId >= 1000 && item.storeCategory.equals(category)) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Scales the table cost for the level's upgrade time by the level's cost multiplier and rounds
     * to the nearest whole number. For example, a table cost of 10 with a multiplier of 1.25 gives
     * 12.5, which rounds to 13.
     */
    public int getInstantSpeedupCostForBuildingLevel(DatabaseAdapter databaseAdapterRO,
                                                     LocalBuildingLevel buildingLevel)
    {
        int minutes = buildingLevel.getMinutesToUpgrade();
        int cost = getInstantSpeedupCostForMinutes(databaseAdapterRO, minutes);
        cost = Math.round(cost * buildingLevel.getCostMultiplier());
        return cost;
    }

    /**
     * Filters cost rows by comparing MIN_COST with addLt and MAX_COST with addGt against the
     * minute count, both with the flag true. When several rows pass, the first one returned
     * supplies the cost.
     */
    public int getInstantSpeedupCostForMinutes(DatabaseAdapter databaseAdapterRO, int minutes)
    {
        Criteria criteria = new Criteria();
        criteria.addLt(InstantSpeedupCost.ColumnName.MIN_COST.getColumnName(), minutes, true);
        criteria.addGt(InstantSpeedupCost.ColumnName.MAX_COST.getColumnName(), minutes, true);
        List<InstantSpeedupCost> instantSpeedupCostList = getInstantSpeedupCosts(databaseAdapterRO, criteria);
        if (instantSpeedupCostList.isEmpty()) {
            // Fallback when no cost range matches
            return 10;
        } else {
            return instantSpeedupCostList.get(0).cost;
        }
    }

    /**
     * Converts total training time to whole minutes with int division before the lookup: 5 units
     * at 90 seconds each is 450 seconds, and 450 / 60 = 7 minutes, with the remaining 30 seconds
     * dropped. The multiplication happens before the division, so the int product must stay within
     * range.
     */
    public int getInstantSpeedupCostForUnits(DatabaseAdapter databaseAdapterRO, LocalUnit unit, int unitCount)
    {
        int minutes = unitCount * unit.getSecondsToTrain() / 60;
        int cost = getInstantSpeedupCostForMinutes(databaseAdapterRO, minutes);
        cost = Math.round(cost * unit.getCostMultiplier());
        return cost;
    }

    /**
     * The TeamID argument is matched against the INVASION_ID column.
     */
    public List<Invasion> getInvasions(DatabaseAdapter databaseAdapterRO, int TeamID)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Invasion.ColumnName.INVASION_ID.getColumnName(), TeamID);
        return getInvasions(databaseAdapterRO, criteria);
    }

    public Item getItem(int itemId)
    {
        return itemsById.get(itemId);
    }

    /**
     * Finds the price row for one item at one current quantity, matched exactly on ITEM_ID and
     * CURRENT_QUANTITY; returns null when the table has no row for that pair.
     */
    public ItemQuantityPrice getItemQuantityPrice(DatabaseAdapter databaseAdapterRO, int itemId, int quantity)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(ItemQuantityPrice.ColumnName.ITEM_ID.getColumnName(), itemId);
        criteria.addEq(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.getColumnName(), quantity);
        List<ItemQuantityPrice> itemQuantityPriceList = getItemQuantityPrices(databaseAdapterRO, criteria);
        return itemQuantityPriceList.isEmpty() ? null : itemQuantityPriceList.get(0);
    }

    /**
     * Served from the id map, so the order can differ from the load order that the items list
     * keeps.
     */
    public Collection<Item> getItems()
    {
        return itemsById.values();
    }

    /**
     * @param itemId
     *            key to find in referenced collection
     * @return currently running ItemSale with matching itemId, or null
     * @link map of all ItemSales organized by key itemId
     */
    public ItemSale getItemSale(int itemId)
    {
        // Holding the lock stops loadItemSales and reset from changing the map or its lists while
        // this loop reads them.
        synchronized (itemSalesLock) {
            List<ItemSale> itemSales = itemSalesByItemId.get(itemId);
            if (itemSales != null) {
                long currentTime = HCApplication.time().getCurrentTimeInMillis();
                for (ItemSale itemSale : itemSales) {
                    // A sale is current on the half-open span from its start up to start + hours ×
                    // 3,600,000 ms. For a 2-hour sale starting at 10:00, 10:00 and 11:59:59.999
                    // count but 12:00 does not. A start in the future gives a negative elapsed
                    // time and is skipped. The first current sale in load order wins.
                    long millisElapsedSinceStart = currentTime - itemSale.saleStartTime.getTime();
                    if (millisElapsedSinceStart >= 0 &&
                        millisElapsedSinceStart < itemSale.saleDurationHours * HOUR_TO_MS_FACTOR) {
                        return itemSale;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies every item's sale list into a new ArrayList while holding the lock. The caller gets a
     * snapshot that it can iterate or change without holding the lock.
     */
    public List<ItemSale> getItemSales()
    {
        List<ItemSale> list = new ArrayList<ItemSale>();
        synchronized (itemSalesLock) {
            for (List<ItemSale> itemSaleList : itemSalesByItemId.values()) {
                list.addAll(itemSaleList);
            }
        }
        return list;
    }

    /**
     * The argument is the receiver of equals, so items with a null storeCategory are skipped, but
     * storeCategory itself must not be null. getItemsByType follows the same rule for type.
     */
    public List<Item> getItemsByStoreCategory(String storeCategory)
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            if (storeCategory.equals(item.storeCategory)) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public List<Item> getItemsByType(String type)
    {
        List<Item> result = new ArrayList<Item>();
        for (Item item : items) {
            if (type.equals(item.type)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Keeps the order of itemIds, repeats an item whenever its id repeats, and skips ids that are
     * not in the cache. Each element is unboxed to int, so the list must not contain null.
     */
    public List<Item> getItemsInList(List<Integer> itemIds)
    {
        List<Item> result = new ArrayList<Item>();
        for (int itemId : itemIds) {
            Item item = itemsById.get(itemId);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    public Level getLevel(DatabaseAdapter databaseAdapterRO, int identifier)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Level.ColumnName.ID.getName(), identifier);
        List<Level> levelList = getLevels(databaseAdapterRO, criteria);
        return levelList.isEmpty() ? null : levelList.get(0);
    }

    /**
     * Linear scan by id over the cached events. Unlike getActiveLockboxEvent, it ignores the time
     * window.
     */
    public LockboxEvent getLockboxEvent(int lockboxEventId)
    {
        for (LockboxEvent lockboxEvent : lockboxEvents) {
            if (lockboxEvent.id == lockboxEventId) {
                return lockboxEvent;
            }
        }
        return null;
    }

    public Loot getLootByLootId(DatabaseAdapter databaseAdapterRO, int lootId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Loot.ColumnName.LOOT_ID.getColumnName(), lootId);
        List<Loot> lootList = getLoots(databaseAdapterRO, criteria);
        return lootList.isEmpty() ? null : lootList.get(0);
    }

    /**
     * Runs two queries. The first finds every LootTable whose SOURCE_ID is the item id. The second
     * fetches loot whose LOOT_GROUP_ID equals any of those tables' group ids, combined between
     * startOr and endOr. For tables with groups 4 and 9, the second query asks for group 4 or
     * group 9.
     */
    public List<Loot> getLootsByItemId(DatabaseAdapter databaseAdapterRO, int itemId)
    {
        Criteria lootCriteria = new Criteria();
        lootCriteria.addEq(LootTable.ColumnName.SOURCE_ID.getColumnName(), itemId);

        List<LootTable> lootTableList = getLootTables(databaseAdapterRO, lootCriteria);
        if (lootTableList.isEmpty()) {
            // Collections.emptyList returns an immutable list, so callers must not add to the
            // result; no second query is run in this case.
            return Collections.emptyList();
        } else {
            // Our LootTables may have more than one lootGroup for a given type and id,
            // so we cant rely on one lookup to find the loot
            lootCriteria = new Criteria();
            lootCriteria.startOr();
            for (LootTable lootTable : lootTableList) {
                lootCriteria.addEq(Loot.ColumnName.LOOT_GROUP_ID.getColumnName(), lootTable.lootGroupId);
            }
            lootCriteria.endOr();
            return getLoots(databaseAdapterRO, lootCriteria);
        }
    }

    public List<Loot> getLootsByLootGroupId(DatabaseAdapter databaseAdapterRO, int lootGroupId)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Loot.ColumnName.LOOT_GROUP_ID.getColumnName(), lootGroupId);
        return getLoots(databaseAdapterRO, criteria);
    }

    /**
     * Chooses the qualifying table with the largest minTokensRequired that is not above numTokens.
     * With tables at 0, 5 and 10 and numTokens 7, tables 0 and 5 qualify, 5 replaces 0, and 10
     * fails, so the group of the 5 table is used. The strict < keeps the first of two tables with
     * equal thresholds. If every table needs at least 1 and numTokens is 0, the result is empty.
     */
    public List<Loot> getLootsForLockboxEvent(DatabaseAdapter databaseAdapterRO, int lockboxEventId, int numTokens)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.getColumnName(), lockboxEventId);
        List<LockboxLootTable> lockboxLootTableList = getLockboxLootTables(databaseAdapterRO, criteria);
        if (lockboxLootTableList.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Find loot table which our token quantity qualifies for
            LockboxLootTable lockboxLootTable = null;
            for (LockboxLootTable currentLockboxLootTable : lockboxLootTableList) {
                boolean requirementMet = currentLockboxLootTable.minTokensRequired <= numTokens;
                if (requirementMet) {
                    // If we have not yet qualified, or this loot table has a greater token required
                    if (lockboxLootTable == null ||
                        lockboxLootTable.minTokensRequired < currentLockboxLootTable.minTokensRequired) {
                        lockboxLootTable = currentLockboxLootTable;
                    }
                }
            }

            // If loot table not found, return
            if (lockboxLootTable == null) {
                return Collections.emptyList();
            } else {
                // Otherwise, return Loot belonging to matched LootGroupId for this LootTable
                return getLootsByLootGroupId(databaseAdapterRO, lockboxLootTable.lootGroupId);
            }
        }
    }

    /**
     * Keeps rows whose ring contains the distance, with innerRadius included and outerRadius
     * excluded. A row with radii 3 and 6 matches distances 3, 4 and 5 but not 6, so a distance on
     * a boundary shared by adjacent rings matches only the outer ring.
     */
    public List<NpcHexUnit> getNpcHexUnits(int distanceFromCenter)
    {
        List<NpcHexUnit> npcUnitList = new ArrayList<NpcHexUnit>();
        for (NpcHexUnit npcHexUnit : npcHexUnits) {
            if (distanceFromCenter < npcHexUnit.outerRadius && distanceFromCenter >= npcHexUnit.innerRadius) {
                npcUnitList.add(npcHexUnit);
            }
        }
        return npcUnitList;
    }

    /**
     * @param distanceFromCenter
     * @return list of unit types and their quantities for NPC units matching distance from center
     */
    public List<Pair<Unit, Integer>> getNpcUnits(int distanceFromCenter)
    {
        List<NpcHexUnit> npcHexUnitList = getNpcHexUnits(distanceFromCenter);
        List<Pair<Unit, Integer>> unitList = new ArrayList<Pair<Unit, Integer>>();
        if (npcHexUnitList != null) {
            for (NpcHexUnit npcHexUnit : npcHexUnitList) {
                // Rows whose unitId has no cached LocalUnit are dropped, so the result can be
                // shorter than the ring's row list. Each pair holds the raw Unit and the row's
                // amount.
                LocalUnit unit = getLocalUnit(npcHexUnit.unitId);
                if (unit != null) {
                    unitList.add(new Pair(unit.getRawUnit(), npcHexUnit.amount));
                }
            }
        }
        return unitList;
    }

    /**
     * The post-event window is closed at both ends, running from the end time to
     * mPosteventPopupHours later. With a 24-hour popup, both the end instant and exactly 24 hours
     * after it qualify; 24 hours plus 1 ms does not. A negative difference means the event has not
     * ended yet.
     */
    public EventLeaderboard getPostEventLeaderboard()
    {
        long currentServerTime = HCApplication.time().getCurrentTimeInMillis();
        for (EventLeaderboard eventLeaderboard : eventLeaderboards) {
            long durationSinceEnd = currentServerTime - eventLeaderboard.mRecurrenceEndTime.getTime();
            if (durationSinceEnd >= 0 &&
                durationSinceEnd <= eventLeaderboard.mPosteventPopupHours * HOUR_TO_MS_FACTOR) {
                return eventLeaderboard;
            }
        }
        return null;
    }

    /**
     * This window mirrors the post-event one, running from mPreeventPopupHours before the start up
     * to the start itself, with both ends included. A negative difference means the event has
     * already begun, so it is skipped.
     */
    public EventLeaderboard getPreEventLeaderboard()
    {
        long currentServerTime = HCApplication.time().getCurrentTimeInMillis();
        for (EventLeaderboard eventLeaderboard : eventLeaderboards) {
            long upcomingDuration = eventLeaderboard.mRecurrenceStartTime.getTime() - currentServerTime;
            if (upcomingDuration >= 0 &&
                upcomingDuration <= eventLeaderboard.mPreeventPopupHours * HOUR_TO_MS_FACTOR) {
                return eventLeaderboard;
            }
        }
        return null;
    }

    /**
     * Linear scan for the first resource level that matches both type id and level; returns null
     * when none matches or before cacheData has run.
     */
    public ResourceLevel getResourceLevel(int resourceTypeId, int level)
    {
        for (ResourceLevel resourceLevel : resourceLevels) {
            if (resourceLevel.resourceTypeId == resourceTypeId && resourceLevel.level == level) {
                return resourceLevel;
            }
        }
        return null;
    }

    public LocalResourceType getLocalResourceType(int identifier)
    {
        return resourceTypes.get(identifier);
    }

    public Collection<LocalResourceType> getLocalResourceTypes()
    {
        return resourceTypes.values();
    }

    public List<Item> getSpecialStoreItems()
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            if (item.inStore && item.isSpecial) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Exact, case-sensitive match on speedupType. The argument must be non-null, and items with a
     * null speedupType are skipped.
     */
    public List<Item> getSpeedUpWithType(String speedupType)
    {
        List<Item> results = new ArrayList<Item>();
        for (Item item : items) {
            if ((speedupType.equals(item.speedupType))) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * The inStore test runs first, so storeCategory is only read for in-store items, and those
     * items must have a non-null category.
     */
    public List<Item> getStoreItemsByCategory(String category)
    {
        List<Item> itemList = new ArrayList<Item>();
        for (Item item : items) {
            if (item.inStore && item.storeCategory.equals(category)) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Builds the list of techs offered for research in two passes. The first pass walks each tree
     * row, which pairs a tech with its prerequisite. A tech is offered when it is neither active
     * nor researched and its prerequisite is either researched or a category-0 tech. The second
     * pass adds every other tech that is not active, not researched, and either category 0 or
     * absent from all trees. Each offered tech is wrapped together with its unresearched
     * prerequisite, or with null.
     */
    public List<LocalTech> getStoreTechs(DatabaseAdapter databaseAdapterRO, int activeTechId)
    {
        List<TechTree> techTrees = getTechTrees(databaseAdapterRO);
        SparseArray<Tech> techMap = new SparseArray<Tech>();
        SparseArray<Tech> treeTechs = new SparseArray<Tech>();
        SparseArray<Tech> dependentTechs = new SparseArray<Tech>();

        // Collect available techs from the tech tree
        for (TechTree techTree : techTrees) {
            // Both ids must have cached LocalTech entries, because the result of getTech is
            // dereferenced without a null check.
            Tech tech = getTech(techTree.techId).getTech();
            Tech dependent = getTech(techTree.dependentTechId).getTech();

            boolean isActive = tech.id == activeTechId;
            boolean isResearched = HCApplication.gameModel().hasResearchedTech(tech.id);
            boolean isFirstTechInTree = dependent.techCategory == 0;
            boolean isDependentResearched = HCApplication.gameModel().hasResearchedTech(dependent.id);
            boolean doesDependentExist = isFirstTechInTree || isDependentResearched;

            if (!isActive && !isResearched && doesDependentExist) {
                techMap.put(tech.id, tech);
            }
            // Every tech that appears in a tree is recorded, whether offered or not, so the second
            // pass leaves tree techs to the first pass unless they are category 0.
            treeTechs.put(tech.id, tech);
            // Only an unresearched prerequisite is remembered. If a tech appears in several rows,
            // the last such row wins.
            if (!isDependentResearched) {
                dependentTechs.put(tech.id, dependent);
            }
        }

        List<Tech> techList = getTechs(databaseAdapterRO);
        for (Tech tech : techList) {
            boolean isActive = tech.id == activeTechId;
            boolean isBaseTech = tech.techCategory == 0;
            boolean isNotInTechTree = treeTechs.indexOfKey(tech.id) < 0;
            boolean isResearched = HCApplication.gameModel().hasResearchedTech(tech.id);
            // Skips techs that the first pass already put in the map.
            boolean isInDerivedTrees = techMap.get(tech.id) != null;
            if (!isActive && !isResearched && (isBaseTech || isNotInTechTree) && !isInDerivedTrees) {
                techMap.put(tech.id, tech);
            }
        }

        List<LocalTech> localTechs = new ArrayList<LocalTech>();
        // SparseArray keeps its keys sorted, so valueAt walks the offered techs in ascending id
        // order, whatever order the two passes added them in.
        for (int i = 0; i < techMap.size(); i++) {
            Tech tech = techMap.valueAt(i);
            localTechs.add(new LocalTech(tech, dependentTechs.get(tech.id)));
        }

        return localTechs;
    }

    public LocalTech getTech(int techId)
    {
        return techs.get(techId);
    }

    /**
     * Returns only category-0 techs whose MIN_BUILDING_LEVEL equals the given level exactly, not
     * those at or below it.
     */
    public List<Tech> getTechsForBuildingLevel(DatabaseAdapter databaseAdapterRO, int buildingLevel)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(Tech.ColumnName.MIN_BUILDING_LEVEL.getColumnName(), buildingLevel);
        criteria.addEq(Tech.ColumnName.TECH_CATEGORY.getColumnName(), 0);
        return getTechs(databaseAdapterRO, criteria);
    }

    /**
     * Returns the first restriction, in the order the table query returned them, whose
     * distanceFromCenter is strictly greater than the argument. With rows 10, 20 and 30 in that
     * order, 15 gives 20, 10 gives 20, and 30 gives null. If the rows are not in ascending order,
     * an earlier larger bound wins.
     */
    public TeleportOutpostRestriction getTeleportOutpostRestriction(int distanceFromCenter)
    {
        for (TeleportOutpostRestriction teleportOutpostRestriction : teleportOutpostRestrictions) {
            if (teleportOutpostRestriction.distanceFromCenter > distanceFromCenter) {
                return teleportOutpostRestriction;
            }
        }
        return null;
    }

    public TownExpansion getTownExpansion(int numTowns)
    {
        return townExpansions.get(numTowns);
    }

    /**
     * Copies the map's values into a new list in map iteration order; the caller may change the
     * list without affecting the cache.
     */
    public List<TownExpansion> getTownExpansions()
    {
        List<TownExpansion> townExpansionList = new ArrayList<TownExpansion>();
        townExpansionList.addAll(townExpansions.values());
        return townExpansionList;
    }

    public LocalUnit getLocalUnit(int identifier)
    {
        return units.get(identifier);
    }

    public Collection<LocalUnit> getLocalUnits()
    {
        return units.values();
    }

    /**
     * Sorts a copy of the units by LocalUnit's natural ordering and leaves the cached map as it
     * is.
     */
    public List<LocalUnit> getLocalUnitsSorted()
    {
        List<LocalUnit> unitList = new ArrayList<LocalUnit>(units.size());
        unitList.addAll(getLocalUnits());
        Collections.sort(unitList);
        return unitList;
    }

    public UnitType getUnitType(DatabaseAdapter databaseAdapterRO, int identifier)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(UnitType.ColumnName.ID.getColumnName(), identifier);
        List<UnitType> unitTypeList = getUnitTypes(databaseAdapterRO, criteria);
        return unitTypeList.isEmpty() ? null : unitTypeList.get(0);
    }

    public WdFortification getWdFortificationByLevel(DatabaseAdapter databaseAdapterRO, int level)
    {
        Criteria criteria = new Criteria();
        criteria.addEq(WdFortification.ColumnName.LEVEL.getColumnName(), level);
        List<WdFortification> wdFortificationList = getWdFortifications(databaseAdapterRO, criteria);
        return wdFortificationList.isEmpty() ? null : wdFortificationList.get(0);
    }

    public boolean isDataCached()
    {
        return dataCached;
    }

    /**
     * Clears the flag before the collections, so isDataCached turns false as soon as clearing
     * begins. The sale map is cleared under its lock, like every other access to it. A later call
     * to cacheData refills everything.
     */
    public void reset()
    {
        dataCached = false;
        buffs.clear();
        buildingLevels.clear();
        buildings.clear();
        commerceProducts.clear();
        defaultGuildRankList = null;
        eventLeaderboards.clear();
        eventLeagues.clear();
        guildDefaultRankLists.clear();
        itemsById.clear();
        items.clear();
        synchronized (itemSalesLock) {
            itemSalesByItemId.clear();
        }
        npcHexUnits.clear();
        resourceLevels.clear();
        resourceTypes.clear();
        techs.clear();
        teleportOutpostRestrictions.clear();
        townExpansions.clear();
        units.clear();
        lockboxEvents.clear();
    }

    /**
     * Issues one BuffReq query per buff, so load time grows with the number of buffs. Each
     * LocalBuff gets the requirement rows for its id, and there may be none.
     */
    private void loadBuffs(DatabaseAdapter databaseAdapterRO)
    {
        buffs.clear();
        for (Buff buff : getBuffs(databaseAdapterRO)) {
            Criteria criteria = new Criteria(BuffReq.ColumnName.BUFF_ID.getColumnName(), buff.id);
            List<BuffReq> buffReqs = getBuffReqs(databaseAdapterRO, criteria);
            buffs.put(buff.id, new LocalBuff(buff, buffReqs));
        }
    }

    /**
     * Calls super.getBuildingLevels explicitly to read the table rows through the parent class,
     * then wraps each row in load order.
     */
    private void loadBuildingLevels(DatabaseAdapter databaseAdapterRO)
    {
        buildingLevels.clear();
        for (BuildingLevel buildingLevel : super.getBuildingLevels(databaseAdapterRO)) {
            buildingLevels.add(new LocalBuildingLevel(buildingLevel));
        }
    }

    private void loadBuildings(DatabaseAdapter databaseAdapterRO)
    {
        buildings.clear();
        for (Building building : getBuildings(databaseAdapterRO)) {
            buildings.put(building.id, building);
        }
    }

    private void loadCommerceProducts(DatabaseAdapter databaseAdapterRO)
    {
        commerceProducts.clear();
        for (LocalCommerceProduct localCommerceProduct : buildCommerceProducts(databaseAdapterRO)) {
            commerceProducts.put(localCommerceProduct.mCommerceProduct.id, localCommerceProduct);
        }
    }

    /**
     * Leaderboards not flagged mIsActive are dropped here, so every time-based leaderboard lookup
     * sees only active ones.
     */
    private void loadEventLeaderboards(DatabaseAdapter databaseAdapterRO)
    {
        eventLeaderboards.clear();
        for (EventLeaderboard eventLeaderboard : getEventLeaderboards(databaseAdapterRO)) {
            if (eventLeaderboard.mIsActive) {
                eventLeaderboards.add(eventLeaderboard);
            }
        }
    }

    private void loadEventLeagues(DatabaseAdapter databaseAdapterRO)
    {
        eventLeagues.clear();
        for (EventLeague eventLeague : getEventLeagues(databaseAdapterRO)) {
            eventLeagues.add(eventLeague);
        }
    }

    /**
     * When several rows have isDefault set, the last one read becomes the fallback.
     */
    private void loadGuildDefaultRankLists(DatabaseAdapter databaseAdapterRO)
    {
        guildDefaultRankLists.clear();
        for (GuildDefaultRankList guildDefaultRankList : getGuildDefaultRankLists(databaseAdapterRO)) {
            guildDefaultRankLists.put(guildDefaultRankList.id, guildDefaultRankList);
            if (guildDefaultRankList.isDefault) {
                defaultGuildRankList = guildDefaultRankList;
            }
        }
    }

    /**
     * The list is filled first and the map is built from it, so both hold the same Item objects.
     * If an id repeats across rows, the map keeps the last item with that id while the list keeps
     * every copy.
     */
    private void loadItems(DatabaseAdapter databaseAdapterRO)
    {
        items.clear();
        itemsById.clear();
        items.addAll(getItems(databaseAdapterRO));
        for (Item item : items) {
            itemsById.put(item.id, item);
        }
    }

    /**
     * Groups sale rows by item id and creates a LinkedList the first time an id appears. Sales for
     * one item keep their row order, which getItemSale relies on to pick the first current sale.
     */
    private void loadItemSales(DatabaseAdapter databaseAdapterRO)
    {
        synchronized (itemSalesLock) {
            for (ItemSale sale : getItemSales(databaseAdapterRO)) {
                List<ItemSale> itemSaleList = itemSalesByItemId.get(sale.itemId);
                if (itemSaleList == null) {
                    itemSaleList = new LinkedList<ItemSale>();
                    itemSalesByItemId.put(sale.itemId, itemSaleList);
                }
                itemSaleList.add(sale);
            }
        }
    }

    private void loadLockboxEvents(DatabaseAdapter databaseAdapterRO)
    {
        lockboxEvents.clear();
        lockboxEvents.addAll(getLockboxEvents(databaseAdapterRO));
    }

    private void loadNpcHexUnits(DatabaseAdapter databaseAdapterRO)
    {
        npcHexUnits.clear();
        npcHexUnits.addAll(getNpcHexUnits(databaseAdapterRO));
    }

    private void loadResourceLevels(DatabaseAdapter databaseAdapterRO)
    {
        resourceLevels.clear();
        resourceLevels.addAll(getResourceLevels(databaseAdapterRO));
    }

    /**
     * LocalResourceType.build wraps each row, and the map is keyed by resource type id.
     */
    private void loadResourceTypes(DatabaseAdapter databaseAdapterRO)
    {
        resourceTypes.clear();
        for (ResourceType resourceType : getResourceTypes(databaseAdapterRO)) {
            resourceTypes.put(resourceType.id, LocalResourceType.build(resourceType));
        }
    }

    /**
     * Each LocalTech here is built without a prerequisite; getStoreTechs builds separate LocalTech
     * objects that carry one.
     */
    private void loadTechs(DatabaseAdapter databaseAdapterRO)
    {
        techs.clear();
        for (Tech tech : getTechs(databaseAdapterRO)) {
            techs.put(tech.id, new LocalTech(tech));
        }
    }

    /**
     * Replaces the field with the list the query returns instead of copying the rows into a kept
     * collection.
     */
    private void loadTeleportOutpostRestrictions(DatabaseAdapter databaseAdapterRO)
    {
        teleportOutpostRestrictions = getTeleportOutpostRestrictions(databaseAdapterRO);
    }

    private void loadTownExpansions(DatabaseAdapter databaseAdapterRO)
    {
        townExpansions.clear();
        for (TownExpansion townExpansion : getTownExpansions(databaseAdapterRO)) {
            townExpansions.put(townExpansion.numTowns, townExpansion);
        }
    }

    /**
     * Keyed by unit id; getNpcUnits resolves NPC rows to units through these wrappers.
     */
    private void loadUnits(DatabaseAdapter databaseAdapterRO)
    {
        units.clear();
        for (Unit unit : getUnits(databaseAdapterRO)) {
            units.put(unit.id, new LocalUnit(unit));
        }
    }

    /**
     * Wraps each CommerceProduct row from super.getCommerceProducts in a LocalCommerceProduct,
     * keeping row order; loadCommerceProducts then keys them by the wrapped product's id.
     */
    private List<LocalCommerceProduct> buildCommerceProducts(DatabaseAdapter databaseAdapterRO)
    {
        final List<CommerceProduct> commerceProductList = super.getCommerceProducts(databaseAdapterRO);
        final List<LocalCommerceProduct> localCommerceProductList = new ArrayList<LocalCommerceProduct>();
        for (CommerceProduct commerceProduct : commerceProductList) {
            LocalCommerceProduct localCommerceProduct = new LocalCommerceProduct(commerceProduct);
            localCommerceProductList.add(localCommerceProduct);
        }
        return localCommerceProductList;
    }
}
