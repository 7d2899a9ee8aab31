package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;
import java.util.Date;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.Error;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;

// Holds the methods that turn the current row of a cursor into the matching row object
// for each table.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Reads the current row only: the cursor is neither moved nor closed, so the caller must first
     * position it on a valid row and remains its owner. Each column index is the ordinal of a
     * ColumnName constant. The enum order must therefore match the column order of the cursor's
     * projection, and adding or reordering a constant shifts every later index.
     */
    protected CommanderTierStat convertCommanderTierStat(Cursor cursor) {
        // Arguments are passed by position in the constructor's parameter order. Swapping two int
        // arguments still compiles but stores the values in the wrong fields. IS_AVAILABLE is an
        // integer column in which any nonzero value means true.
        return new CommanderTierStat(cursor.getInt(CommanderTierStat.ColumnName.BASE_DAMAGE.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.BASE_HEALTH.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.BASE_LEADERSHIP.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.COMMANDER_ID.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.ID.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(CommanderTierStat.ColumnName.MAX_ENERGY.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.MAX_LEVEL.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.ordinal()),
        		cursor.getInt(CommanderTierStat.ColumnName.TIER.ordinal()));
    }

    /**
     * Three trait groups share one column layout: boost type and name are read as text, and the
     * other four values as integers.
     */
    protected CommanderTraitCondensed convertCommanderTraitCondensed(Cursor cursor) {
        // The order is the same alphabetical column order, so all TRAIT1 columns come before any
        // TRAIT2 column, and so on.
        return new CommanderTraitCondensed(cursor.getInt(CommanderTraitCondensed.ColumnName.COMMANDER_ID.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.ID.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(CommanderTraitCondensed.ColumnName.MAX_BONUS_POINTS.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT1_BOOST_TYPE.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT1_FINAL_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT1_INCREMENT.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT1_NAME.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT1_STARTING_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT1_UNIT_TYPE_ID.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT2_BOOST_TYPE.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT2_FINAL_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT2_INCREMENT.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT2_NAME.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT2_STARTING_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT2_UNIT_TYPE_ID.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT3_BOOST_TYPE.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT3_FINAL_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT3_INCREMENT.ordinal()),
        		cursor.getString(CommanderTraitCondensed.ColumnName.TRAIT3_NAME.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT3_STARTING_PERCENT_BOOST.ordinal()),
        		cursor.getInt(CommanderTraitCondensed.ColumnName.TRAIT3_UNIT_TYPE_ID.ordinal()));
    }

    /**
     * A condensed commander row; NAME is the only text column.
     */
    protected CommanderWithStats convertCommanderWithStats(Cursor cursor) {
        return new CommanderWithStats(cursor.getInt(CommanderWithStats.ColumnName.BONUS_POINTS_MAX.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.BONUS_POINTS_MIN.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.COMMANDER_ID.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.ID.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(CommanderWithStats.ColumnName.LEVEL.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.MAX_BONUS_POINTS.ordinal()),
        		cursor.getString(CommanderWithStats.ColumnName.NAME.ordinal()),
        		cursor.getInt(CommanderWithStats.ColumnName.TIER.ordinal()));
    }

    /**
     * The flag columns ALLOW_NONSPENDERS, ALLOW_SPENDERS and IS_AVAILABLE become booleans by
     * comparison with zero. UNLOCK_DATE holds seconds since the epoch, but Date expects
     * milliseconds, hence the multiply by 1000. Because getLong returns a long, the product is
     * computed in long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without int
     * overflow. A stored 0 gives the epoch itself, not null.
     */
    protected CommerceBundle convertCommerceBundle(Cursor cursor) {
        return new CommerceBundle(cursor.getInt(CommerceBundle.ColumnName.ALLOW_NONSPENDERS.ordinal()) != 0,
        		cursor.getInt(CommerceBundle.ColumnName.ALLOW_SPENDERS.ordinal()) != 0,
        		cursor.getInt(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.ID.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(CommerceBundle.ColumnName.MAX_GLOBAL_PURCHASABLE.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.MAX_LEVEL.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.MAX_PER_WORLD_PURCHASABLE.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.MAX_USER_AGE.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.MIN_LEVEL.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.MIN_USER_AGE.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.PURCHASE_COOLDOWN_DAYS.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.SPEND_COOLDOWN_DAYS.ordinal()),
        		cursor.getInt(CommerceBundle.ColumnName.UNLOCK_COOLDOWN_DAYS.ordinal()),
        		new Date(cursor.getLong(CommerceBundle.ColumnName.UNLOCK_DATE.ordinal())*1000),
        		cursor.getInt(CommerceBundle.ColumnName.UNLOCK_DURATION_HOURS.ordinal()));
    }

    /**
     * ACTUAL_AMOUNT is read as a float, while BASE_AMOUNT, GOLD_COST and USD_COST are ints.
     * ANDROID_PRICES and the two bundle JSON columns are passed on as unparsed strings.
     */
    protected CommerceProduct convertCommerceProduct(Cursor cursor) {
        // Unlike the other tables here, IS_AVAILABLE is passed on as the raw integer instead of
        // being compared with zero, so the constructor takes an int in that position.
        return new CommerceProduct(cursor.getFloat(CommerceProduct.ColumnName.ACTUAL_AMOUNT.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.ANDROID_PRICES.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.ANDROID_PRODUCT_ID.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.APP_STORE_KEY.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.BASE_AMOUNT.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.BEST_VALUE.ordinal()) != 0,
        		cursor.getInt(CommerceProduct.ColumnName.CANT_BE_ON_SALE.ordinal()) != 0,
        		cursor.getString(CommerceProduct.ColumnName.DESCRIPTION.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.DISPLAY_ORDER.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.EVENT_BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.GOLD_COST.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.GROUP_DISPLAY_ORDER.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.GROUP_ID.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.GUILD_GIFT_BUNDLE_JSON.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.ID.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.IN_STORE.ordinal()) != 0,
        		cursor.getInt(CommerceProduct.ColumnName.IS_AVAILABLE.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.ITEM_BUNDLE_JSON.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.NAME.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.POPUP_DESCRIPTION.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.POPUP_SUBTITLE.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.POPUP_TAB_TEXT.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.POPUP_TITLE.ordinal()),
        		cursor.getString(CommerceProduct.ColumnName.TYPE.ordinal()),
        		cursor.getInt(CommerceProduct.ColumnName.USD_COST.ordinal()));
    }

    /**
     * ITEM_REWARD_JSON is handed over as text, unparsed.
     */
    protected DailyReward convertDailyReward(Cursor cursor) {
        return new DailyReward(cursor.getInt(DailyReward.ColumnName.DAY.ordinal()),
        		cursor.getInt(DailyReward.ColumnName.ID.ordinal()),
        		cursor.getInt(DailyReward.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getString(DailyReward.ColumnName.ITEM_REWARD_JSON.ordinal()));
    }

    /**
     * All columns are text except ACTION_ITEM_ID, ID and IS_AVAILABLE.
     */
    protected Error convertError(Cursor cursor) {
        return new Error(cursor.getString(Error.ColumnName.ACTION.ordinal()),
        		cursor.getInt(Error.ColumnName.ACTION_ITEM_ID.ordinal()),
        		cursor.getString(Error.ColumnName.BUTTON.ordinal()),
        		cursor.getString(Error.ColumnName.ERROR_KEY.ordinal()),
        		cursor.getString(Error.ColumnName.ICON.ordinal()),
        		cursor.getInt(Error.ColumnName.ID.ordinal()),
        		cursor.getInt(Error.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getString(Error.ColumnName.MESSAGE.ordinal()),
        		cursor.getString(Error.ColumnName.TITLE.ordinal()));
    }

    /**
     * RECURRENCE_END_TIME and RECURRENCE_START_TIME are converted from seconds to milliseconds in
     * the same way as the bundle unlock date. The end time is passed before the start time because
     * the arguments follow alphabetical column order. POSTEVENT_POPUP_HOURS and
     * PREEVENT_POPUP_HOURS are read as floats, so fractional hours such as 0.5 are kept. This
     * table and its rewards use IS_ACTIVE in place of IS_AVAILABLE.
     */
    protected EventLeaderboard convertEventLeaderboard(Cursor cursor) {
        return new EventLeaderboard(cursor.getInt(EventLeaderboard.ColumnName.DISPLAY_ORDER.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.DISPLAY_TYPE.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.DURING_DESCRIPTION.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.IS_ACTIVE.ordinal()) != 0,
        		cursor.getString(EventLeaderboard.ColumnName.LEADERBOARD_DESCRIPTION.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.LEAGUE_ID.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.LEAGUE_METRIC.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.LOCK_GUILD_LEAVE.ordinal()) != 0,
        		cursor.getString(EventLeaderboard.ColumnName.METRIC.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.METRIC_NAME.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.NAME.ordinal()),
        		cursor.getFloat(EventLeaderboard.ColumnName.POSTEVENT_POPUP_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.PRE_DESCRIPTION.ordinal()),
        		cursor.getFloat(EventLeaderboard.ColumnName.PREEVENT_POPUP_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.RECURRENCE.ordinal()),
        		new Date(cursor.getLong(EventLeaderboard.ColumnName.RECURRENCE_END_TIME.ordinal())*1000),
        		new Date(cursor.getLong(EventLeaderboard.ColumnName.RECURRENCE_START_TIME.ordinal())*1000),
        		cursor.getString(EventLeaderboard.ColumnName.TITLE.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.TRACK_DURATION_HOURS.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.TYPE.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.WAR_DURATION_MINUTES.ordinal()),
        		cursor.getInt(EventLeaderboard.ColumnName.WD_STAMINA_REFILL_GOLD_COST.ordinal()),
        		cursor.getString(EventLeaderboard.ColumnName.WINNER_DESCRIPTION.ordinal()));
    }

    /**
     * Links a reward to its leaderboard, league and loot group by id. Only MAX_RANKING bounds the
     * rank range here.
     */
    protected EventLeaderboardReward convertEventLeaderboardReward(Cursor cursor) {
        return new EventLeaderboardReward(cursor.getString(EventLeaderboardReward.ColumnName.BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLeaderboardReward.ColumnName.EVENT_LEADERBOARD_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward.ColumnName.EVENT_LEAGUE_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward.ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward.ColumnName.IS_ACTIVE.ordinal()) != 0,
        		cursor.getInt(EventLeaderboardReward.ColumnName.LOOT_GROUP_ID.ordinal()),
        		cursor.getInt(EventLeaderboardReward.ColumnName.MAX_RANKING.ordinal()));
    }

    /**
     * LEAGUE_ID is kept separately from the row's own ID.
     */
    protected EventLeague convertEventLeague(Cursor cursor) {
        return new EventLeague(cursor.getString(EventLeague.ColumnName.BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLeague.ColumnName.ID.ordinal()),
        		cursor.getInt(EventLeague.ColumnName.IS_AVAILABLE.ordinal()) != 0,
        		cursor.getInt(EventLeague.ColumnName.LEAGUE_ID.ordinal()),
        		cursor.getString(EventLeague.ColumnName.NAME.ordinal()),
        		cursor.getInt(EventLeague.ColumnName.SIZE.ordinal()),
        		cursor.getInt(EventLeague.ColumnName.TIER.ordinal()));
    }

    /**
     * Apart from the two ids, every column is text, including ITEM_REWARD_JSON.
     */
    protected EventLootPopup convertEventLootPopup(Cursor cursor) {
        return new EventLootPopup(cursor.getString(EventLootPopup.ColumnName.ACTION.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.BUTTON.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.EVENT_BASE_CACHE_KEY.ordinal()),
        		cursor.getInt(EventLootPopup.ColumnName.EVENT_ID.ordinal()),
        		cursor.getInt(EventLootPopup.ColumnName.ID.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.ITEM_REWARD_JSON.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_DESCRIPTION.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_SUBTITLE.ordinal()),
        		cursor.getString(EventLootPopup.ColumnName.POPUP_TITLE.ordinal()));
    }
}
