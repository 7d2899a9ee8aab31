package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the event loot table. Every field is final and set once by the constructor, and
 * values are kept exactly as read, with no range checks between the min and max levels.
 */
public class EventLootTable extends DatabaseRow {

  /**
   * Fixed so serialized rows stay readable while the field layout is unchanged. Change it when the
   * serialized form changes.
   */
  private static final long serialVersionUID = 4943252235897163469L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    /**
     * Declaration order matters. fromCursor reads each column at its constant's ordinal, so
     * inserting or reordering a constant shifts every read unless the query projection changes
     * with it.
     */
    ACTION_TYPE("action_type"),
    ATTACKER_MAX_LEVEL("attacker_max_level"),
    ATTACKER_MIN_LEVEL("attacker_min_level"),
    BUILDING_TYPE("building_type"),
    BUILDING_UPGRADE_LEVEL("building_upgrade_level"),
    DEFENDER_MAX_LEVEL("defender_max_level"),
    DEFENDER_MIN_LEVEL("defender_min_level"),
    DURATION_HOURS("duration_hours"),
    EVENT_ID("event_id"),
    ID("id"),
    IS_AVAILABLE("is_available"),
    LOOT_GROUP_ID("loot_group_id"),
    SOURCE_ID("source_id"),
    START_DATE("start_date");

    public final String columnName;

    private ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return this.columnName;
    }


    /**
     * Returns a new array each call, in declaration order, so it lines up with columnNames and the
     * ordinals.
     */
    public static ColumnName[] all() {
      return new ColumnName[] { ACTION_TYPE
          , ATTACKER_MAX_LEVEL
          , ATTACKER_MIN_LEVEL
          , BUILDING_TYPE
          , BUILDING_UPGRADE_LEVEL
          , DEFENDER_MAX_LEVEL
          , DEFENDER_MIN_LEVEL
          , DURATION_HOURS
          , EVENT_ID
          , ID
          , IS_AVAILABLE
          , LOOT_GROUP_ID
          , SOURCE_ID
          , START_DATE };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.ACTION_TYPE.getColumnName()
      , ColumnName.ATTACKER_MAX_LEVEL.getColumnName()
      , ColumnName.ATTACKER_MIN_LEVEL.getColumnName()
      , ColumnName.BUILDING_TYPE.getColumnName()
      , ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName()
      , ColumnName.DEFENDER_MAX_LEVEL.getColumnName()
      , ColumnName.DEFENDER_MIN_LEVEL.getColumnName()
      , ColumnName.DURATION_HOURS.getColumnName()
      , ColumnName.EVENT_ID.getColumnName()
      , ColumnName.ID.getColumnName()
      , ColumnName.IS_AVAILABLE.getColumnName()
      , ColumnName.LOOT_GROUP_ID.getColumnName()
      , ColumnName.SOURCE_ID.getColumnName()
      , ColumnName.START_DATE.getColumnName() };

  public final String actionType;
  public final int attackerMaxLevel;
  public final int attackerMinLevel;
  public final String buildingType;
  public final int buildingUpgradeLevel;
  public final int defenderMaxLevel;
  public final int defenderMinLevel;
  public final int durationHours;
  public final int eventId;
  public final int id;
  public final boolean isAvailable;
  public final int lootGroupId;
  public final int sourceId;
  public final Date startDate;

  /**
   * Constructor of the class.
   *
   * @param actionType The action type of the event.
   * @param attackerMaxLevel The maximum level of the attacker for the loot.
   * @param attackerMinLevel The minimum level of the attacker for the loot.
   * @param buildingType The type of the building.
   * @param buildingUpgradeLevel The upgrade level of the building.
   * @param defenderMaxLevel The maximum level of the defender.
   * @param defenderMinLevel The minimum level of the defender.
   * @param durationHours The duration in hours.
   * @param eventId The ID of the event.
   * @param id The ID of the event loot.
   * @param isAvailable A flag indicating if the event loot is available.
   * @param lootGroupId The ID of the loot group.
   * @param sourceId The ID of the source.
   * @param startDate The start date of the event.
   */
  public EventLootTable(String actionType, int attackerMaxLevel, int attackerMinLevel, String buildingType, int buildingUpgradeLevel, int defenderMaxLevel, int defenderMinLevel, int durationHours, int eventId, int id, boolean isAvailable, int lootGroupId, int sourceId, Date startDate) {
    // Arguments are stored as given. startDate keeps the caller's Date object itself.
    this.actionType = actionType;
    this.attackerMaxLevel = attackerMaxLevel;
    this.attackerMinLevel = attackerMinLevel;
    this.buildingType = buildingType;
    this.buildingUpgradeLevel = buildingUpgradeLevel;
    this.defenderMaxLevel = defenderMaxLevel;
    this.defenderMinLevel = defenderMinLevel;
    this.durationHours = durationHours;
    this.eventId = eventId;
    this.id = id;
    this.isAvailable = isAvailable;
    this.lootGroupId = lootGroupId;
    this.sourceId = sourceId;
    this.startDate = startDate;
  }


  /**
   * Creates an EventLootTable from the current row of the cursor.
   *
   * @param cursor The cursor to read to create the EventLootTable.
   */
  public static EventLootTable fromCursor(Cursor cursor) {
    // Reads by position, not by name, so the cursor must project columnNames in this exact order,
    // starting at index 0.
    String actionType = cursor.getString(ColumnName.ACTION_TYPE.ordinal());
    int attackerMaxLevel = cursor.getInt(ColumnName.ATTACKER_MAX_LEVEL.ordinal());
    int attackerMinLevel = cursor.getInt(ColumnName.ATTACKER_MIN_LEVEL.ordinal());
    String buildingType = cursor.getString(ColumnName.BUILDING_TYPE.ordinal());
    int buildingUpgradeLevel = cursor.getInt(ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
    int defenderMaxLevel = cursor.getInt(ColumnName.DEFENDER_MAX_LEVEL.ordinal());
    int defenderMinLevel = cursor.getInt(ColumnName.DEFENDER_MIN_LEVEL.ordinal());
    int durationHours = cursor.getInt(ColumnName.DURATION_HOURS.ordinal());
    int eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal());
    int id = cursor.getInt(ColumnName.ID.ordinal());
    // Any non-zero value counts as available, not only 1.
    boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) == 0 ? false : true;
    int lootGroupId = cursor.getInt(ColumnName.LOOT_GROUP_ID.ordinal());
    int sourceId = cursor.getInt(ColumnName.SOURCE_ID.ordinal());
    // start_date is stored in seconds
    Date startDate = new Date(cursor.getLong(ColumnName.START_DATE.ordinal())*1000);
    // startDate was built from seconds times 1000, for example 1,700,000,000 s becomes
    // 1,700,000,000,000 ms. The product stays in long because getLong returns a long.
    return new EventLootTable(actionType, attackerMaxLevel, attackerMinLevel, buildingType, buildingUpgradeLevel, defenderMaxLevel, defenderMinLevel, durationHours, eventId, id, isAvailable, lootGroupId, sourceId, startDate);
  }
  

}
