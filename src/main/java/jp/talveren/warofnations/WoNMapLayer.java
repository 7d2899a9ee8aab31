/*
 * Builds the world map's stack of layers and keeps army travel sprites, incoming army sprites and
 * town attack markers in step with the data store. Data updates work out what changed on the
 * caller's thread, holding a lock on armySprites or armyDisplays. The resulting sprite additions
 * and removals go to queueEvent as runnables such as ArmySpriteCreator, ArmyChangeBatch and the
 * marker runnable. Taps run from onMapTapped through findObjectAt to selectTile or deselectTile,
 * which classify the hex with getTileType, place the selection marker and dispatch "onMapClicked".
 * setAssetsListener starts three atlas loads, and army updates are skipped until two of their
 * callbacks have set assetsReady. onAdded sets camera and cameraManipulator, which onRemoved later
 * uses and clears.
 */
package jp.talveren.warofnations;

import jp.talveren.warofnations.util.HexUtil;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;

import com.lorsarix.pure2D.atlas.Atlas;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.assetloader.GuildTownAssetLoader;
import jp.talveren.warofnations.assetloader.TOSAssetLoader;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.displays.ExplosionConfig;
import jp.talveren.warofnations.displays.ExplosionPresets;
import jp.talveren.warofnations.displays.IncomingArmySprite;
import jp.talveren.warofnations.displays.SortedDisplayContainer;
import jp.talveren.warofnations.displays.TownEmblemDisplay;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.AnimatedTextureSprite;
import unnamed.ArmyTravelSprite;
import unnamed.BuildingDisplayBase;
import unnamed.BuildingLayer;
import unnamed.CollectionUtils;
import unnamed.DisplayStaticMapLayer;
import unnamed.DynamicMapSegment;
import unnamed.GameSound;
import unnamed.HexFlags;
import unnamed.HexMapLayer;
import unnamed.HexSelectionOverlay;
import unnamed.ImagePaths;
import unnamed.DisplayItem;
import unnamed.OrbitAnimator;
import unnamed.TexturedSprite2;
import unnamed.ThemeEventManager;
import unnamed.TownAttackSprite;
import unnamed.TownBuildingsLayer;
import jp.talveren.warofnations.displays.DisplayTarget;
import unnamed.WarRules;
import unnamed.WorldHexCache;
import unnamed.WorldHexLayer;
import unnamed.WorldMapCamera;
import unnamed.WorldMapLayer;
import unnamed.XmlTextureAtlas;

public class WoNMapLayer extends MapLayer {

    /**
     * Called from onAssetsReady after refreshAll. It fires when a callback finds both required
     * atlases set, and it can fire a second time if the missile animation atlas arrives after the
     * other two.
     */
    public interface MapDetailsAssetsListener {
        void onReady();
    }

    /**
     * Scratch rectangle reused by loadDynamicSegment. After a successful intersect it holds the
     * overlap of the segment and the viewport, not the segment itself.
     */
    public final Rect hitRect = new Rect();

    public final HexMapLayer terrainLayer;
    public final XmlTextureAtlas townAtlas;
    public final TexturedSprite2 backgroundLayer;
    public final Texture cursorTexture;
    public final XmlTextureAtlas cursorAtlas;
    public final Texture highlightTexture;
    public final SortedDisplayContainer decorationLayer;
    public final WorldHexLayer guildTownLayer;
    public final WorldMapLayer tosTowerLayer;
    public final LabelLayer armyLayer;
    public MapDetailsAssetsListener assetsListener;

    /**
     * Travel sprites for deployed armies, keyed by armyId. Every write locks on the array itself.
     * An entry appears only when a queued ArmySpriteCreator runs, not when updateDeployedArmies
     * first sees the army.
     */
    public final SparseArray armySprites = new SparseArray<>();
    /**
     * Incoming army sprites keyed by the journey's entityId string, guarded by synchronized on the
     * map. Each sprite keeps its isEnemy, isPlayerArmy and Boolean tag values, which
     * updateArmyDisplays uses to keep apart sprites made by different calls.
     */
    public final HashMap armyDisplays = new HashMap<>();

    public final TOSAssetLoader tosTowerLoader;
    public final GuildTownAssetLoader guildTownLoader;
    /**
     * Guild attack markers keyed by the hash code of the attacked hex coordinate. They are kept
     * apart from townMarkers so that each update path deletes only its own markers.
     */
    public final Map guildMarkers = new ConcurrentHashMap<>();
    public final Map townMarkers = new ConcurrentHashMap<>();

    public final Texture tileTexture;
    public final XmlTextureAtlas tileAtlas;
    /**
     * Assigned only when the theme is not the default one; otherwise it stays null.
     */
    public XmlTextureAtlas alternateAtlas;
    public BuildingLayer buildingLayer;
    public final DisplayStaticMapLayer hexHighlightLayer;

    public HexSelectionOverlay selectionMarker;
    public WorldMapCamera camera;
    public OrbitAnimator cameraManipulator;
    public Texture terrainTexture;
    public XmlTextureAtlas terrainAtlas;
    public Texture missileTexture;
    public XmlTextureAtlas missileAtlas;
    public AssetTexture overlayAtlasInfo;
    public XmlTextureAtlas overlayAtlas;
    /**
     * Hex currently highlighted by selectTile, or null. deselectTile and onMapTapped compare new
     * taps against it, so a second tap on the same hex turns the highlight off.
     */
    public HexCoord selectedCoord;
    public TownBuildingsLayer cursorSprite;
    /**
     * Set by onAssetsReady once the overlay and terrain atlases exist. Until then
     * updateDeployedArmies and refreshArmies do nothing.
     */
    public boolean assetsReady = false;

