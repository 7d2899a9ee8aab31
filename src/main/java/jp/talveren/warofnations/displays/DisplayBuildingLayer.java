/*
 * Keeps the map's building sprites in step with two sources: the player's own buildings from
 * PlayerBuildingsModel, and the world hexes passed to setData. The world hexes become enemy
 * building displays, and hexes with a town radius also get overlays and labels in the overlay and
 * label layers. Both kinds of display are indexed by hex key in SparseArrays, and
 * playerBuildingKeys maps each player building id to its hex key so that moves and demolitions can
 * find the display. Some index updates happen at call time and others inside work deferred through
 * queueEvent, which is also where children are added and removed. A player building displaces an
 * enemy building at the same hex, and clicks select at most one building of either kind.
 */
package jp.talveren.warofnations.displays;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.core.utils.SafeConcurrentHashMap;
import jp.talveren.warofnations.EventManager.OnEventReceivedListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.ReusableObjectList;

public class DisplayBuildingLayer extends HCDisplayGroup implements OnEventReceivedListener,
        PlayerBuildingUpdateListener {

    /**
     * A pool of enemy building displays. setData releases displays for hexes that leave the load
     * area, which resets them, and acquires displays for hexes that enter it. The demolition path
     * creates its display with new instead of taking one from this pool.
     */
    public final ReusableObjectList<DisplayEnemyBuilding> mSpareDisplayEnemyBuildings = new ReusableObjectList<DisplayEnemyBuilding>() {
        @Override
        protected DisplayEnemyBuilding createNewObject() {
            return createEnemyBuilding();
        }

        @Override
        protected void onReset(DisplayEnemyBuilding object) {
            resetEnemyBuilding(object);
        }

        protected DisplayEnemyBuilding createEnemyBuilding() {
            return new DisplayEnemyBuilding();
        }

        protected void resetEnemyBuilding(DisplayEnemyBuilding innerObject) {
            innerObject.reset();
        }
    };
    /**
     * Enemy building displays, keyed by hex key (HexCoord.hashCode()).
     */
    final SparseArray<DisplayEnemyBuilding> enemyBuildings;
    /**
     * Player building displays, keyed by the hex key of the building's current location.
     */
    final SparseArray<DisplayPlayerBuilding> playerBuildings;
    private final List<DisplayEnemyBuilding> enemyBuildingList;
    /**
     * Maps each player building id to the hex key under which its display is stored in
     * playerBuildings. It is updated whenever a building is created, moved or removed.
     */
    final Map<Integer, Integer> playerBuildingKeys;
    /**
     * The currently loaded world hexes, keyed by hex key. setData replaces this map as a whole
     * rather than editing it in place.
     */
    Map<Integer, WorldHex> worldHexes;
    final Texture townTexture;
    final DisplayOverlayLayer overlayLayer;
    final DisplayLabelLayer labelLayer;
    final HCAtlas buildingAtlas;
    private final SparseArray<Texture> textures;
    private final HCAtlas legendAtlas;
    private final DisplayStaticMapLayer terrainLayer;
    /**
     * Set by addShadowTown and cleared inside the deferred work of removeShadowTown.
     */
    DisplayShadowTown shadowTown;
    /**
     * The two selection fields work as one selection: clearSelection resets both, so onClick
     * leaves at most one of them set.
     */
    private DisplayPlayerBuilding selectedPlayerBuilding;
    private DisplayEnemyBuilding selectedEnemyBuilding;

    public DisplayBuildingLayer(SparseArray<Texture> textures, HCAtlas buildingAtlas,
                                HCAtlas legendAtlas, DisplayOverlayLayer overlayLayer, DisplayLabelLayer labelLayer, DisplayStaticMapLayer terrainLayer) {
        enemyBuildings = new SparseArray<DisplayEnemyBuilding>();
        playerBuildings = new SparseArray<DisplayPlayerBuilding>();
        enemyBuildingList = new ArrayList<DisplayEnemyBuilding>();
        playerBuildingKeys = new ConcurrentHashMap<Integer, Integer>();
        worldHexes = new SafeConcurrentHashMap<Integer, WorldHex>();
        this.textures = textures;
        this.townTexture = textures.get(R.drawable.alliancemapcentercrystal_wrapper);
        this.overlayLayer = overlayLayer;
        this.labelLayer = labelLayer;
        this.terrainLayer = terrainLayer;
        this.buildingAtlas = buildingAtlas;
        this.legendAtlas = legendAtlas;
    }

    /**
     * The shadow town is built immediately at 70% alpha, but adding it as a child and positioning
     * it at the hex centre happen in the deferred event.
     */
    public void addShadowTown(int townLevel, int x, int y) {
        shadowTown = new DisplayShadowTown(townLevel, x, y, textures, buildingAtlas, terrainLayer);
        final PointF position = HexUtil.worldPosCenterOfHex(x, y);
        shadowTown.setAlpha(0.7f);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                addChild(shadowTown);
                shadowTown.setPosition(position);
            }
        });

    }

    /**
     * Marks the world hex of the enemy building at this hex as destroyed and re-applies it so the
     * display can reflect that. The call does nothing if no enemy building is indexed there, which
     * includes hexes that hold a player building.
     */
    public void destroyBuilding(HexCoord hex) {
        DisplayEnemyBuilding building = enemyBuildings.get(hex.hashCode());
        if (building != null) {
            building.mWorldHex.destroyed = true;
            building.updateWorldHex(building.mWorldHex);
        }
    }

    /**
     * The key comes from HexUtil.getHexKey, while entries are stored under HexCoord.hashCode().
     * Lookups by column and row rely on the two producing the same key.
     */
    public DisplayPlayerBuilding getDisplayPlayerBuilding(int x, int y) {
        int hexKey = HexUtil.getHexKey(x, y);
        return playerBuildings.get(hexKey);
    }

    /**
     * Both loops include the right and bottom edges of loadRect, while Android's Rect.contains
     * excludes a rect's right and bottom edges. For example, loadRect (0,0,2,2) visits 9 cells,
     * and a loaded group (0,0,2,2) covers only the 4 cells with x and y in 0..1, so the 5 cells
     * with x or y equal to 2 are returned as unloaded.
     */
    public List<Point> getUnloadedHexes(Rect loadRect, List<Rect> loadedGroups) {
        boolean found;
        List<Point> out = new ArrayList<Point>();
        for (int x = loadRect.left; x <= loadRect.right; x++) {
            for (int y = loadRect.top; y <= loadRect.bottom; y++) {
                found = false;
                for (Rect r : loadedGroups) {
                    if (r.contains(x, y)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    out.add(new Point(x, y));
                }
            }
        }
        return out;
    }

    /**
     * Returns null for hexes outside the area loaded by the last setData call.
     */
    public WorldHex getWorldHex(int x, int y) {
        int hexKey = HexUtil.getHexKey(x, y);
        return worldHexes.get(hexKey);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        // Listen to updates
        PlayerBuildingsModel.getInstance().addPlayerBuildingUpdateListener(this);
        // Runs the full sync right after registering, so buildings that existed before this layer
        // was added are shown without waiting for a model update.
        onPlayerBuildingsUpdate();
    }

    /**
     * A player building at the hex takes priority over an enemy one. Clicking the selected
     * building again deselects it, and clicking an empty hex only clears the selection.
     */
    public void onClick(HexCoord hex) {
        DisplayPlayerBuilding newDisplayPlayerBuilding = getDisplayPlayerBuilding(hex.column, hex.row);

        if (newDisplayPlayerBuilding != null) {
            if (newDisplayPlayerBuilding == selectedPlayerBuilding) {
                clearSelection();
            } else {
                clearSelection();
                selectedPlayerBuilding = newDisplayPlayerBuilding;
                selectedPlayerBuilding.onSelect();
            }
        } else {
            // This enemy lookup uses hex.hashCode(), while the player lookup above goes through
            // getHexKey with column and row.
            DisplayEnemyBuilding enemyBuilding = enemyBuildings.get(hex.hashCode());

            if (enemyBuilding != null && enemyBuilding != selectedEnemyBuilding) {
                clearSelection();
                selectedEnemyBuilding = enemyBuilding;
                enemyBuilding.onSelect();
            } else {
                clearSelection();
            }
        }
    }

    @Override
    public void onEventReceived(int eventType, Bundle data) {
        // The event type and bundle are ignored. The method scans every battle report for the most
        // recent one in which the current player was attacker or defender.
        List<PlayerMinimalBattle> battles = HCApplication.gameModel().getBattleReports();
        PlayerMinimalBattle latestBattle = null;
        long mostRecentBattleTime = 0;
        for (PlayerMinimalBattle battle : battles) {
            // The comparison is strictly greater than, starting from 0, so on equal completion
            // times the earlier entry in the list is kept, and a battle with a time of 0 or less
            // is never chosen.
            if ((battle.attackerPlayerId == HCApplication.gameModel().player.playerId || battle.defenderPlayerId == HCApplication.gameModel().player.playerId) && battle.timeBattleComplete.getTime() > mostRecentBattleTime) {
                latestBattle = battle;
                mostRecentBattleTime = battle.timeBattleComplete.getTime();
            }
        }
        if (latestBattle != null && latestBattle.buildingDestroyed) {
            DisplayBuildingLayer buildingLayer = this;
            buildingLayer.destroyBuilding(latestBattle.location);
        }
    }

    @Override
    public void onPlayerBuildingDemolished(final DemolishedBuilding demolishedBuilding) {
        try {
            // If the id is not in playerBuildingKeys, remove returns null and unboxing it to int
            // throws NullPointerException, which the catch below swallows, so an unknown id
            // changes nothing. Exceptions thrown later inside the queued runnable are outside this
            // try.
            int playerBuildingId = playerBuildingKeys.remove(demolishedBuilding.mPlayerBuildingId);

            final DisplayPlayerBuilding displayPlayerBuilding = playerBuildings.get(playerBuildingId);
            if (displayPlayerBuilding != null) {
                playerBuildings.remove(playerBuildingId);

                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        displayPlayerBuilding.removeFromParent();
                        displayPlayerBuilding.dispose();

                        HexCoord hex = demolishedBuilding.mLocation;
                        int hexKey = hex.hashCode();

                        WorldHex worldHex = worldHexes.get(hex.hashCode());
                        PlayerResource playerResource = HCApplication.gameModel().getPlayerResourceAt(hex);

                        // The hex gets an enemy building again only when a player resource with
                        // mResourceId of at least 3 sits there and the hex is still loaded.
                        // buildingId is cleared to 0 before the new display is initialised.
                        if (playerResource != null && playerResource.mResourceId >= 3) {

                            if (worldHex != null) {
                                worldHex.buildingId = 0;
                                DisplayEnemyBuilding enemyBuilding = new DisplayEnemyBuilding();
                                enemyBuilding.init(worldHex, townTexture, buildingAtlas);
                                enemyBuildings.append(hexKey, enemyBuilding);
                                positionEnemyBuilding(enemyBuilding, worldHex);
                                addChild(enemyBuilding);
                            }
                        }
                    }
                });
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onPlayerBuildingsUpdate() {
        // Feeds every current building through onPlayerBuildingUpdate. Known ids are updated in
        // place and unknown ones get new displays.
        for (PlayerBuilding building : PlayerBuildingsModel.getInstance().getPlayerBuildings()) {
            onPlayerBuildingUpdate(building);
        }
    }

    @Override
    public void onPlayerBuildingUpdate(final PlayerBuilding playerBuilding) {
        // An id with no entry yields key 0. That takes the creation branch below, unless some
        // display happens to be stored under key 0.
        final int oldHexKey;
        if (playerBuildingKeys.containsKey(playerBuilding.id)) {
            Integer oldKey = playerBuildingKeys.get(playerBuilding.id);
            oldHexKey = oldKey;
        } else {
            oldHexKey = 0;
        }

        final int newHexKey = playerBuilding.hexCoord.hashCode();

        final DisplayPlayerBuilding displayPlayerBuilding = playerBuildings.get(oldHexKey);

        if (displayPlayerBuilding != null) {
            // updating existing building
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    displayPlayerBuilding.updatePlayerBuilding(playerBuilding);

                    // For a move, the display is repositioned, and the old key is removed before
                    // the new one is appended. Any enemy building at the destination is dropped,
                    // and the id is re-pointed to the new key. All of this happens inside the
                    // deferred event, so until it runs the maps still hold the old key.
                    if (oldHexKey != newHexKey) {
                        // moved! update the hex position and the sparsearray key
                        PointF newPoint = HexUtil.worldPosCenterOfHex(playerBuilding.hexCoord);
                        displayPlayerBuilding.setPosition(newPoint.x, newPoint.y);
                        playerBuildings.remove(oldHexKey);
                        removeEnemyBuildingAt(newHexKey);
                        playerBuildings.append(newHexKey, displayPlayerBuilding);
                        playerBuildingKeys.put(playerBuilding.id, newHexKey);
                    }
                }

                // An enemy building removed here is taken off the scene and out of its overlay and
                // label, but it is not returned to mSpareDisplayEnemyBuildings.
                private void removeEnemyBuildingAt(int hexKey) {
                    DisplayEnemyBuilding selectedEnemyBuilding = enemyBuildings.get(hexKey);
                    if (selectedEnemyBuilding != null) {
                        enemyBuildings.remove(hexKey);
                        overlayLayer.removeOverlay(hexKey);
                        labelLayer.removeLabel(hexKey);
                        selectedEnemyBuilding.removeFromParent();
                    }
                }
            });
        } else {
            // creating new building
            final DisplayPlayerBuilding newDisplayBuilding = createPlayerBuildingDisplay(playerBuilding);
            PointF worldPos = HexUtil.worldPosCenterOfHex(playerBuilding.hexCoord);
            newDisplayBuilding.setPosition(worldPos.x, worldPos.y);
            playerBuildingKeys.put(playerBuilding.id, newHexKey);
            playerBuildings.append(newHexKey, newDisplayBuilding);

            queueEvent(new Runnable() {
                @Override
                public void run() {
                    addChild(newDisplayBuilding);
                    // An enemy building already at the new building's hex is removed together with
                    // its overlay and label.
                    if (enemyBuildings.get(newHexKey) != null) {
                        removeChild(enemyBuildings.get(newHexKey));
                        enemyBuildings.remove(newHexKey);
                        overlayLayer.removeOverlay(newHexKey);
                        labelLayer.removeLabel(newHexKey);
                    }
                }
            });
        }
    }

    @Override
    public void onRemoved() {
        // Unregistering first means no further model updates queue work against children that are
        // about to be removed.
        PlayerBuildingsModel.getInstance().removePlayerBuildingUpdateListener(this);
        removeAllChildren();
        super.onRemoved();
    }

    /**
     * Unlike the listener callbacks, this runs synchronously with no queued event. An id missing
     * from playerBuildingKeys makes the unboxing throw NullPointerException, which is not caught
     * here.
     */
    public boolean removePlayerBuilding(PlayerBuilding playerBuilding) {
        int hexKey = playerBuildingKeys.remove(playerBuilding.id);
        DisplayPlayerBuilding displayPlayerBuilding = playerBuildings.get(hexKey);
        if (displayPlayerBuilding != null) {
            playerBuildings.remove(hexKey);
            displayPlayerBuilding.removeFromParent();
            return true;
        } else {
            return false;
        }
    }

    public void removeShadowTown() {
        // The runnable reads shadowTown when it runs, not when removeShadowTown is called.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                shadowTown.removeFromParent();
                shadowTown = null;
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        enemyBuildings.clear();
        enemyBuildingList.clear();
        playerBuildings.clear();
        playerBuildingKeys.clear();
        worldHexes.clear();
    }

    /**
     * Diffs the new hex keys against the previous ones. For example, old {A,B} and new {B,C} give
     * added {C}, removed {A} and changed {B}. The changed set holds every key present in both,
     * whether or not its data differs. Scene changes are deferred, but worldHexes is swapped at
     * once, and the queued work reads worldHexes when it runs.
     */
    public synchronized void setData(Rect loadCircle, List<WorldHex> list, List<Rect> loadedAreas) {

        Map<Integer, WorldHex> newHexes = collectHexesInBounds(loadCircle, list);

        Set<Integer> newHexKeys = newHexes.keySet();
        Set<Integer> oldHexKeys = worldHexes.keySet();
        final Set<Integer> addedKeys = new HashSet<Integer>(newHexKeys);
        addedKeys.removeAll(oldHexKeys);
        final Set<Integer> removedKeys = new HashSet<Integer>(oldHexKeys);
        removedKeys.removeAll(newHexKeys);
        final Set<Integer> changedKeys = new HashSet<Integer>(oldHexKeys);
        changedKeys.retainAll(newHexKeys);

        worldHexes = newHexes;

        Player player = HCApplication.gameModel().player;

        // The guild id is pushed to both layers before the queued overlay and label updates run.
        overlayLayer.setGuildId(player.guildId);
        labelLayer.setGuildId(player.guildId);
        // The unloaded cells are computed now, and the overlay layer receives them at the end of
        // the queued work.
        final List<Point> loadingHexes = getUnloadedHexes(loadCircle, loadedAreas);
        queueEvent(new Runnable() {
            @Override
            public void run() {

                // remove removed buildings
                for (Integer removedKey : removedKeys) {
                    DisplayEnemyBuilding enemyBuilding = enemyBuildings.get(removedKey);
                    if (enemyBuilding != null) {
                        enemyBuildings.remove(removedKey);
                        overlayLayer.removeOverlay(removedKey);
                        labelLayer.removeLabel(removedKey);
                        enemyBuilding.removeFromParent();
                        // Released displays go back to the pool, where they are reset for reuse by
                        // a later add.
                        mSpareDisplayEnemyBuildings.release(enemyBuilding);
                    }
                }

                // add new buildings
                for (Integer addedKey : addedKeys) {
                    if (playerBuildings.get(addedKey) != null) {
                        continue; // a player building occupies this hex
                    }
                    WorldHex buildingHex = worldHexes.get(addedKey);
                    if (buildingHex != null) {

                        DisplayEnemyBuilding enemyBuilding = mSpareDisplayEnemyBuildings.acquire();

                        enemyBuilding.init(buildingHex, townTexture, buildingAtlas);
                        // When addChild reports false, updateWorldHex is called directly so that
                        // the display still reflects buildingHex.
                        if (!addChild(enemyBuilding)) {
                            enemyBuilding.updateWorldHex(buildingHex);
                        }
                        enemyBuilding.setPosition(HexUtil.worldPosCenterOfHex(buildingHex.hexCoord));
                        enemyBuildings.put(addedKey, enemyBuilding);
                        // Only hexes with a positive town radius get an overlay and a label.
                        if (buildingHex.townRadius > 0) {
                            overlayLayer.updateOverlay(buildingHex, addedKey);
                            labelLayer.updateLabel(buildingHex, addedKey);

                        }
                    }
                }

                // update changed buildings
                for (Integer changedKey : changedKeys) {
                    WorldHex buildingHex = worldHexes.get(changedKey);
                    DisplayEnemyBuilding enemyBuilding = enemyBuildings.get(changedKey);
                    if (buildingHex != null) {
                        if (enemyBuilding != null) {
                            enemyBuilding.updateWorldHex(buildingHex);
                        }
                        // A changed hex whose town radius has dropped to 0 loses its overlay and
                        // label.
                        if (buildingHex.townRadius > 0) {
                            overlayLayer.updateOverlay(buildingHex, changedKey);
                            labelLayer.updateLabel(buildingHex, changedKey);
                        } else {
                            overlayLayer.removeOverlay(changedKey);
                            labelLayer.removeLabel(changedKey);
                        }
                    }

                }
                overlayLayer.updateLoadingHexes(loadingHexes);
            }
        });

    }

    private void clearSelection() {
        if (selectedPlayerBuilding != null) {
            selectedPlayerBuilding.onDeselect();
            selectedPlayerBuilding = null;
        }
        if (selectedEnemyBuilding != null) {
            selectedEnemyBuilding.onDeselect();
            selectedEnemyBuilding = null;
        }
    }

    /**
     * The display subclass is chosen by buildingTypeId alone. Every variant receives the same
     * textures, atlases and label layer.
     */
    private DisplayPlayerBuilding createPlayerBuildingDisplay(PlayerBuilding playerBuilding) {
        // building types 10 and 12 have their own display classes
        DisplayPlayerBuilding output;
        switch (playerBuilding.buildingTypeId) {
            case 10:
                output = new DisplayPlayerResourceBuilding(playerBuilding, textures, buildingAtlas, legendAtlas, labelLayer);
                break;
            case 12:
                output = new DisplayPlayerCommandCenter(playerBuilding, textures, buildingAtlas, legendAtlas, labelLayer);
                break;
            default:
                output = new DisplayPlayerBuilding(playerBuilding, textures, buildingAtlas, legendAtlas, labelLayer);
                break;
        }
        return output;
    }

    /**
     * Hexes that are null or have no coordinate are skipped, and with duplicate coordinates the
     * later hex wins. Rect.contains excludes the right and bottom edges, so with loadCircle
     * (0,0,4,4) a hex at column 4 or row 4 is left out here.
     */
    private Map<Integer, WorldHex> collectHexesInBounds(Rect loadCircle, List<WorldHex> list) {
        Map<Integer, WorldHex> map = new SafeConcurrentHashMap<Integer, WorldHex>();

        for (WorldHex worldHex : list) {
            if (worldHex != null && worldHex.hexCoord != null) {
                if (loadCircle.contains(worldHex.hexCoord.column, worldHex.hexCoord.row)) {
                    map.put(worldHex.hexCoord.hashCode(), worldHex);
                }
            }
        }

        return map;
    }

    private void positionEnemyBuilding(DisplayEnemyBuilding enemyBuilding, WorldHex hex) {
        // Position the building at the center of its hex
        enemyBuilding.setPosition(HexUtil.worldPosCenterOfHex(hex.hexCoord));
    }
}
