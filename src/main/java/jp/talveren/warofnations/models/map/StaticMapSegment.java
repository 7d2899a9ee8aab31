/*
 * Holds one map segment's grid position together with its flat tile array.
 */
package jp.talveren.warofnations.models.map;

public class StaticMapSegment {

    private static final String TAG = StaticMapSegment.class.getSimpleName();

    private final int segmentX;
    private final int segmentY;
    public int[] mTileData;

    public StaticMapSegment(int segmentx, int segmenty, int segment_size, int[] tiles) {
        segmentX = segmentx;
        segmentY = segmenty;
        // The tile array is kept only when its length is a multiple of five, so 20 values are
        // stored, while 21 leave mTileData null.
        if (tiles.length % 5 == 0)
            mTileData = tiles;
    }

    public int getSegmentX() {
        return segmentX;
    }

    public int getSegmentY() {
        return segmentY;
    }
}
