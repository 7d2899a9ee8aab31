/*
 * Keeps the downloaded game database's tables in memory and answers lookups on them. cacheData
 * reads each table through the loader or the private query helper and replaces the fields
 * wholesale, then calls the superclass's cacheData last. The in-memory lookups scan or index those
 * fields, so they return null or empty results until cacheData has run. Other lookups, such as the
 * store, dungeon, event and general ones, query the adapter again on every call. The SparseArray
 * tables are guarded by locking each array itself, the commander tables use concurrent maps, and
 * pvpTiers is built lazily after each reset.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.databaserow.ChatPhraseMessage;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.models.dungeons.LocalDungeonType;
import jp.talveren.warofnations.data.databaserow.Story;
import jp.talveren.warofnations.data.databaserow.DungeonType;
import jp.talveren.warofnations.data.databaserow.DungeonRule;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.databaserow.BltDungeonNode;
import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.data.json.WbsEvent;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.data.databaserow.Event;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.PvpEventTier;
import jp.talveren.warofnations.data.databaserow.PvpEventTierLevelGroup;
import jp.talveren.warofnations.data.databaserow.PvpLoadout;
import jp.talveren.warofnations.data.databaserow.GlobalConquestEvent;
import jp.talveren.warofnations.data.databaserow.StarPointCurve;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.ArmySlot;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderSacrifice;
import jp.talveren.warofnations.data.databaserow.CommanderEvolutionTree;
import jp.talveren.warofnations.data.databaserow.CommanderEvolution;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.FormationInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;
import jp.talveren.warofnations.data.databaserow.GeneralBoostLimit;
import jp.talveren.warofnations.data.databaserow.GeneralBoostWeight;
import jp.talveren.warofnations.data.databaserow.GeneralClass;
import jp.talveren.warofnations.data.databaserow.GeneralImages;
import jp.talveren.warofnations.data.databaserow.GeneralInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.GeneralLevel;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.databaserow.VipSystem;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.LootTable;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.databaserow.SkuSale;
import jp.talveren.warofnations.data.databaserow.SkuTabs;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.data.databaserow.StoreTab;
import jp.talveren.warofnations.data.databaserow.TOSRoundReward;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.util.RequirementUtils;

/**
 * The game data held for the application (HCBaseApplication.currentComponentRegistry(), and
 * HCApplication.database() for the older code): the tables and lookups of the downloaded database.
 */
public class GameDataCache extends CustomWarOfNationsDatabaseTable {

    // state lookups

    /**
     * Reads the game data tables into their row classes; the lookups below load through it.
     */
    public final GameDataLoader loader = new GameDataLoader() {
    };

    /**
     * Dependency rows shared by costOf, getGuildTownPhase, loadHelicarrierRequirements and
     * getTechRequirements, which filter them by targetType and targetId. cacheData assigns a new
     * list rather than refilling this one, so a caller still holding the list from getDependencies
     * keeps the old rows.
     */
    private List<Dependencies> dependencies = new ArrayList<>();

    /**
     * Buff effects keyed by buff id. Each SparseArray field below is read and written only while
     * synchronized on itself. cacheData clears and refills it inside one lock, so a locked reader
     * sees the full old set or the full new set, never a half-filled one.
     */
    private final SparseArray<BuffEffect> buffEffects = new SparseArray<>();
    private final SparseArray<Augment> augments = new SparseArray<>();
    private final SparseArray<Achievement> achievements = new SparseArray<>();
    private final SparseArray<WorldEventBuff> worldEventBuffs = new SparseArray<>();
    /**
     * This list and the other List fields are swapped by plain assignment with no lock. A lookup
     * that is already iterating keeps walking the list the field held when it started.
     */
    private List<BuffCap> buffCaps = new ArrayList<>();
    private final SparseArray<Unit> units = new SparseArray<>();
    private final SparseArray<ResourceType> resourceTypes = new SparseArray<>();
    /**
     * Read by both getBuildingLevel overloads, getBuildingLevels and getBuildingCounts. Each of
     * them scans the whole list.
     */
    private List<BuildingLevel> buildingLevels = new ArrayList<>();
    private List<CraftingRecipe> craftingRecipes = new ArrayList<>();
    private List<GuildTownPhase> guildTownPhases = new ArrayList<>();
    private List<GuildTownSection> guildTownSections = new ArrayList<>();
    private List<GuildBuildingLevel> guildBuildingLevels = new ArrayList<>();
    private List<VipSystem> vipSystems = new ArrayList<>();
    /**
     * Null means "not built yet": getPvpTiers fills it on first use, and cacheData sets it back to
     * null so the tiers are read again from the new database.
     */
    private List<PvpEventTierLevelGroup> pvpTiers;

    @Override
    public void cacheData(DatabaseAdapter databaseAdapterRO) {
        // Runs first so that cachedAdapter points at this database before anything else is loaded.
        // The war room and commander maps are refreshed here too.
        cacheCommanderData(databaseAdapterRO);
        dependencies = loader.loadAllDependencies(databaseAdapterRO);
        loadBuffEffects(databaseAdapterRO);
        // Each keyed table follows the same pattern: clear, then put every row by its id, all
        // under the table's lock. When two rows share an id, the row read last is kept.
        synchronized (augments) {
            augments.clear();
            for (Augment augment : loader.loadAugments(databaseAdapterRO, new QueryBuilder())) {
                augments.put(augment.id, augment);
            }
        }
        synchronized (achievements) {
            achievements.clear();
            for (Achievement achievement : loader.loadAllAchievements(databaseAdapterRO)) {
                achievements.put(achievement.id, achievement);
            }
        }
        synchronized (worldEventBuffs) {
            worldEventBuffs.clear();
            for (WorldEventBuff worldEventBuff : loader.loadAllWorldEventBuffs(databaseAdapterRO)) {
                worldEventBuffs.put(worldEventBuff.id, worldEventBuff);
            }
        }
        // Effect caps are kept as a list and searched linearly by getBuffCap. The first row of an
        // effect type wins.
        buffCaps = loader.loadAllBuffCaps(databaseAdapterRO);
        // getUnit reads from this table, and getUnits copies it. getUnitsById and
        // getTrainableUnits are both built from getUnits.
        synchronized (units) {
            units.clear();
            for (Unit unit : loader.loadUnits(databaseAdapterRO, new QueryBuilder())) {
                units.put(unit.id, unit);
            }
        }
        synchronized (resourceTypes) {
            resourceTypes.clear();
            for (ResourceType resourceType : loader.loadAllResourceTypes(databaseAdapterRO)) {
                resourceTypes.put(resourceType.id, resourceType);
            }
        }
        // These lists stay in the order the loader returned them. "First match" lookups such as
        // getBuildingLevel and getVipSystem therefore depend on that order.
        buildingLevels = loader.loadAllBuildingLevels(databaseAdapterRO);
        craftingRecipes = loader.loadAllCraftingRecipes(databaseAdapterRO);
        guildTownPhases = loader.loadAllGuildTownPhases(databaseAdapterRO);
        guildTownSections = loader.loadAllGuildTownSections(databaseAdapterRO);
        // build
        guildBuildingLevels = loader.loadAllGuildBuildingLevels(databaseAdapterRO);
        vipSystems = loader.loadAllVipSystems(databaseAdapterRO);
        // The reset makes the next getPvpTiers call re-read the tier tables instead of returning
        // tiers built from the previous database.
        pvpTiers = null;
        // The superclass's cacheData is called only after every field of this class has been
        // replaced.
        super.cacheData(databaseAdapterRO);
    }

    /**
     * Each buff with its requirement rows and its target rows by target type and target id.
     */
    final void loadBuffEffects(DatabaseAdapter adapter) {
        // Requirement rows grouped by buff id, in the order the loader returns them. The list for
        // a buff is created the first time one of its rows appears.
        SparseArray<List<BuffReq>> reqsByBuff = new SparseArray<>();
        for (BuffReq req : loader.loadBuffReqs(adapter, new QueryBuilder())) {
            if (reqsByBuff.get(req.buffId) == null) {
                reqsByBuff.put(req.buffId, new ArrayList<BuffReq>());
            }
            reqsByBuff.get(req.buffId).add(req);
        }
        // Targets are nested as buff id, then target type, then target id. A second row with the
        // same buff, type and target id replaces the first, because SparseArray.put overwrites.
        SparseArray<Map<String, SparseArray<BuffTarget>>> targetsByBuff = new SparseArray<>();
        for (BuffTarget target : loader.loadAllBuffTargets(adapter)) {
            if (targetsByBuff.get(target.buffId) == null) {
                targetsByBuff.put(target.buffId, new HashMap<String, SparseArray<BuffTarget>>());
            }
            Map<String, SparseArray<BuffTarget>> byType = targetsByBuff.get(target.buffId);
            if (!byType.containsKey(target.targetType)) {
                byType.put(target.targetType, new SparseArray<BuffTarget>());
            }
            byType.get(target.targetType).put(target.targetId, target);
        }
        // The grouping above is done on local maps outside the lock. Only the swap into
        // buffEffects holds it, so getBuffEffect and getBuffTargets wait just for the clear and
        // the puts.
        synchronized (buffEffects) {
            buffEffects.clear();
            for (Buff buff : loader.loadBuffs(adapter, new QueryBuilder())) {
                List<BuffReq> reqs = reqsByBuff.get(buff.id);
                Map<String, SparseArray<BuffTarget>> targets = targetsByBuff.get(buff.id);
                // Buffs with no requirement or target rows get empty collections instead of null.
                // For example, buff 7 with no BuffReq rows gets an empty list, so BuffEffect users
                // can iterate without null checks.
                buffEffects.put(buff.id, new BuffEffect(buff, reqs == null ? new ArrayList() : reqs,
                        targets == null ? new HashMap() : targets));
            }
        }
    }