    /**
     * Loads the bundled terrain, emblem and cursor sheets and creates every layer, but adds none
     * of them as children; that happens in onAdded.
     */
    public WoNMapLayer(MapViewActivity activity, HCTextureManager textureManager) {
        super(activity, textureManager);

        Resources resources = activity.getResources();

        // Setup background tile image
        tileTexture = textureManager.getTexture(R.drawable.base_map_terrain);
        tileAtlas = new XmlTextureAtlas(resources.getXml(R.xml.base_map_terrain), tileTexture);

        // Set up main tile container
        terrainLayer = new HexMapLayer(tileTexture, tileAtlas, this);

        // The town emblem texture is shared by townAtlas and backgroundLayer. Attack markers are
        // built from townAtlas and added to backgroundLayer, so the two must come from the same
        // sheet.
        com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture townTexture = textureManager.getTexture(R.drawable.town_sprite_emblem);
        townAtlas = new XmlTextureAtlas(resources.getXml(R.xml.town_sprite_emblem), townTexture);

        backgroundLayer = new TexturedSprite2();
        backgroundLayer.setTexture(townTexture);
        // Setup the map's cursor and cursor display
        int quality = HCBaseApplication.currentConnectionManager().getQuality();
        Texture texture;
        // The connection quality value picks the cursor sheet: 4 gives the high-res arrival
        // cursor, 2 the medium one, and any other value the mirrored terrain sheet. Each choice
        // gets linear filtering, and the chosen texture is reused below for the default-theme
        // highlight layer.
        if (quality == 4) {
            texture = textureManager.getTexture(R.drawable.arrival_cursor_highres);
            texture.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
            cursorAtlas = new XmlTextureAtlas(resources.getXml(R.xml.arrival_cursor_highres), texture);
        } else if (quality == 2) {
            texture = textureManager.getTexture(R.drawable.arrival_cursor_medres);
            texture.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
            cursorAtlas = new XmlTextureAtlas(resources.getXml(R.xml.arrival_cursor_medres), texture);
        } else {
            texture = textureManager.getTexture(R.drawable.base_map_terrain_mirror);
            texture.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
            cursorAtlas = new XmlTextureAtlas(resources.getXml(R.xml.base_map_terrain_mirror), texture);
        }
        decorationLayer = new SortedDisplayContainer();

        // Determine which tile atlas to use, default or derivative
        ThemeEventManager em = HCApplication.getHCApplication().getStorageManager();
        // In the default theme the highlight layer shares the cursor texture and atlas chosen
        // above. Any other theme supplies its own drawable and XML ids through the storage
        // manager.
        if (em.isDefaultTheme()) {
            hexHighlightLayer = new DisplayStaticMapLayer(texture, cursorAtlas);
        } else {
            Texture altTexture = textureManager.getTexture(em.getSecondaryDrawableId());
            altTexture.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
            alternateAtlas = new XmlTextureAtlas(resources.getXml(em.getSecondaryXmlId()), altTexture);
            hexHighlightLayer = new DisplayStaticMapLayer(altTexture, alternateAtlas);
        }

        // The army layer contains all town and army sprites
        armyLayer = new LabelLayer(textureManager, tileAtlas);
        // Both the guild town layer and the tower layer read terrainLayer and place sprites into
        // armyLayer, so both of those must already exist here.
        guildTownLayer = new WorldHexLayer(terrainLayer, armyLayer);
        tosTowerLayer = new WorldMapLayer(terrainLayer, armyLayer);

        // Loads player guild towns
        guildTownLoader = new GuildTownAssetLoader(guildTownLayer, textureManager);
        // Loads TOS tower assets
        tosTowerLoader = new TOSAssetLoader(tosTowerLayer, textureManager);

        // Town buildings
        buildingLayer = new BuildingLayer(this.textureManager, cursorAtlas, tileAtlas, terrainLayer,
                armyLayer, guildTownLayer, tosTowerLayer);
        buildingLayer.setBlendFunc(BlendFunc.g());

        cursorTexture = this.textureManager.getTexture(R.drawable.reinforcement_arrow);
        highlightTexture = this.textureManager.getTexture(R.drawable.new_base_armylight);
    }

