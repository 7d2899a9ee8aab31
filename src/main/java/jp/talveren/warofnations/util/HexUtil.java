package jp.talveren.warofnations.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * Utility Class for working with hex grid coordinate systems.
 *
 */
public class HexUtil {
    public static float TILE_HEIGHT_PIXELS = 100;

    public static float TILE_WIDTH_PIXELS = 200;

    public static PointF TILE_SIZE_WORLD_COORDS = new PointF();

    /**
     * sqrt(3)/2 ≈ 0.866, the row spacing of unit hexes. It is also used as the vertical offset of
     * hex centers and to scale the world radius.
     */
    public static float TILE_VERTICAL_SHIFT_NATURAL_COORDS = (float)(Math.sqrt(3) / 2);

    // lazily loaded from the world info, reset() clears it
    private static int worldRadius = Integer.MAX_VALUE;

    /**
     * Fraction of a row beyond which a point may belong to a neighbouring row rather than the
     * rounded one.
     */
    private static float edgeRatio = 1/3.0f;


    /**
     * Axial distance sqrt(x²+y²+xy); for example, (3,0) gives 3. Past worldRadius, the hex is
     * scaled toward (0,0) in place; the int fields truncate the result. Nothing is clamped while
     * worldRadius is still MAX_VALUE.
     */
    public static boolean bound(HexCoord hex) {
        float d = (float)Math.sqrt(hex.column * hex.column + hex.row * hex.row + hex.column * hex.row);
        boolean needBouding = d > worldRadius;

        if(needBouding) {
            hex.column *= worldRadius / d;
            hex.row *= worldRadius / d;
        }

        return needBouding;
    }

    public static boolean bound(PointF p) {
        HexCoord hex = HexUtil.hexCoordFromWorldPoint(p);
        // When the hex was clamped, p is snapped to that hex's center; otherwise p stays
        // unchanged.
        boolean needBouding = bound(hex);

        if(needBouding) {
            p.set(worldPosCenterOfHex(hex));
        }

        return needBouding;
    }

    /**
     * Integer division truncates toward zero, e.g. (3,5) -> (5,5). hexFromFriendlyCoord reverses
     * it: 5 - 5/2 = 3.
     */
    public static HexCoord friendlyHexFromHex(HexCoord hex) {
        return new HexCoord(hex.column + (hex.row / 2), hex.row);
    }

    /**
     * toHexKey clears these same low 4 bits, dropping anything kept there.
     */
    public static int getHexKey(int x, int y) {
        // shift Y to make it an 18bit int, leaving the bottom 4 bits set to 0
        return ((x & 16383) << 18) | ((y & 16383) << 4 & ~15);
    }

    public static float getRadius() {
        // Loaded once world info exists. Before that, the radius is MAX_VALUE * 0.866, so every
        // hex counts as in bounds.
        if(worldRadius == Integer.MAX_VALUE && HCApplication.gameModel().worldInfo != null) {
            worldRadius = HCApplication.gameModel().worldInfo.worldRadius;
        }
        return worldRadius * TILE_VERTICAL_SHIFT_NATURAL_COORDS;
    }

    /**
     * Inverse of worldPosCenterOfHex: the result includes the game origin offset.
     */
    public static HexCoord hexCoordFromWorldPoint(PointF worldPoint) {
        // move world coordinates to in the world of unskewed/unrotated hex coodinates
        float q = (-worldPoint.y / TILE_HEIGHT_PIXELS) - TILE_VERTICAL_SHIFT_NATURAL_COORDS;
        float r = worldPoint.x / TILE_WIDTH_PIXELS;

        // round to the nearest row, then to the nearest column of the skewed row
        int rndQ = Math.round(q);
        int rndR = Math.round(r - rndQ * 0.5f);

        // delta of the float coordinates from the rounded hex
        double dx = r - rndQ * 0.5d - rndR;
        double dq = q - rndQ;

        // offsets applied when the point lies past one of the slanted edges
        int q_offset = 0;
        int r_offset = 1;

        // Within a third of a row from the rounded center, the rounded hex holds. Past that, dx
        // decides which slanted edge was crossed and which neighbour takes the point.
        if(dq > edgeRatio) {
            if(edgeRatio * dx >= dq - 0.5d) {
                q_offset = -1;
            } else if(!(dx * -edgeRatio >= dq - 0.5d)) {
                r_offset = 0;
            }
        } else if(dq < -edgeRatio) {
            if(edgeRatio * dx < dq + 0.5d) {
                q_offset = 1;
                r_offset = -1;
            } else if(dx * -edgeRatio < dq + 0.5d) {
                r_offset = -1;
            } else {
                r_offset = 0;
            }
        } else { // -edgeRatio <= dq <= edgeRatio
            r_offset = 0;
        }

        return new HexCoord(q_offset + rndR + HCApplication.getDataStore().worldInfo.originX, r_offset + rndQ + HCApplication.getDataStore().worldInfo.originY);
    }

