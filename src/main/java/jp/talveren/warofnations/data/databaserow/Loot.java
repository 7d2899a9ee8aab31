/*
 * Maps one loot row from an Android database cursor into an immutable object. The ColumnName enum
 * gives each column its name and, through its ordinal, its position in the cursor. COLUMNS lists
 * the names in that same order, so a query that selects COLUMNS gives a cursor whose indices match
 * the ordinals that fromCursorAt reads. fromCursor reads from index 0, while fromCursorAt lets the
 * row's columns start further right in a wider cursor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Loot
  extends DatabaseRow
{
  private static final long serialVersionUID = 7872938623579740666L;
  /**
   * Built in enum declaration order, so position i here names the column that fromCursorAt reads
   * at ordinal i plus its offset.
   */
  public static final String[] COLUMNS = { ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LOOT_GROUP_ID.getColumnName(),
    ColumnName.LOOT_ID.getColumnName(), ColumnName.LOOT_TYPE.getColumnName(), ColumnName.LOOT_WEIGHT.getColumnName(), ColumnName.QUANTITY.getColumnName(),
    ColumnName.TAG.getColumnName() };
  public final int id;
  public final boolean isAvailable;
  public final int lootGroupId;
  public final int lootId;
  public final String lootType;
  public final int lootWeight;
  public final int quantity;
  public final String tag;
  
  public Loot(int id, boolean isAvailable, int lootGroupId, int lootId, String lootType, int lootWeight, int quantity, String tag)
  {
    this.id = id;
    this.isAvailable = isAvailable;
    this.lootGroupId = lootGroupId;
    this.lootId = lootId;
    this.lootType = lootType;
    this.lootWeight = lootWeight;
    this.quantity = quantity;
    this.tag = tag;
  }
  
  public static Loot fromCursor(Cursor cur)
  {
    return fromCursorAt(cur, 0);
  }
  
  /**
   * Reads each value at its ordinal plus col; for example, with col 3, LOOT_TYPE (ordinal 4) comes
   * from cursor column 7. The cursor must already be on the wanted row.
   */
  public static Loot fromCursorAt(Cursor cur, int col)
  {
    int id0 = cur.getInt(ColumnName.ID.ordinal() + col);
    // The flag is stored as an integer, and any nonzero value becomes true.
    boolean isAvailable0 = cur.getInt(ColumnName.IS_AVAILABLE.ordinal() + col) != 0;
    int lootGroupId0 = cur.getInt(ColumnName.LOOT_GROUP_ID.ordinal() + col);
    int lootId0 = cur.getInt(ColumnName.LOOT_ID.ordinal() + col);
    String lootType0 = cur.getString(ColumnName.LOOT_TYPE.ordinal() + col);
    int lootWeight0 = cur.getInt(ColumnName.LOOT_WEIGHT.ordinal() + col);
    int quantity0 = cur.getInt(ColumnName.QUANTITY.ordinal() + col);
    String tag0 = cur.getString(ColumnName.TAG.ordinal() + col);
    
    return new Loot(id0, isAvailable0, lootGroupId0, lootId0, lootType0, lootWeight0, quantity0, tag0);
  }
  
  public static enum ColumnName
  {
    ID("id"), IS_AVAILABLE("is_available"), LOOT_GROUP_ID("loot_group_id"), LOOT_ID("loot_id"), LOOT_TYPE(
      "loot_type"), LOOT_WEIGHT("loot_weight"), QUANTITY("quantity"), TAG("tag");
    
    public final String columnName;
    
    private ColumnName(String columnName)
    {
      this.columnName = columnName;
    }
    
    /**
     * Returns a fresh array in declaration order on each call, so a caller may change it without
     * affecting other callers.
     */
    public static ColumnName[] allColumns()
    {
      return new ColumnName[] { ID, IS_AVAILABLE, LOOT_GROUP_ID, LOOT_ID, LOOT_TYPE, LOOT_WEIGHT, QUANTITY, TAG };
    }
    
    public String getColumnName()
    {
      return columnName;
    }
  }
}
