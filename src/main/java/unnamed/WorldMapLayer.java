/*
 * Keeps one pooled sprite per town-center hex on a map layer, keyed by the hash code of the hex
 * coordinate, and mirrors tile changes to a hex map layer and a label layer. Tiles are added
 * through addOrUpdateTile and removed through removeTile or clearAllTiles, which return sprites to
 * tilePool for reuse. worldHexes must be set before selectHex or refreshTiles read or write it.
 * refreshTiles copies changed occupation data from game-state nodes into hexes and queues the
 * sprite and listener updates as events.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.containers.Container;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.models.map.HexCoord;

public class WorldMapLayer extends BaseLayer {
    public final HexMapLayer mapListener;
    public final LabelLayer displayListener;
    public Map overlayHexes;
    public Map worldHexes;
    public Texture baseTexture;
    public Texture highlightTexture;
    public XmlTextureAtlas tileSet;
    public MapHexSprite selectedTile;
    /**
     * resetObject releases a sprite and createObject builds a bare one; addOrUpdateTile calls
     * setup on whatever obtain returns.
     */
    public final ObjectPool3 tilePool = new ObjectPool3() {
        @Override
        public void resetObject(Object sprite) {
            resetSprite((MapHexSprite) sprite);
        }

        @Override
        public MapHexSprite createObject() {
            return new MapHexSprite();
        }

        public void resetSprite(MapHexSprite sprite) {
            sprite.release();
        }
    };
    /**
     * Maps a coordinate hash code to the sprite shown for that hex; the listeners receive the same
     * key.
     */
    public final Map tileViews = new HashMap();

    public WorldMapLayer(HexMapLayer hexmaplayer, LabelLayer townlabellayer) {
        mapListener = hexmaplayer;
        displayListener = townlabellayer;
    }

    /**
     * A sprite already stored under key is just updated, whatever the hex type; only a town center
     * with no sprite gets a new one.
     */
    public void addOrUpdateTile(final int key, final WorldHex hex) {
        MapHexSprite view = (MapHexSprite) tileViews.get(key);
        if (view != null) {
            view.setHexAndUpdate(hex);
            return;
        }
        // Only town centers get a sprite of their own
        if (!hex.isTownCenter) {
            return;
        }
        MapHexSprite tileView = (MapHexSprite) tilePool.obtain();
        flag2: {
            tileView.setup(baseTexture, tileSet, hex, highlightTexture);
            addChild(tileView);
            tileView.setPosition(HexUtil.worldPosCenterOfHex(hex.hexCoord));
            // The new sprite is stored under hex.hexCoord.hashCode() rather than key, so the two
            // must agree for later lookups by key to find it.
            tileViews.put(hex.hexCoord.hashCode(), tileView);
            // The listeners are told only about towns with a positive radius; with a radius of 0
            // the sprite is added but not reported.
            if (hex.townRadius <= 0) {
                break flag2;
            }
            mapListener.updateHexTiles(hex, key);
            displayListener.updateDisplayTownSimpleLabel(hex, key);
        }
    }

    public void removeTile(int key) {
        recycleTile(key);
    }

    public void clearSelection() {
        MapHexSprite tile = selectedTile;
        if (tile != null) {
            tile.hidePlacard();
            selectedTile = null;
        }
    }

    /**
     * Matches only when the hex has type 5 and its guildId equals the sprite's hex id; any other
     * hex gives null.
     */
    public final MapHexSprite findTile(WorldHex aHex) {
        for (MapHexSprite mapTile : (Collection<MapHexSprite>) tileViews.values()) {
            if (aHex.type == 5 && aHex.guildId == mapTile.getHexId()) {
                return mapTile;
            }
        }

        return null;
    }

    /**
     * Existing MapHexSprite children receive only the new atlas; baseTexture and highlightTexture
     * are kept for sprites set up later.
     */
    public void setTextures(final Texture texture, final XmlTextureAtlas aTileSet, final Texture aHighlight) {
        initTexture(texture);
        tileSet = aTileSet;
        baseTexture = texture;
        highlightTexture = aHighlight;

        int n = getNumChildren();

        for (int i = 0; i < n; ++i) {
            StackableObject child = getChildAt(i);
            if (child instanceof MapHexSprite) {
                ((MapHexSprite) child).setMapContext(aTileSet);
            }
        }
    }

    public void selectHex(final HexCoord key, final boolean selected) {
        WorldHex hex = (WorldHex) worldHexes.get(key.hashCode());
        MapHexSprite tile = hex == null ? null : findTile(hex);
        // The previous selection is cleared even when key has no hex or sprite, so a failed
        // selection leaves nothing selected.
        clearSelection();
        if (tile != null && selected) {
            selectedTile = tile;
            tile.showPlacard();
        }
    }

    /**
     * Unknown keys are ignored; otherwise the sprite leaves the map and both listeners drop the
     * key before the sprite goes back to the pool.
     */
    public final void recycleTile(final int key) {
        MapHexSprite tile = (MapHexSprite) tileViews.get(key);
        if (tile != null) {
            tileViews.remove(key);
            mapListener.removeNonPlayerTown(key);
            displayListener.removeDisplayTownSimpleLabel(key);
            tilePool.recycle(tile);
        }
    }

    /**
     * Children are detached first, then each sprite is recycled and the map is emptied; the
     * listeners are not told about the removed keys.
     */
    public void clearAllTiles() {
        removeAllChildren();
        for (MapHexSprite tile : (Collection<MapHexSprite>) tileViews.values()) {
            tilePool.recycle(tile);
        }
        tileViews.clear();
    }

    public void setOverlayHexes(Map aHexes) {
        overlayHexes = aHexes;
    }

    public void setWorldHexes(Map aHexes) {
        worldHexes = aHexes;
    }

    @Override
    public void onAdded(Container aParent) {
        super.onAdded(aParent);
    }

    @Override
    public void onRemoved() {
        // Children are detached when the layer leaves its parent, but tileViews keeps its sprites.
        removeAllChildren();

        super.onRemoved();
    }

    public void refreshTiles() {
        List list = HCApplication.currentGameState().getTosNodes();
        if (list == null) {
            return;
        }
        int n = list.size();
        for (int i = 0; i < n; ++i) {
            TOSNode tosNode = (TOSNode) list.get(i);
            HexCoord coord = tosNode.hexCoord;
            WorldHex hex = HCApplication.currentGameState().worldMap.getHex(coord.column, coord.row);
            // Only nodes whose hex exists and whose eventOccupyingGuildId differs from the node's
            // guildId are copied; a node with guild 7 over a hex already at 7 is skipped.
            if (hex != null && hex.eventOccupyingGuildId != tosNode.guildId) {
                hex.copyFromTosNode(tosNode);
                final int key = coord.hashCode();
                worldHexes.put(key, hex);
                // The hex copy and the worldHexes write happen at once, while the sprite and
                // listener updates are deferred through queueEvent.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        MapHexSprite view = (MapHexSprite) tileViews.get(key);
                        if (view != null) {
                            view.setHexAndUpdate(hex);
                        }

                        if (hex != null) {
                            mapListener.updateHexTiles(hex, key);
                            displayListener.updateDisplayTownSimpleLabel(hex, key);
                        }
                    }
                });
            }
        }
    }

}
