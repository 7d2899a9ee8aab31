/*
 * Holds one dungeon node's static row, squad requirements and configured loot, and lays the
 * player's per-node record on top. updateFrom stores that record, rebuilds the opponent army when
 * one is sent and replaces the earned loot ids. Completion, score, battle result and the icon
 * choice all read that record, so before updateFrom the node reports incomplete and scores 0.
 * Icons are resolved by adding a state suffix to the row's icon name and looking the result up in
 * a fixed drawable table.
 */
package jp.talveren.warofnations.models.dungeons;

import unnamed.RequirementItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.databaserow.BltDungeonNode;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.data.json.PlayerBltDungeonNode;
import jp.talveren.warofnations.data.json.ScsBattleResult;
import jp.talveren.warofnations.models.scs.OpponentArmy;
import jp.talveren.warofnations.util.RequirementUtils;

import unnamed.DrawableResources;
import unnamed.LootQuantity;

public class LocalPlayerDungeonNode implements Serializable {

    /**
     * Maps icon names, bare or with a _complete or _active suffix, to drawable ids; getIconId
     * returns defaultIcon for any name that is not listed here.
     */
    public static final Map iconResources = new HashMap() {{
        put("icon_dungeon_air01",                   DrawableResources.icon_dungeon_air01);
        put("icon_dungeon_air01_complete",          DrawableResources.icon_dungeon_air01_complete);
        put("icon_dungeon_air01_active",            DrawableResources.icon_dungeon_air01_active);

        put("icon_dungeon_air02",                   DrawableResources.icon_dungeon_air02);
        put("icon_dungeon_air02_complete",          DrawableResources.icon_dungeon_air02_complete);
        put("icon_dungeon_air02_active",            DrawableResources.icon_dungeon_air02_active);

        put("icon_dungeon_mech01",                  DrawableResources.icon_dungeon_mech01);
        put("icon_dungeon_mech01_complete",         DrawableResources.icon_dungeon_mech01_complete);
        put("icon_dungeon_mech01_active",           DrawableResources.icon_dungeon_mech01_active);

        put("icon_dungeon_mech02",                  DrawableResources.icon_dungeon_mech02);
        put("icon_dungeon_mech02_complete",         DrawableResources.icon_dungeon_mech02_complete);
        put("icon_dungeon_mech02_active",           DrawableResources.icon_dungeon_mech02_active);

        put("icon_dungeon_vehicle01",               DrawableResources.icon_dungeon_vehicle01);
        put("icon_dungeon_vehicle01_complete",      DrawableResources.icon_dungeon_vehicle01_complete);
        put("icon_dungeon_vehicle01_active",        DrawableResources.icon_dungeon_vehicle01_active);

        put("icon_dungeon_vehicle02",               DrawableResources.icon_dungeon_vehicle02);
        put("icon_dungeon_vehicle02_complete",      DrawableResources.icon_dungeon_vehicle02_complete);
        put("icon_dungeon_vehicle02_active",        DrawableResources.icon_dungeon_vehicle02_active);
    }};

    public static final int defaultIcon = DrawableResources.icon_dungeon_air01;

    public final BltDungeonNode node;

    public final List<RequirementItem> squads;

    public OpponentArmy opponentArmy;

    /**
     * Configured loot keyed by each entry's getLevel() value; a later entry with the same level
     * replaces an earlier one.
     */
    public final Map lootByItem = new HashMap();

    /**
     * Ids of earned loot from the last player record; getLootItems looks each one up in
     * lootByItem.
     */
    public final List lootIds = new ArrayList();

    public PlayerBltDungeonNode playerNode;

    /**
     * A null loot list leaves lootByItem empty; squads is stored as given and checked by
     * hasSquads.
     */
    public LocalPlayerDungeonNode(BltDungeonNode node, List loot, List squads) {

        this.node = node;
        this.squads = squads;

        if (loot != null) {
            for (Object lootItem: loot) {
                this.lootByItem.put(((LootQuantity) lootItem).getLevel(), lootItem);
            }
        }
    }


    // PUBLICS
    public boolean isAttackable() {
        // Attackable only while all squad requirements are met and the node is not cleared.
        return hasSquads() && !isCompleted();
    }

    public ScsBattleResult getBattleResult() {
        return playerNode != null ? playerNode.scsBattleReport : null;
    }

    public int getScore() {
        return playerNode != null ? playerNode.commanderExpGained : 0;
    }

    /**
     * The completed state wins over active: a cleared node gets the _complete name even when
     * active is true. Example: icon_dungeon_mech01 with active true and not cleared becomes
     * icon_dungeon_mech01_active. A name not in the table returns defaultIcon.
     */
    public int getIconId(boolean active) {
        // A null icon name never matches a table key, so it yields defaultIcon.
        String iconName = node.iconName;

        if (isCompleted()) {
            iconName += "_complete";
        } else if (active) {
            iconName += "_active";
        }

        if (iconResources.containsKey(iconName)) {
            return (Integer) iconResources.get(iconName);
        }

        return defaultIcon;
    }

    /**
     * Half the row's difficulty, computed as a float, so difficulty 3 rates 1.5 stars.
     */
    public float getStarRating() {
        return (float) node.difficulty / 2;
    }

    public OpponentArmy getOpponentArmy() {
        return opponentArmy;
    }

    /**
     * Builds the list in lootIds order; an id with no entry in lootByItem adds null, which
     * collectLoot skips.
     */
    public List getLootItems() {
        List lootItems = new ArrayList();

        for (Object lootId: lootIds) {
            lootItems.add(lootByItem.get(lootId));
        }

        return lootItems;
    }

    public boolean isCompleted() {
        return playerNode != null && playerNode.isClear;
    }

    public boolean hasSquads() {
        return RequirementUtils.areAllMet(this.squads);
    }

    /**
     * playerNode must be non-null. A null nodeArmy keeps the previous opponentArmy and a null
     * rewardEarned keeps the previous lootIds; a non-null list replaces them, so an empty one
     * clears the earned loot.
     */
    public void updateFrom(PlayerBltDungeonNode playerNode) {
        this.playerNode = playerNode;

        if (playerNode.nodeArmy != null) {
            opponentArmy = new OpponentArmy(playerNode.nodeArmy);
        }

        if (playerNode.rewardEarned != null) {
            // Cleared first so ids from an earlier record do not pile up.
            lootIds.clear();
            for (Loot loot: (List<Loot>) playerNode.rewardEarned) {
                lootIds.add(loot.id);
            }
        }
    }
}
