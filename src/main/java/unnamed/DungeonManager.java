/*
 * Keeps the player's view of dungeons. load pulls static dungeon, node, portal, reward and loot
 * tables from the game data cache, and rebuildDungeons joins them into local dungeon and node
 * objects, indexed by id and grouped by type. Server results then come in through updateDungeon,
 * updateDungeons, updatePortal and handleAttackResult, which attach player data to those prebuilt
 * objects and broadcast change events through EventManager. load must run before any update,
 * because updates only find dungeons that rebuildDungeons created, and updatePortal reads the
 * portal table. Dungeons are usable only when the feature flags are on, player requirements are
 * met and the info-returned flag is set.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.data.databaserow.BltDungeonNode;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.PlayerBltDungeon;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.result.AttackDungeonNodeResult;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.dungeons.LocalDungeonType;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeonNode;
import jp.talveren.warofnations.util.RequirementUtils;

public class DungeonManager implements EventManager.OnEventReceivedListener {

    public static final String EMPTY_STRING = "";

    /**
     * Dungeons keyed by static dungeon id. Only rebuildDungeons fills this map, and the update
     * methods look dungeons up here.
     */
    public final Map<Integer,LocalPlayerDungeon> playerDungeons = new NullKeyConcurrentMap();
    /**
     * The same dungeons grouped per type, with keys ordered by display order through
     * DUNGEON_TYPE_COMPARATOR.
     */
    public final SortedMap<LocalDungeonType,List<LocalPlayerDungeon>> dungeonsByType = new TreeMap<>(DUNGEON_TYPE_COMPARATOR);
    /**
     * Every node of every built dungeon, keyed by node id, for isNodeAvailable.
     */
    public final Map<Integer,LocalPlayerDungeonNode> playerNodes = new HashMap<>();
    /**
     * reset clears only its player portal, while updatePortal replaces both the player portal and
     * its static entry.
     */
    public final PortalState portalState = new PortalState();

    // Static data from datastore
    public List<LocalDungeonType> dungeonTypes;

    public SparseArray<BltDungeon> bltDungeons;

    public SparseArray<List<BltDungeonNode>> dungeonNodes;

    public SparseArray<DungeonPortal> dungeonPortals;

    /**
     * These untyped tables are keyed by dungeon or node id. rebuildDungeons casts their values to
     * List before handing them to the dungeon and node constructors.
     */
    public SparseArray dungeonLoots;

    public SparseArray nodeRewardLists;

    public SparseArray nodeLoots;

    public SparseArray dungeonRewards;

    /**
     * Requirement list read by hasPlayerStats and getPlayerLevel. It stays null until load runs,
     * and getPlayerLevel iterates it directly.
     */
    public List<RequirementItem> playerStats;

    public SparseArray portalLoots;

    public SparseArray portalRewards;

    /**
     * Changed through setInfoReturned, which also broadcasts. This is one of the three conditions
     * checked by canUseDungeons.
     */
    public boolean infoReturned;

    /**
     * A dungeon state taken from an attack result and held until flushPendingDungeon applies it.
     */
    public PlayerBltDungeon pendingDungeon = null;

    public LocalEvent dungeonEvent;

    /**
     * Orders types by ascending displayOrder and puts null last. For example, orders 2 and 5
     * compare as -3. Types with equal displayOrder count as the same key in dungeonsByType.
     */
    public static final Comparator<LocalDungeonType> DUNGEON_TYPE_COMPARATOR = new Comparator<LocalDungeonType>() {
        @Override
        public int compare(LocalDungeonType locType1, LocalDungeonType locType2) {
            if (locType1 == locType2)
                return 0;
            if (locType1 == null)
                return 1;
            if (locType2 == null)
                return -1;
            return locType1.dungeonType.displayOrder - locType2.dungeonType.displayOrder;
        }
    };

    /**
     * All three shared flags must be true. A missing sharedGameProperty gives false instead of
     * throwing.
     */
    public static boolean isDungeonEventEnabled() {
        SharedGameProperty sharedProps = HCApplication.getDataStore().sharedGameProperty;
        return sharedProps != null && sharedProps.enableDungeonsV2 && sharedProps.enableWorldEvents && sharedProps.enableScs;
    }

    /**
     * Static tables and built dungeons are kept. setInfoReturned(false) also broadcasts
     * onDungeonInfoReturned.
     */
    public void reset() {
        portalState.playerPortal = null;
        setInfoReturned(false);
    }

    public LocalPlayerDungeon getDungeon(int id) {
        return playerDungeons.get(id);
    }

    /**
     * Scans available dungeons for an item loot with this id, bonus loot included. The first match
     * is kept as a fallback, but a match in a dungeon that already has player data is returned at
     * once. Example: if dungeons 3 and 7 both drop item 12 and only 7 has player data, the result
     * is 7. The result is -1 when no available dungeon drops the item.
     */
    public int findDungeonIdWithLoot(int lootId) {

        int dungeonId = -1;
        for (Integer id : playerDungeons.keySet()) {
            LocalPlayerDungeon localDungeon = playerDungeons.get(id);
            if (localDungeon != null && localDungeon.isAvailable()) {
                for (LootQuantity loot : (List<LootQuantity>) localDungeon.getLootWithBonus()) {
                    Loot bltLoot = loot.getLoot();
                    if (bltLoot.lootType.equals("item") && bltLoot.lootId == lootId) {
                        if (dungeonId == -1) dungeonId = id;
                        if (localDungeon.hasPlayerData()) return id;
                    }
                }
            }
        }
        return dungeonId;
    }

    public PortalState getPortalState() {
        return portalState;
    }

    /**
     * Returns null until load has filled the portal table.
     */
    public DungeonPortal getDungeonPortal(int id) {
        if(dungeonPortals != null)
            return dungeonPortals.get(id);

        return null;
    }

    public List<LocalDungeonType> getDungeonTypes() {
        return dungeonTypes;
    }

    public SortedMap<LocalDungeonType, List<LocalPlayerDungeon>> getDungeonsByType() {
        return dungeonsByType;
    }

    /**
     * Returns the quantity of the player_level requirement, truncated to int, or -1 when no such
     * entry exists.
     */
    public int getPlayerLevel(){
        for (RequirementItem costItem : playerStats) {
            if(costItem.dependencies.dependencyType.equals("player_level"))
                return (int) costItem.dependencies.quantity;
        }

        return -1;
    }

    public boolean isInfoReturned() {
        return infoReturned;
    }

    /**
     * Every event delivered here, whatever its id, leads to onStaticDataLoaded.
     */
    @Override
    public void onEvent(String eventId, Bundle bundle) {
        onStaticDataLoaded();
    }

    /**
     * Order matters: reset runs first, then every table is loaded, and only then does
     * rebuildDungeons join them. rebuildDungeons reads dungeonTypes, bltDungeons, dungeonNodes and
     * the reward and loot tables.
     */
    public void load(DatabaseAdapter dbAdapter) {

        reset();

        GameDataCache gameDataProvider = HCBaseApplication.currentComponentRegistry();

        dungeonPortals = gameDataProvider.loadDungeonPortals(dbAdapter);
        bltDungeons = gameDataProvider.loadBltDungeons(dbAdapter);
        dungeonTypes = gameDataProvider.loadDungeonTypes(dbAdapter);
        dungeonNodes = gameDataProvider.loadBltDungeonNodes(dbAdapter);
        dungeonRewards = gameDataProvider.loadDungeonRules(dbAdapter);
        nodeLoots = gameDataProvider.loadBltDungeonNodeLoot(dbAdapter);
        dungeonLoots = gameDataProvider.loadDungeonDependencies(dbAdapter);
        nodeRewardLists = gameDataProvider.loadDungeonNodeDependencies(dbAdapter);
        portalRewards = gameDataProvider.loadSpecialDungeonTypeCache(dbAdapter);
        portalLoots = gameDataProvider.loadDungeonMapByCommander(dbAdapter);
        playerStats = gameDataProvider.loadDungeonPortalDependencies(dbAdapter, 1);
        rebuildDungeons();
    }

    /**
     * Discards the previous local objects, so player data attached by updateDungeon is lost until
     * the server sends it again.
     */
    public final void rebuildDungeons() {
        playerDungeons.clear();
        dungeonsByType.clear();
        playerNodes.clear();
        // Every node without a reward list gets this one shared empty list. Dungeon-level rewards
        // get no such default and may be null.
        List emptyNodeRewards = new ArrayList<>();
        // Indexes types by id so each dungeon finds its type without a linear scan.
        SparseArray<LocalDungeonType> dungeonTypeCache = new SparseArray<>();
        for (LocalDungeonType locDungeonType : dungeonTypes) {
            dungeonTypeCache.put(locDungeonType.dungeonType.id, locDungeonType);
        }
        for (int i = 0, cnt = bltDungeons.size(); i < cnt; i++) {
            BltDungeon dungeon = bltDungeons.valueAt(i);
            LocalDungeonType locDungeonType = dungeonTypeCache.get(dungeon.dungeonTypeId);
            // A dungeon whose type is missing is logged and left out of every map. Later updates
            // for it then find nothing.
            if (locDungeonType == null) {
                Log.e(EMPTY_STRING, "Cannot find DungeonType for dungeonId: " + dungeon.id);
                continue;
            }
            List<LocalPlayerDungeonNode> nodes = new ArrayList<>();
            // A dungeon with no nodes is still built, with an empty node list.
            List<BltDungeonNode> nodeList = dungeonNodes.get(dungeon.id);
            if (nodeList != null) {
                for (BltDungeonNode node : nodeList) {
                    List rewards = (List) nodeRewardLists.get(node.id);
                    LocalPlayerDungeonNode localNode = new LocalPlayerDungeonNode(
                            node,
                            (List) nodeLoots.get(node.id),
                            rewards == null ? emptyNodeRewards : rewards
                    );
                    nodes.add(localNode);
                    playerNodes.put(node.id, localNode);
                }
            }
            List rewards = (List) dungeonRewards.get(dungeon.id);
            LocalPlayerDungeon localPlayerDungeon = new LocalPlayerDungeon(dungeon, locDungeonType, (List) dungeonLoots.get(dungeon.id), rewards, nodes);
            playerDungeons.put(dungeon.id, localPlayerDungeon);
            // Creates a type's list on first use. Within a type, dungeons keep the index order of
            // bltDungeons.
            List<LocalPlayerDungeon> localDungeons = dungeonsByType.get(locDungeonType);
            if (localDungeons == null) {
                localDungeons = new ArrayList<>();
                dungeonsByType.put(locDungeonType, localDungeons);
            }
            localDungeons.add(localPlayerDungeon);
        }
    }

    /**
     * Gives true only for a known node that is completed. Unknown ids give false.
     */
    public boolean isNodeAvailable(int nodeId) {
        LocalPlayerDungeonNode playerDungeonNode = playerNodes.containsKey(nodeId)
                ? playerNodes.get(nodeId)
                : null;
        return playerDungeonNode != null && playerDungeonNode.isCompleted();

    }

    public boolean hasPlayerStats() {
        return RequirementUtils.areAllMet(playerStats);
    }

    /**
     * A portal with an id of zero or less counts as no portal.
     */
    public boolean hasPortal() {
        PlayerDungeonPortal dungeonPortal = portalState.playerPortal;
        return dungeonPortal != null && dungeonPortal.dungeonPortalId > 0;

    }

    public boolean canUseDungeons() {
        return isDungeonEventEnabled()
                && hasPlayerStats()
                && isInfoReturned();
    }

    /**
     * Pair with unregisterEvents so the shared EventManager stops holding this listener.
     */
    public void registerEvents() {
        EventManager.getInstance().addListener(this, "onWorldEventsChanged");
    }

    public void unregisterEvents() {
        EventManager.getInstance().removeListener(this, "onWorldEventsChanged");
    }

    /**
     * Copies the global refresh rate onto the dungeon chat event when it exists. It then announces
     * onDungeonStaticDataLoaded in either case.
     */
    public final void onStaticDataLoaded() {
        dungeonEvent = HCApplication.getDataStore().chatModel.getEvent("dungeon");
        if (dungeonEvent != null)
            dungeonEvent.refreshInterval = HCApplication.getDataStore().sharedGameProperty.globalConquestDataRefreshRateInSeconds;
        EventManager.getInstance().sendEvent("onDungeonStaticDataLoaded");
    }

    /**
     * Attaches server data to the prebuilt dungeon with the same id. Ids of zero or less are
     * ignored and unknown ids are logged. The return value tells notifyDungeonChanged whether to
     * broadcast.
     */
    public final boolean updateDungeon(PlayerBltDungeon dungeon) {
        if (dungeon != null && dungeon.bltDungeonId > 0) {
            LocalPlayerDungeon localDungeon = playerDungeons.get(dungeon.bltDungeonId);
            if (localDungeon != null) {
                localDungeon.setPlayerDungeon(dungeon);
                return true;
            } else Log.e(EMPTY_STRING, "Could not find dungeon id: " + dungeon.bltDungeonId);
        }
        return false;
    }

    /**
     * Broadcasts on every call, even when the value does not change.
     */
    public void setInfoReturned(boolean infoReturned) {
        this.infoReturned = infoReturned;
        EventManager.getInstance().sendEvent("onDungeonInfoReturned");
    }

    /**
     * Applies every update and then sends one event: onDungeonChanged with the id for a single
     * update, or onDungeonsChanged for several. The single-update event is sent even if that
     * update found no dungeon. A null or empty list sends nothing.
     */
    public void updateDungeons(List<PlayerBltDungeon> updatedDungeons) {
        if (updatedDungeons != null && !updatedDungeons.isEmpty()) {
            for (PlayerBltDungeon dungeon : updatedDungeons) {
                updateDungeon(dungeon);
            }
            if (updatedDungeons.size() == 1) {
                Bundle bundle = EventManager.getInstance().obtainBundle();
                bundle.putInt("dungeonId", updatedDungeons.get(0).bltDungeonId);
                EventManager.getInstance().dispatchEvent("onDungeonChanged", bundle);
            } else {
                EventManager.getInstance().sendEvent("onDungeonsChanged");
            }
        }
    }

    /**
     * A valid portal replaces both the player portal and its static entry; the entry is null if
     * the id is not in the table. A null or invalid portal leaves the state unchanged. Both paths
     * send dungeonPortalChanged.
     */
    public void updatePortal(PlayerDungeonPortal dungeonPortal) {
        if (dungeonPortal != null && dungeonPortal.dungeonPortalId > 0) {
            DungeonPortal portal = dungeonPortals.get(dungeonPortal.dungeonPortalId);
            portalState.playerPortal = dungeonPortal;
            portalState.portal = portal;
            EventManager.getInstance().sendEvent("dungeonPortalChanged");
        } else {
            EventManager.getInstance().sendEvent("dungeonPortalChanged");
        }
    }

    /**
     * Applies the attacked dungeon, which is broadcast only if found, and then the portal. It
     * stores the reset dungeon for flushPendingDungeon instead of applying it, then adds returned
     * commanders to the unit manager. A later result overwrites a pending dungeon that was never
     * flushed.
     */
    public void handleAttackResult(AttackDungeonNodeResult result) {
        notifyDungeonChanged(result.playerBltDungeon);
        updatePortal(result.playerDungeonPortal);
        pendingDungeon = result.resetPlayerBltDungeon;
        for (PlayerCommander pc : (List<PlayerCommander>) result.playerCommanders) {
            HCApplication.getDataStore().unitManager.addCommander(pc);
        }
    }

    /**
     * Unlike updateDungeons, this broadcasts only after a successful update, and it uses a new
     * Bundle rather than one from EventManager.
     */
    public void notifyDungeonChanged(PlayerBltDungeon dungeon) {
        if (updateDungeon(dungeon)) {
            Bundle bundle = new Bundle();
            bundle.putInt("dungeonId", dungeon.bltDungeonId);
            EventManager.getInstance().dispatchEvent("onDungeonChanged", bundle);
        }
    }

    /**
     * Clears the pending dungeon after trying it, whether or not the update found a dungeon. Does
     * nothing when no dungeon is pending.
     */
    public void flushPendingDungeon() {
        if (pendingDungeon != null) {
            notifyDungeonChanged(pendingDungeon);
            pendingDungeon = null;
        }
    }
}