    @Override
    public void clearLayers() {
        // Nothing happens while detached. The whole teardown is queued, so it runs in order with
        // other queued sprite work instead of racing it.
        if (attached) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    terrainLayer.reset();
                    hexHighlightLayer.reset();
                    hideSelection();
                    buildingLayer.clearAll();

                    if (armyLayer != null) {
                        armyLayer.clearChildren();
                    }

                    // Clear army sprites list
                    int id;
                    synchronized (armySprites) {
                        // Removes the entry at index 0 each time rather than walking indexes,
                        // because each removal shifts the remaining keys down; the loop ends when
                        // the array is empty.
                        while (armySprites.size() > 0) {
                            id = armySprites.keyAt(0);
                            ArmyTravelSprite toRemove = (ArmyTravelSprite) armySprites.get(id);
                            toRemove.removeFromParent();
                            armySprites.remove(id);
                        }
                    }
                    // Clear incoming army sprites list
                    synchronized (armyDisplays) {
                        // Each sprite is detached first and the map is cleared once afterwards.
                        // Removing entries inside the for-each over keySet would make the HashMap
                        // iterator throw ConcurrentModificationException.
                        Set keySet = armyDisplays.keySet();
                        for (Object key: keySet) {
                            IncomingArmySprite toRemove = (IncomingArmySprite) armyDisplays
                                    .get(key);
                            toRemove.removeFromParent();
                        }
                        armyDisplays.clear();
                    }
                }
            });
        }
    }

    /**
     * Called when an atlas has been loaded; refreshes once both required atlases are present.
     */
    public void onAssetsReady() {
        // Only the overlay atlas (set by MissileAtlasCallback) and the terrain atlas (set by
        // TerrainAtlasCallback) are required. The missile atlas from OverlayAtlasCallback is not
        // checked. assetsListener is assigned in setAssetsListener before any load starts.
        if (overlayAtlas != null && terrainAtlas != null) {
            assetsReady = true;
            refreshAll();
            assetsListener.onReady();
        }
    }

    public void onMapTapped(PointF point) {
        // Turns the tap's world point into a hex. Taps on inactive hexes or hexes outside the map
        // bounds are ignored with no event.
        HexCoord tileCoord = HexUtil.hexCoordFromWorldPoint(point);

        if (HCApplication.currentSettings().isHexActive(tileCoord)
                && HexUtil.hexInBounds(tileCoord)) {

            // Select map objects, army travel sprites first, then incoming army sprites, then towns
            SortedDisplayContainer object = findObjectAt(point);

            // The bundle carries the hex and the hit object under their class names. selectTile
            // adds a "highlight" flag before dispatching it as "onMapClicked".
            Bundle bundle = new Bundle();
            bundle.putSerializable(HexCoord.class.getName(), tileCoord);
            bundle.putSerializable(SortedDisplayContainer.class.getName(), object);

            // An empty hex, or a town inside a protected zone (for which findObjectAt returns
            // null), goes through deselectTile so the other layers update their selection too.
            if (object == null) {
                deselectTile(tileCoord, bundle);
            } else {
                // Example: with selectedCoord at (5,7), tapping a town at (5,7) gives highlight
                // false and clears the marker, and tapping it again turns it back on. Army sprites
                // never get a highlight.
                boolean highlight = !tileCoord.equals(selectedCoord);
                if (object instanceof ArmyTravelSprite || object instanceof IncomingArmySprite) {
                    highlight = false;
                }
                selectTile(tileCoord, bundle, highlight);
            }
        }
    }

    public void selectTile(final HexCoord tileCoord, final Bundle bundle,
            final boolean highlight) {
        // All marker and selectedCoord changes happen inside the queued runnable, so the tap's
        // caller returns before the marker moves.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (selectionMarker == null) {
                    // This can still leave the marker null when no world is loaded. The whole
                    // step, including the sound and the "onMapClicked" event, is then skipped.
                    ensureSelectionMarker();
                }

                if (selectionMarker != null) {

                    int column = tileCoord.column;
                    int row = tileCoord.row;

                    TileType type = getTileType(column, row);

                    if (!highlight) {
                        // Reset
                        selectedCoord = null;
                        selectionMarker.hide();
                        bundle.putBoolean("highlight", false);
                    } else {
                        selectedCoord = tileCoord;
                        boolean selectable = isSelectable(tileCoord, type);
                        // Guild towns, other guild towns and towers count as selectable in
                        // isSelectable, but they are flagged not valid here. The marker therefore
                        // gets the pair (true, false) for them.
                        boolean valid = type != TileType.TYPE_GUILD_TOWN
                                && type != TileType.TYPE_OTHER_GUILD_TOWN
                                && type != TileType.TYPE_TOS_TOWER;
                        selectionMarker.setState(selectable, valid);
                        bundle.putBoolean("highlight", true);
                    }
                    // Runs for both branches, so even a hidden marker is moved to the town or
                    // tower centre found by findTownHexCoord.
                    selectionMarker.updateHex(findTownHexCoord(tileCoord, type));
                    HCApplication.currentContextManager().playSound(GameSound.unitAmountDecrement);
                    EventManager.getInstance().dispatchEvent("onMapClicked", bundle);
                }
            }
        });
    }

    /**
     * Linear scan that returns the first town whose townId equals the army's destination town id,
     * or null when none matches. army.destinationTown must not be null.
     */
    public final PlayerTown findTownForArmy(IncomingArmy army, List towns) {
        for (Object o : towns) {
            PlayerTown element = (PlayerTown) o;
            if (element.townId == army.destinationTown.townId) {
                return element;
            }
        }
        return null;
    }

    public IncomingArmySprite createArmyDisplay(IncomingArmy army, boolean isEnemy,
            boolean isInvasion) {
        // The sprite takes its frames from the overlay atlas pair. That pair is only set by
        // MissileAtlasCallback, which is why updateIncomingArmy checks overlayAtlas first.
        DisplayTarget emblem = new DisplayTarget(tileTexture, tileAtlas);
        return new IncomingArmySprite(army, overlayAtlasInfo, overlayAtlas, isEnemy, isInvasion,
                cursorTexture, emblem);
    }

    /**
     * @return The topmost map object displayed at pixel coordinates of the tap,
     *         {@link SortedDisplayContainer}.
     */
    public SortedDisplayContainer findObjectAt(PointF point) {

        // Hit test travel sprites
        ArmyTravelSprite child;
        // Travel sprites are tested first, then incoming armies, then towns. The first hit
        // returns, so an army drawn over a town wins the tap.
        synchronized (armySprites) {
            // SparseArray keeps keys in ascending order, so when travel sprites overlap the one
            // with the lowest armyId is returned.
            for (int index = 0; index < armySprites.size(); index++) {
                int id = armySprites.keyAt(index);
                child = (ArmyTravelSprite) armySprites.get(id);
                if (child.hitTest(point)) {
                    return child;
                }
            }
        }

        // Hit test inbound army sprites
        IncomingArmySprite incomingDisplay;
        synchronized (armyDisplays) {
            // HashMap values have no defined order, so overlapping incoming sprites have no fixed
            // winner.
            Collection values = armyDisplays.values();
            for (Object value : values) {
                incomingDisplay = (IncomingArmySprite) value;
                if (incomingDisplay.containsPoint(point)) {
                    return incomingDisplay;
                }
            }
        }

        // Hit test towns
        if (armyLayer != null) {
            HexCoord coord = HexUtil.hexCoordFromWorldPoint(point);
            TownEmblemDisplay townSprite = armyLayer.getTownSprite(coord);
            if (townSprite != null) {
                // A town inside a protected zone returns null right away instead of falling
                // through. The tap is then handled as an empty hex.
                if (!WarRules.isInProtectedZone(coord)) {
                    return townSprite;
                }
                return null;
            }
        }

        return null;
    }

    @Override
    public void showShadowTown(final int townId, final int column, final int row) {
        // Needs an attached layer and a building layer. Otherwise no shadow town is shown, and
        // cursorSprite keeps its previous value.
        if (attached && buildingLayer != null) {
            // The sprite is built on the caller's thread at 0.7 alpha. Only addChild and
            // setPosition wait for the queued runnable.
            cursorSprite = new TownBuildingsLayer(townId, column, row, textureManager, cursorAtlas,
                    hexHighlightLayer);
            final PointF position = HexUtil.worldPosCenterOfHex(new HexCoord(column, row));
            cursorSprite.setAlpha(0.7f);

            queueEvent(new Runnable() {
                @Override
                public void run() {
                    addChild(cursorSprite);
                    cursorSprite.setPosition(position);
                }
            });

            // Builds the marker the same way as ensureSelectionMarker, but without the worldInfo
            // check and with the label hidden. The label stays hidden while the shadow town is
            // shown, and onShadowTownRemoved turns it back on.
            if (selectionMarker == null && tileAtlas != null) {
                selectionMarker = new HexSelectionOverlay(
                        textureManager.getTexture(R.drawable.base_map_terrain), tileAtlas,
                        hexHighlightLayer, armyLayer);
                selectionMarker.setOriginAtCenter();
                selectionMarker.setAutoUpdateBounds(true);
                decorationLayer.addChild(selectionMarker);
                selectionMarker.setVisible(false);
                selectionMarker.setLabelVisible(false);
            }
            if (selectionMarker != null) {
                selectionMarker.setLabelVisible(false);
            }
        }
    }

    /**
     * Returns null when there is no building layer as well as when no building covers the hex.
     */
    public BuildingDisplayBase getBuildingAt(int column, int row) {
        if (buildingLayer != null) {
            return buildingLayer.getBuildingSpriteAt(column, row);
        }
        return null;
    }

    /**
     * To select a town or tower, this method finds the coordinates of the specific object in a
     * cluster. A touch on the map may land on a hex next to the centre of a town or tower.
     * 
     * @param nominalCoord Coordinate of a touched tile near a towns centre piece hex.
     * @param type Type of land type
     * @return The centre hex of the town or tower if it can be found, returns nominalCoord on
     *         failure.
     */
    public final HexCoord findTownHexCoord(HexCoord nominalCoord, TileType type) {
        if (type == TileType.TYPE_GUILD_TOWN || type == TileType.TYPE_OTHER_GUILD_TOWN
                || type == TileType.TYPE_TOS_TOWER) {
            // Returns the first neighbour, in getNeighbors order, whose cached hex is marked as a
            // centre. The touched hex itself is never tested; it is only the fallback. Towers look
            // for isTownCenter and guild towns for isGuildTownCenter.
            for (Point neighbor : HexUtil.getNeighbors(nominalCoord.column, nominalCoord.row)) {
                // getTileType returns these three types only when the world map cache exists, so
                // the cache read here is non-null on that path.
                WorldHexCache cache = HCApplication.getDataStore().worldMap;
                WorldHex worldHex = cache.getHex(neighbor.x, neighbor.y);
                if (type == TileType.TYPE_TOS_TOWER) {
                    if (worldHex != null && worldHex.isTownCenter) {
                        return worldHex.hexCoord;
                    }
                } else {
                    if (worldHex != null && worldHex.isGuildTownCenter) {
                        return worldHex.hexCoord;
                    }
                }
            }
        }
        return nominalCoord;
    }

    @Override
    public TileType getTileType(int col, int row) {

        // The checks run in a fixed order and the first match wins: own building, occupying army,
        // world hex data, static terrain, then terrain type id. A detached layer or a missing
        // world map cache always gives TYPE_NONE.
        WorldHexCache cache = HCApplication.getDataStore().worldMap;

        if (attached && cache != null) {

            // Buildings
            if (getBuildingAt(col, row) != null) {
                return TileType.TYPE_PLAYER_BUILDING;
            }

            // Occupying army
            TownEmblemDisplay townSprite;
            // Without an army layer, no hex can be classed as an occupying army.
            if (armyLayer != null) {
                townSprite = armyLayer.getTownSprite(new HexCoord(col, row));
            } else {
                townSprite = null;
            }
            // A town sprite inside a protected zone does not count as an occupying army. Such a
            // hex falls through to the world hex checks.
            if (townSprite != null && !WarRules.isInProtectedZone(new HexCoord(col, row))) {
                return TileType.TYPE_OCCUPYING_ARMY;
            }

            // Guild Town
            WorldHex worldHex = cache.getHex(col, row);
            if (worldHex != null) {
                // World hex type 5 is reported as a guild town. It is the player's own when its
                // guildId matches the player's guild; with no guild, or a different one, it is
                // TYPE_OTHER_GUILD_TOWN.
                if (worldHex.type == 5) {
                    PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
                    if (playerGuild != null) {
                        Guild guild = playerGuild.guild;
                        if (guild != null && worldHex.guildId == guild.guildId) {
                            return TileType.TYPE_GUILD_TOWN;
                        }
                    }
                    return TileType.TYPE_OTHER_GUILD_TOWN;
                } else if (HexFlags.isTosTower(worldHex)) {
                    return TileType.TYPE_TOS_TOWER;
                } else if (worldHex.buildingId != 0) {
                    return TileType.TYPE_ENEMY_BUILDING;
                }
            }

            int typeId = terrainLayer.getHexTypeAt(col, row);
            // Hexes the cache marks selectable return static terrain before the terrain type id is
            // looked at.
            if (cache.isSelectable(col, row)) { // Static terrain
                return TileType.TYPE_STATIC_TERRAIN;
            }
            // This branch is reached when the hex has no world data and is not blocked, or when
            // the terrain type id is 1, 6 or 8. Anything else is TYPE_STATIC_RESOURCE. Example: a
            // world hex with buildingId 0 and type id 2 gives static resource, while no world hex,
            // not blocked and type id 2 gives enemy tile.
            if ((worldHex == null && !cache.isBlocked(col, row)) || typeId == 1 || typeId == 6
                    || typeId == 8) {
                if (typeId == 1 || typeId == 6 || typeId == 8) {
                    return TileType.TYPE_PLAYER_TILE;
                } else if (typeId == 2 || typeId == 3 || typeId == 7 || typeId == 9) {
                    return TileType.TYPE_ENEMY_TILE;
                } else if (typeId == 4) {
                    return TileType.TYPE_ALLY_TILE;
                } else {
                    // Tiles next to the centre of a town with radius 2 and superbase type 2
                    List<PlayerTown> playerTowns = HCApplication.getDataStore()
                            .getTownsCopy();
                    // Fallback for unclaimed hexes: checks six offsets around each town with
                    // radius 2 and superbaseType 2. For a centre at (10,10) these are (9,10),
                    // (11,10), (10,11), (10,9), (9,11) and (11,9). The centre hex itself is not
                    // matched here.
                    for (PlayerTown playerTown : playerTowns) {
                        if (playerTown.radius == 2 && playerTown.superbaseType == 2) {
                            int centreColumn = playerTown.hexCoord.column;
                            int centreRow = playerTown.hexCoord.row;
                            if ((centreColumn - 1) == col && centreRow == row) {
                                return TileType.TYPE_PLAYER_TILE;
                            } else if ((centreColumn + 1) == col && centreRow == row) {
                                return TileType.TYPE_PLAYER_TILE;
                            } else if (centreColumn == col && centreRow == (row - 1)) {
                                return TileType.TYPE_PLAYER_TILE;
                            } else if (centreColumn == col && centreRow == (row + 1)) {
                                return TileType.TYPE_PLAYER_TILE;
                            } else if ((centreColumn - 1) == col && centreRow == (row - 1)) {
                                return TileType.TYPE_PLAYER_TILE;
                            } else if ((centreColumn + 1) == col && centreRow == (row + 1)) {
                                return TileType.TYPE_PLAYER_TILE;
                            }
                        }
                    }

                    return TileType.TYPE_NONE;
                }
            }
            return TileType.TYPE_STATIC_RESOURCE;
        } else {
            return TileType.TYPE_NONE;
        }
    }

    public LabelLayer getArmyLayer() {
        return armyLayer;
    }

    @Override
    public void updateDeployedArmies(List armies, DeployedArmy singleArmy) {

        // Delay update until assets have been loaded
        if (armies == null || !assetsReady) {
            return;
        }

        synchronized (armySprites) {

            // The copy starts with every known id. Each id in the list is taken out of it, and
            // whatever is left belongs to armies the server no longer reports.
            SparseArray toRemove = CollectionUtils.copySparseArray(armySprites);

            for (Object o:armies) {
                DeployedArmy current = (DeployedArmy) o;

                // Exclude this army id from any markers to be deleted.
                toRemove.remove(current.armyId);

                // The id is taken out of toRemove before this filter, so every listed army keeps
                // its sprite even when only singleArmy is updated. The test compares references,
                // so singleArmy must be the same instance found in the list.
                if (singleArmy != null && current != singleArmy) {
                    continue;
                }

                // Check if army already exists.
                ArmyTravelSprite travel = (ArmyTravelSprite) armySprites.get(current.armyId);
                // Existing sprites are updated directly on this thread. New ones are only queued,
                // and their map entry appears when ArmySpriteCreator runs.
                if (travel != null) {
                    travel.setDeployedArmy(current);
                } else {
                    // Create army marker.
                    queueEvent(new ArmySpriteCreator(current));
                }
            }

            List toDelete = new ArrayList<>();
            int spriteKey;
            for (int index = 0; index < toRemove.size(); index++) {
                spriteKey = toRemove.keyAt(index);
                ArmyTravelSprite existingSprite = (ArmyTravelSprite) toRemove.get(spriteKey);
                // The map entry is dropped now, under the lock, so findObjectAt and getArmyCoord
                // miss it at once. Detaching it from the scene waits for the queued runnable.
                armySprites.remove(spriteKey);
                if (existingSprite != null) {
                    toDelete.add(existingSprite);
                }
            }

            if (toDelete.size() > 0) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        for (Object element : toDelete) {
                            ArmyTravelSprite sprite = (ArmyTravelSprite) element;
                            sprite.removeFromParent();
                        }
                    }
                });
            }
        }

    }

    public HexCoord getSelectedCoord() {
        return selectedCoord;
    }

    @Override
    public void removeDeployedArmy(DeployedArmy army) {
        if (army == null) {
            return;
        }

        synchronized (armySprites) {
            // Same split as in updateDeployedArmies: the map entry goes immediately, and
            // removeFromParent runs later in a queued runnable.
            final ArmyTravelSprite sprite = (ArmyTravelSprite) armySprites.get(army.armyId);

            if (sprite != null) {
                armySprites.remove(army.armyId);
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        sprite.removeFromParent();
                    }
                });
            }
        }
    }

    public HexCoord getArmyCoord(DeployedArmy army) {
        if (army == null) {
            return null;
        }
        // Returns null for a null army, and also while the sprite does not exist yet, for example
        // before its queued ArmySpriteCreator has run.
        ArmyTravelSprite travel = (ArmyTravelSprite) armySprites.get(army.armyId);
        if (travel != null) {
            return travel.getCurrentHex();
        }
        return null;
    }

    @Override
    public void loadDynamicSegment(DynamicMapSegment segment) {

        Rect visibleRect = cameraViewport.getBounds();
        int segmentX = segment.column;
        int segmentY = segment.row;
        if (HCApplication.getDataStore().sharedGameProperty != null) {
            // The segment square is clientMapCacheSegmentSize wide, or 100 when no shared
            // properties are loaded. Example: segment (200,300) with size 100 gives the rect
            // (200,300,300,400).
            hitRect.set(segmentX, segmentY, segmentX
                    + HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize, segmentY
                    + HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize);
        } else {
            hitRect.set(segmentX, segmentY, segmentX + 100, segmentY + 100);
        }

        // Rect.intersect overwrites hitRect with the overlap when it returns true. The update
        // below still receives the whole visible rect, not that overlap.
        if (hitRect.intersect(visibleRect)) {
            // Segment lies in the visible area
            buildingLayer.requestViewportUpdate(visibleRect);
        }
    }

    public HexCoord getIncomingArmyCoord(IncomingArmy journey) {
        if (journey == null) {
            return null;
        }
        synchronized (armyDisplays) {
            // Returns null for a null journey or for an entityId that has no sprite in
            // armyDisplays.
            IncomingArmySprite sprite = (IncomingArmySprite) armyDisplays.get(journey.entityId);
            if (sprite == null) {
                return null;
            } else {
                return sprite.getCurrentHex();
            }
        }
    }

    /**
     * Updates the incoming army sprites and the attack markers for the given data.
     */
    @Override
    public void updateIncomingArmy(Incoming inc, boolean playerGuildMap, boolean guildRequest) {
        // Skipped until the overlay atlas exists, because createArmyDisplay needs it for every new
        // sprite.
        if (inc != null && overlayAtlas != null) {

            // The same invasion flag is used for both lists. It is set when the data comes from
            // either the guild map or a guild request; the guild request flag keeps those two apart.
            updateArmyDisplays(inc.enemies, true, playerGuildMap || guildRequest, guildRequest);

            updateArmyDisplays(inc.allies, false, playerGuildMap || guildRequest, guildRequest);

            // Markers use the same combined flag. Guild map data and guild request data both go to
            // guild markers, and plain incoming data goes to town markers.
            updateWorldHexes(inc, playerGuildMap || guildRequest);
        }
    }

    /**
     * The marker is made once its atlas, its layer and a world stand: a reload (a world switch)
     * empties the data store's world until its login.
     */
    public void ensureSelectionMarker() {
        if (selectionMarker == null && tileAtlas != null && decorationLayer != null && HCApplication.getDataStore().worldInfo != null) {
            selectionMarker = new HexSelectionOverlay(
                    textureManager.getTexture(R.drawable.base_map_terrain), tileAtlas,
                    hexHighlightLayer, armyLayer);
            selectionMarker.setOriginAtCenter();
            selectionMarker.setAutoUpdateBounds(true);
            decorationLayer.addChild(selectionMarker);
            // The marker starts hidden. selectTile sets its state and hex, and hideSelection hides
            // it again.
            selectionMarker.setVisible(false);
        }
    }

    public final void refreshArmies() {
        // Replays the three incoming data sets. Plain incoming uses (false, false); the koh set
        // uses (true, false), so its sprites have invasion true and tag false; the tos set uses
        // (false, true), so invasion is true and tag true. The six resulting sprite groups never
        // delete each other's sprites.
        if (assetsReady) {
            updateIncomingArmy(HCApplication.getDataStore().incomingArmy, false, false);
            updateIncomingArmy(HCApplication.getDataStore().kohIncomingArmy, true, false);
            updateIncomingArmy(HCApplication.getDataStore().tosIncomingArmy, false, true);
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        attachPendingParticles();

        // Add layers
        addChild(terrainLayer);
        addChild(backgroundLayer);
        addChild(decorationLayer);
        addChild(hexHighlightLayer);
        addChild(buildingLayer);
        addChild(guildTownLayer);
        addChild(tosTowerLayer);
        addChild(armyLayer);

        camera = (WorldMapCamera) getScene().getCamera();
        // The scene camera must be a WorldMapCamera or the cast throws. The manipulator added here
        // is removed in onRemoved through these fields, so onRemoved must follow a completed
        // onAdded.
        cameraManipulator = new OrbitAnimator(null);

        // now add manipulator
        camera.addManipulator(cameraManipulator);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();

        // camera is non-null only after onAdded. Both fields are cleared so a detached layer keeps
        // no link to the scene camera.
        camera.removeManipulator(cameraManipulator);

        camera = null;
        cameraManipulator = null;
    }

    @Override
    public void updateTowns(List towns) {
        // Works only while the marker is visible. Comparing the marker position with each town
        // centre by exact float equality hides the selection when a town now stands on the
        // selected hex; the first match stops the loop.
        if (selectionMarker != null && selectionMarker.isVisible()) {
            PointF selectionPoint = selectionMarker.getPosition();
            PlayerTown town;
            for (Object element : towns) {
                town = (PlayerTown) element;
                HexCoord townCoord = town.hexCoord;
                PointF townCenter = HexUtil.worldPosCenterOfHex(townCoord);
                if (townCenter.equals(selectionPoint)) {
                    hideSelection();
                    break;
                }
            }
        }
    }

    public void setAssetsListener(MapDetailsAssetsListener assetsListener) {
        this.assetsListener = assetsListener;
        // getScene() must return a scene here, so the layer has to be attached before the listener
        // is set. The texture manager is taken from the scene rather than from the field.
        HCTextureManager textureManager = (HCTextureManager) getScene().getTextureManager();
        String texture = ImagePaths.getBattleEffectsAnimationPath(false);
        String xml = ImagePaths.getBattleEffectsAnimationPath(true);
        // The battle effects atlas goes to TerrainAtlasCallback, which fills terrainAtlas and
        // terrainTexture; explosions other than MISSILE draw from these.
        textureManager.loadAtlas(texture, xml, null, "xml", new TerrainAtlasCallback());
        texture = ImagePaths.getUnitEmblemsPath(false);
        xml = ImagePaths.getUnitEmblemsPath(true);
        // The unit emblem atlas goes to MissileAtlasCallback, which fills overlayAtlas and
        // overlayAtlasInfo, the pair that army sprites need and that onAssetsReady requires.
        textureManager.loadAtlas(texture, xml, null, "xml", new MissileAtlasCallback());
        texture = ImagePaths.getMissileAnimationPath(false);
        xml = ImagePaths.getMissileAnimationPath(true);
        // The missile animation atlas goes to OverlayAtlasCallback, which fills missileAtlas and
        // missileTexture; only MISSILE explosions use it.
        textureManager.loadAtlas(texture, xml, null, "xml", new OverlayAtlasCallback());
    }

    @Override
    public void onCameraBoundsChanged(Rect cameraBounds) {
        // Camera moves call applyItemsInRect and requestViewportRefresh, while updateVisibleArea
        // uses the sync and update variants instead.
        hexHighlightLayer.applyItemsInRect(cameraBounds);
        buildingLayer.requestViewportRefresh(cameraBounds);
    }

    public void refreshAll() {
        refreshArmies();
    }

    @Override
    public void updateVisibleArea(Rect newViewport) {
        WorldHexCache hexCache = HCApplication.getDataStore().worldMap;
        // Skipped until the world map cache is loaded, so neither layer is asked to fill a
        // viewport before hex data exists.
        if (hexCache != null) {
            hexHighlightLayer.syncItemsInRect(newViewport);
            buildingLayer.requestViewportUpdate(newViewport);
        }
    }

    public void deselectTile(HexCoord coord, Bundle bundle) {
        // changed is true when the tapped hex differs from the current selection. Every layer
        // receives it, and it becomes the highlight flag, so a second tap on the same empty hex
        // hides the marker.
        boolean changed = !coord.equals(selectedCoord);
        if (buildingLayer != null) {
            buildingLayer.selectHex(coord, changed);
        }
        if (guildTownLayer != null) {
            guildTownLayer.selectHex(coord, changed);
        }
        if (tosTowerLayer != null) {
            tosTowerLayer.selectHex(coord, changed);
        }
        if (armyLayer != null) {
            armyLayer.setSelectedHex(coord, changed);
        }
        selectTile(coord, bundle, changed);
    }

    @Override
    public void onShadowTownRemoved() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Expects showShadowTown to have set cursorSprite; the queued runnable clears the
                // field after detaching it.
                cursorSprite.removeFromParent();
                cursorSprite = null;
            }
        });
        // Runs right away on the caller's thread while the sprite removal is still queued. The
        // marker that showShadowTown created must exist here.
        selectionMarker.setLabelVisible(true);
    }

    public void hideSelection() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // selectedCoord is cleared only when a marker exists. Without one, the layer
                // selections below are still cleared.
                if (selectionMarker != null) {
                    selectionMarker.setVisible(false);
                    selectedCoord = null;
                }

                if (buildingLayer != null) {
                    buildingLayer.clearSelection();
                }

                if (guildTownLayer != null) {
                    guildTownLayer.clearSelection();
                }

                if (tosTowerLayer != null) {
                    tosTowerLayer.clearSelection();
                }

                if (armyLayer != null) {
                    // Passing null with true clears the army layer's selection the same way the
                    // other layers' clearSelection does.
                    armyLayer.setSelectedHex(null, true);
                }
            }
        });
    }

    @Override
    public void refreshPlayerState() {
        // The shield refresh is queued, while the selection marker check and the army refresh run
        // right away on the caller's thread.
        queueEvent(new TownRefresher());
        ensureSelectionMarker();
        refreshArmies();
    }

    public void showExplosion(PointF origin, Explosion.Type type) {
        // The effect itself waits for delays taken from the explosion preset; see
        // ExplosionEffect.run.
        queueEvent(new ExplosionEffect(origin, type));
    }

    @Override
    public String toString() {
        // Debug summary. It needs all the layers to have been built, which the constructor does.
        return armyLayer.toString() + "\n" + buildingLayer.toString()
               + "\n" + hexHighlightLayer.toString()
               + "\n" + decorationLayer.getNumGrandChildren()
               + "\n" + terrainLayer.getNumGrandChildren();
    }

    public final class TownRefresher implements Runnable {

        @Override
        public void run() {
            refresh();
        }

        public final void refresh() {
            Player player = HCApplication.getDataStore().player;
            if (player != null) {
                Date timeStamp = player.immunityEndTimeTs;
                List towns = HCApplication.getDataStore().getTownsCopy();
                // With an empty town list the shields are neither added nor cleared, so earlier
                // shields stay as they are.
                if (!towns.isEmpty()) {
                    // Shields are shown while the player's immunity end time is still in the
                    // future and cleared once it has passed or is missing.
                    if (timeStamp != null && HCBaseApplication.currentResourceManager().isInFuture(timeStamp)) {
                        armyLayer.addPlayerShields(towns);
                    } else {
                        armyLayer.clearPlayerShields();
                    }
                }
            }
        }
    }

    @Override
    public void updateWorldHexes(Incoming incomingData, boolean isGuildRequest) {
        // No markers change while detached or while the player owns no towns. Existing markers are
        // left untouched in that case.
        if (attached && !HCApplication.getDataStore().getTownsCopy().isEmpty()) {
            if (isGuildRequest) {
                updateGuildMarkers(incomingData);
            } else {
                updateTownMarkers(incomingData);
            }
        }
    }

    /**
     * @return True if the tile is empty, a guild town or a TOS tower and lies in the playable area.
     */
    public final boolean isSelectable(HexCoord tileCoord, TileType type) {
        // The result is passed to the selection marker's state in selectTile. Tiles holding own
        // buildings, armies or any other classified content report false.
        boolean isEmpty = type == TileType.TYPE_NONE;
        boolean isGuildTown = (type == TileType.TYPE_GUILD_TOWN
                               || type == TileType.TYPE_OTHER_GUILD_TOWN);
        boolean isTosTower = (type == TileType.TYPE_TOS_TOWER);
        boolean inPlayArea = HexUtil.hexInBounds(tileCoord);
        return (isEmpty || isGuildTown || isTosTower) && inPlayArea;
    }

    public void updateArmyDisplays(List armyList, boolean isEnemy, boolean isInvasion, boolean guildRequest) {

        Set current = new HashSet<>();

        // player must already be loaded in the data store. Its id is read before taking the lock.
        long playerId = HCApplication.getDataStore().player.recordId;

        synchronized (armyDisplays) {

            ArmyChangeBatch batch = new ArmyChangeBatch();

            // Loop through server reported journeys
            IncomingArmy army;
            IncomingArmy.Source source;
            IncomingArmySprite existingDisplay;
            for (Object element : armyList) {
                army = (IncomingArmy) element;

                // The player's own armies are skipped unless their behaviour is invasion. Skipped
                // ids are not marked active, so the second loop removes any sprite for them that
                // has matching flags.
                source = army.source;
                // Skip the player's own armies unless they are invading
                if (source != null && source.id == playerId
                        && army.behavior != DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_INVASION.getCode()) {
                    continue;
                }

                // Mark this id as active
                current.add(army.entityId);

                // The id is marked active before the live check. A journey that has just arrived
                // is removed in the branch below, not by the second loop.
                existingDisplay = (IncomingArmySprite) armyDisplays.get(army.entityId);

                // Armies that have already arrived are not displayed.
                boolean live = army.arrivalTime == null || army.arrivalTime.deltaTimeToDestination > 0;
                // A journey counts as live when it has no arrival time or its time to destination
                // is still above zero. A new sprite is made only when the journey also names a
                // mission building.
                if (live && existingDisplay == null && army.missionBuilding != null) {
                    // Create a display to represent this journey.
                    IncomingArmySprite display = createArmyDisplay(army, isEnemy, isInvasion);
                    // The Boolean tag records guildRequest, so the second loop can tell tos
                    // sprites from koh sprites, which share the other two flags.
                    display.setTag(guildRequest);
                    armyDisplays.put(army.entityId, display);
                    batch.queueAdd(display);
                } else if (live && existingDisplay != null) {
                    // Army already exists, just update position
                    existingDisplay.update(army);
                } else if (existingDisplay != null) {
                    // Remove expired army sprite from map
                    armyDisplays.remove(army.entityId);
                    // A journey that has arrived and still has a sprite loses it here, both from
                    // the map and from the scene.
                    batch.queueRemove(existingDisplay);
                }
            }

            // Loop through existing army displays and find journeys that have ended
            Set keysCopy = new HashSet<>(armyDisplays.keySet());
            // Iterates a copy of the keys so entries can be removed from armyDisplays inside the
            // loop.
            String entityId;
            for (Object element : keysCopy) {
                entityId = (String) element;
                existingDisplay = (IncomingArmySprite) armyDisplays.get(entityId);

                // Only sprites created with the same isEnemy/isInvasion/guildRequest flags are
                // candidates for removal. The separate calls for hostile, friendly, guild map and
                // guild request lists therefore never delete each other's sprites.
                if (existingDisplay.isEnemy() == isEnemy
                        && existingDisplay.isPlayerArmy() == isInvasion
                        && existingDisplay.getTag().equals(guildRequest)
                        && !current.contains(entityId)) {
                    // Example: a call with flags (true, false, false) removes an inactive sprite
                    // tagged (true, false, false) but leaves one tagged (true, true, true) alone.
                    armyDisplays.remove(entityId);
                    batch.queueRemove(existingDisplay);
                }
            }

            // The batch is queued once for the whole list, and only when something changed.
            if (batch.hasChanges()) {
                queueEvent(batch);
            }
        }
    }

    public void updateGuildMarkers(Incoming inc) {

        // Merge previous and current sprites
        Set current = new LinkedHashSet<>();
        // The set starts with every existing marker key. Keys found in this update are taken out
        // of toDelete, and those left over are removed at the end.
        current.addAll(guildMarkers.keySet());

        // Copy, used to delete no longer used sprites.
        Set toDelete = new LinkedHashSet<>(current);

        final List markersToAdd = new ArrayList<>();

        // Current guild
        PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
        WorldHexCache cache = HCApplication.getDataStore().worldMap;
        // The id is 0 when the player has no guild. The loop is then skipped, so every guild
        // marker is deleted.
        long guildId = (playerGuild != null && playerGuild.guild != null ? playerGuild.guild.id : 0);

        if (inc != null && guildId > 0) {
            for (Object element : inc.enemies) {
                IncomingArmy army = (IncomingArmy) element;
                if (army.missionBuilding == null) {
                    continue;
                }
                HexCoord coord = army.missionBuilding.location;
                WorldHex hex = cache.getHex(coord.column, coord.row);
                // An attack counts only when its target hex is occupied by the player's guild,
                // either through the koh occupier or the event occupier.
                if (hex != null
                    && (hex.kohOccupyingGuildId == guildId || hex.eventOccupyingGuildId == guildId)) {

                    // The key is the coordinate's hash code, so several journeys against the same
                    // hex share one marker.
                    int guildTownId = coord.hashCode();
                    toDelete.remove(guildTownId);

                    // Add sprites for this journey.
                    if (!current.contains(guildTownId)) {
                        // Get a town attack sprite to notify the player that this
                        // town is under attack
                        DisplayItem townAttackIndicator = new TownAttackSprite(townAtlas,
                                hex.townRadius);
                        // The marker sits at the centre of the target hex, and its size follows
                        // the hex's town radius.
                        townAttackIndicator.setPosition(HexUtil.worldPosCenterOfHex(coord));
                        markersToAdd.add(townAttackIndicator);
                        // Adding the key to current stops a second journey to the same hex from
                        // creating another marker within this update.
                        current.add(guildTownId);
                        guildMarkers.put(guildTownId, townAttackIndicator);
                    }
                }
            }
        }

        removeStaleMarkers(guildMarkers, markersToAdd, toDelete);
    }

    public void applyMarkerChanges(final List markersToAdd, final List markersToDel) {
        // Removals run before additions inside one queued runnable. Marker sprites are only
        // attached to or detached from backgroundLayer on that path.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TownAttackSprite child;
                for (Object element : markersToDel) {
                    child = (TownAttackSprite) element;
                    child.removeFromParent();
                }

                for (Object element : markersToAdd) {
                    child = (TownAttackSprite) element;
                    backgroundLayer.addChild(child);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void removeStaleMarkers(Map map, List markersToAdd, Set toDelete) {
        List markersToDel = new ArrayList<>();
        for (Object aToDelete : toDelete) {
            // Keys must be Integer coordinate hashes, as both update methods store them.
            int guildTownId = (Integer) aToDelete;
            if (map.containsKey(guildTownId)) {
                // The entry leaves the map now, while its sprite is detached later in
                // applyMarkerChanges.
                markersToDel.add(map.remove(guildTownId));
            }
        }

        applyMarkerChanges(markersToAdd, markersToDel);
    }

    public void updateTownMarkers(Incoming inc) {
        // Current players towns
        List towns = HCApplication.getDataStore().getTownsCopy();

        // With no towns the method returns early and leaves existing town markers in place.
        if (!towns.isEmpty()) {

            // Merge previous and current sprites
            Set current = new LinkedHashSet<>();
            current.addAll(townMarkers.keySet());

            // Copy of current sprites, used to delete no longer used sprites.
            Set toDelete = new LinkedHashSet<>(current);

            final List markersToAdd = new ArrayList<>();

            // A null data set skips the loop, so every existing town marker is removed.
            if (inc != null) {
                // Loop through enemy journeys
                for (Object element : inc.enemies) {
                    IncomingArmy army = (IncomingArmy) element;

                    // Find town being attacked
                    PlayerTown town = findTownForArmy(army, towns);

                    // Journeys aimed at a town the player no longer owns, or one with no
                    // coordinate, are ignored. Their markers are then removed as stale.
                    if (town == null || town.hexCoord == null) {
                        continue;
                    }

                    HexCoord coord = town.hexCoord;

                    int cHash = coord.hashCode();
                    // Update this player town id so it's not deleted.
                    toDelete.remove(cHash);
                    // Add sprites for this journey.
                    if (!current.contains(cHash)) {
                        current.add(cHash);
                        // Get a town attack sprite to notify the player that this town is
                        // getting attacked.
                        DisplayItem townAttackIndicator = new TownAttackSprite(townAtlas,
                                town.radius);
                        // The marker is centred on the town hex and sized by the town's own
                        // radius.
                        townAttackIndicator.setPosition(HexUtil.worldPosCenterOfHex(town.hexCoord));
                        markersToAdd.add(townAttackIndicator);
                        townMarkers.put(cHash, townAttackIndicator);
                    }
                }
            }

            removeStaleMarkers(townMarkers, markersToAdd, toDelete);
        }
    }

    public final class ArmySpriteCreator implements Runnable {

        /**
         * Holds the sprite this run created, or null when it was skipped.
         */
        public ArmyTravelSprite sprite;
        public final DeployedArmy army;

        public ArmySpriteCreator(DeployedArmy army) {
            this.army = army;
        }

        @Override
        public void run() {
            // If the texture manager or army layer is gone, nothing is made, so the army has no
            // sprite until a later update queues another creator.
            if (textureManager == null || armyLayer == null) {
                sprite = null;
            } else if (army != null) {
                sprite = new ArmyTravelSprite(army, overlayAtlasInfo, overlayAtlas, cursorTexture,
                        activity);
                // The map write takes the same lock as updateDeployedArmies because this runs on
                // the queue's thread, not the caller's.
                synchronized (armySprites) {
                    armySprites.put(army.armyId, sprite);
                }
                // Each created sprite also registers its army as pending in the army model.
                HCApplication.getDataStore().armyModel.addPendingArmy(army);
            } else {
                sprite = null;
            }

            if (sprite != null && armyLayer != null) {
                armyLayer.addChild(sprite);
            }
        }
    }

    /**
     * Collects sprite changes while the lock on armyDisplays is held, then applies all of them
     * later as one queued runnable.
     */
    public final class ArmyChangeBatch implements Runnable {
        public final List toAdd = new ArrayList<>();
        public final List toRemove = new ArrayList<>();

        public void queueAdd(IncomingArmySprite sprite) {
            toAdd.add(sprite);
        }

        public boolean hasChanges() {
            return !(toAdd.isEmpty() && toRemove.isEmpty());
        }

        public void queueRemove(IncomingArmySprite existingDisplay) {
            toRemove.add(existingDisplay);
        }

        @Override
        public void run() {
            // When armyLayer is null nothing is attached or detached, even though armyDisplays has
            // already been changed.
            if (armyLayer != null) {
                for (Object a : toAdd) {
                    IncomingArmySprite sprite = (IncomingArmySprite) a;
                    armyLayer.addChild(sprite);
                }

                // Removals run after additions within one batch.
                for (Object a : toRemove) {
                    IncomingArmySprite sprite = (IncomingArmySprite) a;
                    if (sprite != null) {
                        sprite.removeFromParent();
                    }
                }
            }
        }
    }

    public final class ExplosionEffect implements Runnable {
        public final PointF origin;
        public final Explosion.Type type;
        /**
         * The preset is looked up once, at construction, from the explosion type.
         */
        public final ExplosionConfig spec;

        public ExplosionEffect(PointF origin, Explosion.Type type) {
            this.origin = origin;
            this.type = type;
            this.spec = ExplosionPresets.getInstance().getConfig(type);
        }

        public final XmlTextureAtlas getAtlas() {
            // MISSILE explosions use the missile animation pair. All other types use the pair
            // filled from the battle effects load.
            if (type == Explosion.Type.MISSILE) {
                return missileAtlas;
            }
            return terrainAtlas;
        }

        public final Texture getTexture() {
            if (type == Explosion.Type.MISSILE) {
                return missileTexture;
            }
            return terrainTexture;
        }

        public final void spawnExplosion() {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Each run builds a new Explosion on armyLayer. Its position adds the preset
                    // offsets to the origin, and then the preset scale is applied.
                    Explosion explosion = new Explosion(spec, getTexture(), getAtlas());
                    armyLayer.addChild(explosion);
                    explosion.setPosition(origin.x + explosion.spec.offsetX,
                            origin.y + explosion.spec.offsetY);
                    explosion.setScale(spec.scaleX, spec.scaleY);
                }
            });
        }

        public final void playSound() {
            try {
                // The exception is caught and printed so that a failing sound does not reach the
                // Rx subscriber thread.
                HCApplication.currentContextManager().playSound(spec.getAnimation());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void spawnTargetMarker() {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Target marker
                    AnimatedTextureSprite mark = new AnimatedTextureSprite(
                            getTexture(), getAtlas(), "target", 10);
                    armyLayer.addChild(mark);
                    // x uses the preset offsetX, while y is the origin plus a fixed 70.
                    mark.setPosition(origin.x + spec.offsetX, origin.y + 70);
                }
            });
        }

        @Override
        public void run() {
            // delay runs on RxJava's computation scheduler by default, so playSound is called off
            // the render thread. The two spawn methods go back through queueEvent instead.
            Observable.just(1).delay(spec.frameOffset, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) {
                            playSound();
                        }
                    });

            Observable.just(1).delay(spec.animationOffset, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) {
                            spawnExplosion();
                        }
                    });

            // Example: with animationOffset 1500, the target marker appears at 500 ms and the
            // explosion at 1500 ms, so the marker always leads by 1000 ms. The subscriptions are
            // not kept, so nothing cancels them.
            Observable.just(1)
                    .delay(spec.animationOffset - 1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) {
                            spawnTargetMarker();
                        }
                    });
        }
    }

    public class TerrainAtlasCallback implements HCTextureManager.AtlasLoadedCallback {
        public void onAtlasLoaded(String texture, String xml, XmlTextureAtlas atlas,
                AssetTexture assetTexture) {
            // Fills the pair used by non-MISSILE explosions and by the readiness check in
            // onAssetsReady.
            terrainAtlas = atlas;
            terrainTexture = assetTexture;

            onAssetsReady();
        }

        /**
         * Does nothing, so a failed load leaves terrainAtlas null and keeps assetsReady false.
         */
        @Override
        public void onAtlasLoadFailed(String texture, String xml) {
        }

        @Override
        public void onAtlasReady(String texture, String xml, Atlas atlas,
                AssetTexture assetTexture) {
            // The atlas must be an XmlTextureAtlas or the cast throws.
            onAtlasLoaded(texture, xml, (XmlTextureAtlas) atlas, assetTexture);
        }
    }

    public class MissileAtlasCallback implements HCTextureManager.AtlasLoadedCallback {
        public void onAtlasLoaded(String texture, String xml, XmlTextureAtlas atlas,
                AssetTexture assetTexture) {
            overlayAtlas = atlas;
            overlayAtlasInfo = assetTexture;
            // Both layers receive the atlas before the readiness check, so their frames are set
            // before the first refreshArmies.
            armyLayer.setTownResources(overlayAtlas, overlayAtlasInfo);
            buildingLayer.setFrameSource(overlayAtlas, overlayAtlasInfo);
            onAssetsReady();
        }

        /**
         * Does nothing, so a failed load leaves overlayAtlas null. assetsReady then stays false,
         * and updateIncomingArmy skips all data.
         */
        @Override
        public void onAtlasLoadFailed(String texture, String xml) {
        }

        @Override
        public void onAtlasReady(String texture, String xml, Atlas atlas,
                AssetTexture assetTexture) {
            onAtlasLoaded(texture, xml, (XmlTextureAtlas) atlas, assetTexture);
        }
    }

    public class OverlayAtlasCallback implements HCTextureManager.AtlasLoadedCallback {
        public void onAtlasLoaded(String texture, String xml, XmlTextureAtlas atlas,
                AssetTexture assetTexture) {
            // Fills the pair used only by MISSILE explosions; onAssetsReady does not wait for it.
            missileAtlas = atlas;
            missileTexture = assetTexture;
            onAssetsReady();
        }

        @Override
        public void onAtlasLoadFailed(String texture, String xml) {
        }

        @Override
        public void onAtlasReady(String texture, String xml, Atlas atlas,
                AssetTexture assetTexture) {
            onAtlasLoaded(texture, xml, (XmlTextureAtlas) atlas, assetTexture);
        }
    }
}
