package unnamed;

import java.io.Serializable;

/**
 * A square part of the world map whose top-left hex is (column, row); the static map data or the
 * server fills its hexes.
 */
public abstract class MapTile implements Serializable {
    public final int column;
    public final int row;

    public MapTile(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
