package jp.talveren.warofnations.displays;

import android.graphics.RectF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.core.utils.SafeConcurrentHashMap;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.jni.StaticMapDataSource;
import jp.talveren.warofnations.models.map.StaticMapSegment;
import jp.talveren.warofnations.models.map.Terrain;
import jp.talveren.warofnations.models.map.Tile;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.RandomUtil;
import jp.talveren.warofnations.util.ReusableObjectList;

/**
 * The Class DisplayStaticMapLayer.
 */
public class DisplayStaticMapLayer extends UniGroup {

    /** The data source. */
    private StaticMapDataSource dataSource;

    /** The building layer. */
    private DisplayBuildingLayer buildingLayer;
    /** The resource names. */
    private static final SparseArray<String> resourceNames = new SparseArray<String>() {
        {
            // Keys are tile resource values; values are atlas frame names. Resources outside 1..4
            // get a null name.
            put(1, "ironpatch");
            put(2, "oilpatch");
            put(3, "titaniumpatch");
            put(4, "uraniumpatch");
        }
    };
    
    /**
     * Pool of map objects. On release, onReset detaches the object and restores its centre origin,
     * so an object created later by createObject starts clean.
     */
    public final ReusableObjectList<DisplayStaticMapObject> mSpareStaticMapObject = new ReusableObjectList<DisplayStaticMapObject>() {
        @Override
        protected DisplayStaticMapObject createNewObject() {
            return new DisplayStaticMapObject();
        }

        @Override
        protected void onReset(DisplayStaticMapObject object) {
            object.reset();
        }
    };

    /** The objects. */
    final SparseArray<DisplayStaticMapObject> objects = new SparseArray<DisplayStaticMapObject>();
    
    /** The tiles. */
    private Map<Integer, Tile> tiles = new SafeConcurrentHashMap<Integer, Tile>();
    
    /** The atlas. */
    final HCAtlas atlas;
    
    /**
     * Instantiates a new display static map layer.
     * 
     * @param texture
     *            the texture
     * @param atlas
     *            the atlas
     */
    public DisplayStaticMapLayer(Texture texture, HCAtlas atlas) {
        setTexture(texture);
        this.atlas = atlas;
    }
    
    /**
     * Gets the tile.
     * 
     * @param hexX
     *            the hex x
     * @param hexY
     *            the hex y
     * @return the tile
     */
    public Tile getTile(int hexX, int hexY) {
        // Exact hex first. If none is there, a big rock's top tile may cover this hex from one of
        // three neighbours.
        Tile tile = tiles.get(HexUtil.getHexKey(hexX, hexY));

        if (tile != null) {
            return tile;
        }

        // big rocks span several hexes: look for the rock's top tile nearby
        int terrain = Terrain.BIG_ROCK_TOP.value();

        // The neighbours (0,-1), (+1,-1) and (+1,-2) are the inverse of the offsets (0,+1),
        // (-1,+1) and (-1,+2) that shouldDisplayTile checks from a rock top.
        tile = tiles.get(HexUtil.getHexKey(hexX, hexY - 1));

        if (tile != null && tile.mTerrain == terrain) {
            return tile;
        }

        tile = tiles.get(HexUtil.getHexKey(hexX + 1, hexY - 1));

        if (tile != null && tile.mTerrain == terrain) {
            return tile;
        }

        tile = tiles.get(HexUtil.getHexKey(hexX + 1, hexY - 2));

        if (tile != null && tile.mTerrain == terrain) {
            return tile;
        }

        return null;
    }

    /**
     * Checks if is resource.
     * 
     * @param hexX
     *            the hex x
     * @param hexY
     *            the hex y
     * @return true, if is resource
     */
    public boolean isResource(int hexX, int hexY) {
        Tile tile = getTile(hexX, hexY);
        // True only for resource values 1..4, including hexes covered by a big rock top.
        return (tile != null) ? hasResource(tile) : false;
    }

    /**
     * Checks if is terrain.
     * 
     * @param hexX
     *            the hex x
     * @param hexY
     *            the hex y
     * @return true, if is terrain
     */
    public boolean isTerrain(int hexX, int hexY) {
        Tile tile = getTile(hexX, hexY);
        return (tile != null) ? hasTerrain(tile) : false;
    }

