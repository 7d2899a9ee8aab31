/*
 * Maps one row of a VIP level table, holding an id, a minimum point count and a level, to an
 * immutable object. fromCursor reads the three columns by position, in the order id,
 * min_vip_points, vip_level that columnNames also uses.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class VipSystem extends DatabaseRow {
    public static enum ColumnName {
        ID("id"), MIN_VIP_POINTS("min_vip_points"), VIP_LEVEL("vip_level");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {ID, MIN_VIP_POINTS, VIP_LEVEL};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 7682284549423244864L;
    public static final String[] columnNames = {ColumnName.ID.getColumnName(), ColumnName.MIN_VIP_POINTS.getColumnName(),
      ColumnName.VIP_LEVEL.getColumnName()};

    public final int id;
    public final int minVipPoints;
    public final int vipLevel;


    public VipSystem(int id, int minVipPoints, int vipLevel) {
        super();
        this.id = id;
        this.minVipPoints = minVipPoints;
        this.vipLevel = vipLevel;
    }

    /**
     * Reading by index rather than by name means a projection in any other order would swap values
     * without an error, for example putting the level into minVipPoints, since all three are ints.
     */
    public static VipSystem fromCursor(Cursor c) {
        int idx = 0;
        int id = c.getInt(idx);idx++;
        int minVipPoints = c.getInt(idx);idx++;
        int vipLevel = c.getInt(idx);
        return new VipSystem(id, minVipPoints, vipLevel);
    }
}
