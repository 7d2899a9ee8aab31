/*
 * Maps one PvP event tier level group row from an Android cursor into an immutable object with
 * eleven fields. ColumnName fixes each column's name and its position by ordinal. COLUMNS lists
 * the names in that same order, so a query that selects COLUMNS lines up with what fromCursorAt
 * reads. fromCursor reads from column 0, and fromCursorAt takes an offset so the row can sit after
 * other columns in a wider cursor. The row holds a tier level, a display name, a cache key, trophy
 * gain and loss amounts, a trophy range and reward data as text.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row describing a PvP event tier level group.
 */
public class PvpEventTierLevelGroup extends DatabaseRow {

    private static final long serialVersionUID = 3587898626932599482L;

    /**
     * Must keep the enum's declaration order, with is_available last at position 10, because the
     * readers use ordinals as cursor indices.
     */
    public static final String[] COLUMNS = { ColumnName.ID.getColumnName(),
            ColumnName.PVP_TIER_LEVEL_GROUPID.getColumnName(), ColumnName.DISPLAY_NAME.getColumnName(),
            ColumnName.PVP_TIER_LEVEL.getColumnName(), ColumnName.BASECACHEKEY.getColumnName(),
            ColumnName.PLAYER_TROPHY_GAIN_AMOUNT.getColumnName(), ColumnName.PLAYER_TROPHY_LOSS_AMOUNT.getColumnName(),
            ColumnName.MIN_TROPHY_AMOUNT.getColumnName(), ColumnName.MAX_TROPHY_AMOUNT.getColumnName(),
            ColumnName.REWARD_JSON.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName() };
    
    public final int id;
    public final boolean isAvailable;
    public final int pvpTierLevelGroupId;
    public final String displayName;
    public final int pvpTierLevel;
    public final String baseCacheKey;
    public final int playerTrophyGainAmount;
    public final int playerTrophyLossAmount;
    public final int minTrophyAmount;
    public final int maxTrophyAmount;
    public final String rewardJson;
    

    /**
     * Parameters follow COLUMNS order with isAvailable last, not the field declaration order. Many
     * ints come in a row, so swapping two of them, such as the min and max trophy amounts, still
     * compiles without error.
     */
    public PvpEventTierLevelGroup(int id, int pvpTierLevelGroupId, String displayName,
                                   int pvpTierLevel, String baseCacheKey, int playerTrophyGainAmount,
                                   int playerTrophyLossAmount, int minTrophyAmount, int maxTrophyAmount,
                                   String rewardJson, boolean isAvailable) {
        this.id = id;
        this.isAvailable = isAvailable;
        this.pvpTierLevelGroupId = pvpTierLevelGroupId;
        this.displayName = displayName;
        this.pvpTierLevel = pvpTierLevel;
        this.baseCacheKey = baseCacheKey;
        this.playerTrophyGainAmount = playerTrophyGainAmount;
        this.playerTrophyLossAmount = playerTrophyLossAmount;
        this.minTrophyAmount = minTrophyAmount;
        this.maxTrophyAmount = maxTrophyAmount;
        this.rewardJson = rewardJson;
    }

    public static PvpEventTierLevelGroup fromCursor(Cursor cur) {
        return fromCursorAt(cur, 0);
    }
    

        /**
         * Adds col to every ordinal; for col 5, DISPLAY_NAME (ordinal 2) is read from column 7 and
         * REWARD_JSON (ordinal 9) from column 14. The cursor must be on the wanted row and hold at
         * least col plus 11 columns.
         */
        public static PvpEventTierLevelGroup fromCursorAt(Cursor cur, int col) {
            int id = cur.getInt(ColumnName.ID.ordinal() + col);
            // Any nonzero integer means available.
            boolean isAvailable = cur.getInt(ColumnName.IS_AVAILABLE.ordinal() + col) != 0;
            int pvpTierLevelGroupId = cur.getInt(ColumnName.PVP_TIER_LEVEL_GROUPID.ordinal() + col);
            String displayName = cur.getString(ColumnName.DISPLAY_NAME.ordinal() + col);
            int pvpTierLevel = cur.getInt(ColumnName.PVP_TIER_LEVEL.ordinal() + col);
            String baseCacheKey = cur.getString(ColumnName.BASECACHEKEY.ordinal() + col);
            int playerTrophyGainAmount = cur.getInt(ColumnName.PLAYER_TROPHY_GAIN_AMOUNT.ordinal() + col);
            int playerTrophyLossAmount = cur.getInt(ColumnName.PLAYER_TROPHY_LOSS_AMOUNT.ordinal() + col);
            int minTrophyAmount = cur.getInt(ColumnName.MIN_TROPHY_AMOUNT.ordinal() + col);
            int maxTrophyAmount = cur.getInt(ColumnName.MAX_TROPHY_AMOUNT.ordinal() + col);
            // Kept as raw text; nothing here parses or checks the JSON.
            String rewardJson = cur.getString(ColumnName.REWARD_JSON.ordinal() + col);

            return new PvpEventTierLevelGroup(id, pvpTierLevelGroupId, displayName,
                                               pvpTierLevel, baseCacheKey, playerTrophyGainAmount,
                                               playerTrophyLossAmount, minTrophyAmount,
                                               maxTrophyAmount, rewardJson, isAvailable);

        }

        public enum ColumnName {
            ID("id"), 
            PVP_TIER_LEVEL_GROUPID("pvp_tier_level_group_id"),
            DISPLAY_NAME("display_name"),
            PVP_TIER_LEVEL("pvp_tier_level"),
            BASECACHEKEY("base_cache_key"),
            PLAYER_TROPHY_GAIN_AMOUNT("player_trophy_gain_amount"),
            PLAYER_TROPHY_LOSS_AMOUNT("player_trophy_loss_amount"),
            MIN_TROPHY_AMOUNT("min_trophy_amount"),
            MAX_TROPHY_AMOUNT("max_trophy_amount"),
            REWARD_JSON("reward_json"),
            IS_AVAILABLE("is_available");


            public final String columnName;

            private ColumnName(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Returns a new array on each call, in declaration order, matching COLUMNS.
             */
            public static ColumnName[] allColumns() {
                return new ColumnName[] { 
                        ID, 
                        PVP_TIER_LEVEL_GROUPID,
                        DISPLAY_NAME,
                        PVP_TIER_LEVEL,
                        BASECACHEKEY,
                        PLAYER_TROPHY_GAIN_AMOUNT,
                        PLAYER_TROPHY_LOSS_AMOUNT,
                        MIN_TROPHY_AMOUNT,
                        MAX_TROPHY_AMOUNT,
                        REWARD_JSON,
                        IS_AVAILABLE
                };
            }

            public String getColumnName() {
                return columnName;
            }
        }  

}
