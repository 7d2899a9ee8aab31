package unnamed;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.ArmySlot;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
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

    private List<Dependencies> dependencies = new ArrayList<>();

    private final SparseArray<BuffEffect> buffEffects = new SparseArray<>();
    private final SparseArray<Augment> augments = new SparseArray<>();
    private final SparseArray<Achievement> achievements = new SparseArray<>();
    private final SparseArray<WorldEventBuff> worldEventBuffs = new SparseArray<>();
    private List<BuffCap> buffCaps = new ArrayList<>();
    private final SparseArray<Unit> units = new SparseArray<>();
    private final SparseArray<ResourceType> resourceTypes = new SparseArray<>();
    private List<BuildingLevel> buildingLevels = new ArrayList<>();
    private List<CraftingRecipe> craftingRecipes = new ArrayList<>();
    private List<GuildTownPhase> guildTownPhases = new ArrayList<>();
    private List<GuildTownSection> guildTownSections = new ArrayList<>();

    @Override
    public void cacheData(DatabaseAdapter databaseAdapterRO) {
        dependencies = loader.loadAllDependencies(databaseAdapterRO);
        loadBuffEffects(databaseAdapterRO);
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
        buffCaps = loader.loadAllBuffCaps(databaseAdapterRO);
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
        buildingLevels = loader.loadAllBuildingLevels(databaseAdapterRO);
        craftingRecipes = loader.loadAllCraftingRecipes(databaseAdapterRO);
        guildTownPhases = loader.loadAllGuildTownPhases(databaseAdapterRO);
        guildTownSections = loader.loadAllGuildTownSections(databaseAdapterRO);
        super.cacheData(databaseAdapterRO);
    }

    /**
     * Each buff with its requirement rows and its target rows by target type and target id.
     */
    final void loadBuffEffects(DatabaseAdapter adapter) {
        SparseArray<List<BuffReq>> reqsByBuff = new SparseArray<>();
        for (BuffReq req : loader.loadBuffReqs(adapter, new QueryBuilder())) {
            if (reqsByBuff.get(req.buffId) == null) {
                reqsByBuff.put(req.buffId, new ArrayList<BuffReq>());
            }
            reqsByBuff.get(req.buffId).add(req);
        }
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
        synchronized (buffEffects) {
            buffEffects.clear();
            for (Buff buff : loader.loadBuffs(adapter, new QueryBuilder())) {
                List<BuffReq> reqs = reqsByBuff.get(buff.id);
                Map<String, SparseArray<BuffTarget>> targets = targetsByBuff.get(buff.id);
                buffEffects.put(buff.id, new BuffEffect(buff, reqs == null ? new ArrayList() : reqs,
                        targets == null ? new HashMap() : targets));
            }
        }
    }

    public Unit getUnit(int unitId) {
        synchronized (units) {
            return units.get(unitId);
        }
    }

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

    public BuildingLevel getBuildingLevel(int buildingId, int upgradeRank) {
        for (BuildingLevel level : buildingLevels) {
            if (level.buildingId == buildingId && level.upgradeRank == upgradeRank) {
                return level;
            }
        }
        return null;
    }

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
            if (recipe.craftingSourceId == buildingId) {
                costs.add(costOf(recipe));
            }
        }
        return costs;
    }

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
     * "guild_town_phase"); rewards are the consumed ones among them.
     */
    public PhaseRequirements getGuildTownPhase(int phaseNumber) {
        for (GuildTownPhase phase : guildTownPhases) {
            if (phase.phase == phaseNumber) {
                List<Dependencies> requirements = new ArrayList<>();
                List<Dependencies> rewards = new ArrayList<>();
                for (Dependencies dependency : dependencies) {
                    if (dependency.targetId == phase.id && "guild_town_phase".equals(dependency.targetType)) {
                        (dependency.isConsumed ? rewards : requirements).add(dependency);
                    }
                }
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
        Cursor cursor = loader.queryCursor(adapter, new QueryBuilder(), "helicarrier", Helicarrier.columnNames);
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
        return loader.loadAllTechNodes(adapter);
    }

    public BuffEffect getBuffEffect(int buffId) {
        synchronized (buffEffects) {
            return buffEffects.get(buffId);
        }
    }

    public List<Dependencies> getDependencies() {
        return dependencies;
    }

    // army lookups

    // commander lookups

    // map lookups

    // build lookups

    // store lookups

    // social lookups

    // cmd lookups

}
