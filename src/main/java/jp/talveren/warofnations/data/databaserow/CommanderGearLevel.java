/*
 * Maps one row of the commander gear level table to an immutable object with commanderGearId, the
 * level's boosts and money cost, and its item requirement text. fromCursor reads each column at
 * the ordinal of its ColumnName constant, so the cursor must expose the columns in the enum's
 * declared order. columnNames lists the same names in that order for building such a query.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderGearLevel extends DatabaseRow {
    private static final long serialVersionUID = 4636786967900283078L;

    /**
     * Built from getColumnName in enum order, so entry i names the column that fromCursor reads at
     * position i.
     */
    public static final String[] columnNames = new String[]{ColumnName.COMMANDER_GEAR_ID.getColumnName(), ColumnName.DAMAGE_BOOST.getColumnName(), ColumnName.HEALTH_BOOST.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ITEM_REQ_JSON.getColumnName(), ColumnName.LEADERSHIP_BOOST.getColumnName(), ColumnName.LEVEL.getColumnName(), ColumnName.MONEY_COST.getColumnName()};

    public final int commanderGearId;
    public final int damageBoost;
    public final int healthBoost;
    public final int id;
    public final boolean isAvailable;
    /**
     * Kept as the raw string from item_req_json; nothing here parses it, so malformed text only
     * shows up wherever it is read later.
     */
    public final String itemReqJson;
    public final int leadershipBoost;
    public final int level;
    public final int moneyCost;

    /**
     * Parameters follow the column order and seven of them are ints, so a swapped pair compiles
     * and silently puts values in the wrong fields.
     */
    public CommanderGearLevel(int commanderGearId, int damageBoost, int healthBoost, int id, boolean isAvailable, String itemReqJson, int leadershipBoost, int level, int moneyCost) {
        this.commanderGearId = commanderGearId;
        this.damageBoost = damageBoost;
        this.healthBoost = healthBoost;
        this.id = id;
        this.isAvailable = isAvailable;
        this.itemReqJson = itemReqJson;
        this.leadershipBoost = leadershipBoost;
        this.level = level;
        this.moneyCost = moneyCost;
    }

    public static CommanderGearLevel fromCursor(Cursor cursor) {
        int commanderGearId = cursor.getInt(ColumnName.COMMANDER_GEAR_ID.ordinal());
        int damageBoost = cursor.getInt(ColumnName.DAMAGE_BOOST.ordinal());
        int healthBoost = cursor.getInt(ColumnName.HEALTH_BOOST.ordinal());
        int id = cursor.getInt(ColumnName.ID.ordinal());
        // Nonzero means available; 0 means not.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        String itemReqJson = cursor.getString(ColumnName.ITEM_REQ_JSON.ordinal());
        int leadershipBoost = cursor.getInt(ColumnName.LEADERSHIP_BOOST.ordinal());
        int level = cursor.getInt(ColumnName.LEVEL.ordinal());
        int moneyCost = cursor.getInt(ColumnName.MONEY_COST.ordinal());
        return new CommanderGearLevel(commanderGearId, damageBoost, healthBoost, id, isAvailable, itemReqJson, leadershipBoost, level, moneyCost);
    }

    public static enum ColumnName {
        COMMANDER_GEAR_ID("commander_gear_id"), 
        DAMAGE_BOOST("damage_boost"), 
        HEALTH_BOOST("health_boost"), 
        ID("id"), 
        IS_AVAILABLE("is_available"), 
        ITEM_REQ_JSON("item_req_json"), 
        LEADERSHIP_BOOST("leadership_boost"), 
        LEVEL("level"), 
        MONEY_COST("money_cost");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, listing the constants in the same order as values().
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{COMMANDER_GEAR_ID, DAMAGE_BOOST, HEALTH_BOOST, ID, IS_AVAILABLE, ITEM_REQ_JSON, LEADERSHIP_BOOST, LEVEL, MONEY_COST};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
