/*
 * Holds one immutable leaderboard row read from an Android Cursor, either from column 0 or from a
 * given offset. ColumnName fixes the column layout: columnNames lists the names in declaration
 * order, and fromCursorAt reads each field at its constant's ordinal plus the offset. The
 * constructor takes leagueId before displayOrder, matching the enum, where LEAGUE_ID has ordinal 7
 * and DISPLAY_ORDER ordinal 8.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Leaderboard extends DatabaseRow {
    private static final long serialVersionUID = 5100851927164408091L;
    public static final String[] columnNames;

    public final String description;
    public final int eventId;
    public final int id;
    public final String metric;
    public final String metricName;
    public final String name;
    public final String type;
    public final int leagueId;
    public final int displayOrder;

    /**
     * Reads follow this declaration order; inserting a constant shifts the column index of every
     * constant after it.
     */
    public enum ColumnName {
        DESCRIPTION("description"),
        EVENT_ID("event_id"),
        ID("id"),
        METRIC("metric"),
        METRIC_NAME("metric_name"),
        NAME("name"),
        TYPE("type"),
        LEAGUE_ID("league_id"),
        DISPLAY_ORDER("display_order");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{DESCRIPTION,
                    EVENT_ID,
                    ID,
                    METRIC,
                    METRIC_NAME,
                    NAME,
                    TYPE,
                    LEAGUE_ID,
                    DISPLAY_ORDER
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        columnNames = new String [] {
                ColumnName.DESCRIPTION.getColumnName(),
                ColumnName.EVENT_ID.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.METRIC.getColumnName(),
                ColumnName.METRIC_NAME.getColumnName(),
                ColumnName.NAME.getColumnName(),
                ColumnName.TYPE.getColumnName(),
                ColumnName.LEAGUE_ID.getColumnName(),
                ColumnName.DISPLAY_ORDER.getColumnName()
        };
    }

    /**
     * The assignments are independent, so setting displayOrder before leagueId has no effect on
     * the result.
     */
    public Leaderboard(String description, int eventId, int id, String metric, String metricName, String name, String type, int leagueId, int displayOrder) {
        this.description = description;
        this.eventId = eventId;
        this.id = id;
        this.metric = metric;
        this.metricName = metricName;
        this.name = name;
        this.type = type;
        this.displayOrder = displayOrder;
        this.leagueId = leagueId;
    }

    public static Leaderboard fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Reads one leaderboard whose columns begin at index offset, so it can be taken from a wider
     * cursor. Example: with offset 4, NAME (ordinal 5) is read from column 9 and DISPLAY_ORDER
     * (ordinal 8) from column 12.
     */
    public static Leaderboard fromCursorAt(Cursor cursor, int offset) {
        String description;
        int eventId;
        int id;
        String metric;
        String metricName;
        String name;
        String type;
        int displayOrder;
        int leagueId;
        description = cursor.getString(ColumnName.DESCRIPTION.ordinal() + offset);
        eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal() + offset);
        id = cursor.getInt(ColumnName.ID.ordinal() + offset);
        metric = cursor.getString(ColumnName.METRIC.ordinal() + offset);
        metricName = cursor.getString(ColumnName.METRIC_NAME.ordinal() + offset);
        name = cursor.getString(ColumnName.NAME.ordinal() + offset);
        type = cursor.getString(ColumnName.TYPE.ordinal() + offset);
        // The reads may run in any order because each uses its own ordinal; what matters is that
        // the arguments reach the constructor in its parameter order.
        displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal() + offset);
        leagueId = cursor.getInt(ColumnName.LEAGUE_ID.ordinal() + offset);
        return new Leaderboard(description,
                eventId,
                id,
                metric,
                metricName,
                name,
                type,
                leagueId,
                displayOrder);
    }
}
