/*
 * Maps one row of commander tier stats, mostly integer columns plus one text cache key, into an
 * object whose fields are fixed once it is built. ColumnName fixes the order of the twelve
 * columns. columnNames repeats that order for a query projection. fromCursorWithOffset reads each
 * column at offset plus ordinal, so both must stay in step with the enum. fromCursor is the form
 * with a zero offset.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderTierStat extends DatabaseRow {
  private static final long serialVersionUID = 2855003753124426139L;

  /**
   * Fields are final and are stored unchanged from the constructor. No relation between
   * minPossibleMaxBonusPoints and maxPossibleMaxBonusPoints is checked.
   */
  public final int baseDamage;
  public final int baseHealth;
  public final int baseLeadership;
  public final int commanderId;
  public final int id;
  public final boolean isAvailable;
  public final int maxEnergy;
  public final int maxLevel;
  public final int maxPossibleMaxBonusPoints;
  public final int minPossibleMaxBonusPoints;
  public final int tier;
  public final String baseCacheKeyFull;

  public CommanderTierStat(int baseDamage, int baseHealth, int baseLeadership, int commanderId, int id,
                    boolean isAvailable, int maxEnergy, int maxLevel, int maxPossibleMaxBonusPoints,
                    int minPossibleMaxBonusPoints, int tier, String baseCacheKeyFull) {
    this.baseDamage = baseDamage;
    this.baseHealth = baseHealth;
    this.baseLeadership = baseLeadership;
    this.commanderId = commanderId;
    this.id = id;
    this.isAvailable = isAvailable;
    this.maxEnergy = maxEnergy;
    this.maxLevel = maxLevel;
    this.maxPossibleMaxBonusPoints = maxPossibleMaxBonusPoints;
    this.minPossibleMaxBonusPoints = minPossibleMaxBonusPoints;
    this.tier = tier;
    this.baseCacheKeyFull = baseCacheKeyFull;
  }

  /**
   * The ordinals, not the names, decide which cursor index each field is read from. For example,
   * ID is ordinal 4, so it is read from index offset + 4. Reordering constants moves those reads.
   */
  public enum ColumnName {
    BASE_DAMAGE("base_damage"),
    BASE_HEALTH("base_health"),
    BASE_LEADERSHIP("base_leadership"),
    COMMANDER_ID("commander_id"),
    ID("id"),
    IS_AVAILABLE("is_available"),
    MAX_ENERGY("max_energy"),
    MAX_LEVEL("max_level"),
    MAX_POSSIBLE_MAX_BONUS_POINTS("max_possible_max_bonus_points"),
    MIN_POSSIBLE_MAX_BONUS_POINTS("min_possible_max_bonus_points"),
    TIER("tier"),
    BASE_CACHE_KEY_FULL("base_cache_key_full");
    public final String columnName;

    ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return columnName;
    }

    /**
     * A new array on each call, in ordinal order.
     */
    public static ColumnName[] allColumns() {
      return new ColumnName[] {BASE_DAMAGE, BASE_HEALTH, BASE_LEADERSHIP, COMMANDER_ID, ID,
          IS_AVAILABLE, MAX_ENERGY, MAX_LEVEL, MAX_POSSIBLE_MAX_BONUS_POINTS,
          MIN_POSSIBLE_MAX_BONUS_POINTS, TIER, BASE_CACHE_KEY_FULL};
    }
  }

  /**
   * Index i holds the name of the constant with ordinal i. This lets cursor indexes from this
   * projection match the reads in fromCursorWithOffset.
   */
  public static final String[] columnNames = new String[] {
      ColumnName.BASE_DAMAGE.getColumnName(),
      ColumnName.BASE_HEALTH.getColumnName(),
      ColumnName.BASE_LEADERSHIP.getColumnName(),
      ColumnName.COMMANDER_ID.getColumnName(),
      ColumnName.ID.getColumnName(),
      ColumnName.IS_AVAILABLE.getColumnName(),
      ColumnName.MAX_ENERGY.getColumnName(),
      ColumnName.MAX_LEVEL.getColumnName(),
      ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.getColumnName(),
      ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.getColumnName(),
      ColumnName.TIER.getColumnName(),
      ColumnName.BASE_CACHE_KEY_FULL.getColumnName()
  };

  public static CommanderTierStat fromCursor(Cursor cursor) {
    // Expects this table's columns to start at index 0 of the cursor's current row. The cursor
    // position is left as it was.
    return fromCursorWithOffset(cursor, 0);
  }

  // Columns are read by enum ordinal, shifted by the given cursor column offset.
  public static CommanderTierStat fromCursorWithOffset(Cursor cursor, int offset) {
    // Example: offset 3 puts baseDamage at index 3, tier (ordinal 10) at 13 and baseCacheKeyFull
    // at 14, so the cursor needs at least 15 columns.
    int baseDamage = cursor.getInt(offset + ColumnName.BASE_DAMAGE.ordinal());
    int baseHealth = cursor.getInt(offset + ColumnName.BASE_HEALTH.ordinal());
    int baseLeadership = cursor.getInt(offset + ColumnName.BASE_LEADERSHIP.ordinal());
    int commanderId = cursor.getInt(offset + ColumnName.COMMANDER_ID.ordinal());
    int id = cursor.getInt(offset + ColumnName.ID.ordinal());
    // Zero becomes false and any other integer becomes true.
    boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
    int maxEnergy = cursor.getInt(offset + ColumnName.MAX_ENERGY.ordinal());
    int maxLevel = cursor.getInt(offset + ColumnName.MAX_LEVEL.ordinal());
    int maxPossibleMaxBonusPoints = cursor.getInt(offset + ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.ordinal());
    int minPossibleMaxBonusPoints = cursor.getInt(offset + ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.ordinal());
    int tier = cursor.getInt(offset + ColumnName.TIER.ordinal());
    // The only text column in this row, so it is the only one read with getString.
    String baseCacheKeyFull = cursor.getString(offset + ColumnName.BASE_CACHE_KEY_FULL.ordinal());

    return new CommanderTierStat(baseDamage, baseHealth, baseLeadership, commanderId, id,
        isAvailable, maxEnergy, maxLevel, maxPossibleMaxBonusPoints,
        minPossibleMaxBonusPoints, tier, baseCacheKeyFull);
  }
}
