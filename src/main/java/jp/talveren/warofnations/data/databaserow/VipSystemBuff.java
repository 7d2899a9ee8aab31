/*
 * Stores one buff entry of a VIP level as an immutable object: a buff id, a float value, a display
 * order, a row id and the VIP level it belongs to. fromCursor reads the five columns by position
 * following columnNames, which starts with buff_id rather than id.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class VipSystemBuff extends DatabaseRow {
    public static enum ColumnName {
        BUFF_ID("buff_id"), BUFF_VALUE("buff_value"), DISPLAY_ORDER("display_order"), ID("id"), VIP_LEVEL("vip_level");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {BUFF_ID, BUFF_VALUE, DISPLAY_ORDER, ID, VIP_LEVEL};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 361218455863719678L;
    public static final String[] columnNames = {ColumnName.BUFF_ID.getColumnName(), ColumnName.BUFF_VALUE.getColumnName(),
      ColumnName.DISPLAY_ORDER.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.VIP_LEVEL.getColumnName()};

    public final int buffId;
    public final float buffValue;
    public final int displayOrder;
    public final int id;
    public final int vipLevel;


    public VipSystemBuff(int buffId, float buffValue, int displayOrder, int id, int vipLevel) {
        super();
        this.buffId = buffId;
        this.buffValue = buffValue;
        this.displayOrder = displayOrder;
        this.id = id;
        this.vipLevel = vipLevel;
    }

    public static VipSystemBuff fromCursor(Cursor c) {
        int idx = 0;
        int buffId = c.getInt(idx);idx++;
        // The buff value is the only float column and is read with getFloat, so a stored fraction
        // such as 0.25 keeps its fractional part.
        float buffValue = c.getFloat(idx);idx++;
        int displayOrder = c.getInt(idx);idx++;
        // The row id sits at column 3 here, not column 0, so code that assumes id comes first
        // would misread this table.
        int id = c.getInt(idx);idx++;
        int vipLevel = c.getInt(idx);
        return new VipSystemBuff(buffId, buffValue, displayOrder, id, vipLevel);
    }
}