    /** The hex holding worldPoint, written into out; returns out. */
    public static HexCoord hexCoordFromWorldPoint(HexCoord out, PointF worldPoint) {
        HexCoord hex = hexCoordFromWorldPoint(worldPoint);
        out.column = hex.column;
        out.row = hex.row;
        return out;
    }

    public static HexCoord hexFromFriendlyCoord(int friendlyX, int friendlyY) {
        return new HexCoord(friendlyX - (friendlyY / 2), friendlyY);
    }

    public static HexCoord hexFromFriendlyHex(HexCoord hexCoord) {
        return hexFromFriendlyCoord(hexCoord.column, hexCoord.row);
    }

    public static boolean hexInBounds(HexCoord hexCoord) {
        return hexInBounds(hexCoord.column, hexCoord.row);
    }

    /**
     * Same axial distance as bound, measured from the game origin; the check is strict, so d equal
     * to the radius is out.
     */
    public static boolean hexInBounds(int x, int y) {
        float dx = x - HCApplication.getDataStore().worldInfo.originX;
        float dy = y - HCApplication.getDataStore().worldInfo.originY;
        // compute the third coordinate
        float z = dx * dy;

        // compute the distance from the center
        double d = Math.sqrt(z + (dx * dx + dy * dy));

        // inBounds if there distance is less that the radius
        return d < getRadius();
    }

    public static boolean hexRectIntersectGameWorld(int xMin, int yMin, int width, int height) {
        // Only the four corners are tested.
        return (HexUtil.hexInBounds(xMin, yMin) || HexUtil.hexInBounds(xMin + width, yMin)
                || HexUtil.hexInBounds(xMin, yMin + height) || HexUtil
                .hexInBounds(xMin + width, yMin + height));
    }

    /**
     * @param p1
     * @param p2
     * @return linear distance between 2 hexes
     */
    public static float linearDistanceFrom(HexCoord p1, HexCoord p2) {
        int dx = p2.column - p1.column;
        int dy = p2.row - p1.row;
        // For example, (0,0) to (2,1) gives sqrt(4+2+1) ≈ 2.65.
        return (float)Math.sqrt(dx * dx + dx * dy + dy * dy);
    }

    /**
     * The six hexes next to (column, row), as column/row points; each is at linear distance 1.
     */
    public static List<Point> getNeighbors(int column, int row) {
        List<Point> neighbors = new ArrayList<>(6);
        for (int[] offset : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, -1}, {-1, 1}}) {
            neighbors.add(new Point(column + offset[0], row + offset[1]));
        }
        return neighbors;
    }

    public static int localToWorld(int local, int segment, int gridSize) {
        // For example, segment 2, grid 48, local 5 gives 101.
        return segment * gridSize + local;
    }

    public static PointF naturalToWorld(PointF naturalCoord) {
        return new PointF(naturalCoord.x * TILE_WIDTH_PIXELS, naturalCoord.y * TILE_HEIGHT_PIXELS);
    }

    /**
     * This normalizes the x and y coordinates relative to the origin within the hex region for
     * showing assets. X goes right across the screen and Y goes up the screen.
     * 
     * @param hex is the coordinate of the hex in Hex Coordinates ( not local or world )
     * @return natural coordinates of the hex center
     */
    public static PointF naturalWorldPosCenterOfHex(HexCoord hex) {
        // A translation to local coordinates of the hex
        float dx = hex.column - HCApplication.getDataStore().worldInfo.originX;
        float dy = hex.row - HCApplication.getDataStore().worldInfo.originY;

        float x = (dx + 0.5f * dy); // (0.5f * dy) is the skew adjustment of y to x

        float y = -dy - TILE_VERTICAL_SHIFT_NATURAL_COORDS;

        return new PointF(x, y);
    }

    public static PointF naturalWorldPosCenterOfHex(int x, int y) {
        // Unlike the HexCoord overload, x and y are used as given and not made relative to the
        // game origin.
        int dx = x;
        int dy = y;

        float nx = (dx + 0.5f * dy); // (0.5f * dy) is the skew adjustment of y to x

        float ny = -dy - TILE_VERTICAL_SHIFT_NATURAL_COORDS;

        return new PointF(nx, ny);
    }

    /**
     * resets statically cached data to the client that will need to be recomputed
     */
    public static void reset() {
        // The next getRadius call reloads the radius from the world info.
        worldRadius = Integer.MAX_VALUE;
    }

    public static int toHexKey(int hexKey) {
        return hexKey & ~15;
    }

    public static PointF worldPosCenterOfHex(HexCoord hex) {
        PointF naturalWorldCoord = naturalWorldPosCenterOfHex(hex);
        return naturalToWorld(naturalWorldCoord);
    }

    /** The centre of hex, written into out; returns out. */
    public static PointF worldPosCenterOfHex(HexCoord hex, PointF out) {
        out.set(worldPosCenterOfHex(hex));
        return out;
    }

    public static PointF worldPosCenterOfHex(int x, int y) {
        PointF naturalWorldCoord = naturalWorldPosCenterOfHex(x, y);
        return naturalToWorld(naturalWorldCoord);
    }

}
