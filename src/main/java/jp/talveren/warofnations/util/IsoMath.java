package jp.talveren.warofnations.util;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.regex.Pattern;

import jp.talveren.warofnations.HCBaseApplication;

public class IsoMath {

    public static final int GRID_SIZE = 48;

    public static final float GROUND_TILE_SCALE = 0.75f;

    public static final int HALF_GRID_SIZE = 24;

    public static final int TWICE_GRID_SIZE = 96;

    public static float distanceBetweenPoint(MotionEvent event) {
        // Requires an event with at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Reads a "WxH" size, e.g. "forest_2x3" -> {2,3}. If the last '_' part isn't three chars with
     * 'x' in the middle, the one before it is used, so "rock_3x3_b" -> {3,3}. Names without '_'
     * must end in a size. Anything unparsable by 'x' gives {1,1}.
     */
    public static int[] mapSizeForTileWithType(String tileType) {
        String[] splittedWord = Pattern.compile("_").split(tileType);
        String sizeTerrain = splittedWord.length == 1 ? tileType.substring(tileType.length() - 3)
                : splittedWord[splittedWord.length - 1];

        boolean noSize = sizeTerrain.length() != 3 || sizeTerrain.charAt(1) != 'x';

        if(noSize) {
            sizeTerrain = splittedWord[splittedWord.length - 2];
        }

        String[] mapSizeText = Pattern.compile("x").split(sizeTerrain);

        int[] mapSizeArray = new int[2];
        mapSizeArray[0] = mapSizeArray[1] = 1;

        if(mapSizeText.length == 2) {
            mapSizeArray[0] = Integer.parseInt(mapSizeText[0]);
            mapSizeArray[1] = Integer.parseInt(mapSizeText[1]);
        }

        return mapSizeArray;
    }

    public static PointF projectFromCameraToWorld(Float x, Float y) {
        // Inverts projectFromWorldToCamera for z = 0: worldX - worldY = x and (worldX + worldY)/2
        // = y.
        float worldX = x / 2 + y;
        float worldY = y - x / 2;

        return new PointF(worldX, worldY);
    }

    public static PointF projectFromGridToCamera(float gridX, float gridY, float gridZ) {
        float screenX = (gridX - gridY) * HALF_GRID_SIZE;
        float screenY = ((gridX + gridY) / 2) * HALF_GRID_SIZE - gridZ;

        return new PointF(screenX, screenY);
    }

    public static PointF projectFromGridToScreen(Float gridX, Float gridY, Float gridZ) {
        float screenX = (gridX - gridY) * HALF_GRID_SIZE;
        // Unlike projectFromGridToCamera, the grid part of Y is negated.
        float screenY = -((gridX + gridY) * HALF_GRID_SIZE) / 2 - gridZ;

        return new PointF(screenX, screenY);
    }

    public static float projectFromOpenGLToPixelY(float y) {
        // Maps the viewport range 0..designHeight onto 0..shortSide pixels; projectFromPixelToOpenGLY
        // is its inverse.
        return (y * (HCBaseApplication.shortSide / HCBaseApplication.designHeight));
    }

    public static float projectFromPixelToOpenGLX(float x) {
        float scalar = HCBaseApplication.longSide / (HCBaseApplication.designWidth - HCBaseApplication.offsetX);

        return x / scalar + HCBaseApplication.offsetX;
    }

    public static float projectFromPixelToOpenGLY(float y) {
        float scalar = HCBaseApplication.shortSide / HCBaseApplication.designHeight;

        return y / scalar;
    }

    /**
     * Convert Grid to Map coordinates - Helps convert 3D coords into 2D ( because the ground
     * is the table top )
     * 
     * @param x - offset x
     * @param y - offset y
     * @param z - offset z
     */
    public static PointF projectFromWorldToCamera(float x, float y, float z) {
        float screenX = x - y;
        float screenY = (x + y) / 2 - z;

        return new PointF(screenX, screenY);
    }

    public static PointF projectFromWorldToScreen(Float x, Float y, Float z) {
        float screenX = x - y;
        float screenY = (x + y) / 2 - z;

        return new PointF(screenX, screenY);
    }

    /**
     * Rounds up to the nearest power of two by spreading the highest set bit downwards.
     * 
     * @param v
     * @return smallest power of two not less than v
     */
    public static int roundUpNearestPowerOfTwo(int v) {
        // The decrement keeps exact powers unchanged: 8 -> 7 -> 7 -> 8, while 5 -> 4 -> 7 -> 8. An
        // input of 0 gives 0, and inputs above 2^30 wrap to Integer.MIN_VALUE.
        v--;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        v++;

        return v;
    }
}
