/*
 * Combines a static dungeon row, its timing type, squad requirements and nodes with the player's
 * progress record. The constructor indexes the nodes by row id. setPlayerDungeon then uses that
 * index to pass each player node record to the matching local node, so per-node state such as
 * completion and earned loot only exists after that call. Loot, star and completion queries walk
 * the node list and read that per-node state.
 */
package jp.talveren.warofnations.models.dungeons;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.data.json.PlayerBltDungeon;
import jp.talveren.warofnations.data.json.PlayerBltDungeonNode;
import jp.talveren.warofnations.util.RequirementUtils;

import unnamed.LootQuantity;

public class LocalPlayerDungeon implements Serializable {

    public final BltDungeon dungeon;

    public final LocalDungeonType dungeonType;

    public final List squads;

    public final List lootList;

    public final List<LocalPlayerDungeonNode> nodes;

    /**
     * Filled once in the constructor from nodes and keyed by each node's row id; setPlayerDungeon
     * looks player node records up here.
     */
    public final SparseArray nodesById;

    public PlayerBltDungeon playerDungeon;

    /**
     * nodes must be non-null and hold only LocalPlayerDungeonNode entries, or the indexing loop
     * throws; with a duplicate node id, the later node replaces the earlier one in nodesById.
     */
    public LocalPlayerDungeon(BltDungeon dungeon, LocalDungeonType localDungeonType, List squads, List lootList, List nodes) {
        this.dungeon = dungeon;
        this.dungeonType = localDungeonType;
        this.squads = squads;
        this.lootList = lootList;
        this.nodes = nodes;

        this.nodesById = new SparseArray();
        for (Object node: nodes) {
            LocalPlayerDungeonNode localNode = (LocalPlayerDungeonNode) node;
            this.nodesById.put(localNode.node.id, localNode);
        }
    }


    public boolean hasSquads() {
        return RequirementUtils.areAllMet(this.squads);
    }

    /**
     * Merges loot across all nodes by item type and sums the quantities. With includeBonus it
     * reads each node's earned loot from getLootItems; otherwise it reads every configured entry
     * in lootByItem. Example: two nodes each giving 5 of one item type yield one entry of 10. The
     * first occurrence is copied into a new LootQuantity, so the summing changes only that copy
     * and never the nodes' own entries.
     */
    public final List collectLoot(boolean includeBonus) {
        Map lootByItem = new HashMap();

        if (nodes != null) {
            for (Object node: nodes) {
                LocalPlayerDungeonNode localNode = (LocalPlayerDungeonNode) node;
                Collection loot  = includeBonus ? localNode.getLootItems() : localNode.lootByItem.values();

                for (Object item: loot) {
                    LootQuantity lootItem = (LootQuantity) item;
                    // getLootItems adds null for an earned id with no matching entry, so such gaps
                    // are skipped.
                    if (lootItem == null) {
                        continue;
                    }

                    if (lootByItem.containsKey(lootItem.getItemType())) {
                        LootQuantity lootQuantity = (LootQuantity) lootByItem.get(lootItem.getItemType());
                        lootQuantity.quantity += lootItem.getQuantity();
                    } else {
                        lootByItem.put(lootItem.getItemType(), new LootQuantity(lootItem.getLoot(), lootItem.getQuantity()));
                    }

                }
            }
        }

        return new ArrayList(lootByItem.values());
    }

    public List getLoot() {
        return collectLoot(false);
    }

    public List getLootWithBonus() {
        return collectLoot(true);
    }

    /**
     * Returns the clear count from the player record, or 0 before any record is set.
     */
    public int getStars() {
        return playerDungeon != null ? playerDungeon.clearCount : 0;
    }

    /**
     * Averages the nodes' star ratings and floors to a half. Example: ratings 1.0 and 2.5 average
     * 1.75; doubled that is 3.5, floored 3, halved 1.5.
     */
    public float getAverageStars() {
        float stars = 0;
        // An empty node list returns 0 instead of dividing by zero.
        if (nodes.size() > 0) {
            for (Object node : nodes) {
                LocalPlayerDungeonNode localNode = (LocalPlayerDungeonNode) node;
                stars += localNode.getStarRating();
            }
            // Rounded down to the nearest half star
            return (float) (Math.floor(stars / nodes.size() * 2) / 2);
        }
        return 0;
    }

    /**
     * Remaining milliseconds from the type's recurrence timing; isAvailable checks that it is
     * positive.
     */
    public long getCount() {
        return dungeonType.getRemainingMillis();
    }

    public boolean isStarted() {
        return playerDungeon != null && playerDungeon.clearCount > 0;
    }

    /**
     * A non-recurring dungeon is always available; a recurring one only while time remains.
     */
    public boolean isAvailable() {
        return !isRepeatable() || getCount() > 0;
    }

    /**
     * True for an empty node list; otherwise every node needs a player record marked clear.
     */
    public boolean isCompleted() {
        for (Object node: nodes) {
            LocalPlayerDungeonNode localNode = (LocalPlayerDungeonNode) node;
            if (!localNode.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public boolean isRepeatable() {
        return dungeonType.hasRecurrence();
    }

    public boolean hasPlayerData() {
        return playerDungeon != null;
    }

    /**
     * Call after construction to load progress. Player node ids with no local node are ignored. A
     * null record only clears the stored reference, and every node keeps its earlier state.
     */
    public void setPlayerDungeon(PlayerBltDungeon playerDungeon) {
        this.playerDungeon = playerDungeon;

        if (playerDungeon == null || nodes == null) {
            return;
        }

        // playerDungeon.nodes must be non-null here, or the loop throws.
        for (PlayerBltDungeonNode playerNode: (List<PlayerBltDungeonNode>) playerDungeon.nodes) {
            LocalPlayerDungeonNode localNode = (LocalPlayerDungeonNode) nodesById.get(playerNode.bltDungeonNodeId);
            if (localNode != null) {
                localNode.updateFrom(playerNode);
            }
        }

    }
}
