/*
 * Maps one row of a commander skill level table into an object whose fields are fixed once it is
 * built. The ColumnName enum fixes the order of the thirteen columns. columnNames repeats that
 * order for a query projection. fromCursorWithOffset reads each value at its enum ordinal plus an
 * offset, so a cursor built from columnNames lines up column by column. fromCursor is the form
 * with no offset, for when these columns start at index 0.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderSkillLevel extends DatabaseRow {
  private static final long serialVersionUID = 7863448556305986961L;

  /**
   * Each field is final and is set only by the constructor, which stores its arguments as given
   * without checking ranges or nulls.
   */
  public final int id;
  public final int skillGroupId;
  public final int level;
  public final String name;
  public final String displayName;
  public final String description;
  public final String baseCacheKey;
  public final int skillIncreasePercent;
  public final int probability;
  public final int triggerRound;
  public final int activeNumRound;
  public final boolean isAvailable;
  public final String payload;

  public CommanderSkillLevel(int id, int skillGroupId, int level, String name,
      String displayName, String description, String baseCacheKey,
      int skillIncreasePercent, int probability, int triggerRound,
      int activeNumRound, boolean isAvailable, String payload) {
    this.id = id;
    this.skillGroupId = skillGroupId;
    this.level = level;
    this.name = name;
    this.displayName = displayName;
    this.description = description;
    this.baseCacheKey = baseCacheKey;
    this.skillIncreasePercent = skillIncreasePercent;
    this.probability = probability;
    this.triggerRound = triggerRound;
    this.activeNumRound = activeNumRound;
    this.isAvailable = isAvailable;
    this.payload = payload;
  }

  /**
   * Declaration order decides where each value is read, because fromCursorWithOffset uses
   * ordinal() as the column index. Inserting or reordering a constant shifts every later read
   * unless the query projection is reordered to match.
   */
  public enum ColumnName {
    ID("id"),
    SKILL_GROUP_ID("skill_group_id"),
    LEVEL("level"),
    NAME("name"),
    DISPLAY_NAME("display_name"),
    DESCRIPTION("description"),
    BASE_CACHE_KEY("base_cache_key"),
    SKILL_INCREASE_PERCENT("skill_increase_percent"),
    PROBABILITY("probability"),
    TRIGGER_ROUND("trigger_round"),
    ACTIVE_NUM_ROUND("active_num_round"),
    IS_AVAILABLE("is_available"),
    PAYLOAD("payload");
    public final String columnName;

    ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return columnName;
    }

    /**
     * Returns a new array on each call, listed in ordinal order, so a caller can change it without
     * affecting other callers.
     */
    public static ColumnName[] allColumns() {
      return new ColumnName[] {ID, SKILL_GROUP_ID, LEVEL, NAME, DISPLAY_NAME, DESCRIPTION,
          BASE_CACHE_KEY, SKILL_INCREASE_PERCENT, PROBABILITY, TRIGGER_ROUND, ACTIVE_NUM_ROUND,
          IS_AVAILABLE, PAYLOAD};
    }
  }

  /**
   * Same order as the enum, so a SELECT built from this array yields cursor indexes equal to the
   * ordinals that fromCursorWithOffset reads.
   */
  public static final String[] columnNames = new String[] {
      ColumnName.ID.getColumnName(),
      ColumnName.SKILL_GROUP_ID.getColumnName(),
      ColumnName.LEVEL.getColumnName(),
      ColumnName.NAME.getColumnName(),
      ColumnName.DISPLAY_NAME.getColumnName(),
      ColumnName.DESCRIPTION.getColumnName(),
      ColumnName.BASE_CACHE_KEY.getColumnName(),
      ColumnName.SKILL_INCREASE_PERCENT.getColumnName(),
      ColumnName.PROBABILITY.getColumnName(),
      ColumnName.TRIGGER_ROUND.getColumnName(),
      ColumnName.ACTIVE_NUM_ROUND.getColumnName(),
      ColumnName.IS_AVAILABLE.getColumnName(),
      ColumnName.PAYLOAD.getColumnName()
  };

  public static CommanderSkillLevel fromCursor(Cursor cursor) {
    // Reads the cursor's current row with no column shift. The cursor is never moved here, so the
    // caller must position it on a row first.
    return fromCursorWithOffset(cursor, 0);
  }

  // Columns are read by enum ordinal, shifted by the given cursor column offset.
  public static CommanderSkillLevel fromCursorWithOffset(Cursor cursor, int offset) {
    // Example: with offset 4, where four columns of another table come first in a join, id is read
    // from index 4 and probability (ordinal 8) from index 12.
    int id = cursor.getInt(offset + ColumnName.ID.ordinal());
    int skillGroupId = cursor.getInt(offset + ColumnName.SKILL_GROUP_ID.ordinal());
    int level = cursor.getInt(offset + ColumnName.LEVEL.ordinal());
    String name = cursor.getString(offset + ColumnName.NAME.ordinal());
    String displayName = cursor.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
    String description = cursor.getString(offset + ColumnName.DESCRIPTION.ordinal());
    String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
    int skillIncreasePercent = cursor.getInt(offset + ColumnName.SKILL_INCREASE_PERCENT.ordinal());
    int probability = cursor.getInt(offset + ColumnName.PROBABILITY.ordinal());
    int triggerRound = cursor.getInt(offset + ColumnName.TRIGGER_ROUND.ordinal());
    int activeNumRound = cursor.getInt(offset + ColumnName.ACTIVE_NUM_ROUND.ordinal());
    // SQLite has no boolean type, so the flag is stored as an integer and any non-zero value
    // becomes true.
    boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
    String payload = cursor.getString(offset + ColumnName.PAYLOAD.ordinal());

    return new CommanderSkillLevel(id, skillGroupId, level, name, displayName, description,
        baseCacheKey, skillIncreasePercent, probability, triggerRound, activeNumRound, isAvailable, payload);
  }
}
