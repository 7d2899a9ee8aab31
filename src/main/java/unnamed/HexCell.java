package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

public class HexCell extends HexCoord implements Serializable {

    private static final long serialVersionUID = 996091157225496370L;
    public int type;
    public int range;
    public int terrain;
    /** A static resource cell's owner (0 while nobody holds it), level and tier. */
    public long ownerId;
    public int level;
    public int tier;

    /**
     * && binds tighter than ||, so a short-range type blocks on its own. Otherwise a valid range
     * blocks outside 3..5: range 6 blocks, 4 and 0 do not.
     */
    public static boolean isBlocking(int type, int range) {
        return isShortRange(type) || isValidType(range) && (range < 3 || range > 5);
    }

    public boolean hasShortRange() {
        return HexCell.isShortRange(this.type);
    }

    public static boolean isShortRange(int type) {
        return type > 0 && type < 5;
    }

    public boolean hasValidType() {
        return HexCell.isValidType(this.range);
    }

    /**
     * Accepts 1 through 7 and is fed the range field, not type.
     */
    public static boolean isValidType(int range) {
        return range > 0 && range < 8;
    }

    public void set(int column, int row, int range, int type, int terrain) {
        this.column = column;
        this.row = row;
        this.range = range;
        this.type = type;
        this.terrain = terrain;
    }

    public boolean isBlocking() {
        return isBlocking(this.type, this.range);
    }

    /**
     * A hex can be picked on the map unless its cell blocks it.
     */
    public boolean isSelectable() {
        return !isBlocking();
    }

    /**
     * The rock terrains (single rock and the four big rock parts) are solid.
     */
    public static boolean isSolid(int terrainCode) {
        return terrainCode > 0 && terrainCode < 6;
    }

    /**
     * A hex draws a sprite when its terrain has one (rocks and forests) or its patch type names one.
     */
    public static boolean shouldDraw(int patchType, int terrainCode) {
        return terrainCode > 0 && terrainCode < 3 || terrainCode > 5 && terrainCode < 8 || patchType > 0;
    }
}