    /**
     * Clears all objects and tiles and disposes the data source.
     */
    public void reset() {
        // The data source is rebuilt from world info on the next setData.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < objects.size(); i++) {
                    DisplayStaticMapObject object = objects.valueAt(i);
                    object.removeFromParent();
                    mSpareStaticMapObject.release(object);
                }
                objects.clear();
            }
        });
        tiles.clear();
        if (dataSource != null) {
            dataSource.dispose();
            dataSource = null;
        }
    }

    /**
     * Sets the building layer.
     * 
     * @param tileBlocker
     *            the new building layer
     */
    public void setBuildingLayer(DisplayBuildingLayer tileBlocker) {
        this.buildingLayer = tileBlocker;
    }

    /**
     * Sets the data.
     * 
     * @param cameraHexBound
     *            the camera hex bound
     * @param staticMapHexBound
     *            the static map hex bound
     */
    public void setData(final Rect cameraHexBound, Rect staticMapHexBound) {
        // Created lazily, and only once world info exists. Until then there are no segments, so
        // every current tile counts as removed.
        if (dataSource == null && HCApplication.gameModel().worldInfo != null) {
            dataSource = new StaticMapDataSource(HCApplication.gameModel().worldInfo);
        }

        List<StaticMapSegment> segments = new ArrayList<StaticMapSegment>();

        if (dataSource != null) {
            // Steps over the map bound in 50-hex strides and fetches the segment at each point.
            // Example: width 120 gives x = 0, 50 and 100, so three columns.
            int w = 50;
            int h = 50;

            for (int x = 0; x < staticMapHexBound.width(); x += w) {
                for (int y = 0; y < staticMapHexBound.height(); y += h) {
                    segments.add(dataSource.getSegmentAtXY(staticMapHexBound.left + x,
                            staticMapHexBound.top + y, true));
                }
            }
        }

        final Set<Integer> removedKeys = new HashSet<Integer>();
        final Set<Integer> addedKeys = new HashSet<Integer>();
        final Map<Integer, Tile> newTiles = new SafeConcurrentHashMap<Integer, Tile>();

        // Every current tile starts as "removed"; each one seen again is taken out of this set.
        removedKeys.addAll(tiles.keySet());

        // Search for tiles to be removed or added
        for (StaticMapSegment segment : segments) {
            int size = segment.mTileData.length;
            // The tile data is a flat int array with 5 ints per tile: x, y, terrain, resource,
            // var.
            for (int i = 0; i < size; i += 5) {
                int hexX = segment.mTileData[i];
                int hexY = segment.mTileData[i + 1];

                // Hexes outside the camera bound are skipped, so tiles that scroll out of view get
                // removed.
                if (!cameraHexBound.contains(hexX, hexY)) {
                    continue;
                }

                int terrain = segment.mTileData[i + 2];
                int resource = segment.mTileData[i + 3];

                if (shouldDisplayTile(hexX, hexY, terrain, resource)) {
                    int var = segment.mTileData[i + 4];
                    int key = HexUtil.getHexKey(hexX, hexY);

                    // old tile we should keep
                    if (removedKeys.remove(key)) {
                        // Keeps the existing Tile object, so its display object stays in place
                        // untouched.
                        newTiles.put(key, tiles.get(key));
                    }
                    else {
                        Tile newTile = new Tile(hexX, hexY, terrain, resource, var);

                        // A new tile that cannot be drawn is dropped, so it gets no display
                        // object.
                        if (newTile.isDrawable()) {
                            // new tile we should add
                            newTiles.put(key, newTile);
                            addedKeys.add(key);
                        }
                    }

                }
            }
        }

        // The whole map is swapped in one step, so getTile sees either the old set or the new one,
        // never a mix.
        tiles = newTiles;

        // Display changes are queued rather than applied here. The runnable uses the captured key
        // sets and newTiles, not the field, which may be replaced again later.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int key : removedKeys) {
                    DisplayStaticMapObject object = objects.get(key);
                    objects.remove(key);
                    // The object is detached and pooled so createObject can reuse it.
                    object.removeFromParent();
                    mSpareStaticMapObject.release(object);
                }

                for (int key : addedKeys) {
                    Tile tile = newTiles.get(key);

                    DisplayStaticMapObject child = createObject(tile);
                    applyOrigin(tile, child);

                    child.setPosition(HexUtil.worldPosCenterOfHex(tile.mLocation));
                    addChild(child);
                    objects.append(key, child);
                }

            }

            private void applyOrigin(Tile tile, DisplayStaticMapObject child) {
                // A big rock top is anchored at half its width and 90% of its height. Example: a
                // 200x300 frame gets origin (100, 270).
                if (tile.mTerrain == Terrain.BIG_ROCK_TOP.value()) {
                    RectF bounds = child.getAtlasFrame().getRect();
                    float xOff = Math.abs(bounds.right - bounds.left) * 0.5f;
                    float yOff = Math.abs(bounds.top - bounds.bottom) * 0.9f;
                    child.setOrigin(xOff, yOff);
                }
                else {
                    child.setOriginAtCenter();
                }
            }

            private DisplayStaticMapObject createObject(Tile tile) {
                AtlasFrame frame = atlas.getFrame(getTextureName(tile));
                DisplayStaticMapObject object = mSpareStaticMapObject.acquire();
                object.setAtlasFrame(frame);
                return object;
            }
        });
    }

    /**
     * Gets the texture name.
     * 
     * @param tile
     *            the tile
     * @return the texture name
     */
    final String getTextureName(Tile tile) {
        // Only terrain values 1, 2, 6 and 7 use terrain textures. Every other value falls through
        // to the resource-name lookup.
        boolean isTerrain = (tile.mTerrain > 0 && tile.mTerrain < 3)
                || (tile.mTerrain > 5 && tile.mTerrain < 8);

        String name = null;
        if (isTerrain) {
            boolean isBigRock = tile.mTerrain == Terrain.BIG_ROCK_TOP.value();
            // indexing changes for big rock
            int x = isBigRock ? tile.mLocation.column - 1 : tile.mLocation.column;
            int y = isBigRock ? tile.mLocation.row + 1 : tile.mLocation.row;
            long seed = RandomUtil.seedFromPosition(x, y);
            // The seed comes only from the position, so the same hex picks the same variant each
            // time it is rebuilt.
            boolean canRandomize = RandomUtil.randomIntFrom(0, 1, seed) == 0;

            Terrain terrain = Terrain.sTerrainMap.get(tile.mTerrain);
            name = terrain.textureName(canRandomize);
        }
        // resource or blank tile
        else {
            name = resourceNames.get(tile.mResource);
        }
        return name;
    }

    /**
     * Checks for resource.
     * 
     * @param tile
     *            the tile
     * @return true, if successful
     */
    private boolean hasResource(Tile tile) {
        // Same range as the keys in resourceNames.
        return tile.mResource > 0 && tile.mResource < 5;
    }

    /**
     * Checks for terrain.
     * 
     * @param tile
     *            the tile
     * @return true, if successful
     */
    private boolean hasTerrain(Tile tile) {
        // Wider than the terrain test in getTextureName: values 1..7.
        return tile.mTerrain > 0 && tile.mTerrain < 8;
    }

    /**
     * Should display tile.
     * 
     * @param hexX
     *            the hex x
     * @param hexY
     *            the hex y
     * @param terrain
     *            the terrain
     * @param resource
     *            the resource
     * @return true, if successful
     */
    private boolean shouldDisplayTile(int hexX, int hexY, int terrain, int resource) {

        // must be terrain, or a resource not covered by a building
        if (!Tile.isTerrain(terrain)
                && (!Tile.isResource(resource) || buildingLayer != null && buildingLayer.getWorldHex(
                        hexX, hexY) != null)) {
            return false;
        }

        // big rock node can occupy 3 tiles
        if (terrain == Terrain.BIG_ROCK_TOP.value()) {
            // if any tile around big node is occupied, it will appear misplaced
            if (buildingLayer != null
                    && (buildingLayer.getWorldHex(hexX, hexY + 1) != null
                            || buildingLayer.getWorldHex(hexX - 1, hexY + 1) != null || buildingLayer
                            .getWorldHex(hexX - 1, hexY + 2) != null)) {
                return false;
            }
        }

        return true;
    }
}
