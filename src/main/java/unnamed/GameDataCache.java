package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.FormationInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;
import jp.talveren.warofnations.data.databaserow.GeneralBoostLimit;
import jp.talveren.warofnations.data.databaserow.GeneralBoostWeight;
import jp.talveren.warofnations.data.databaserow.GeneralClass;
import jp.talveren.warofnations.data.databaserow.GeneralImages;
import jp.talveren.warofnations.data.databaserow.GeneralInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.GeneralLevel;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * The game data held for the application (HCBaseApplication.currentComponentRegistry(), and
 * HCApplication.database() for the older code): the tables and lookups of the downloaded database.
 */
public class GameDataCache extends CustomWarOfNationsDatabaseTable {

    // state lookups

    // army lookups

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
    private final Map<String, List<CommanderMedalXPLevel>> medalXpLevelsByGroup = new ConcurrentHashMap<>();
    private final Map<String, List<CommanderSkillLevel>> commanderSkillLevelsByGroup = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderTypes> commanderTypes = new ConcurrentHashMap<>();
    private final Map<Integer, CommanderAttribute> commanderAttributes = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, CommanderAttributeLevel>> commanderAttributeLevels = new ConcurrentHashMap<>();

    @Override
    public void cacheData(DatabaseAdapter databaseAdapterRO) {
        cachedAdapter = databaseAdapterRO;
        loadWarRoomData(databaseAdapterRO);
        loadCommanderData(databaseAdapterRO);
        super.cacheData(databaseAdapterRO);
    }

    private void loadCommanderData(DatabaseAdapter db) {
        loadMedalXpLevels(db);
        commanderSkillLevelsByGroup.clear();
        for (CommanderSkillLevel level : query(db, "commander_skill_level", CommanderSkillLevel.columnNames, new Criteria(), CommanderSkillLevel::fromCursor)) {
            group(commanderSkillLevelsByGroup, String.valueOf(level.skillGroupId)).add(level);
        }
        commanderTypes.clear();
        for (CommanderTypes type : query(db, "special_commander_types", CommanderTypes.columnNames, new Criteria(), CommanderTypes::fromCursor)) {
            commanderTypes.put(type.commanderTypeId, type);
        }
        commanderAttributes.clear();
        for (CommanderAttribute attribute : query(db, "commander_attribute", CommanderAttribute.columnNames, new Criteria(), CommanderAttribute::fromCursor)) {
            commanderAttributes.put(attribute.classId, attribute);
        }
        commanderAttributeLevels.clear();
        for (CommanderAttributeLevel level : query(db, "commander_attribute_level", CommanderAttributeLevel.columnNames, new Criteria(), CommanderAttributeLevel::fromCursor)) {
            Map<Integer, CommanderAttributeLevel> levels = commanderAttributeLevels.get(level.commanderId);
            if (levels == null) {
                levels = new ConcurrentHashMap<>();
                commanderAttributeLevels.put(level.commanderId, levels);
            }
            levels.put(level.attributeLevel, level);
        }
    }

