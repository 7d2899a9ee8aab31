/*
 * Wraps the native map-data library that builds world tiles. The constructor feeds the world
 * description into native code through loadWorld: each resource layer, then each torus with its
 * towns, then the world itself. Tiles are afterwards read back in map-sized chunks through
 * getTilesWrapped or getTilesClamped.
 */
package jp.talveren.warofnations.jni;

import java.util.List;

import jp.talveren.warofnations.data.json.ResourceLayer;
import jp.talveren.warofnations.data.json.TorusData;
import jp.talveren.warofnations.data.json.TownData;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.NumberUtils;

public class StaticMapDataSource {

    /**
     * Native routines of the map-data library.
     */
    private native void convertResource(int resource, int resLevel, double density, int ringMin, int ringMax, int seed);

    /**
     * Per-town values travel as parallel arrays indexed by town, each of length count.
     */
    private native void convertTorus(int count, int[] torusTileId, int[] torusRing, int[] resourceId, int[] resourceLevel,
                                     double[] resDensity, int ringTownInner7, int ringTownOuter7, int ringMinTown, int maxTownsPerRing,
                                     int torusSeed, int rotationSeed, int jitter, boolean fixedRing, boolean evenCount);

    private native int convertWorldAndCreateMapData(int worldTag, int mapSize, int mapCount, int seed,
                                                    int originx, int originy);

    /**
     * Returns the tiles for the world-coordinate range given by its four bounds.
     */
    private native int[] getTiles(int top, int left, int bottom, int right);

    static {
        // Runs once when the class is initialized; if the library cannot be loaded,
        // System.loadLibrary throws and the class fails to initialize.
        System.loadLibrary("map-data");
    }


    /**
     * Side length of one chunk, used to turn positions into chunk indices and chunk indices into
     * world bounds.
     */
    public final int mapSize;

    public StaticMapDataSource(WorldInfo data, int mapSize) {
        this.mapSize = mapSize;
        loadWorld(data);
    }

    public int[] getTilesWrapped(int top, int left) {
        // Each position is divided by mapSize with floorDivide to give a chunk index, which is the
        // kind of argument getTilesClamped expects.
        int x1 = NumberUtils.floorDivide(top, mapSize);
        int y1 = NumberUtils.floorDivide(left, mapSize);
        return getTilesClamped(x1, y1);
    }

    public final int[] getTilesClamped(int top, int left) {
        // Each bound is local index 0 or mapSize - 1 of the given chunk, mapped to world
        // coordinates by localToWorld; these are the first and last local positions of that chunk.
        int topClamped = HexUtil.localToWorld(0, top, mapSize);
        int leftClamped = HexUtil.localToWorld(0, left, mapSize);
        int bottomClamped = HexUtil.localToWorld(mapSize - 1, top, mapSize);
        int rightClamped = HexUtil.localToWorld(mapSize - 1, left, mapSize);
        return getTiles(topClamped, leftClamped, bottomClamped, rightClamped);
    }

    public final void loadWorld(WorldInfo data) {
        for (Object resource : data.resources) {
            ResourceLayer rl = (ResourceLayer) resource;
            convertResource(rl.type, rl.level, rl.chancePerTile, rl.radiusInner, rl.radiusOuter, rl.seed);
        }
        for (Object torusData : data.torusData) {
            TorusData td = (TorusData) torusData;

            // A torus with no towns still calls convertTorus, with count 0 and empty arrays.
            int numTowns = td.townData.size();

            int[] tileNums = new int[numTowns];
            int[] rings = new int[numTowns];
            int[] resourceIds = new int[numTowns];
            int[] resourceLevels = new int[numTowns];
            double[] chancePerTiles = new double[numTowns];
            for (int i = 0; i < numTowns; i++) {
                TownData t = (TownData) td.townData.get(i);
                tileNums[i] = t.tileNum;
                rings[i] = t.ring;
                resourceIds[i] = t.resourceId;
                resourceLevels[i] = t.resourceLevel;
                chancePerTiles[i] = t.chancePerTile;
            }
            convertTorus(
                    numTowns,
                    tileNums,
                    rings,
                    resourceIds,
                    resourceLevels,
                    chancePerTiles,
                    td.innerRadius,
                    td.outerRadius,
                    td.circles,
                    td.totalTowns,
                    td.ringWeight1,
                    td.ringWeight2,
                    td.maxJitter,
                    td.regularDistribution,
                    td.deterministicResourcePlacement);
        }
        // The world call comes last, after every resource layer and torus has been passed in; its
        // int result is not used.
        convertWorldAndCreateMapData(data.id, data.terrainSeed, data.worldRadius, data.arbitrationSeed, data.originX, data.originY);
    }

}
