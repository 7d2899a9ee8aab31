package unnamed;

import jp.talveren.warofnations.jni.StaticMapDataSource;

/**
 * One tile of the static map: the terrain and patch type of each hex in it, read from the static
 * map data source (four ints a hex: column, row, terrain code, patch type). Without a data source
 * the tile holds no hexes.
 */
public class StaticMapTile extends MapTile {
    public StaticMapDataSource dataSource;
    public int[] cells;

    public StaticMapTile(StaticMapDataSource dataSource, int column, int row) {
        super(column, row);
        setDataSource(dataSource);
    }

    public void setDataSource(StaticMapDataSource dataSource) {
        this.dataSource = dataSource;
        this.cells = dataSource != null ? dataSource.getTilesWrapped(column, row) : null;
    }

    public int getCellCount() {
        return cells == null ? 0 : cells.length / 4;
    }

    public int getColumn(int index) {
        return cells[index * 4];
    }

    public int getRow(int index) {
        return cells[index * 4 + 1];
    }

    public int getTerrainCode(int index) {
        return cells[index * 4 + 2];
    }

    public int getPatchType(int index) {
        return cells[index * 4 + 3];
    }
}
