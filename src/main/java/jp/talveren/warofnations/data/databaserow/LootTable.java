/*
 * Turns one loot table row from an Android cursor into an immutable object with eleven public
 * fields. ColumnName fixes each column's name and, through its ordinal, its cursor position.
 * COLUMNS lists the names in that order, so a query that selects COLUMNS lines up with the indices
 * fromCursor reads. The row ties a loot group id and a source id to an action type, a building
 * type and upgrade level, and attacker and defender level bounds.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class LootTable
  extends DatabaseRow
{
  private static final long serialVersionUID = 2070253137421910882L;
  /**
   * Same order as the enum, which is alphabetical by column name, so action_type sits at position
   * 0 and source_id at position 10.
   */
  public static final String[] COLUMNS = { ColumnName.ACTION_TYPE.getColumnName(), ColumnName.ATTACKER_MAX_LEVEL.getColumnName(),
    ColumnName.ATTACKER_MIN_LEVEL.getColumnName(), ColumnName.BUILDING_TYPE.getColumnName(), ColumnName.BUILDING_UPGRADE_LEVEL.getColumnName(),
    ColumnName.DEFENDER_MAX_LEVEL.getColumnName(), ColumnName.DEFENDER_MIN_LEVEL.getColumnName(), ColumnName.ID.getColumnName(),
    ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LOOT_GROUP_ID.getColumnName(), ColumnName.SOURCE_ID.getColumnName() };
  public final String actionType;
  public final int attackerMaxLevel;
  public final int attackerMinLevel;
  public final String buildingType;
  public final int buildingUpgradeLevel;
  public final int defenderMaxLevel;
  public final int defenderMinLevel;
  public final int id;
  public final boolean isAvailable;
  public final int lootGroupId;
  public final int sourceId;
  
  /**
   * Parameters follow the same alphabetical column order as the enum, so several ints of the same
   * type sit side by side. Swapping two of them, such as a max and a min level, still compiles, so
   * check the order when calling.
   */
  public LootTable(String actionType, int attackerMaxLevel, int attackerMinLevel, String buildingType, int buildingUpgradeLevel, int defenderMaxLevel, int defenderMinLevel, int id, boolean isAvailable, int lootGroupId, int sourceId)
  {
    this.actionType = actionType;
    this.attackerMaxLevel = attackerMaxLevel;
    this.attackerMinLevel = attackerMinLevel;
    this.buildingType = buildingType;
    this.buildingUpgradeLevel = buildingUpgradeLevel;
    this.defenderMaxLevel = defenderMaxLevel;
    this.defenderMinLevel = defenderMinLevel;
    this.id = id;
    this.isAvailable = isAvailable;
    this.lootGroupId = lootGroupId;
    this.sourceId = sourceId;
  }
  
  /**
   * Reads from column 0 onward with no offset, so the cursor's first eleven columns must be
   * exactly COLUMNS in order. A cursor from a join that puts other columns first would give wrong
   * values. The cursor must already be positioned on a row.
   */
  public static LootTable fromCursor(Cursor cur)
  {
    String actionType0 = cur.getString(ColumnName.ACTION_TYPE.ordinal());
    int attackerMaxLevel0 = cur.getInt(ColumnName.ATTACKER_MAX_LEVEL.ordinal());
    int attackerMinLevel0 = cur.getInt(ColumnName.ATTACKER_MIN_LEVEL.ordinal());
    String buildingType0 = cur.getString(ColumnName.BUILDING_TYPE.ordinal());
    int buildingUpgradeLevel0 = cur.getInt(ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
    int defenderMaxLevel0 = cur.getInt(ColumnName.DEFENDER_MAX_LEVEL.ordinal());
    int defenderMinLevel0 = cur.getInt(ColumnName.DEFENDER_MIN_LEVEL.ordinal());
    int id0 = cur.getInt(ColumnName.ID.ordinal());
    // Any nonzero integer means available.
    boolean isAvailable0 = cur.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
    int lootGroupId0 = cur.getInt(ColumnName.LOOT_GROUP_ID.ordinal());
    int sourceId0 = cur.getInt(ColumnName.SOURCE_ID.ordinal());
    
    return new LootTable(actionType0, attackerMaxLevel0, attackerMinLevel0, buildingType0, buildingUpgradeLevel0, defenderMaxLevel0, defenderMinLevel0, id0, isAvailable0, lootGroupId0, sourceId0);
  }
  
  public static enum ColumnName
  {
    ACTION_TYPE("action_type"), ATTACKER_MAX_LEVEL("attacker_max_level"), ATTACKER_MIN_LEVEL("attacker_min_level"), BUILDING_TYPE(
      "building_type"), BUILDING_UPGRADE_LEVEL("building_upgrade_level"), DEFENDER_MAX_LEVEL(
      "defender_max_level"), DEFENDER_MIN_LEVEL("defender_min_level"), ID("id"), IS_AVAILABLE(
      "is_available"), LOOT_GROUP_ID("loot_group_id"), SOURCE_ID("source_id");
    
    public final String columnName;
    
    private ColumnName(String columnName)
    {
      this.columnName = columnName;
    }
    
    /**
     * Returns a fresh array on each call, in declaration order.
     */
    public static ColumnName[] allColumns()
    {
      return new ColumnName[] { ACTION_TYPE, ATTACKER_MAX_LEVEL, ATTACKER_MIN_LEVEL, BUILDING_TYPE, BUILDING_UPGRADE_LEVEL, DEFENDER_MAX_LEVEL, DEFENDER_MIN_LEVEL, ID, IS_AVAILABLE, LOOT_GROUP_ID, SOURCE_ID };
    }
    
    public String getColumnName()
    {
      return columnName;
    }
  }
}
