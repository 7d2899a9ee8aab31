package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the formation inventory expansion table. It holds three ints, all final.
 */
public class FormationInventoryExpansion extends DatabaseRow {

  private static final long serialVersionUID = 7238887150956718798L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    /**
     * Ordinals are read as cursor indexes: cost 0, expansion_level 1, id 2. Keep this order in
     * step with the query projection.
     */
    COST("cost"),
    EXPANSION_LEVEL("expansion_level"),
    ID("id");

    public final String columnName;

    private ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return this.columnName;
    }


    public static ColumnName[] all() {
      return new ColumnName[] { COST
          , EXPANSION_LEVEL
          , ID };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.COST.getColumnName()
      , ColumnName.EXPANSION_LEVEL.getColumnName()
      , ColumnName.ID.getColumnName() };

  public final int cost;
  public final int expansionLevel;
  public final int id;

  /**
   * Constructor of the class.
   *
   * @param cost Cost to expand formation inventory.
   * @param expansionLevel The expansion level of formation inventory.
   * @param id The ID of FormationInventoryExpansion.
   */
  public FormationInventoryExpansion(int cost, int expansionLevel, int id) {
    this.cost = cost;
    this.expansionLevel = expansionLevel;
    this.id = id;
  }


  /**
   * Creates a FormationInventoryExpansion from the current row of the cursor.
   *
   * @param cursor The cursor to read to create the FormationInventoryExpansion.
   */
  public static FormationInventoryExpansion fromCursor(Cursor cursor) {
    // Reads by position from index 0, so the cursor must project columnNames in order.
    int cost = cursor.getInt(ColumnName.COST.ordinal());
    int expansionLevel = cursor.getInt(ColumnName.EXPANSION_LEVEL.ordinal());
    int id = cursor.getInt(ColumnName.ID.ordinal());
    return new FormationInventoryExpansion(cost, expansionLevel, id);
  }
  

}
