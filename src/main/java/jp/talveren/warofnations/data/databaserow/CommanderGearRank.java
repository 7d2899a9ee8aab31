/*
 * Maps one row of the commander gear rank table, fifteen columns, to an immutable object holding a
 * rank's boosts, money cost, item ids, experiment item bounds and success chance bounds.
 * fromCursor reads every column at the ordinal of its ColumnName constant, so a cursor must expose
 * the columns in the enum's declared order. columnNames lists the same names in that order for
 * building such a query. Apart from is_available, which becomes a boolean, each value is kept as
 * read.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderGearRank extends DatabaseRow {
    private static final long serialVersionUID = 8614478997117038021L;

    /**
     * Entry i is the SQL name of the constant with ordinal i. Adding a column means adding it
     * here, to the enum, to allColumns, to the constructor and to fromCursor, all at the same
     * relative position.
     */
    public static final String[] columnNames = new String[]{ColumnName.COMMANDER_GEAR_ID.getColumnName(), ColumnName.DAMAGE_BOOST.getColumnName(), ColumnName.EXPERIMENT_ITEM_ID.getColumnName(), ColumnName.HEALTH_BOOST.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ITEM_ID.getColumnName(), ColumnName.LEADERSHIP_BOOST.getColumnName(), ColumnName.MAX_EXPERIMENT_ITEMS.getColumnName(), ColumnName.MAX_SUCCESS_CHANCE.getColumnName(), ColumnName.MIN_EXPERIMENT_ITEMS.getColumnName(), ColumnName.MIN_SUCCESS_CHANCE.getColumnName(), ColumnName.MONEY_COST.getColumnName(), ColumnName.NUM_RANKS_LOST.getColumnName(), ColumnName.RANK.getColumnName()};

    public final int commanderGearId;
    public final int damageBoost;
    public final int experimentItemId;
    public final int healthBoost;
    public final int id;
    public final boolean isAvailable;
    public final int itemId;
    public final int leadershipBoost;
    /**
     * The min and max pairs are stored as read; nothing here keeps a min at or below its max.
     */
    public final int maxExperimentItems;
    public final int maxSuccessChance;
    public final int minExperimentItems;
    public final int minSuccessChance;
    public final int moneyCost;
    public final int numRanksLost;
    public final int rank;

    /**
     * Fourteen int parameters in column order; the compiler cannot catch two swapped ints such as
     * minSuccessChance and maxSuccessChance, so arguments must follow exactly this order.
     */
    public CommanderGearRank(int commanderGearId, int damageBoost, int experimentItemId, int healthBoost, int id, boolean isAvailable, int itemId, int leadershipBoost, int maxExperimentItems, int maxSuccessChance, int minExperimentItems, int minSuccessChance, int moneyCost, int numRanksLost, int rank) {
        this.commanderGearId = commanderGearId;
        this.damageBoost = damageBoost;
        this.experimentItemId = experimentItemId;
        this.healthBoost = healthBoost;
        this.id = id;
        this.isAvailable = isAvailable;
        this.itemId = itemId;
        this.leadershipBoost = leadershipBoost;
        this.maxExperimentItems = maxExperimentItems;
        this.maxSuccessChance = maxSuccessChance;
        this.minExperimentItems = minExperimentItems;
        this.minSuccessChance = minSuccessChance;
        this.moneyCost = moneyCost;
        this.numRanksLost = numRanksLost;
        this.rank = rank;
    }

    public static CommanderGearRank fromCursor(Cursor cursor) {
        int commanderGearId = cursor.getInt(ColumnName.COMMANDER_GEAR_ID.ordinal());
        int damageBoost = cursor.getInt(ColumnName.DAMAGE_BOOST.ordinal());
        int experimentItemId = cursor.getInt(ColumnName.EXPERIMENT_ITEM_ID.ordinal());
        int healthBoost = cursor.getInt(ColumnName.HEALTH_BOOST.ordinal());
        int id = cursor.getInt(ColumnName.ID.ordinal());
        // Only this column is converted: any nonzero integer gives true.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int itemId = cursor.getInt(ColumnName.ITEM_ID.ordinal());
        int leadershipBoost = cursor.getInt(ColumnName.LEADERSHIP_BOOST.ordinal());
        int maxExperimentItems = cursor.getInt(ColumnName.MAX_EXPERIMENT_ITEMS.ordinal());
        int maxSuccessChance = cursor.getInt(ColumnName.MAX_SUCCESS_CHANCE.ordinal());
        int minExperimentItems = cursor.getInt(ColumnName.MIN_EXPERIMENT_ITEMS.ordinal());
        int minSuccessChance = cursor.getInt(ColumnName.MIN_SUCCESS_CHANCE.ordinal());
        int moneyCost = cursor.getInt(ColumnName.MONEY_COST.ordinal());
        int numRanksLost = cursor.getInt(ColumnName.NUM_RANKS_LOST.ordinal());
        // RANK has ordinal 14, the last of the fifteen, so the cursor must have at least fifteen
        // columns.
        int rank = cursor.getInt(ColumnName.RANK.ordinal());
        return new CommanderGearRank(commanderGearId, damageBoost, experimentItemId, healthBoost, id, isAvailable, itemId, leadershipBoost, maxExperimentItems, maxSuccessChance, minExperimentItems, minSuccessChance, moneyCost, numRanksLost, rank);
    }

    /**
     * Declaration order is the contract: each constant's ordinal is the cursor index fromCursor
     * reads, so ITEM_ID, ordinal 6, requires item_id to be the seventh column.
     */
    public static enum ColumnName {
        COMMANDER_GEAR_ID("commander_gear_id"), 
        DAMAGE_BOOST("damage_boost"), 
        EXPERIMENT_ITEM_ID("experiment_item_id"), 
        HEALTH_BOOST("health_boost"), 
        ID("id"), 
        IS_AVAILABLE("is_available"), 
        ITEM_ID("item_id"), 
        LEADERSHIP_BOOST("leadership_boost"), 
        MAX_EXPERIMENT_ITEMS("max_experiment_items"), 
        MAX_SUCCESS_CHANCE("max_success_chance"), 
        MIN_EXPERIMENT_ITEMS("min_experiment_items"), 
        MIN_SUCCESS_CHANCE("min_success_chance"), 
        MONEY_COST("money_cost"), 
        NUM_RANKS_LOST("num_ranks_lost"), 
        RANK("rank");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{COMMANDER_GEAR_ID, DAMAGE_BOOST, EXPERIMENT_ITEM_ID, HEALTH_BOOST, ID, IS_AVAILABLE, ITEM_ID, LEADERSHIP_BOOST, MAX_EXPERIMENT_ITEMS, MAX_SUCCESS_CHANCE, MIN_EXPERIMENT_ITEMS, MIN_SUCCESS_CHANCE, MONEY_COST, NUM_RANKS_LOST, RANK};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
