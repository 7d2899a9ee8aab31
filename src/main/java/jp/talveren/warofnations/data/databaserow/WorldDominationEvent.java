/*
 * Holds one world domination event row as an immutable object of four ints. fromCursor delegates
 * to fromCursorWithOffset with offset 0, and the offset version reads event_id, id,
 * war_duration_minutes and wd_stamina_refill_gold_cost by position in columnNames order, starting
 * at the given column.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class WorldDominationEvent extends DatabaseRow {
    public static enum ColumnName {
        EVENT_ID("event_id"), ID("id"), WAR_DURATION_MINUTES("war_duration_minutes"), WD_STAMINA_REFILL_GOLD_COST("wd_stamina_refill_gold_cost");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {EVENT_ID, ID, WAR_DURATION_MINUTES, WD_STAMINA_REFILL_GOLD_COST};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 837083681695086961L;
    /**
     * Same order as the reader, so a projection built from this array puts each value where
     * fromCursorWithOffset expects it.
     */
    public static final String[] columnNames = {ColumnName.EVENT_ID.getColumnName(), ColumnName.ID.getColumnName(),
      ColumnName.WAR_DURATION_MINUTES.getColumnName(), ColumnName.WD_STAMINA_REFILL_GOLD_COST.getColumnName()};

    public final int eventId;
    public final int id;
    public final int warDurationMinutes;
    public final int wdStaminaRefillGoldCost;


    public WorldDominationEvent(int eventId, int id, int warDurationMinutes, int wdStaminaRefillGoldCost) {
        super();
        this.eventId = eventId;
        this.id = id;
        this.warDurationMinutes = warDurationMinutes;
        this.wdStaminaRefillGoldCost = wdStaminaRefillGoldCost;
    }

    public static WorldDominationEvent fromCursor(Cursor c) {
        return fromCursorWithOffset(c, 0);
    }

    /**
     * The offset lets the row be read from a cursor that carries other columns first, such as a
     * join; with offset 5, event_id is read from column 5 and the gold cost from column 8.
     */
    public static WorldDominationEvent fromCursorWithOffset(Cursor c, int offset) {
        int idx = offset + 0;
        int eventId = c.getInt(idx);idx++;
        int id = c.getInt(idx);idx++;
        int warDurationMinutes = c.getInt(idx);idx++;
        int wdStaminaRefillGoldCost = c.getInt(idx);
        return new WorldDominationEvent(eventId, id, warDurationMinutes, wdStaminaRefillGoldCost);
    }
}
