/*
 * Keeps the world map's building sprites and plain hex tiles in one z-sorted display stack, in
 * step with the game's data store. Five concurrent maps keyed by a hex coordinate's hashCode hold
 * the shared state: loaded hex data, tile placards, building sprites, a building-id-to-hex index,
 * and hexes from non-persistent passes. Data-store changes arrive as EventManager events in
 * onEvent, and viewport moves arrive through requestViewportUpdate or requestViewportRefresh,
 * which fill a pooled ViewportUpdater. Map bookkeeping often happens at once, while adding,
 * moving, removing or re-sorting display children is wrapped in a Runnable and handed to
 * queueEvent. Each viewport pass runs syncBuildings, the battle overlay update, applyHexes and
 * pruneHexes in that order.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.lorsarix.pure2D.Displayable;
import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.GameTheme;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;

public class BuildingLayer extends BaseLayer implements EventManager.OnEventReceivedListener {
    public static final String TAG = "be0";
    public final HCTextureManager textureManager;
    /**
     * Pool of hex tile placards; recycling a tile runs resetObject, which dismisses it. Tiles are
     * taken out in createTile and removeDemolished and go back in removeTile and clearAll, each
     * time along with dropping their hexTiles entry.
     */
    public final ObjectPool3 tilePool = new ObjectPool3() {
        @Override
        public PlacardSprite createObject() {
            return new PlacardSprite();
        }

        @Override
        public void resetObject(Object object) {
            dismissPlacard((PlacardSprite) object);
        }

        public void dismissPlacard(PlacardSprite tile) {
            tile.dismiss();
        }
    };
    public final Texture mapAtlas;
    public final HexMapLayer strongholdLayer;
    public final LabelLayer mapLayerManager;
    /**
     * Pool of ViewportUpdater runnables. resetObject does nothing because setViewport overwrites
     * both of an updater's fields each time one is obtained.
     */
    public final ObjectPool3 viewportUpdatePool = new ObjectPool3() {
        @Override
        public ViewportUpdater createObject() {
            return new ViewportUpdater();
        }

        @Override
        public void resetObject(Object object) {
            resetViewport((ViewportUpdater) object);
        }

        public void resetViewport(ViewportUpdater updater) {
        }
    };
    /**
     * Hex hash to WorldHex for every hex the layer currently handles. The constructor hands this
     * same map object to battleOverlay and reportOverlay, so they see its changes. Entries are
     * added by applyHexes and loadStrongholds and removed by removeTile, pruneHexes and clearAll.
     */
    public final Map worldHexes = new ConcurrentHashMap();
    /**
     * Hex hash to the placard tile drawn for a hex with no building sprite; syncBuildings and
     * removeDemolished swap a hex between this map and buildingSprites when a building appears or
     * goes.
     */
    public final Map hexTiles = new ConcurrentHashMap();
    public final Map buildingSprites = new ConcurrentHashMap();
    /**
     * Player building id to the hex hash its sprite is stored under in buildingSprites.
     * updateBuilding uses it to find a sprite whose building moved, and removeDemolished to find
     * sprites by building id, so both maps must be changed together.
     */
    public final Map buildingHashes = new ConcurrentHashMap();
    /**
     * Hexes applied by a non-persistent pass. A persistent pruneHexes keeps any hash listed here,
     * a non-persistent pass clears the map in its own pruneHexes, and syncBuildings drops hashes
     * that a building takes over.
     */
    public final Map pendingHexes = new ConcurrentHashMap();
    public final WorldHexLayer battleOverlay;
    public final WorldMapLayer reportOverlay;
    public final XmlTextureAtlas settings;
    public final XmlTextureAtlas theme;
    public WorldMapCamera camera;
    public boolean initialized = true;
    /**
     * selectHex sets at most one of selectedHex and selectedBuilding, after clearing the previous
     * one through clearSelection.
     */
    public PlacardSprite selectedHex;
    public BuildingDisplayBase selectedBuilding;
    /**
     * Used only for TownPlacard sprites; stays null until setFrameSource is called, so town
     * sprites made before that receive nulls.
     */
    public XmlTextureAtlas frameSource;
    public AssetTexture frameTextures;
    /**
     * Registered in onAdded and dropped in onRemoved together with onPlayerBuildingsChanged; the
     * constructor also registers these six directly. onCameraZoomChanged is matched in onEvent but
     * is not in this list.
     */
    private static final String[] LAYER_EVENTS = {"onBattleReportChanged", "onWorldHexesLoaded", "onStrongHoldUpdated", "onTOSUpdated", "onNonPlayerTownAbandoned", "onTOSRoundInfoUpdate"};

    public BuildingLayer(HCTextureManager textureManager2, XmlTextureAtlas settings2, XmlTextureAtlas theme2, HexMapLayer strongholdLayer2, LabelLayer mapLayerManager2, WorldHexLayer battleOverlay2, WorldMapLayer reportOverlay2) {
        textureManager = textureManager2;
        int themeId = HCBaseApplication.currentConnectionManager().getDefaultGameTheme();
        // The halloween and christmas themes pick the seasonal atlases named below. Any other value uses the default
        // map atlas.
        if (themeId == GameTheme.halloweenThemeId) {
            mapAtlas = textureManager2.getTexture(DrawableResources.halloween_theme_map_atlas);
        } else if (themeId == GameTheme.christmasThemeId) {
            mapAtlas = textureManager2.getTexture(DrawableResources.christmas_theme_map_atlas);
        } else {
            mapAtlas = textureManager2.getTexture(DrawableResources.map_atlas);
        }
        initTexture(mapAtlas);
        strongholdLayer = strongholdLayer2;
        mapLayerManager = mapLayerManager2;
        battleOverlay = battleOverlay2;
        reportOverlay = reportOverlay2;
        settings = settings2;
        theme = theme2;
        // Share the live worldHexes map with both overlays, so the entries added or pruned here
        // are what they read.
        battleOverlay2.setHexMap(worldHexes);
        reportOverlay2.setWorldHexes(worldHexes);
        // Only the six LAYER_EVENTS are registered here; onPlayerBuildingsChanged waits until
        // onAdded.
        EventManager.getInstance().addListener(this, "onBattleReportChanged");
        EventManager.getInstance().addListener(this, "onWorldHexesLoaded");
        EventManager.getInstance().addListener(this, "onStrongHoldUpdated");
        EventManager.getInstance().addListener(this, "onTOSUpdated");
        EventManager.getInstance().addListener(this, "onNonPlayerTownAbandoned");
        EventManager.getInstance().addListener(this, "onTOSRoundInfoUpdate");
    }

    /**
     * Static forwarders to this layer's fields and methods, called from the anonymous Runnables
     * and from ViewportUpdater; each only passes through to the given layer.
     */
    public static void removeHexesOn(BuildingLayer layer, ArrayList hexesToRemove) {
        layer.removeHexes(hexesToRemove);
    }

    public static Map getBuildingSprites(BuildingLayer layer) {
        return layer.buildingSprites;
    }

    public static Map getBuildingHashes(BuildingLayer layer) {
        return layer.buildingHashes;
    }

    public static WorldHexLayer getBattleOverlay(BuildingLayer layer) {
        return layer.battleOverlay;
    }

    public static WorldMapLayer getReportOverlay(BuildingLayer layer) {
        return layer.reportOverlay;
    }

    public static BuildingDisplayBase newBuildingSpriteFor(BuildingLayer layer, PlayerBuilding playerBuilding, Building buildingData) {
        return layer.newBuildingSprite(playerBuilding, buildingData);
    }

    public static Map getPendingHexes(BuildingLayer layer) {
        return layer.pendingHexes;
    }

    public static void removeTileOn(BuildingLayer layer, int hash) {
        layer.removeTile(hash);
    }

    public static Map getHexTiles(BuildingLayer layer) {
        return layer.hexTiles;
    }

    public static HexMapLayer getStrongholdLayer(BuildingLayer layer) {
        return layer.strongholdLayer;
    }

    public static LabelLayer getMapLayerManager(BuildingLayer layer) {
        return layer.mapLayerManager;
    }

    public static Map getWorldHexes(BuildingLayer layer) {
        return layer.worldHexes;
    }

    public static Texture getMapAtlas(BuildingLayer layer) {
        return layer.mapAtlas;
    }

    public static XmlTextureAtlas getSettings(BuildingLayer layer) {
        return layer.settings;
    }

    public static void positionTileFor(BuildingLayer layer, PlacardSprite tile, WorldHex worldHex) {
        layer.positionTile(tile, worldHex);
    }

    public static void sortByZOn(BuildingLayer layer) {
        layer.sortByZ();
    }

    /**
     * Creates or updates the sprite for one player building, and only logs a warning when the
     * layer has no scene. An existing sprite is found through buildingHashes and its update is
     * queued. Example: building 7 was keyed under hash A and now sits on hash B; the queued
     * runnable sees A != B, moves the sprite to B's centre, sets z to its y, re-sorts, removes
     * buildingSprites[A], stores buildingSprites[B] and maps 7 to B. Without an existing sprite,
     * one is made only if the component registry knows the building id.
     */
    private void updateBuilding(final PlayerBuilding building) {
        if (getScene() == null) {
            Log.w(TAG, "DisplayBuildingLayer NOT attached to a Scene");
            return;
        }
        Integer key = (Integer) buildingHashes.get(building.id);
        final int hashCode = building.hexCoord.hashCode();
        final BuildingDisplayBase sprite = key != null ? (BuildingDisplayBase) buildingSprites.get(key) : null;
        final PointF position = HexUtil.worldPosCenterOfHex(building.hexCoord);
        if (sprite != null) {
            final Integer spriteKey = key;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    sprite.update(building);
                    // A different hash means the building now stands on another hex, so the sprite
                    // is re-placed and re-keyed; on the same hex only update runs.
                    if (spriteKey.intValue() != hashCode) {
                        BuildingDisplayBase displayed = sprite;
                        PointF point = position;
                        displayed.setPosition(point.x, point.y);
                        // Z is the screen y, so sortByZ orders sprites by their vertical position.
                        displayed.setZ(point.y);
                        BuildingLayer.this.sortByZ();
                        getBuildingSprites(BuildingLayer.this).remove(spriteKey);
                        getBuildingSprites(BuildingLayer.this).put(hashCode, displayed);
                        getBuildingHashes(BuildingLayer.this).put(building.id, hashCode);
                    }
                }
            });
            return;
        }
        Building infoData = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
        if (infoData != null) {
            final BuildingDisplayBase created = newBuildingSprite(building, infoData);
            created.setPosition(position.x, position.y);
            // New sprites enter both maps at once, before the queued runnable stacks them, so
            // applyHexes and syncBuildings already treat this hex as a building hex.
            buildingHashes.put(building.id, hashCode);
            buildingSprites.put(hashCode, created);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    created.setZ(position.y);
                    BuildingLayer.this.addToStack(created);
                    BuildingLayer.this.sortByZ();
                }
            });
        }
    }

    private void syncAllBuildings() {
        // Runs updateBuilding on each building in a copy of the player's list, then announces that
        // map data changed; sprites of buildings no longer in the list stay in place.
        for (PlayerBuilding building : (List<PlayerBuilding>) PlayerBuildings.getInstance().copyBuildings()) {
            updateBuilding(building);
        }
        EventManager.getInstance().sendEvent("onMapDataInvalidated");
    }

    /**
     * Persistent viewport pass: pushes the player's guild id to strongholdLayer and
     * mapLayerManager, using 0 when there is no guild or guild data, then loads the hexes in the
     * bounds into a pooled updater and queues it; its pruneHexes drops known hexes outside the
     * bounds.
     */
    public void requestViewportUpdate(Rect viewportBounds) {
        long guildId = 0;
        PlayerGuild kohSlot = HCApplication.getDataStore().getGuild();
        if (!(kohSlot == null || kohSlot.guild == null)) {
            guildId = kohSlot.guild.guildId;
        }
        strongholdLayer.setPlayerId(guildId);
        mapLayerManager.setFriendlyId(guildId);
        ViewportUpdater updater = (ViewportUpdater) viewportUpdatePool.obtain();
        updater.setViewport(viewportBounds, true);
        queueEvent(updater);
    }

    /**
     * Removes a hex completely only when it has a tile: world data, tile, town overlay, label, and
     * the selection if that tile was selected. A hex without a tile is left untouched, including
     * its worldHexes entry.
     */
    public final void removeTile(int hash) {
        PlacardSprite tile = (PlacardSprite) hexTiles.get(hash);
        if (tile != null) {
            worldHexes.remove(hash);
            hexTiles.remove(hash);
            strongholdLayer.removeNonPlayerTown(hash);
            mapLayerManager.removeDisplayTownSimpleLabel(hash);
            // Selection is cleared before recycling, so selectedHex is not left pointing at a
            // pooled tile.
            if (selectedHex == tile) {
                clearSelection();
            }
            tile.removeFromParent();
            tilePool.recycle(tile);
        }
    }

    public final void removeHexes(ArrayList hexesToRemove) {
        Iterator it = hexesToRemove.iterator();
        while (it.hasNext()) {
            removeTile(((WorldHex) it.next()).hexCoord.hashCode());
        }
    }

    /**
     * Removes every child, recycles all tiles, empties all five maps and the updater pool, and
     * clears both overlays and the labels.
     */
    public void clearAll() {
        battleOverlay.clearAll();
        reportOverlay.clearAllTiles();
        removeAllChildren();
        for (PlacardSprite tile : (Collection<PlacardSprite>) hexTiles.values()) {
            tilePool.recycle(tile);
        }
        hexTiles.clear();
        buildingSprites.clear();
        buildingHashes.clear();
        worldHexes.clear();
        mapLayerManager.clearChildren();
        viewportUpdatePool.clear();
        pendingHexes.clear();
    }

    public void setFrameSource(XmlTextureAtlas frameSource2, AssetTexture textures) {
        frameSource = frameSource2;
        frameTextures = textures;
    }

    // Single bubble pass from the back, swapping neighbours whose z order is inverted.
    public final void sortByZ() {
        // Walks adjacent pairs from the last index down to 0, swapping a pair whose front child
        // has the larger z; with fewer than two children it returns at once. Example: z values 10,
        // 30, 20 compare 30 with 20 and swap, then 10 with 20 and stop, giving 10, 20, 30. One
        // pass fully places a child appended at the end of an already sorted stack.
        int n = getNumChildren();
        while (true) {
            int n2 = n - 1;
            if (n2 < 1) {
                return;
            }
            n = n2 - 1;
            Displayable child1 = getStackChild(n);
            Displayable child2 = getStackChild(n2);
            // A null child also triggers a swap attempt, which swapStackable refuses.
            if (child1 == null || child2 == null || child1.getZ() > child2.getZ()) {
                swapStackable(n, n2);
            }
            n = n2;
        }
    }

    /**
     * Exchanges two children in the inherited index-to-child and child-to-index maps, keeping the
     * two maps consistent, then invalidates the container. Returns false with nothing changed when
     * either index has no child.
     */
    public final boolean swapStackable(int index1, int index2) {
        StackableObject child1 = (StackableObject) stackedChildren.get(index1);
        if (child1 == null) {
            return false;
        }
        StackableObject child2 = (StackableObject) stackedChildren.get(index2);
        if (child2 == null) {
            return false;
        }
        stackedChildren.put(index1, child2);
        stackIndices.put(child2, index1);
        stackedChildren.put(index2, child1);
        stackIndices.put(child1, index2);
        invalidate(1048576);
        return true;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        PlayerBuilding building;
        int index = -1;
        switch (name) {
            case "onPlayerBuildingsChanged":
                index = 1;
                break;
            case "onBattleReportChanged":
                index = 0;
                break;
            case "onTOSRoundInfoUpdate":
                index = 4;
                break;
            case "onCameraZoomChanged":
                index = 6;
                break;
            case "onTOSUpdated":
                index = 3;
                break;
            case "onStrongHoldUpdated":
                index = 2;
                break;
            case "onNonPlayerTownAbandoned":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                focusLatestBattle();
                return;
            case 1:
                // The payloads are checked in this order and the first one present wins: one
                // changed building, one demolished building, or a list under buildingsDemolished.
                // A bundle with none of them triggers a full sync of all buildings.
                PlayerBuilding rawBuilding = (PlayerBuilding) params.getSerializable(PlayerBuilding.class.getName());
                DemolishedBuilding demo = (DemolishedBuilding) params.getSerializable(DemolishedBuilding.class.getName());
                List detroyed = (ArrayList) params.getSerializable("buildingsDemolished");
                if (rawBuilding != null) {
                    building = rawBuilding;
                    updateBuilding(building);
                    EventManager.getInstance().sendEvent("onMapDataInvalidated");
                    return;
                } else if (demo != null) {
                    removeDemolished(demo);
                    return;
                } else if (detroyed != null) {
                    removeDemolished((DemolishedBuilding[]) detroyed.toArray(new DemolishedBuilding[detroyed.size()]));
                    return;
                } else {
                    syncAllBuildings();
                    return;
                }
            case 2:
                loadStrongholds();
                return;
            case 3:
                clearReports();
                return;
            case 4:
                // Round-info updates clear the report overlay only when state_switch_tag is true;
                // otherwise the event is ignored.
                if (params.getBoolean("state_switch_tag")) {
                    clearReports();
                    return;
                }
                return;
            case 5:
                // The removal is queued because it detaches tiles; a missing or empty list is
                // ignored.
                final ArrayList hexesToRemove = (ArrayList) params.getSerializable("building_hexes");
                if (hexesToRemove != null && hexesToRemove.size() > 0) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            removeHexesOn(BuildingLayer.this, hexesToRemove);
                        }
                    });
                    return;
                }
                return;
            case 6:
        }
    }

    /**
     * If both selections were set, only the building is cleared on this call; selectHex never sets
     * both.
     */
    public void clearSelection() {
        if (selectedBuilding != null) {
            selectedBuilding.deselect();
            selectedBuilding = null;
        } else if (selectedHex != null) {
            selectedHex.hide();
            selectedHex = null;
        }
    }

    /**
     * Marks the tile's own hex for a forced refresh and passes it back to setHex; hexes shown only
     * by a building sprite, or not loaded, are ignored.
     */
    public void refreshHex(HexCoord location) {
        PlacardSprite tile = (PlacardSprite) hexTiles.get(location.hashCode());
        if (tile != null) {
            tile.hex.forceRefresh = true;
            tile.setHex(tile.hex);
        }
    }

    public BuildingDisplayBase getBuildingSprite(int hash) {
        return (BuildingDisplayBase) buildingSprites.get(hash);
    }

    @Override
    public void onAdded(Container newParent) {
        super.onAdded(newParent);
        // The scene's camera must be a WorldMapCamera, or this cast throws.
        camera = (WorldMapCamera) getScene().getCamera();
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        for (String event : LAYER_EVENTS) {
            EventManager.getInstance().addListener(this, event);
        }
    }

    @Override
    public void onRemoved() {
        // Unregisters the same events onAdded registered and removes all children before the base
        // class runs its own removal.
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        for (String event : LAYER_EVENTS) {
            EventManager.getInstance().removeListener(this, event);
        }
        removeAllChildren();
        super.onRemoved();
    }

    /**
     * Looks up by packed column and row, so HexCoord.packCoords must produce the same value as the
     * HexCoord hashCode that keys buildingSprites everywhere else.
     */
    public BuildingDisplayBase getBuildingSpriteAt(int c, int r) {
        return (BuildingDisplayBase) buildingSprites.get(HexCoord.packCoords(c, r));
    }

    public final BuildingDisplayBase newBuildingSprite(PlayerBuilding playerBuilding, Building buildingData) {
        // Type id 10 gets a resource display and 12 a TownPlacard, which also takes the frame
        // atlas set by setFrameSource; any other id gets the base sprite.
        switch (playerBuilding.buildingTypeId) {
            case 10:
                return new BuildingResourceDisplay(playerBuilding, buildingData, textureManager, settings, theme, mapLayerManager);
            case 12:
                return new TownPlacard(playerBuilding, buildingData, textureManager, settings, theme, mapLayerManager, frameTextures, frameSource);
            default:
                return new BuildingDisplayBase(playerBuilding, buildingData, textureManager, settings, theme, mapLayerManager);
        }
    }

    /**
     * Picks, among the limited battle reports, the player's battle as attacker or defender with
     * the strictly latest completion time, and queues a refresh of its hex if it destroyed a
     * building. Example: own battles finished at 100 and 250, the second with buildingDestroyed
     * set, select 250 and refresh that hex. Because the search starts from 0, a completion time of
     * 0 or less is never chosen, and on equal times the earlier entry in the list wins.
     */
    public final void focusLatestBattle() {
        PlayerMinimalBattle latestBattle = null;
        long timestamp = 0;
        for (PlayerMinimalBattle battle : (List<PlayerMinimalBattle>) HCApplication.getDataStore().getBattleReportsLimited()) {
            if ((battle.attackerPlayerId == HCApplication.getDataStore().player.playerId || battle.defenderPlayerId == HCApplication.getDataStore().player.playerId) && battle.timeBattleComplete.getTime() > timestamp) {
                latestBattle = battle;
                timestamp = battle.timeBattleComplete.getTime();
            }
        }
        if (latestBattle != null && latestBattle.buildingDestroyed) {
            final HexCoord location = latestBattle.location;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    BuildingLayer.this.refreshHex(location);
                }
            });
        }
    }

    /**
     * Non-persistent pass: the hexes it applies are recorded in pendingHexes and nothing outside
     * the bounds is pruned; unlike requestViewportUpdate it does not refresh the guild id.
     */
    public void requestViewportRefresh(Rect viewportBounds) {
        ViewportUpdater updater = (ViewportUpdater) viewportUpdatePool.obtain();
        updater.setViewport(viewportBounds, false);
        queueEvent(updater);
    }

    /**
     * Always clears the previous selection; with animate false nothing new is selected, so the
     * call only deselects. A building sprite on the hex takes precedence over its tile.
     */
    public void selectHex(HexCoord location, boolean animate) {
        int hash = location.hashCode();
        BuildingDisplayBase building = getBuildingSprite(hash);
        PlacardSprite tile = (PlacardSprite) hexTiles.get(hash);
        clearSelection();
        if (building != null) {
            if (animate) {
                selectedBuilding = building;
                selectedBuilding.select();
            }
        } else if (tile != null && animate) {
            selectedHex = tile;
            selectedHex.show();
        }
    }

    /**
     * Copies each stronghold into its hex only when the hex's occupying guild differs from the
     * stronghold's guild, and skips hexes the world map has not loaded. The hex is stored in
     * worldHexes right away, while the tile, stronghold overlay and label updates are queued.
     */
    public final void loadStrongholds() {
        List<Stronghold> serverStrongholds = HCApplication.getDataStore().getStrongholds();
        int count = serverStrongholds.size();
        for (int i = 0; i < count; i++) {
            Stronghold stronghold = (Stronghold) serverStrongholds.get(i);
            HexCoord strongholdLocation = stronghold.hexCoord;
            final WorldHex hex = HCApplication.getDataStore().worldMap.getHex(strongholdLocation.column, strongholdLocation.row);
            if (hex != null && hex.kohOccupyingGuildId != stronghold.guildId) {
                hex.copyFromStronghold(stronghold);
                final int hash = strongholdLocation.hashCode();
                worldHexes.put(hash, hex);
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        PlacardSprite tile = (PlacardSprite) getHexTiles(BuildingLayer.this).get(hash);
                        if (tile != null) {
                            tile.setHex(hex);
                        }
                        getStrongholdLayer(BuildingLayer.this).updateHexTiles(hex, hash);
                        getMapLayerManager(BuildingLayer.this).updateDisplayTownSimpleLabel(hex, hash);
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        // mSpare reports how many tiles sit idle in tilePool.
        return "buildings{" + getNumChildren() + " mSpare=" + tilePool.size() + ", mDisplayPlayerBuildings=" + buildingSprites.size() + "}";
    }

    /**
     * Works in two phases. First, at once, each demolished id found in buildingHashes is dropped
     * from both maps and its sprite kept in dying at the same index; unknown ids leave a null
     * slot. Then the queued runnable detaches and disposes each sprite and, when the hex is in
     * worldHexes and has a data-store resource with resourceId 3 or more, clears its buildingId
     * and puts a fresh placard tile there.
     */
    public final void removeDemolished(DemolishedBuilding... demolished) {
        final int count = demolished.length;
        final BuildingDisplayBase[] dying = new BuildingDisplayBase[count];
        try {
            for (int i = 0; i < count; i++) {
                DemolishedBuilding d = demolished[i];
                Integer key = (Integer) buildingHashes.get(d.playerBuildingId);
                if (key != null) {
                    buildingHashes.remove(d.playerBuildingId);
                    dying[i] = (BuildingDisplayBase) buildingSprites.get(key);
                    buildingSprites.remove(key);
                }
            }
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < count; i++) {
                        BuildingDisplayBase die = dying[i];
                        if (die != null) {
                            HexCoord hexCoord = die.building.hexCoord;
                            die.removeFromParent();
                            die.dispose();
                            int hash = hexCoord.hashCode();
                            WorldHex hex = (WorldHex) getWorldHexes(BuildingLayer.this).get(hexCoord.hashCode());
                            PlayerResource pr = HCApplication.getDataStore().findResource(hexCoord);
                            if (pr != null && pr.resourceId >= 3 && hex != null) {
                                hex.buildingId = 0;
                                PlacardSprite tile = (PlacardSprite) tilePool.obtain();
                                tile.init(hex, getMapAtlas(BuildingLayer.this), getSettings(BuildingLayer.this));
                                getHexTiles(BuildingLayer.this).put(hash, tile);
                                positionTileFor(BuildingLayer.this, tile, hex);
                                tile.setZ(tile.getPosition().y);
                                BuildingLayer.this.addToStack(tile);
                                BuildingLayer.sortByZOn(BuildingLayer.this);
                            }
                        }
                    }
                }
            });
            EventManager.getInstance().sendEvent("onMapDataInvalidated");
        } catch (NullPointerException e) {
            Log.e(TAG, "NPE in onPLayerBuildingDemolished", e);
        }
    }

    public final void clearReports() {
        reportOverlay.refreshTiles();
    }

    public final void positionTile(PlacardSprite tile, WorldHex worldHex) {
        tile.setPosition(HexUtil.worldPosCenterOfHex(worldHex.hexCoord));
    }

    /**
     * Pooled Runnable for one viewport pass. setViewport must be called before it is queued, since
     * run reads hexes, and run returns it to viewportUpdatePool at its end.
     */
    public class ViewportUpdater implements Runnable {
        /**
         * Hex hash to WorldHex for the hexes inside the requested bounds; syncBuildings removes
         * building hexes from it before applyHexes reads it.
         */
        public Map hexes;
        /**
         * True for requestViewportUpdate and false for requestViewportRefresh; decides whether
         * hexes go into pendingHexes and whether pruneHexes prunes.
         */
        public boolean persistent;

        public ViewportUpdater() {
        }

        public final void addSpecialHex(int hash, WorldHex worldHex) {
            battleOverlay.updateHex(hash, worldHex);
        }

        /**
         * Makes a tile only for a non-null hex that has none yet, placing it on the hex centre
         * with z from its y, re-sorting and recording it. setHex is called only when addToStack
         * reports false. Town and event hexes, with townRadius above 0 or an eventEntityType, also
         * refresh the stronghold overlay and town label.
         */
        public final void createTile(int hash, WorldHex worldHex) {
            if (worldHex != null && ((PlacardSprite) getHexTiles(BuildingLayer.this).get(hash)) == null) {
                PlacardSprite tile = (PlacardSprite) tilePool.obtain();
                tile.init(worldHex, mapAtlas, settings);
                if (!addToStack(tile)) {
                    tile.setHex(worldHex);
                }
                tile.setPosition(HexUtil.worldPosCenterOfHex(worldHex.hexCoord, tile.getPosition()));
                tile.setZ(tile.getPosition().y);
                BuildingLayer.this.sortByZ();
                getHexTiles(BuildingLayer.this).put(hash, tile);
                if (worldHex.townRadius > 0 || worldHex.eventEntityType != null) {
                    strongholdLayer.updateHexTiles(worldHex, hash);
                    mapLayerManager.updateDisplayTownSimpleLabel(worldHex, hash);
                }
            }
        }

        /**
         * For each of the player's buildings, removes its hash from hexes so applyHexes does not
         * route it. If no sprite is keyed at that hash, builds and stacks one directly, since this
         * runs from the queue, and removes any tile and pending entry on that hex. The tile is
         * removed even when the registry has no data for the building and no sprite is made.
         */
        public final void syncBuildings() {
            for (PlayerBuilding building : (List<PlayerBuilding>) PlayerBuildings.getInstance().copyBuildings()) {
                if (building != null) {
                    int hash = building.hexCoord.hashCode();
                    BuildingDisplayBase sprite = (BuildingDisplayBase) BuildingLayer.this.getBuildingSprites(BuildingLayer.this).get(hash);
                    this.hexes.remove(Integer.valueOf(hash));
                    if (sprite == null) {
                        PlacardSprite tile = (PlacardSprite) BuildingLayer.this.getHexTiles(BuildingLayer.this).get(hash);
                        Building buildingData = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
                        PointF position = HexUtil.worldPosCenterOfHex(building.hexCoord);
                        if (buildingData != null) {
                            BuildingDisplayBase placard = BuildingLayer.this.newBuildingSpriteFor(BuildingLayer.this, building, buildingData);
                            placard.setPosition(position.x, position.y);
                            BuildingLayer.this.getBuildingHashes(BuildingLayer.this).put(building.id, hash);
                            BuildingLayer.this.getBuildingSprites(BuildingLayer.this).put(hash, placard);
                            placard.setZ(position.y);
                            BuildingLayer.this.addToStack(placard);
                            BuildingLayer.sortByZOn(BuildingLayer.this);
                        }
                        if (tile != null) {
                            BuildingLayer.this.getPendingHexes(BuildingLayer.this).remove(Integer.valueOf(hash));
                            BuildingLayer.this.removeTileOn(BuildingLayer.this, hash);
                        }
                    }
                }
            }
        }

        /**
         * Used for hexes that already have a building sprite: a tile, if one exists, takes the new
         * data, and town or event hexes refresh their overlay and label.
         */
        public final void updateExistingHex(int hash, WorldHex worldHex) {
            PlacardSprite tile = (PlacardSprite) BuildingLayer.this.getHexTiles(BuildingLayer.this).get(hash);
            if (tile != null) {
                tile.setHex(worldHex);
            }
            if (worldHex.townRadius > 0 || worldHex.eventEntityType != null) {
                strongholdLayer.updateHexTiles(worldHex, hash);
                mapLayerManager.updateDisplayTownSimpleLabel(worldHex, hash);
            }
        }

        public final void addReportHex(int hash, WorldHex worldHex) {
            reportOverlay.addOrUpdateTile(hash, worldHex);
        }

        /**
         * Only hashes not yet in worldHexes are handled, so a hex that is already known is not
         * re-applied here. Each new hex is recorded, then routed: type 5 to the battle overlay,
         * TOS hexes to the report overlay, hexes without a building sprite to a new tile (and to
         * pendingHexes on a non-persistent pass), and the rest to updateExistingHex.
         */
        public final void applyHexes() {
            for (Map.Entry entry : (Set<Map.Entry>) this.hexes.entrySet()) {
                Integer hash = (Integer) entry.getKey();
                WorldHex worldHex = (WorldHex) entry.getValue();
                if (worldHex != null && !worldHexes.containsKey(hash)) {
                    worldHexes.put(hash, worldHex);
                    if (worldHex.type == 5) {
                        addSpecialHex(hash.intValue(), worldHex);
                    } else if (HexFlags.isTosHex(worldHex)) {
                        addReportHex(hash.intValue(), worldHex);
                    } else if (!buildingSprites.containsKey(hash)) {
                        if (!persistent) {
                            pendingHexes.put(hash, worldHex);
                        }
                        createTile(hash.intValue(), worldHex);
                    } else {
                        updateExistingHex(hash.intValue(), worldHex);
                    }
                }
            }
        }

        public final void updateBattleOverlay() {
            battleOverlay.updateOwnTown();
        }

        /**
         * A non-persistent pass only empties pendingHexes. A persistent pass drops every known hex
         * that is neither in this viewport nor pending, removing its tile and both overlay
         * entries; ConcurrentHashMap's iterator allows the remove while other code uses the map.
         */
        public final void pruneHexes() {
            if (!persistent) {
                BuildingLayer.this.getPendingHexes(BuildingLayer.this).clear();
                return;
            }
            Iterator it = worldHexes.entrySet().iterator();
            while (it.hasNext()) {
                Integer hash = (Integer) ((Map.Entry) it.next()).getKey();
                if (!hexes.containsKey(hash) && !pendingHexes.containsKey(hash)) {
                    it.remove();
                    removeTile(hash.intValue());
                    battleOverlay.removeByHash(hash.intValue());
                    reportOverlay.removeTile(hash.intValue());
                }
            }
        }

        /**
         * Loads the hexes inside the bounds from the data store's world map and hands the same map
         * to both overlays before the pass runs.
         */
        public void setViewport(Rect bounds, boolean persistTiles) {
            hexes = HCApplication.getDataStore().worldMap.loadHexesIn(bounds);
            battleOverlay.setGuildTownMap(hexes);
            reportOverlay.setOverlayHexes(hexes);
            persistent = persistTiles;
        }

        @Override
        public void run() {
            syncBuildings();
            updateBattleOverlay();
            applyHexes();
            pruneHexes();
            BuildingLayer.this.viewportUpdatePool.recycle(this);
        }
    }
}
