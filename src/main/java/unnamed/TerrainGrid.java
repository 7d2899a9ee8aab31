package unnamed;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * The world map split in square segments of clientMapCacheSegmentSize hexes: a dynamic segment
 * each (the hexes get_map_data returns) and the static terrain cells. Stand-in for the static
 * part: the static map data comes from a native library that the build does not have, so there
 * are no static tiles or terrain cells (getStaticTiles is empty, getCell null).
 */
public class TerrainGrid {
    /** Segments kept at once: a view spans at most two segments each way. */
    public static final int SEGMENTS_HELD = 4;

    public final SparseArray<DynamicMapSegment> segments = new SparseArray<>();
    public final SparseArray<HexCell> cells = new SparseArray<>();
    public WorldInfo worldInfo;

    public int getSegmentCount() {
        return SEGMENTS_HELD;
    }

    public int getSegmentSize() {
        SharedGameProperty property = HCApplication.getDataStore().sharedGameProperty;
        return property != null && property.clientMapCacheSegmentSize > 0 ? property.clientMapCacheSegmentSize : 100;
    }

    /**
     * The segments that cover the rect (columns and rows inclusive); a segment not yet loaded, or
     * stale, starts loading.
     */
    public synchronized DynamicMapSegment[] getDynamicSegments(Rect rect) {
        int size = getSegmentSize();
        List<DynamicMapSegment> covering = new ArrayList<>();
        for (int row = Math.floorDiv(rect.top, size); row <= Math.floorDiv(rect.bottom, size); row++) {
            for (int column = Math.floorDiv(rect.left, size); column <= Math.floorDiv(rect.right, size); column++) {
                int key = HexCoord.packCoords(column, row);
                DynamicMapSegment segment = segments.get(key);
                if (segment == null) {
                    segment = new DynamicMapSegment(column * size, row * size);
                    segments.put(key, segment);
                }
                if (segment.pendingMapJson == null || segment.isStale()) {
                    segment.startLoad();
                }
                covering.add(segment);
            }
        }
        return covering.toArray(new DynamicMapSegment[0]);
    }

    public StaticMapTile[] getStaticTiles(Rect rect) {
        return new StaticMapTile[0];
    }

    public HexCell getCell(int column, int row) {
        return cells.get(HexCoord.packCoords(column, row));
    }

    /**
     * Drops the segments that cover any of the rect (as getDynamicSegments picks them), handing
     * their hexes back to the pool.
     */
    public synchronized void release(Rect rect) {
        int size = getSegmentSize();
        for (int index = segments.size() - 1; index >= 0; index--) {
            DynamicMapSegment segment = segments.valueAt(index);
            if (segment.column >= Math.floorDiv(rect.left, size) * size && segment.column <= Math.floorDiv(rect.right, size) * size
                    && segment.row >= Math.floorDiv(rect.top, size) * size && segment.row <= Math.floorDiv(rect.bottom, size) * size) {
                segment.registerHexes();
                segments.removeAt(index);
            }
        }
    }

    public synchronized void clear() {
        segments.clear();
        cells.clear();
    }

    public void setWorldInfo(WorldInfo info) {
        this.worldInfo = info;
    }
}