    private static <T> List<T> group(Map<String, List<T>> groups, String key) {
        List<T> list = groups.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            groups.put(key, list);
        }
        return list;
    }

    private void loadMedalXpLevels(DatabaseAdapter db) {
        Map<String, List<CommanderMedalXPLevel>> byGroup = new HashMap<>();
        for (CommanderMedalXPLevel level : query(db, "commander_medal_xp_level", CommanderMedalXPLevel.columnNames, new Criteria(), CommanderMedalXPLevel::fromCursor)) {
            group(byGroup, String.valueOf(level.medalXpGroupId)).add(level);
        }
        medalXpLevelsByGroup.clear();
        medalXpLevelsByGroup.putAll(byGroup);
    }

    /**
     * Loads the medal levels when they are not cached yet (from the database cacheData read).
     */
    public void loadMedalXpLevels() {
        if (medalXpLevelsByGroup.isEmpty() && cachedAdapter != null) {
            loadMedalXpLevels(cachedAdapter);
        }
    }

    /**
     * Loads the game data of the model's player commander (commander row, tier stats, current and
     * next level, traits) into its bundle.
     */
    public void updateCommander(DatabaseAdapter db, CommanderModel model) {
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
        return medalXpLevelsByGroup;
    }

    /**
     * The skill levels by skill group id (as a string).
     */
    public Map<String, List<CommanderSkillLevel>> getCommanderSkillLevelsByGroup() {
        return commanderSkillLevelsByGroup;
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

    /**
     * A commander's attribute levels by attribute level, or null when it has none.
     */
    public Map<Integer, CommanderAttributeLevel> getCommanderAttributeLevels(int commanderId) {
        return commanderAttributeLevels.get(commanderId);
    }

    private void loadWarRoomData(DatabaseAdapter db) {
        List<WarRoomSlot> slots = query(db, "war_room_slot", WarRoomSlot.columnNames, new Criteria(), WarRoomSlot::fromCursor);
        Collections.sort(slots, new Comparator<WarRoomSlot>() {
            @Override
            public int compare(WarRoomSlot a, WarRoomSlot b) {
                return Integer.compare(a.slotOrder, b.slotOrder);
            }
        });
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
        generalImages.addAll(query(db, "general_images", GeneralImages.columnNames, new Criteria(), GeneralImages::fromCursor));
        generalBoostLimits.clear();
        for (GeneralBoostLimit limit : query(db, "general_boost_limit", GeneralBoostLimit.columnNames, new Criteria(), GeneralBoostLimit::fromCursor)) {
            generalBoostLimits.put(limit.boostType, limit);
        }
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
        for (GeneralInventoryExpansion expansion : query(db, "general_inventory_expansion", GeneralInventoryExpansion.columnNames, new Criteria(), GeneralInventoryExpansion::fromCursor)) {
            generalExpansions.put(expansion.expansionLevel, expansion);
        }
    }

    private <T> List<T> query(DatabaseAdapter db, String table, String[] columns, Criteria criteria, Function<Cursor, T> convert) {
        List<T> rows = new ArrayList<>();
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
        synchronized (warRoomSlots) {
            return new LinkedHashMap<>(warRoomSlots);
        }
    }

    /**
     * The slot type of a general (its slot id), or null.
     */
    public WarRoomSlot getGeneralType(int slotId) {
        return warRoomSlots.get(slotId);
    }

    /**
     * The slot type with this name (case ignored), or null.
     */
    public WarRoomSlot getGeneralType(String name) {
        synchronized (warRoomSlots) {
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
        GeneralImages images = findGeneralImages(generalId, level);
        return images != null ? images.baseCacheKey : null;
    }

    /**
     * The icon key of the general's picture for this level, or null.
     */
    public String getGeneralImagePath(int generalId, int level) {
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
        return new ArrayList<>(formationExpansions);
    }

    /**
     * The gold cost of war room formation number expansionLevel, or -1 when there is none.
     */
    public int getSlotUnlockCost(int expansionLevel) {
        for (FormationInventoryExpansion expansion : formationExpansions) {
            if (expansion.expansionLevel == expansionLevel) {
                return expansion.cost;
            }
        }
        return -1;
    }

    public int getMaxGeneralExpansions() {
        return generalExpansions.size();
    }

    /**
     * The gold cost of general capacity expansion number expansionLevel, or -1 when there is none.
     */
    public int getGeneralExpansionCost(int expansionLevel) {
        GeneralInventoryExpansion expansion = generalExpansions.get(expansionLevel);
        return expansion != null ? expansion.cost : -1;
    }

    public General getGeneralById(DatabaseAdapter db, int generalId) {
        Criteria criteria = new Criteria();
        criteria.addEq(General.ColumnName.ID.getColumnName(), generalId);
        List<General> generals = query(db, "general", General.columnNames, criteria, General::fromCursor);
        return generals.isEmpty() ? null : generals.get(0);
    }

    public GeneralBoost getGeneralBoost(DatabaseAdapter db, int boostId) {
        Criteria criteria = new Criteria();
        criteria.addEq(GeneralBoost.ColumnName.ID.getColumnName(), boostId);
        List<GeneralBoost> boosts = query(db, "general_boost", GeneralBoost.columnNames, criteria, GeneralBoost::fromCursor);
        return boosts.isEmpty() ? null : boosts.get(0);
    }

    /**
     * The boost weights of a boost group at a rank.
     */
    public List<GeneralBoostWeight> getGeneralBoostWeights(DatabaseAdapter db, int boostGroupId, int rank) {
        Criteria criteria = new Criteria();
        criteria.addEq(GeneralBoostWeight.ColumnName.BOOST_GROUP_ID.getColumnName(), boostGroupId);
        criteria.addEq(GeneralBoostWeight.ColumnName.RANK.getColumnName(), rank);
        return query(db, "general_boost_weight", GeneralBoostWeight.columnNames, criteria, GeneralBoostWeight::fromCursor);
    }

    // map lookups

    // build lookups

    // store lookups

    // social lookups

    // cmd lookups

}