    public Unit getUnit(int unitId) {
        synchronized (units) {
            // Returns null for an unknown id and before cacheData has run.
            return units.get(unitId);
        }
    }

    /**
     * A copy is taken under the lock, so callers can iterate it while cacheData replaces the
     * table. SparseArray.valueAt walks keys in ascending order, so units come out sorted by id.
     */
    public List<Unit> getUnits() {
        List<Unit> list = new ArrayList<>();
        synchronized (units) {
            for (int i = 0; i < units.size(); i++) {
                list.add(units.valueAt(i));
            }
        }
        return list;
    }

    public ResourceType getResourceType(int resourceTypeId) {
        synchronized (resourceTypes) {
            return resourceTypes.get(resourceTypeId);
        }
    }

    /**
     * Returns the first row matching both the building id and the upgrade rank, or null. Compare
     * getBuildingLevel(int), which matches the level's own row id instead.
     */
    public BuildingLevel getBuildingLevel(int buildingId, int upgradeRank) {
        for (BuildingLevel level : buildingLevels) {
            if (level.buildingId == buildingId && level.upgradeRank == upgradeRank) {
                return level;
            }
        }
        return null;
    }

    /**
     * All levels of one building, in table order. The list is empty when the building has none.
     */
    public List<BuildingLevel> getBuildingLevels(int buildingId) {
        List<BuildingLevel> list = new ArrayList<>();
        for (BuildingLevel level : buildingLevels) {
            if (level.buildingId == buildingId) {
                list.add(level);
            }
        }
        return list;
    }

    /**
     * A recipe with what it costs: its dependency rows (target type "crafting_recipe").
     */
    public CraftingRecipeCost getCraftingRecipeCost(int recipeId) {
        // Scans all recipes for the id. Null means no recipe has it; otherwise the cost is built
        // fresh by costOf on each call.
        for (CraftingRecipe recipe : craftingRecipes) {
            if (recipe.id == recipeId) {
                return costOf(recipe);
            }
        }
        return null;
    }

    /**
     * The recipes a building crafts, with their costs.
     */
    public List<CraftingRecipeCost> getCraftingRecipeCosts(int buildingId) {
        List<CraftingRecipeCost> costs = new ArrayList<>();
        for (CraftingRecipe recipe : craftingRecipes) {
            // Matches on craftingSourceId only, so every recipe whose source is this id is
            // returned, whatever its result type.
            if (recipe.craftingSourceId == buildingId) {
                costs.add(costOf(recipe));
            }
        }
        return costs;
    }

    /**
     * The recipes of one result type whose source is the given id (a building, or the item that a
     * fusion recipe combines), with their costs.
     */
    public List<CraftingRecipeCost> getCraftingRecipes(String resultType, int sourceId) {
        List<CraftingRecipeCost> costs = new ArrayList<>();
        for (CraftingRecipe recipe : craftingRecipes) {
            // resultType is the receiver of equals, so it must not be null. A recipe whose
            // resultType is null never matches.
            if (recipe.craftingSourceId == sourceId && resultType.equals(recipe.resultType)) {
                costs.add(costOf(recipe));
            }
        }
        return costs;
    }

    /**
     * The building that crafts a resource: the source of the recipe whose result is that resource.
     */
    public Building getBuildingForResource(ResourceType resourceType) {
        for (CraftingRecipe recipe : craftingRecipes) {
            // Takes the first recipe whose result is this resource and returns that recipe's
            // source building through getBuilding. When no recipe yields the resource, the result
            // is null.
            if ("resource".equals(recipe.resultType) && recipe.resultId == resourceType.id) {
                return getBuilding(recipe.craftingSourceId);
            }
        }
        return null;
    }

    /**
     * Scans the whole dependency list on every call. For example, recipe 12 collects the rows with
     * targetType "crafting_recipe" and targetId 12; a "tech" row with targetId 12 is skipped. The
     * rows are then turned into requirement items by RequirementUtils.
     */
    final CraftingRecipeCost costOf(CraftingRecipe recipe) {
        List<Dependencies> costs = new ArrayList<>();
        for (Dependencies dependency : dependencies) {
            if (dependency.targetId == recipe.id && "crafting_recipe".equals(dependency.targetType)) {
                costs.add(dependency);
            }
        }
        return new CraftingRecipeCost(recipe, RequirementUtils.toRequirements(costs));
    }

    public Augment getAugment(int augmentId) {
        synchronized (augments) {
            return augments.get(augmentId);
        }
    }

    public Achievement getAchievement(int achievementId) {
        synchronized (achievements) {
            return achievements.get(achievementId);
        }
    }

    public WorldEventBuff getWorldEventBuff(int worldEventBuffId) {
        synchronized (worldEventBuffs) {
            return worldEventBuffs.get(worldEventBuffId);
        }
    }

    /**
     * The cap row of the effect type, or null when the effect is uncapped.
     */
    public BuffCap getBuffCap(String effectType) {
        // cap.effectType is the receiver, so every cap row needs a non-null effect type. A null
        // argument finds nothing and returns null.
        for (BuffCap cap : buffCaps) {
            if (cap.effectType.equals(effectType)) {
                return cap;
            }
        }
        return null;
    }

    public GuildTownSection getGuildTownSection(int sectionId) {
        for (GuildTownSection section : guildTownSections) {
            if (section.sectionId == sectionId) {
                return section;
            }
        }
        return null;
    }

    /**
     * The guild town phase of that number with its dependency rows (target type
     * "guild_town_phase"); rewards are the town sections the phase opens (GuildTownManager.findSection).
     */
    public PhaseRequirements getGuildTownPhase(int phaseNumber) {
        // Matches the phase number, but the dependency rows and sections are then joined on the
        // phase's row id. For example, phase number 3 with row id 41 collects the dependencies
        // targeting 41 and the sections whose guildTownPhaseId is 41.
        for (GuildTownPhase phase : guildTownPhases) {
            if (phase.phase == phaseNumber) {
                List<Dependencies> requirements = new ArrayList<>();
                List<GuildTownSection> rewards = new ArrayList<>();
                for (Dependencies dependency : dependencies) {
                    if (dependency.targetId == phase.id && "guild_town_phase".equals(dependency.targetType)) {
                        requirements.add(dependency);
                    }
                }
                for (GuildTownSection section : guildTownSections) {
                    if (section.guildTownPhaseId == phase.id) {
                        rewards.add(section);
                    }
                }
                // Only the first phase row with that number is used. If several rows share a
                // number, the later ones are never returned.
                return new PhaseRequirements(phase, requirements, rewards);
            }
        }
        return null;
    }

