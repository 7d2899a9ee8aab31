/*
 * Maps one commander type row, made of two int ids, a name, a cache key, a trigger level and a
 * double debuff value, into an object whose fields are fixed once it is built. ColumnName orders
 * the six columns. columnNames repeats that order for a query projection. fromCursorWithOffset
 * reads each value at offset plus ordinal.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderTypes extends DatabaseRow {
  private static final long serialVersionUID = 7863448256305986959L;

  public final int id;
  public final int commanderTypeId;
  public final String name;
  public final String baseCacheKey;
  public final int triggerLevel;
  public final double debuffValue;

  public CommanderTypes(int id, int commanderTypeId, String name, String baseCacheKey, int triggerLevel, double debuffValue) {
	  this.id = id;
	  this.commanderTypeId = commanderTypeId;
	  this.name = name;
	  this.baseCacheKey = baseCacheKey;
	  this.triggerLevel = triggerLevel;
	  this.debuffValue = debuffValue;
  }

  /**
   * Enum order differs from field and constructor order: COMMANDER_TYPE_ID is ordinal 0 and ID is
   * ordinal 2. So id is read from index offset + 2, not offset + 0.
   */
  public enum ColumnName {
	COMMANDER_TYPE_ID("commander_type_id"),
    NAME("name"),
    ID("id"),
    BASE_CACHE_KEY("base_cache_key"),
	TRIGGER_LEVEL("trigger_level"),
	DEBUFF_VALUE("debuff_value");
    public final String columnName;

    ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return columnName;
    }

    public static ColumnName[] allColumns() {
      return new ColumnName[] {COMMANDER_TYPE_ID, NAME, ID, BASE_CACHE_KEY, TRIGGER_LEVEL, DEBUFF_VALUE};
    }
  }

  /**
   * Same order as the enum, so a projection built from it puts each column at the index its
   * ordinal names.
   */
  public static final String[] columnNames = new String[] {
    ColumnName.COMMANDER_TYPE_ID.getColumnName(),
    ColumnName.NAME.getColumnName(),
    ColumnName.ID.getColumnName(),
    ColumnName.BASE_CACHE_KEY.getColumnName(),
    ColumnName.TRIGGER_LEVEL.getColumnName(),
    ColumnName.DEBUFF_VALUE.getColumnName()
  };

  public static CommanderTypes fromCursor(Cursor cursor) {
    // Reads the cursor's current row from index 0 without moving the cursor.
    return fromCursorWithOffset(cursor, 0);
  }

  // Columns are read by enum ordinal, shifted by the given cursor column offset.
  public static CommanderTypes fromCursorWithOffset(Cursor cursor, int offset) {
	// Example: with offset 0, id is read from index 2, commanderTypeId from 0 and debuffValue from
	// 5. Reads follow ordinals, so the order of these lines does not change the result.
	int id = cursor.getInt(offset + ColumnName.ID.ordinal());
    int commanderTypeId = cursor.getInt(offset + ColumnName.COMMANDER_TYPE_ID.ordinal());
    String name = cursor.getString(offset + ColumnName.NAME.ordinal());
    String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
    int triggerLevel = cursor.getInt(offset + ColumnName.TRIGGER_LEVEL.ordinal());
    // The only floating-point column in this row, read with getDouble so fractional values are
    // kept.
    double debuffValue = cursor.getDouble(offset + ColumnName.DEBUFF_VALUE.ordinal());

    return new CommanderTypes(id, commanderTypeId, name, baseCacheKey, triggerLevel, debuffValue);
  }
}
