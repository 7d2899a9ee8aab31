/*
 * Holds one loot group row as immutable public fields, with the ColumnName enum naming each
 * column. There is no cursor reader, so values arrive only through the constructor. COLUMNS lists
 * the names in the enum's declaration order, so a query that selects COLUMNS returns each one at
 * the position equal to its constant's ordinal.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One loot group row: its columns and their values.
 */
public class LootGroup
  extends DatabaseRow
{
  private static final long serialVersionUID = 6876081876930963886L;
  public static final String[] COLUMNS = { ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.MAX_PROBABILITY.getColumnName(),
    ColumnName.MIN_PROBABILITY.getColumnName(), ColumnName.MIN_RESOURCES_KILLED.getColumnName(), ColumnName.NAME.getColumnName(),
    ColumnName.PROBABILITY_DIVISOR.getColumnName() };
  
  public static enum ColumnName
  {
    ID("id"), IS_AVAILABLE("is_available"), MAX_PROBABILITY("max_probability"), MIN_PROBABILITY(
      "min_probability"), MIN_RESOURCES_KILLED("min_resources_killed"), NAME("name"), PROBABILITY_DIVISOR(
      "probability_divisor");
    
    public final String columnName;
    
    private ColumnName(String columnName)
    {
      this.columnName = columnName;
    }
    
    /**
     * Returns a new array on each call, in declaration order, matching COLUMNS.
     */
    public static ColumnName[] allColumns()
    {
      return new ColumnName[] { ID, IS_AVAILABLE, MAX_PROBABILITY, MIN_PROBABILITY, MIN_RESOURCES_KILLED, NAME, PROBABILITY_DIVISOR };
    }
    
    public String getColumnName()
    {
      return columnName;
    }
  }

  public final int id;
  public final boolean isAvailable;
  public final float maxProbability;
  public final float minProbability;
  public final int minResourcesKilled;
  public final String name;
  public final int probabilityDivisor;

  /**
   * Stores each argument unchanged and makes no range or consistency check here, so callers own
   * the validity of the two probabilities and the divisor.
   */
  public LootGroup(int id, boolean isAvailable, float maxProbability, float minProbability, int minResourcesKilled, String name, int probabilityDivisor)
  {
    this.id = id;
    this.isAvailable = isAvailable;
    this.maxProbability = maxProbability;
    this.minProbability = minProbability;
    this.minResourcesKilled = minResourcesKilled;
    this.name = name;
    this.probabilityDivisor = probabilityDivisor;
  }
}