    /**
     * The helicarrier rows by level.
     */
    public SparseArray<Helicarrier> loadHelicarriers(DatabaseAdapter adapter) {
        SparseArray<Helicarrier> helicarriers = new SparseArray<>();
        // Reads the helicarrier table on each call instead of using a cached copy. Rows are keyed
        // by level, so two rows with the same level leave only the later one.
        Cursor cursor = loader.queryCursor(adapter, new QueryBuilder(), "helicarrier", Helicarrier.columnNames);
        // moveToFirst then moveToNext visits every row. When the table is empty, the loop is
        // skipped and an empty array is returned.
        if (cursor.moveToFirst()) {
            do {
                Helicarrier helicarrier = Helicarrier.fromCursor(cursor);
                helicarriers.put(helicarrier.level, helicarrier);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return helicarriers;
    }

    /**
     * What the helicarrier needs, from its dependency rows (target type "helicarrier").
     */
    public List<RequirementItem> loadHelicarrierRequirements(DatabaseAdapter adapter, int helicarrierId) {
        // Filters the cached dependency rows, like costOf does, but with target type "helicarrier"
        // and the given helicarrier id.
        List<Dependencies> requirements = new ArrayList<>();
        for (Dependencies dependency : dependencies) {
            if (dependency.targetId == helicarrierId && "helicarrier".equals(dependency.targetType)) {
                requirements.add(dependency);
            }
        }
        return RequirementUtils.toRequirements(requirements);
    }

    public SparseArray<ArmySlot> loadArmySlots(DatabaseAdapter adapter) {
        SparseArray<ArmySlot> armySlots = new SparseArray<>();
        // Army slots are keyed by slot id, and the table is read again on every call.
        Cursor cursor = loader.queryCursor(adapter, new QueryBuilder(), "army_slot", ArmySlot.COLUMNS);
        if (cursor.moveToFirst()) {
            do {
                ArmySlot armySlot = ArmySlot.fromCursor(cursor);
                armySlots.put(armySlot.id, armySlot);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return armySlots;
    }

    public List<TechNode> getTechNodes(DatabaseAdapter adapter) {
        // Queries the tech nodes on every call; they are not kept in this cache.
        return loader.loadAllTechNodes(adapter);
    }

    public BuffEffect getBuffEffect(int buffId) {
        synchronized (buffEffects) {
            // Null for an unknown buff id and before cacheData. getPhaseBuildings and
            // getEventRewards skip entries whose effect is null.
            return buffEffects.get(buffId);
        }
    }

    /**
     * The buff target rows of one target type and target id, one per buff that has it.
     */
    public List<BuffTarget> getBuffTargets(int targetId, String targetType) {
        // Walks every cached buff effect under its lock. The result holds at most one target per
        // buff, in ascending buff id order, because each buff's targets are keyed by target id.
        List<BuffTarget> list = new ArrayList<>();
        synchronized (buffEffects) {
            for (int i = 0; i < buffEffects.size(); i++) {
                // Each effect's targets map is keyed by target type. A buff with no targets of
                // that type gives null here and is skipped.
                SparseArray<BuffTarget> byId = (SparseArray<BuffTarget>) buffEffects.valueAt(i).targets.get(targetType);
                if (byId != null && byId.get(targetId) != null) {
                    list.add(byId.get(targetId));
                }
            }
        }
        return list;
    }

    /** The VIP level row of this level, or null. */
    public VipSystem getVipSystem(int vipLevel) {
        // First VIP row whose vipLevel matches, in table order; null if the level has no row.
        for (VipSystem vipSystem : vipSystems) {
            if (vipSystem.vipLevel == vipLevel) {
                return vipSystem;
            }
        }
        return null;
    }

    /** The items of this type and subtype. */
    public List<Item> getItems(String type, String subtype) {
        // Starts from getItemsByType and keeps the items whose subtype equals the argument. The
        // argument must be non-null, and items with a null subtype are always left out.
        List<Item> result = new ArrayList<>();
        for (Item item : getItemsByType(type)) {
            if (subtype.equals(item.subtype)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The guild town phases' bonus buffs, by buff id (the key a phase's bonusBuffId looks up). */
    public SparseArray<BuffEffect> getPhaseBuildings() {
        // Keyed by each phase's bonusBuffId. Phases whose buff has no cached effect are skipped.
        // Two phases sharing a bonus buff produce a single entry.
        SparseArray<BuffEffect> phaseBuffs = new SparseArray<>();
        for (GuildTownPhase phase : guildTownPhases) {
            BuffEffect effect = getBuffEffect(phase.bonusBuffId);
            if (effect != null) {
                phaseBuffs.put(phase.bonusBuffId, effect);
            }
        }
        return phaseBuffs;
    }

    public List<Dependencies> getDependencies() {
        // Returns the live list, not a copy. The next cacheData replaces the field but not this
        // list.
        return dependencies;
    }

    // army lookups

    /** The building level row of that id, or null (a dependency's building_level target). */
    public BuildingLevel getBuildingLevel(int buildingLevelId) {
        // Matches the level row's rowId. Dependency rows that point at a building level by row id
        // look it up here rather than by building and rank.
        for (BuildingLevel level : buildingLevels) {
            if (level.rowId == buildingLevelId) {
                return level;
            }
        }
        return null;
    }

    /** The pvp loadout of that id (a pvp army's slot id), or null. */
    public PvpLoadout getPvpLoadout(int loadoutId) {
        // Reads every PvP loadout from the app's database on each call and returns the first whose
        // id matches.
        for (PvpLoadout loadout : loader.loadPvpLoadouts(HCBaseApplication.databaseAgent.adapter)) {
            if (loadout.id == loadoutId) {
                return loadout;
            }
        }
        return null;
    }

    /**
     * The PvP tiers: the available levels of the available event tiers' level groups, lowest level
     * first. Read on first use after each cacheData.
     */
    public synchronized List<PvpEventTierLevelGroup> getPvpTiers() {
        // The method is synchronized, so two first callers cannot both build the tiers. Later
        // callers get the same list instance until cacheData resets the field.
        if (pvpTiers == null) {
            Set<Integer> groupIds = new HashSet<>();
            // First collects the level group ids of the tiers marked available. Duplicates
            // collapse in the set.
            for (PvpEventTier tier : loader.loadPvpEventTiers(HCBaseApplication.databaseAgent.adapter)) {
                if (tier.isAvailable) {
                    groupIds.add(tier.pvpTierLevelGroupId);
                }
            }
            List<PvpEventTierLevelGroup> tiers = new ArrayList<>();
            for (PvpEventTierLevelGroup tier : loader.loadPvpEventTierLevelGroups(HCBaseApplication.databaseAgent.adapter)) {
                // A level group row is kept only if it is itself available and belongs to one of
                // those groups.
                if (tier.isAvailable && groupIds.contains(tier.pvpTierLevelGroupId)) {
                    tiers.add(tier);
                }
            }
            // Sorts ascending by pvpTierLevel. For example, levels 5, 1 and 3 come out as 1, 3, 5.
            Collections.sort(tiers, new Comparator<PvpEventTierLevelGroup>() {
                @Override
                public int compare(PvpEventTierLevelGroup a, PvpEventTierLevelGroup b) {
                    return a.pvpTierLevel - b.pvpTierLevel;
                }
            });
            pvpTiers = tiers;
        }
        return pvpTiers;
    }

    // commander lookups
    // War room tables, cached with the others by cacheData.
    private final Map<Integer, WarRoomSlot> warRoomSlots = Collections.synchronizedMap(new LinkedHashMap<Integer, WarRoomSlot>());
    private final Map<Integer, GeneralClass> generalClasses = new ConcurrentHashMap<>();
    private final Map<Integer, GeneralLevel> generalLevels = new ConcurrentHashMap<>();
    private final List<GeneralImages> generalImages = new CopyOnWriteArrayList<>();
    private final Map<String, GeneralBoostLimit> generalBoostLimits = new ConcurrentHashMap<>();
    private final List<FormationInventoryExpansion> formationExpansions = new CopyOnWriteArrayList<>();
    private final Map<Integer, GeneralInventoryExpansion> generalExpansions = new ConcurrentHashMap<>();

    // Commander tables, cached with the others by cacheData.
    private DatabaseAdapter cachedAdapter;
    /**
     * Commander tables keyed for direct lookup. They are refreshed through replaceContents, so
     * they are never cleared first.
     */
    private final Map<String, List<CommanderMedalXPLevel>> medalXpLevelsByGroup = new ConcurrentHashMap<>();
    private final Map<String, List<CommanderSkillLevel>> commanderSkillLevelsByGroup = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderTypes> commanderTypes = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderAttribute> commanderAttributes = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, CommanderAttributeLevel>> commanderAttributeLevels = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, CommanderEvolution>> commanderEvolutions = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderEvolutionTree> commanderEvolutionTrees = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderSacrifice> commanderSacrifices = new ConcurrentHashMap<>();

    /**
     * Part of cacheData: the war room and commander tables.
     */
    private void cacheCommanderData(DatabaseAdapter databaseAdapterRO) {
        // Stored before any table is loaded, so a later loadMedalXpLevels() call reads from the
        // same database as this pass.
        cachedAdapter = databaseAdapterRO;
        loadWarRoomData(databaseAdapterRO);
        loadCommanderData(databaseAdapterRO);
    }

    private void loadCommanderData(DatabaseAdapter db) {
        loadMedalXpLevels(db);
        // Skill levels grouped under the skill group id as a string. Each group list keeps table
        // order and is a CopyOnWriteArrayList, created by group().
        Map<String, List<CommanderSkillLevel>> skillLevels = new HashMap<>();
        for (CommanderSkillLevel level : query(db, "commander_skill_level", CommanderSkillLevel.columnNames, new Criteria(), CommanderSkillLevel::fromCursor)) {
            group(skillLevels, String.valueOf(level.skillGroupId)).add(level);
        }
        replaceContents(commanderSkillLevelsByGroup, skillLevels);
        Map<Integer, CommanderTypes> types = new HashMap<>();
        for (CommanderTypes type : query(db, "special_commander_types", CommanderTypes.columnNames, new Criteria(), CommanderTypes::fromCursor)) {
            // Special commander types keyed by commanderTypeId; a duplicate id keeps the row read
            // last.
            types.put(type.commanderTypeId, type);
        }
        replaceContents(commanderTypes, types);
        Map<Integer, CommanderAttribute> attributes = new HashMap<>();
        for (CommanderAttribute attribute : query(db, "commander_attribute", CommanderAttribute.columnNames, new Criteria(), CommanderAttribute::fromCursor)) {
            // Keyed by classId, not by the attribute row's own id. getCommanderAttributes exposes
            // this map.
            attributes.put(attribute.classId, attribute);
        }
        replaceContents(commanderAttributes, attributes);
        Map<Integer, Map<Integer, CommanderAttributeLevel>> attributeLevels = new HashMap<>();
        for (CommanderAttributeLevel level : query(db, "commander_attribute_level", CommanderAttributeLevel.columnNames, new Criteria(), CommanderAttributeLevel::fromCursor)) {
            // Nested by commander id, then attribute level. Each inner map is created the first
            // time a commander appears.
            Map<Integer, CommanderAttributeLevel> levels = attributeLevels.get(level.commanderId);
            if (levels == null) {
                levels = new ConcurrentHashMap<>();
                attributeLevels.put(level.commanderId, levels);
            }
            levels.put(level.attributeLevel, level);
        }
        replaceContents(commanderAttributeLevels, attributeLevels);
        // A class's evolutions are its stages 1, 2, ... in id order.
        Map<Integer, Map<Integer, CommanderEvolution>> evolutions = new HashMap<>();
        for (CommanderEvolution evolution : query(db, "commander_evolution", CommanderEvolution.columnNames, new Criteria(), CommanderEvolution::fromCursor)) {
            Map<Integer, CommanderEvolution> stages = evolutions.get(evolution.classId);
            if (stages == null) {
                stages = new TreeMap<>();
                evolutions.put(evolution.classId, stages);
            }
            stages.put(evolution.id, evolution);
        }
        // Renumbers each class's evolutions as stages 1 to n in id order. For example, class 4
        // with evolution ids 30, 12 and 21 becomes 1→12, 2→21, 3→30. Each new stage map is given
        // size()+1 as its next key, so it depends on the sorted walk.
        for (Map.Entry<Integer, Map<Integer, CommanderEvolution>> entry : evolutions.entrySet()) {
            Map<Integer, CommanderEvolution> stages = new ConcurrentHashMap<>();
            for (CommanderEvolution evolution : entry.getValue().values()) {
                stages.put(stages.size() + 1, evolution);
            }
            // Replacing an entry's value through setValue is allowed while iterating a HashMap's
            // entrySet, because the key set does not change.
            entry.setValue(stages);
        }
        replaceContents(commanderEvolutions, evolutions);
        Map<Integer, CommanderEvolutionTree> trees = new HashMap<>();
        for (CommanderEvolutionTree tree : query(db, "commander_evolution_tree", CommanderEvolutionTree.columnNames, new Criteria(), CommanderEvolutionTree::fromCursor)) {
            trees.put(tree.id, tree);
        }
        replaceContents(commanderEvolutionTrees, trees);
        Map<Integer, CommanderSacrifice> sacrifices = new HashMap<>();
        for (CommanderSacrifice sacrifice : query(db, "commander_sacrifice", CommanderSacrifice.columnNames, new Criteria(), CommanderSacrifice::fromCursor)) {
            sacrifices.put(sacrifice.id, sacrifice);
        }
        replaceContents(commanderSacrifices, sacrifices);
    }

    /**
     * Updates a live map without a moment when it is empty. First every new entry is written, then
     * keys missing from the source are dropped. For example, target {1:a, 2:b} with source {2:c,
     * 3:d} becomes {1:a, 2:c, 3:d}, then {2:c, 3:d}. Readers therefore see either the old or the
     * new value for keys present in both.
     */
    private static <K, V> void replaceContents(Map<K, V> target, Map<K, V> source) {
        target.putAll(source);
        target.keySet().retainAll(source.keySet());
    }

    /**
     * Returns the key's list, creating and storing an empty CopyOnWriteArrayList when the key is
     * first seen, so callers can add to the result directly.
     */
    private static <T> List<T> group(Map<String, List<T>> groups, String key) {
        List<T> list = groups.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            groups.put(key, list);
        }
        return list;
    }

    /**
     * Medal XP levels grouped under the medal XP group id as a string, then swapped into the live
     * map with replaceContents.
     */
    private void loadMedalXpLevels(DatabaseAdapter db) {
        Map<String, List<CommanderMedalXPLevel>> byGroup = new HashMap<>();
        for (CommanderMedalXPLevel level : query(db, "commander_medal_xp_level", CommanderMedalXPLevel.columnNames, new Criteria(), CommanderMedalXPLevel::fromCursor)) {
            group(byGroup, String.valueOf(level.medalXpGroupId)).add(level);
        }
        replaceContents(medalXpLevelsByGroup, byGroup);
    }

    /**
     * Loads the medal levels when they are not cached yet (from the database cacheData read).
     */
    public void loadMedalXpLevels() {
        // Reloads only when the map is empty and cacheData has already supplied an adapter.
        // Otherwise it does nothing, so repeated calls do no work once the levels are cached.
        if (medalXpLevelsByGroup.isEmpty() && cachedAdapter != null) {
            loadMedalXpLevels(cachedAdapter);
        }
    }

    /**
     * Loads the game data of the model's player commander (commander row, tier stats, current and
     * next level, traits) into its bundle.
     */
    public void updateCommander(DatabaseAdapter db, CommanderModel model) {
        // The player commander must be non-null. The level rows are fetched for both the current
        // level and the next one, for example 9 and 10 for a level-9 commander. The traits are
        // built from the commander's condensed trait row together with the player commander
        // itself.
        PlayerCommander playerCommander = model.getPlayerCommander();
        model.setBundle(new CommanderBundle(
                getCommander(db, playerCommander.commanderId),
                getCommanderTierStat(db, playerCommander.commanderId, playerCommander.tier),
                getCommanderLevel(db, playerCommander.level),
                getCommanderLevel(db, playerCommander.level + 1),
                CommanderTrait.createTraits(getCommanderTraitCondensed(db, playerCommander.commanderId), playerCommander)));
    }

    /**
     * The medal levels by medal xp group id (as a string).
     */
    public Map<String, List<CommanderMedalXPLevel>> getMedalXpLevelsByGroup() {
        // The live concurrent map, not a copy. Its contents change when cacheData or
        // loadMedalXpLevels() runs.
        return medalXpLevelsByGroup;
    }

    /**
     * The skill levels by skill group id (as a string).
     */
    public Map<String, List<CommanderSkillLevel>> getCommanderSkillLevelsByGroup() {
        return commanderSkillLevelsByGroup;
    }

    /**
     * The special commander type of a commander type once the player's level reaches its trigger
     * level; null otherwise.
     */
    public CommanderTypes getCommanderTierData(DatabaseAdapter db, int commanderTypeId, int playerLevel) {
        // Reads the cached map, not the adapter. For example, with a triggerLevel of 20, player
        // level 19 gives null and level 20 gives the type. An unknown type id also gives null.
        CommanderTypes type = commanderTypes.get(commanderTypeId);
        return type != null && type.triggerLevel <= playerLevel ? type : null;
    }

    /**
     * The special commander types by commander type id.
     */
    public Map<Integer, CommanderTypes> getCommanderTypes() {
        return commanderTypes;
    }

    /**
     * The commander attributes by class id.
     */
    public Map<Integer, CommanderAttribute> getCommanderAttributes() {
        return commanderAttributes;
    }

    /** A commander class's evolutions by stage (1 to its count), or null when it has none. */
    public Map<Integer, CommanderEvolution> getCommanderEvolutions(int classId) {
        return commanderEvolutions.get(classId);
    }

    /** Which evolution each evolution depends on, by tree row id. */
    public Map<Integer, CommanderEvolutionTree> getCommanderEvolutionTrees() {
        return commanderEvolutionTrees;
    }

    /** The rewards of sacrificing a commander, by sacrifice id. */
    public Map<Integer, CommanderSacrifice> getCommanderSacrifices() {
        return commanderSacrifices;
    }

    /**
     * A commander's attribute levels by attribute level, or null when it has none.
     */
    public Map<Integer, CommanderAttributeLevel> getCommanderAttributeLevels(int commanderId) {
        return commanderAttributeLevels.get(commanderId);
    }

    private void loadWarRoomData(DatabaseAdapter db) {
        // The slots are sorted by slotOrder before being put into the LinkedHashMap, so iteration
        // follows slot order, not id. For example, slots with orders 2 and 1 are stored order-1
        // first.
        List<WarRoomSlot> slots = query(db, "war_room_slot", WarRoomSlot.columnNames, new Criteria(), WarRoomSlot::fromCursor);
        Collections.sort(slots, new Comparator<WarRoomSlot>() {
            @Override
            public int compare(WarRoomSlot a, WarRoomSlot b) {
                return Integer.compare(a.slotOrder, b.slotOrder);
            }
        });
        // Cleared only after the query and sort are done, which keeps the window in which readers
        // see an empty map short.
        warRoomSlots.clear();
        for (WarRoomSlot slot : slots) {
            warRoomSlots.put(slot.id, slot);
        }
        generalClasses.clear();
        for (GeneralClass generalClass : query(db, "general_class", GeneralClass.columnNames, new Criteria(), GeneralClass::fromCursor)) {
            generalClasses.put(generalClass.classId, generalClass);
        }
        generalLevels.clear();
        for (GeneralLevel level : query(db, "general_level", GeneralLevel.columnNames, new Criteria(), GeneralLevel::fromCursor)) {
            generalLevels.put(level.level, level);
        }
        generalImages.clear();
        // The image rows are kept in table order. findGeneralImages returns the first row whose
        // level range contains the level.
        generalImages.addAll(query(db, "general_images", GeneralImages.columnNames, new Criteria(), GeneralImages::fromCursor));
        generalBoostLimits.clear();
        for (GeneralBoostLimit limit : query(db, "general_boost_limit", GeneralBoostLimit.columnNames, new Criteria(), GeneralBoostLimit::fromCursor)) {
            generalBoostLimits.put(limit.boostType, limit);
        }
        // Formation expansions are sorted by expansionLevel before being stored.
        // getFormationExpansions returns them in that order.
        List<FormationInventoryExpansion> expansions = query(db, "formation_inventory_expansion", FormationInventoryExpansion.columnNames, new Criteria(), FormationInventoryExpansion::fromCursor);
        Collections.sort(expansions, new Comparator<FormationInventoryExpansion>() {
            @Override
            public int compare(FormationInventoryExpansion a, FormationInventoryExpansion b) {
                return Integer.compare(a.expansionLevel, b.expansionLevel);
            }
        });
        formationExpansions.clear();
        formationExpansions.addAll(expansions);
        generalExpansions.clear();
        // Keyed by expansionLevel, so rows sharing a level collapse into one. That affects the
        // count returned by getMaxGeneralExpansions.
        for (GeneralInventoryExpansion expansion : query(db, "general_inventory_expansion", GeneralInventoryExpansion.columnNames, new Criteria(), GeneralInventoryExpansion::fromCursor)) {
            generalExpansions.put(expansion.expansionLevel, expansion);
        }
    }

    /**
     * The shared row reader. A fresh cursor starts before the first row, so moveToNext visits
     * every row. The finally block closes the cursor even when convert throws.
     */
    private <T> List<T> query(DatabaseAdapter db, String table, String[] columns, Criteria criteria, Function<Cursor, T> convert) {
        List<T> rows = new ArrayList<>();
        // getCursor is the inherited helper that applies the criteria to the table and selects the
        // given columns.
        Cursor cursor = getCursor(db, criteria, table, columns);
        try {
            while (cursor.moveToNext()) {
                rows.add(convert.apply(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The war room slots by id, in slot order.
     */
    public Map<Integer, WarRoomSlot> getWarRoomSlots() {
        // Iterating a synchronizedMap requires holding its lock. The copy is taken under that
        // lock, and its LinkedHashMap keeps slot order.
        synchronized (warRoomSlots) {
            return new LinkedHashMap<>(warRoomSlots);
        }
    }

    /**
     * The slot type of a general (its slot id), or null.
     */
    public WarRoomSlot getGeneralType(int slotId) {
        // A single get needs no extra lock, because the synchronizedMap locks itself for each
        // call.
        return warRoomSlots.get(slotId);
    }

    /**
     * The slot type with this name (case ignored), or null.
     */
    public WarRoomSlot getGeneralType(String name) {
        synchronized (warRoomSlots) {
            // The walk is in slot order, so if two slots share a name ignoring case, the earlier
            // slot wins. A null name matches nothing, because equalsIgnoreCase(null) is false.
            for (WarRoomSlot slot : warRoomSlots.values()) {
                if (slot.name.equalsIgnoreCase(name)) {
                    return slot;
                }
            }
        }
        return null;
    }

    public GeneralClass getGeneralClass(int classId) {
        return generalClasses.get(classId);
    }

    public GeneralLevel getGeneralLevel(int level) {
        return generalLevels.get(level);
    }

    /**
     * The image key of the general's picture for this level (the images row whose level range
     * holds it), or null.
     */
    public String getGeneralImageName(int generalId, int level) {
        // For example, general 5 with image rows for levels 1–10 and 11–20 gives the second row's
        // baseCacheKey at level 11. Both range bounds are inclusive.
        GeneralImages images = findGeneralImages(generalId, level);
        return images != null ? images.baseCacheKey : null;
    }

    /**
     * The icon key of the general's picture for this level, or null.
     */
    public String getGeneralImagePath(int generalId, int level) {
        // Uses the same range search as getGeneralImageName, but returns the icon key instead of
        // the base key.
        GeneralImages images = findGeneralImages(generalId, level);
        return images != null ? images.iconBaseCacheKey : null;
    }

    private GeneralImages findGeneralImages(int generalId, int level) {
        for (GeneralImages images : generalImages) {
            if (images.generalId == generalId && images.minLevel <= level && level <= images.maxLevel) {
                return images;
            }
        }
        return null;
    }

    /**
     * The boost caps by boost type.
     */
    public Map<String, GeneralBoostLimit> getGeneralBoostLimits() {
        return generalBoostLimits;
    }

    public List<FormationInventoryExpansion> getFormationExpansions() {
        // A copy, so callers cannot change the cached list.
        return new ArrayList<>(formationExpansions);
    }

    /**
     * The gold cost of war room formation number expansionLevel, or -1 when there is none.
     */
    public int getSlotUnlockCost(int expansionLevel) {
        // Linear scan of the sorted list. For example, if levels 1–3 exist, asking for 4 returns
        // -1, which callers take as "no further expansion".
        for (FormationInventoryExpansion expansion : formationExpansions) {
            if (expansion.expansionLevel == expansionLevel) {
                return expansion.cost;
            }
        }
        return -1;
    }

    public int getMaxGeneralExpansions() {
        // Counts the distinct expansion levels stored, not the highest level number.
        return generalExpansions.size();
    }

    /**
     * The gold cost of general capacity expansion number expansionLevel, or -1 when there is none.
     */
    public int getGeneralExpansionCost(int expansionLevel) {
        // Direct map lookup; -1 when the level has no row, matching getSlotUnlockCost.
        GeneralInventoryExpansion expansion = generalExpansions.get(expansionLevel);
        return expansion != null ? expansion.cost : -1;
    }

    public General getGeneralById(DatabaseAdapter db, int generalId) {
        // Queries the general table by id on each call and returns the first row found, or null.
        Criteria criteria = new Criteria();
        criteria.addEq(General.ColumnName.ID.getColumnName(), generalId);
        List<General> generals = query(db, "general", General.columnNames, criteria, General::fromCursor);
        return generals.isEmpty() ? null : generals.get(0);
    }

    public GeneralBoost getGeneralBoost(DatabaseAdapter db, int boostId) {
        // Same pattern as getGeneralById, applied to the general_boost table.
        Criteria criteria = new Criteria();
        criteria.addEq(GeneralBoost.ColumnName.ID.getColumnName(), boostId);
        List<GeneralBoost> boosts = query(db, "general_boost", GeneralBoost.columnNames, criteria, GeneralBoost::fromCursor);
        return boosts.isEmpty() ? null : boosts.get(0);
    }

    /**
     * The boost weights of a boost group at a rank.
     */
    public List<GeneralBoostWeight> getGeneralBoostWeights(DatabaseAdapter db, int boostGroupId, int rank) {
        // Both criteria must hold: boost group id and rank. The returned list may be empty.
        Criteria criteria = new Criteria();
        criteria.addEq(GeneralBoostWeight.ColumnName.BOOST_GROUP_ID.getColumnName(), boostGroupId);
        criteria.addEq(GeneralBoostWeight.ColumnName.RANK.getColumnName(), rank);
        return query(db, "general_boost_weight", GeneralBoostWeight.columnNames, criteria, GeneralBoostWeight::fromCursor);
    }

    // map lookups

    // world lookups
    /** The units by id (the battle replay's lookup). */
    public Map<Integer, Unit> getUnitsById() {
        // Rebuilt on every call from the getUnits copy. Changing this map does not touch the
        // cache.
        Map<Integer, Unit> map = new HashMap<>();
        for (Unit unit : getUnits()) {
            map.put(unit.id, unit);
        }
        return map;
    }

    // build lookups

    /** The building that stands on a section, or null. */
    public Building findBuildingBySection(int sectionId) {
        // First building whose sectionId matches, in getBuildings order.
        for (Building building : getBuildings()) {
            if (building.sectionId == sectionId) {
                return building;
            }
        }
        return null;
    }

    /** Each building's number of levels, by building id. */
    public SparseIntArray getBuildingCounts() {
        // Counts level rows per building. For example, building 3 with rank rows 1 through 5 maps
        // to 5. get(key, 0) starts buildings not yet seen at zero.
        SparseIntArray counts = new SparseIntArray();
        for (BuildingLevel level : buildingLevels) {
            counts.put(level.buildingId, counts.get(level.buildingId, 0) + 1);
        }
        return counts;
    }

    /** The ids of the items of type resource. */
    public Set<Integer> getResourceItemIds() {
        // Compared with "resource".equals, so items whose type is null are skipped.
        Set<Integer> ids = new HashSet<>();
        for (Item item : getItems()) {
            if ("resource".equals(item.type)) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    /** The units a player can train. */
    public List<Unit> getTrainableUnits() {
        // The isAvailable flag is the only filter. The units keep ascending id order from
        // getUnits.
        List<Unit> list = new ArrayList<>();
        for (Unit unit : getUnits()) {
            if (unit.isAvailable) {
                list.add(unit);
            }
        }
        return list;
    }

    public GuildBuildingLevel getGuildBuildingLevel(int levelId) {
        // Matches the guild building level's id, not its level number.
        for (GuildBuildingLevel level : guildBuildingLevels) {
            if (level.id == levelId) {
                return level;
            }
        }
        return null;
    }

    /** The guild buildings with their levels (by level id, and level number to id), by building id. */
    public SparseArray<GuildBuildingModel> getGuildBuildingModels() {
        // Rebuilt from guildBuildingLevels on every call. For example, a level row with id 501 and
        // level 2 goes into levels as 501→row and into levelIndices as 2→501. The building row is
        // fetched once, when its first level appears.
        SparseArray<GuildBuildingModel> models = new SparseArray<>();
        for (GuildBuildingLevel level : guildBuildingLevels) {
            GuildBuildingModel model = models.get(level.buildingId);
            if (model == null) {
                model = new GuildBuildingModel();
                model.building = getBuilding(level.buildingId);
                models.put(level.buildingId, model);
            }
            model.levels.put(level.id, level);
            model.levelIndices.put(level.level, level.id);
        }
        return models;
    }

    public GuildBuildingModel getGuildBuildingModel(int buildingId) {
        // Builds the models of every building, then returns one of them. The result is null for an
        // id that has no guild levels.
        return getGuildBuildingModels().get(buildingId);
    }

    /**
     * A tech's costs: its dependency rows of target type "tech", as requirement items.
     */
    public List<RequirementItem> getTechRequirements(DatabaseAdapter adapter, int techId) {
        // Filters the cached dependency rows by target type "tech" and the tech id, then converts
        // them the way costOf does.
        List<Dependencies> techDependencies = new ArrayList<>();
        for (Dependencies dependency : getDependencies()) {
            if (dependency.targetId == techId && "tech".equals(dependency.targetType)) {
                techDependencies.add(dependency);
            }
        }
        return RequirementUtils.toRequirements(techDependencies);
    }

    /**
     * The ids of the items the store sells.
     */
    public Set<Integer> getPurchasableItemIds() {
        Set<Integer> ids = new HashSet<>();
        // The inStore flag is the only filter; ids of items without it are left out.
        for (Item item : getItems()) {
            if (item.inStore) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    // store lookups

    /** The adapter of the app's database, for the lookups that are not handed one. */
    private static DatabaseAdapter storeAdapter() {
        // Lookups that take no adapter argument read through this application-wide adapter.
        return HCBaseApplication.databaseAgent.adapter;
    }

    /** The loot group a bought item opens to (its loot_table row by source id), 0 without one. */
    public Integer lookupRecordId(DatabaseAdapter adapter, int itemId) {
        // The loop returns on its first row, so only the first loot_table row whose source_id is
        // the item is used. Boxed 0 stands for "no loot table".
        for (LootTable lootTable : loader.loadLootTables(adapter, new QueryBuilder().whereEquals("source_id", itemId))) {
            return lootTable.lootGroupId;
        }
        return 0;
    }

    /** The tabs of one store ("item", "event", "dungeon"...) with their recurrence, active or not. */
    public List<StoreTabItem> getStoreTabItems(String store) {
        DatabaseAdapter db = storeAdapter();
        List<StoreTabItem> tabs = new ArrayList<>();
        // Every tab of the store is returned, active or not; loadStoreItems does the filtering.
        // Each tab costs one more query, for its recurrence.
        Cursor cursor = getCursor(db, new Criteria(StoreTab.ColumnName.STORE.getColumnName(), store), "store_tab", StoreTab.columnNames);
        while (cursor.moveToNext()) {
            StoreTab tab = StoreTab.fromCursor(cursor);
            tabs.add(new StoreTabItem(tab, getStoreRecurrence(db, tab.recurrenceId)));
        }
        cursor.close();
        return tabs;
    }

    /**
     * The available skus of each active tab of one store, keyed by tab name, each with its costs
     * and requirements (store_dependencies of the sku), its sales as upgrades and what it sells (its
     * target's model info: name, description, picture, the count held).
     */
    public Map<String, List<StoreItemModel>> loadStoreItems(DatabaseAdapter db, String store) {
        Map<String, List<StoreItemModel>> items = new HashMap<>();
        for (StoreTabItem tab : getStoreTabItems(store)) {
            // Skipped tabs get no key in the result at all, while a kept tab with no available
            // skus still maps to an empty list.
            if (!tab.isActive() || !tab.isClientVersionSupported()) {
                continue;
            }
            List<StoreItemModel> tabItems = new ArrayList<>();
            // Only the sku id column is selected, so getInt(0) below reads that id.
            Cursor skuTabs = getCursor(db, new Criteria(SkuTabs.ColumnName.STORE_TAB_ID.getColumnKey(), tab.tab.id), "sku_tabs",
                    new String[]{SkuTabs.ColumnName.STORE_SKU_ID.getColumnKey()});
            while (skuTabs.moveToNext()) {
                // One store_sku query per link row. moveToFirst guards against a link to a missing
                // sku.
                Cursor skus = getCursor(db, new Criteria(StoreSku.ColumnName.ID.getColumnName(), skuTabs.getInt(0)), "store_sku", StoreSku.columnNames);
                if (skus.moveToFirst()) {
                    StoreSku sku = StoreSku.fromCursorAt(skus, 0);
                    if (sku.isAvailable) {
                        // Sales and recurrence come from separate queries, and the model's info
                        // comes from the sku's target type and id.
                        StoreItemModel model = new StoreItemModel(sku, loadSkuSales(db, sku.id), getStoreRecurrence(db, sku.recurrenceId));
                        model.setInfo(RequirementUtils.createModelInfoByType(sku.targetType, sku.targetId));
                        // The sku's costs and requirements are read from store_dependencies with
                        // target type "store_sku", not from the cached dependency list.
                        for (Dependencies dependency : getStoreDependencies(db, "store_sku", sku.id)) {
                            model.addItemRequirement(new RequirementItem(dependency));
                        }
                        tabItems.add(model);
                    }
                }
                skus.close();
            }
            skuTabs.close();
            // Keyed by tab name, so a later tab with the same name replaces an earlier one's list.
            items.put(tab.tab.name, tabItems);
        }
        return items;
    }

    /**
     * One query per sale for its recurrence and another for its requirements, which use target
     * type "sku_sale".
     */
    private List<ProductSubscription> loadSkuSales(DatabaseAdapter db, int skuId) {
        List<ProductSubscription> sales = new ArrayList<>();
        Cursor cursor = getCursor(db, new Criteria(SkuSale.ColumnName.STORE_SKU_ID.getColumnKey(), skuId), "sku_sale", SkuSale.columnNames);
        while (cursor.moveToNext()) {
            SkuSale sale = SkuSale.fromCursor(cursor);
            ProductSubscription subscription = new ProductSubscription(sale, getStoreRecurrence(db, sale.recurrenceId));
            for (Dependencies dependency : getStoreDependencies(db, "sku_sale", sale.id)) {
                subscription.addItem(new RequirementItem(dependency));
            }
            sales.add(subscription);
        }
        cursor.close();
        return sales;
    }

    private List<Dependencies> getStoreDependencies(DatabaseAdapter db, String targetType, int targetId) {
        List<Dependencies> dependencies = new ArrayList<>();
        // Both target type and target id must match. The rows come from store_dependencies, the
        // table kept for store targets.
        Criteria criteria = new Criteria(Dependencies.ColumnName.TARGET_TYPE.getColumnName(), targetType)
                .addEq(Dependencies.ColumnName.TARGET_ID.getColumnName(), targetId);
        Cursor cursor = getCursor(db, criteria, "store_dependencies", Dependencies.columnNames);
        while (cursor.moveToNext()) {
            dependencies.add(Dependencies.fromCursor(cursor));
        }
        cursor.close();
        return dependencies;
    }

    private Recurrence getStoreRecurrence(DatabaseAdapter db, int recurrenceId) {
        Cursor cursor = getCursor(db, new Criteria(Recurrence.ColumnName.ID.getColumnKey(), recurrenceId), "recurrence", Recurrence.columnNames);
        // The result is null when no recurrence row has this id, for example when recurrenceId
        // points nowhere.
        Recurrence recurrence = cursor.moveToFirst() ? Recurrence.fromCursor(cursor, 0) : null;
        cursor.close();
        return recurrence;
    }

    /** The gold store's products in the store, keyed by lower-cased category. */
    public Map<String, List<ProductBonuses>> loadData(DatabaseAdapter db) {
        // Only products marked inStore with a non-null category are kept.
        Map<String, List<ProductBonuses>> products = new HashMap<>();
        for (LocalCommerceProduct product : getCommerceProducts()) {
            CommerceProduct row = product.mCommerceProduct;
            if (row.inStore && row.category != null) {
                // Lower-casing with Locale.US keeps the keys the same on every device; a default
                // locale such as Turkish would lower-case "I" differently.
                String category = row.category.toLowerCase(Locale.US);
                if (!products.containsKey(category)) {
                    products.put(category, new ArrayList<ProductBonuses>());
                }
                products.get(category).add(new ProductBonuses(row));
            }
        }
        return products;
    }

    /** The bundle sold as the given commerce product, or null. */
    public CommerceBundle getCommerceBundleById(int commerceProductId) {
        // Queries the bundles tied to this commerce product id and keeps the first one.
        List<CommerceBundle> bundles = getCommerceBundles(storeAdapter(),
                new Criteria(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.getColumnName(), commerceProductId));
        return bundles.isEmpty() ? null : bundles.get(0);
    }

    /** Every commerce product, each with its bonuses. */
    public List<ProductBonuses> getProductBonuses() {
        // Unlike loadData, nothing is filtered: products not in the store or without a category
        // are included.
        List<ProductBonuses> products = new ArrayList<>();
        for (LocalCommerceProduct product : getCommerceProducts()) {
            products.add(new ProductBonuses(product.mCommerceProduct));
        }
        return products;
    }

    /** The products of a bundle group (commerce_product group_id), as a bundle offer's tabs show them. */
    public List<ProductBonuses> getGroupShopProducts(int groupId) {
        // Filters the full product list by groupId, so each call rebuilds every ProductBonuses
        // first.
        List<ProductBonuses> products = new ArrayList<>();
        for (ProductBonuses product : getProductBonuses()) {
            if (product.product.groupId == groupId) {
                products.add(product);
            }
        }
        return products;
    }

    public ProductBonuses getProductBonuses(int commerceProductId) {
        // Null when no commerce product has this id.
        LocalCommerceProduct product = getCommerceProduct(commerceProductId);
        return product == null ? null : new ProductBonuses(product.mCommerceProduct);
    }

    /** The product sold in the app store under the given product id, or null. */
    public ProductBonuses findCommerceProductByName(String androidProductId) {
        for (LocalCommerceProduct product : getCommerceProducts()) {
            // The argument must be non-null. The first product with that app store id wins.
            if (androidProductId.equals(product.mCommerceProduct.androidProductId)) {
                return new ProductBonuses(product.mCommerceProduct);
            }
        }
        return null;
    }

    public Loot getLootById(int lootId) {
        return getLootByLootId(storeAdapter(), lootId);
    }

    /** The first loot of the group, or null. */
    public Loot getLootByGroup(int lootGroupId) {
        // "First" follows the query's row order; there is no sorting.
        List<Loot> loots = getLootsByLootGroupId(storeAdapter(), lootGroupId);
        return loots.isEmpty() ? null : loots.get(0);
    }

    public List<Augment> getAugments() {
        List<Augment> augments = new ArrayList<>();
        // Reads the augment table directly on each call, separately from the augments map that
        // cacheData fills.
        Cursor cursor = getCursor(storeAdapter(), new Criteria(), "augment", Augment.COLUMNS);
        while (cursor.moveToNext()) {
            augments.add(Augment.fromCursor(cursor));
        }
        cursor.close();
        return augments;
    }

    /** The highest augment level of each augment type, keyed by augment type id. */
    public Map<Integer, Integer> getAugmentMaxLevels() {
        // For example, augments of type 2 at levels 1, 3 and 2 leave 2→3. A type is entered the
        // first time it is seen.
        Map<Integer, Integer> maxLevels = new HashMap<>();
        for (Augment augment : getAugments()) {
            Integer level = maxLevels.get(augment.augmentTypeId);
            if (level == null || augment.level > level) {
                maxLevels.put(augment.augmentTypeId, augment.level);
            }
        }
        return maxLevels;
    }

    /** The Tower of Strength round rewards (tower templates). */
    public List<RoundRewardEntry> getTosRoundRewards() {
        List<RoundRewardEntry> rewards = new ArrayList<>();
        // Each tower_template row is read with the TOSRoundReward columns and wrapped as one
        // entry.
        Cursor cursor = getCursor(storeAdapter(), new Criteria(), "tower_template", TOSRoundReward.columnNames);
        while (cursor.moveToNext()) {
            rewards.add(new RoundRewardEntry(TOSRoundReward.fromCursor(cursor)));
        }
        cursor.close();
        return rewards;
    }

    /**
     * The local event of a world event: its event row, leaderboards and leaderboard rewards. Null
     * when the event table has no row of that id.
     */
    public LocalEvent createLocalEvent(DatabaseAdapter adapter, WbsEvent wbsEvent) {
        // Only the first Event row with this id is used. No row means no local event, and then no
        // leaderboards are queried.
        List<Event> events = loader.loadEvents(adapter, new QueryBuilder().whereEquals(Event.ColumnName.ID.getColumnName(), wbsEvent.id));
        if (events.isEmpty()) {
            return null;
        }
        // Leaderboards and their rewards are both queried by the event id, not by any leaderboard
        // id.
        List<Leaderboard> leaderboards = loader.loadLeaderboards(adapter, new QueryBuilder().whereEquals(Leaderboard.ColumnName.EVENT_ID.getColumnName(), wbsEvent.id));
        List<LeaderboardReward> rewards = loader.loadLeaderboardRewards(adapter, new QueryBuilder().whereEquals(LeaderboardReward.ColumnName.EVENT_ID.getColumnName(), wbsEvent.id));
        return new LocalEvent(events.get(0), wbsEvent, leaderboards, rewards);
    }

    /**
     * The world buffs an event's boards give (reward rows of type world_buff of its leaderboard
     * rewards' groups, each pointing at a world_event_buff), as its row in the events list shows
     * them; empty when it gives none.
     */
    public List<RewardDisplayInfo> getEventRewards(DatabaseAdapter adapter, WbsEvent wbsEvent) {
        List<RewardDisplayInfo> rewards = new ArrayList<>();
        for (LeaderboardReward leaderboardReward : loader.loadLeaderboardRewards(adapter, new QueryBuilder().whereEquals(LeaderboardReward.ColumnName.EVENT_ID.getColumnName(), wbsEvent.id))) {
            for (Reward reward : loader.loadRewards(adapter, new QueryBuilder().whereEquals("group_id", leaderboardReward.rewardGroupId))) {
                // Only rewards of type world_buff whose world event buff and buff effect are both
                // cached are shown. For example, an item reward, or a world buff whose buff id has
                // no effect, is dropped.
                WorldEventBuff worldEventBuff = "world_buff".equals(reward.rewardType) ? getWorldEventBuff(reward.targetId) : null;
                BuffEffect buff = worldEventBuff == null ? null : getBuffEffect(worldEventBuff.buffId);
                if (buff != null) {
                    rewards.add(new RewardDisplayInfo(reward, leaderboardReward, worldEventBuff, buff.getBuff()));
                }
            }
        }
        return rewards;
    }

    /** The display names of the given goals, keyed by goal id; unknown ids are left out. */
    public Map<Integer, String> loadGoalMap(DatabaseAdapter adapter, List<Integer> goalIds) {
        Map<Integer, String> names = new HashMap<>();
        for (Integer goalId : goalIds) {
            // Each goal id costs one query. Ids with no goal row are skipped instead of mapping to
            // null.
            Goal goal = getGoal(adapter, goalId);
            if (goal != null) {
                names.put(goalId, goal.displayName);
            }
        }
        return names;
    }

    // dungeon lookups (DungeonManager.load)

    /** The dungeon portals, keyed by id. */
    public SparseArray<DungeonPortal> loadDungeonPortals(DatabaseAdapter db) {
        SparseArray<DungeonPortal> portals = new SparseArray<>();
        // Dungeon portals keyed by id; rows are read fresh on each call.
        for (DungeonPortal portal : query(db, "dungeon_portal", DungeonPortal.columnNames, new Criteria(), DungeonPortal::fromCursor)) {
            portals.put(portal.id, portal);
        }
        return portals;
    }

    /** The dungeons, keyed by id. */
    public SparseArray<BltDungeon> loadBltDungeons(DatabaseAdapter db) {
        SparseArray<BltDungeon> dungeons = new SparseArray<>();
        for (BltDungeon dungeon : query(db, "blt_dungeon", BltDungeon.COLUMNS, new Criteria(), BltDungeon::fromCursor)) {
            dungeons.put(dungeon.id, dungeon);
        }
        return dungeons;
    }

    /** The dungeon types, each with its recurrence. */
    public List<LocalDungeonType> loadDungeonTypes(DatabaseAdapter db) {
        List<LocalDungeonType> types = new ArrayList<>();
        for (DungeonType type : query(db, "dungeon_type", DungeonType.columnNames, new Criteria(), DungeonType::fromCursor)) {
            // One recurrence query per dungeon type; the recurrence is null when its row is
            // missing.
            types.add(new LocalDungeonType(type, getStoreRecurrence(db, type.recurrenceId)));
        }
        return types;
    }

    /** The nodes of each dungeon, keyed by dungeon id. */
    public SparseArray<List<BltDungeonNode>> loadBltDungeonNodes(DatabaseAdapter db) {
        SparseArray<List<BltDungeonNode>> nodes = new SparseArray<>();
        // Nodes grouped by bltDungeonId in table order through addTo.
        for (BltDungeonNode node : query(db, "blt_dungeon_node", BltDungeonNode.columnNames, new Criteria(), BltDungeonNode::fromCursor)) {
            addTo(nodes, node.bltDungeonId, node);
        }
        return nodes;
    }

    /** The rules of each dungeon, keyed by dungeon id. */
    public SparseArray loadDungeonRules(DatabaseAdapter db) {
        SparseArray<List<DungeonRule>> rules = new SparseArray<>();
        // DungeonRule rows are read with a 0 offset argument. Rules are grouped by their dungeon
        // id.
        for (DungeonRule rule : query(db, "dungeon_rule", DungeonRule.columnNames, new Criteria(), cursor -> DungeonRule.fromCursor(cursor, 0))) {
            addTo(rules, rule.dungeonId, rule);
        }
        return rules;
    }

    /** The loot of each node (its loot group's rows as LootQuantity), keyed by node id. */
    public SparseArray loadBltDungeonNodeLoot(DatabaseAdapter db) {
        // Loot rows are first grouped by loot group. Nodes sharing a loot group share the same
        // list instance, and nodes whose group has no loot rows get no key.
        SparseArray<List<LootQuantity>> lootByGroup = new SparseArray<>();
        for (Loot loot : query(db, "loot", Loot.COLUMNS, new Criteria(), Loot::fromCursor)) {
            addTo(lootByGroup, loot.lootGroupId, new LootQuantity(loot));
        }
        SparseArray<List<LootQuantity>> nodeLoot = new SparseArray<>();
        for (BltDungeonNode node : query(db, "blt_dungeon_node", BltDungeonNode.columnNames, new Criteria(), BltDungeonNode::fromCursor)) {
            List<LootQuantity> loot = lootByGroup.get(node.lootGroupId);
            if (loot != null) {
                nodeLoot.put(node.id, loot);
            }
        }
        return nodeLoot;
    }

    /** The requirements of each dungeon (dungeon_dependencies), keyed by dungeon id. */
    public SparseArray loadDungeonDependencies(DatabaseAdapter db) {
        // Every row of the table is grouped by targetId as a RequirementItem; the target type
        // column is not checked.
        return loadRequirementsByTarget(db, "dungeon_dependencies");
    }

    /** The requirements of each dungeon node (dungeon_node_dependencies), keyed by node id. */
    public SparseArray loadDungeonNodeDependencies(DatabaseAdapter db) {
        return loadRequirementsByTarget(db, "dungeon_node_dependencies");
    }

    /** The story lines shown for each dungeon type, keyed by type id, in display order. */
    public SparseArray loadSpecialDungeonTypeCache(DatabaseAdapter db) {
        // Stories with target type "dungeon_type", grouped by their target id.
        return loadStoriesByTarget(db, "dungeon_type");
    }

    /** The story lines shown for each dungeon, keyed by dungeon id, in display order. */
    public SparseArray loadDungeonMapByCommander(DatabaseAdapter db) {
        // Stories with target type "blt_dungeon", grouped by their target id.
        return loadStoriesByTarget(db, "blt_dungeon");
    }

    /** The requirements of the given dungeon portal, from the dependencies table. */
    public List<RequirementItem> loadDungeonPortalDependencies(DatabaseAdapter db, int portalId) {
        List<RequirementItem> requirements = new ArrayList<>();
        // Unlike the two methods above, this reads the general dependencies table, filtered by
        // target type "dungeon_portal" and the portal id.
        Criteria criteria = new Criteria(Dependencies.ColumnName.TARGET_TYPE.getColumnName(), "dungeon_portal")
                .addEq(Dependencies.ColumnName.TARGET_ID.getColumnName(), portalId);
        for (Dependencies dependencies : query(db, "dependencies", Dependencies.columnNames, criteria, Dependencies::fromCursor)) {
            requirements.add(new RequirementItem(dependencies));
        }
        return requirements;
    }

    private SparseArray<List<RequirementItem>> loadRequirementsByTarget(DatabaseAdapter db, String table) {
        SparseArray<List<RequirementItem>> requirements = new SparseArray<>();
        // Grouped by targetId with addTo. The result is empty when the table has no rows.
        for (Dependencies dependencies : query(db, table, Dependencies.columnNames, new Criteria(), Dependencies::fromCursor)) {
            addTo(requirements, dependencies.targetId, new RequirementItem(dependencies));
        }
        return requirements;
    }

    private SparseArray<List<StoryHolder>> loadStoriesByTarget(DatabaseAdapter db, String targetType) {
        // Only stories of this target type are read, at offset 0, and then sorted ascending by
        // displayOrder. Collections.sort is stable, so equal orders keep query order. Since
        // grouping follows the sorted list, each target's list is in display order too.
        List<Story> stories = query(db, "story", Story.columnNames, new Criteria(Story.ColumnName.TARGET_TYPE.getColumnName(), targetType), cursor -> Story.fromCursorAt(cursor, 0));
        Collections.sort(stories, new Comparator<Story>() {
            @Override
            public int compare(Story a, Story b) {
                return a.displayOrder - b.displayOrder;
            }
        });
        SparseArray<List<StoryHolder>> byTarget = new SparseArray<>();
        for (Story story : stories) {
            addTo(byTarget, story.targetId, new StoryHolder(story));
        }
        return byTarget;
    }

    /**
     * Appends to the key's list, creating an ArrayList on first use, so every key present maps to
     * a non-empty list.
     */
    private static <T> void addTo(SparseArray<List<T>> lists, int key, T value) {
        List<T> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(key, list);
        }
        list.add(value);
    }

    // social lookups

    /** The phrases of the active chat_phrase_message rows (the chat's quick phrase list). */
    public List<String> getChatPhrases() {
        List<String> phrases = new ArrayList<>();
        // The loader returns the active phrase rows, and only their chatPhrase text is kept, in
        // query order.
        for (ChatPhraseMessage message : loader.loadActiveChatPhraseMessages(storeAdapter(), new QueryBuilder())) {
            phrases.add(message.chatPhrase);
        }
        return phrases;
    }

    /** The items members can donate to their guild. */
    public List<Item> getDonatableItems() {
        List<Item> donatable = new ArrayList<>();
        for (Item item : getItems()) {
            // The isGuildDonatable flag is the only filter.
            if (item.isGuildDonatable) {
                donatable.add(item);
            }
        }
        return donatable;
    }

    /** The default guild rank with the given id, or null. */
    public GuildDefaultRankList getDefaultRank(int rankId) {
        // Queries the default rank rows by id and returns the first one, or null.
        List<GuildDefaultRankList> ranks = getGuildDefaultRankLists(storeAdapter(),
                new Criteria(GuildDefaultRankList.ColumnName.ID.columnName, rankId));
        return ranks.isEmpty() ? null : ranks.get(0);
    }

    /** The reward rows of one reward group (a goal's, a leaderboard or conquest prize's rewards). */
    public List<Reward> getRewardsForGroup(int rewardGroupId) {
        // Every row of the reward group, queried fresh each call. The list is empty when the group
        // has none.
        return loader.loadRewards(storeAdapter(), new QueryBuilder().whereEquals("group_id", rewardGroupId));
    }

    // cmd lookups

    /** The global conquest event row of the given event id, or null. */
    public GlobalConquestEvent getGlobalConquestEvent(int eventId) {
        // Loads every global conquest event, then returns the first whose eventId matches.
        for (GlobalConquestEvent event : loader.loadGlobalConquestEvents(storeAdapter(), new QueryBuilder())) {
            if (event.eventId == eventId) {
                return event;
            }
        }
        return null;
    }

    /** The star point curve rows of one group, by ascending minPoints. */
    public List<StarPointCurve> getStarPointCurves(int groupId) {
        List<StarPointCurve> curves = new ArrayList<>();
        // Keeps the curves of the group, then sorts them ascending by minPoints. For example,
        // minPoints 100, 0 and 50 come out as 0, 50, 100.
        for (StarPointCurve curve : loader.loadStarPointCurves(storeAdapter(), new QueryBuilder())) {
            if (curve.groupId == groupId) {
                curves.add(curve);
            }
        }
        Collections.sort(curves, new Comparator<StarPointCurve>() {
            @Override
            public int compare(StarPointCurve first, StarPointCurve second) {
                return first.minPoints - second.minPoints;
            }
        });
        return curves;
    }

    // goals lookups

    /** The goal row of the given id, or null (the goal lists read it on the UI thread). */
    public Goal getGoal(int goalId) {
        // Uses the application's database adapter for the lookup.
        return getGoal(storeAdapter(), goalId);
    }

}
