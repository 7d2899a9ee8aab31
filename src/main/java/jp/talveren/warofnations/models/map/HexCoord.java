package jp.talveren.warofnations.models.map;

import java.io.Serializable;

/**
 * A column, row coordinate on the hex map.
 */
public class HexCoord implements Serializable, Cloneable {
    /**
     * Changing this value makes previously serialized HexCoord instances unreadable.
     */
    private static final long serialVersionUID = 2248528370890075408L;

    public int                column;
    public int                row;

    public HexCoord() {
        super();
    }

    public HexCoord(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /**
     * Pack a hex coordinate into an integer: the low 14 bits of the column go
     * to bits 18 and up, the low 14 bits of the row to bits 4 to 17.
     */
    public static int packCoords(int column, int row) {
        // Only the low 14 bits of each value survive, so columns or rows 16384 apart pack alike,
        // and a column of 8192 or more sets bit 31 and gives a negative int. Example: (1, 2) packs
        // to 262144 | 32 = 262176.
        int value = (column & 0x3FFF) << 18;
        value = value | ((row & 0x3FFF) << 4);

        // Clear the low four bits.
        value = value & 0xfffffff0;
        return value;
    }

    /**
     * Return a clone of this.
     */
    @Override
    public HexCoord clone() {
        try {
            HexCoord clone = (HexCoord) super.clone();
            clone.column = column;
            clone.row = row;
            return clone;
        } catch (CloneNotSupportedException e) {
            // Should never happen.
            throw new AssertionError();
        }
    }

    /**
     * Equality depends on the column and row values. The fields are mutable,
     * so don't change them while the coordinate is held in a HashSet or
     * HashMap.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof HexCoord)) {
            return false;
        }
        HexCoord coord = (HexCoord) o;
        return column == coord.column && row == coord.row;
    }

    /**
     * The hash depends on the column and row values, matching equals(Object).
     */
    @Override
    public int hashCode() {
        // Coordinates that pack alike still differ under equals, so collisions only cost hash
        // performance.
        return packCoords(column, row);
    }

    @Override
    public String toString() {
        return "(" + column + ", " + row + ")";
    }
}
