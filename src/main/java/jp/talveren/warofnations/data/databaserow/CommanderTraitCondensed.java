/*
 * Maps one row of a condensed commander trait table into an object whose fields are fixed once it
 * is built. The row holds four trait slots side by side. Each slot has the same seven columns:
 * boost type, final percent boost, increment, name, starting percent boost, unit type id and an
 * item id JSON string. The 32 columns are therefore four header columns followed by four blocks of
 * seven. ColumnName fixes that order, columnNames repeats it for a query projection, and
 * fromCursorWithOffset reads each value at offset plus ordinal. fromCursor is the form with a zero
 * offset.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderTraitCondensed extends DatabaseRow {
  private static final long serialVersionUID = 8083102809958636729L;

  /**
   * commanderId, id, isAvailable and maxBonusPoints are the four header columns, at ordinals 0 to
   * 3.
   */
  public final int commanderId;
  public final int id;
  public final boolean isAvailable;
  public final int maxBonusPoints;
  /**
   * Slot 1 fields are at ordinals 4 to 10. Slots 2, 3 and 4 repeat the same seven fields at
   * ordinals 11 to 17, 18 to 24 and 25 to 31.
   */
  public final String trait1BoostType;
  public final int trait1FinalPercentBoost;
  public final int trait1Increment;
  public final String trait1Name;
  public final int trait1StartingPercentBoost;
  public final int trait1UnitTypeId;
  /**
   * Kept as the raw string from the cursor. Nothing in this class parses the JSON, so its content
   * is checked only by whatever reads it later.
   */
  public final String trait1ItemIdJson;
  public final String trait2BoostType;
  public final int trait2FinalPercentBoost;
  public final int trait2Increment;
  public final String trait2Name;
  public final int trait2StartingPercentBoost;
  public final int trait2UnitTypeId;
  public final String trait2ItemIdJson;
  public final String trait3BoostType;
  public final int trait3FinalPercentBoost;
  public final int trait3Increment;
  public final String trait3Name;
  public final int trait3StartingPercentBoost;
  public final int trait3UnitTypeId;
  public final String trait3ItemIdJson;
  public final String trait4BoostType;
  public final int trait4FinalPercentBoost;
  public final int trait4Increment;
  public final String trait4Name;
  public final int trait4StartingPercentBoost;
  public final int trait4UnitTypeId;
  public final String trait4ItemIdJson;

  /**
   * Takes 32 arguments in column order. Many neighbouring parameters share a type, so passing two
   * int values of a slot in the wrong order still compiles and stores them in the wrong fields.
   */
  public CommanderTraitCondensed(int commanderId, int id, boolean isAvailable, int maxBonusPoints,
      String trait1BoostType, int trait1FinalPercentBoost, int trait1Increment,
      String trait1Name, int trait1StartingPercentBoost, int trait1UnitTypeId,
      String trait1ItemIdJson, String trait2BoostType, int trait2FinalPercentBoost,
      int trait2Increment, String trait2Name, int trait2StartingPercentBoost,
      int trait2UnitTypeId, String trait2ItemIdJson, String trait3BoostType,
      int trait3FinalPercentBoost, int trait3Increment, String trait3Name,
      int trait3StartingPercentBoost, int trait3UnitTypeId, String trait3ItemIdJson,
      String trait4BoostType, int trait4FinalPercentBoost, int trait4Increment, String trait4Name,
      int trait4StartingPercentBoost, int trait4UnitTypeId, String trait4ItemIdJson) {
    // Each argument is stored unchanged, with no checks on ranges or nulls.
    this.commanderId = commanderId;
    this.id = id;
    this.isAvailable = isAvailable;
    this.maxBonusPoints = maxBonusPoints;
    this.trait1BoostType = trait1BoostType;
    this.trait1FinalPercentBoost = trait1FinalPercentBoost;
    this.trait1Increment = trait1Increment;
    this.trait1Name = trait1Name;
    this.trait1StartingPercentBoost = trait1StartingPercentBoost;
    this.trait1UnitTypeId = trait1UnitTypeId;
    this.trait1ItemIdJson = trait1ItemIdJson;
    this.trait2BoostType = trait2BoostType;
    this.trait2FinalPercentBoost = trait2FinalPercentBoost;
    this.trait2Increment = trait2Increment;
    this.trait2Name = trait2Name;
    this.trait2StartingPercentBoost = trait2StartingPercentBoost;
    this.trait2UnitTypeId = trait2UnitTypeId;
    this.trait2ItemIdJson = trait2ItemIdJson;
    this.trait3BoostType = trait3BoostType;
    this.trait3FinalPercentBoost = trait3FinalPercentBoost;
    this.trait3Increment = trait3Increment;
    this.trait3Name = trait3Name;
    this.trait3StartingPercentBoost = trait3StartingPercentBoost;
    this.trait3UnitTypeId = trait3UnitTypeId;
    this.trait3ItemIdJson = trait3ItemIdJson;
    this.trait4BoostType = trait4BoostType;
    this.trait4FinalPercentBoost = trait4FinalPercentBoost;
    this.trait4Increment = trait4Increment;
    this.trait4Name = trait4Name;
    this.trait4StartingPercentBoost = trait4StartingPercentBoost;
    this.trait4UnitTypeId = trait4UnitTypeId;
    this.trait4ItemIdJson = trait4ItemIdJson;
  }

  /**
   * The ordinal of any trait column is 4 + 7 × (slot − 1) + its position in the block. For
   * example, TRAIT3_NAME is 4 + 14 + 3 = 21. The blocks must stay the same size and in the same
   * order for that to hold.
   */
  public enum ColumnName {
    COMMANDER_ID("commander_id"),
    ID("id"),
    IS_AVAILABLE("is_available"),
    MAX_BONUS_POINTS("max_bonus_points"),
    /**
     * Start of slot 1. Adding a column anywhere shifts the ordinal of every later constant, so
     * every later read moves unless the projection changes with it.
     */
    TRAIT1_BOOST_TYPE("trait1_boost_type"),
    TRAIT1_FINAL_PERCENT_BOOST("trait1_final_percent_boost"),
    TRAIT1_INCREMENT("trait1_increment"),
    TRAIT1_NAME("trait1_name"),
    TRAIT1_STARTING_PERCENT_BOOST("trait1_starting_percent_boost"),
    TRAIT1_UNIT_TYPE_ID("trait1_unit_type_id"),
    TRAIT1_ITEM_ID_JSON("trait1_item_id_json"),
    TRAIT2_BOOST_TYPE("trait2_boost_type"),
    TRAIT2_FINAL_PERCENT_BOOST("trait2_final_percent_boost"),
    TRAIT2_INCREMENT("trait2_increment"),
    TRAIT2_NAME("trait2_name"),
    TRAIT2_STARTING_PERCENT_BOOST("trait2_starting_percent_boost"),
    TRAIT2_UNIT_TYPE_ID("trait2_unit_type_id"),
    TRAIT2_ITEM_ID_JSON("trait2_item_id_json"),
    TRAIT3_BOOST_TYPE("trait3_boost_type"),
    TRAIT3_FINAL_PERCENT_BOOST("trait3_final_percent_boost"),
    TRAIT3_INCREMENT("trait3_increment"),
    TRAIT3_NAME("trait3_name"),
    TRAIT3_STARTING_PERCENT_BOOST("trait3_starting_percent_boost"),
    TRAIT3_UNIT_TYPE_ID("trait3_unit_type_id"),
    TRAIT3_ITEM_ID_JSON("trait3_item_id_json"),
    TRAIT4_BOOST_TYPE("trait4_boost_type"),
    TRAIT4_FINAL_PERCENT_BOOST("trait4_final_percent_boost"),
    TRAIT4_INCREMENT("trait4_increment"),
    TRAIT4_NAME("trait4_name"),
    TRAIT4_STARTING_PERCENT_BOOST("trait4_starting_percent_boost"),
    TRAIT4_UNIT_TYPE_ID("trait4_unit_type_id"),
    TRAIT4_ITEM_ID_JSON("trait4_item_id_json");
    public final String columnName;

    ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return columnName;
    }

    /**
     * A new 32-element array on each call, in ordinal order.
     */
    public static ColumnName[] allColumns() {
      return new ColumnName[] {COMMANDER_ID,
          ID,
          IS_AVAILABLE,
          MAX_BONUS_POINTS,
          TRAIT1_BOOST_TYPE,
          TRAIT1_FINAL_PERCENT_BOOST,
          TRAIT1_INCREMENT,
          TRAIT1_NAME,
          TRAIT1_STARTING_PERCENT_BOOST,
          TRAIT1_UNIT_TYPE_ID,
          TRAIT1_ITEM_ID_JSON,
          TRAIT2_BOOST_TYPE,
          TRAIT2_FINAL_PERCENT_BOOST,
          TRAIT2_INCREMENT,
          TRAIT2_NAME,
          TRAIT2_STARTING_PERCENT_BOOST,
          TRAIT2_UNIT_TYPE_ID,
          TRAIT2_ITEM_ID_JSON,
          TRAIT3_BOOST_TYPE,
          TRAIT3_FINAL_PERCENT_BOOST,
          TRAIT3_INCREMENT,
          TRAIT3_NAME,
          TRAIT3_STARTING_PERCENT_BOOST,
          TRAIT3_UNIT_TYPE_ID,
          TRAIT3_ITEM_ID_JSON,
          TRAIT4_BOOST_TYPE,
          TRAIT4_FINAL_PERCENT_BOOST,
          TRAIT4_INCREMENT,
          TRAIT4_NAME,
          TRAIT4_STARTING_PERCENT_BOOST,
          TRAIT4_UNIT_TYPE_ID,
          TRAIT4_ITEM_ID_JSON
      };
    }
  }

  /**
   * Names must be listed in exactly the enum's order. A projection built from this array gives
   * cursor index = ordinal, or offset + ordinal when these columns follow others.
   */
  public static final String[] columnNames = new String[] {
      ColumnName.COMMANDER_ID.getColumnName(),
      ColumnName.ID.getColumnName(),
      ColumnName.IS_AVAILABLE.getColumnName(),
      ColumnName.MAX_BONUS_POINTS.getColumnName(),
      ColumnName.TRAIT1_BOOST_TYPE.getColumnName(),
      ColumnName.TRAIT1_FINAL_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT1_INCREMENT.getColumnName(),
      ColumnName.TRAIT1_NAME.getColumnName(),
      ColumnName.TRAIT1_STARTING_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT1_UNIT_TYPE_ID.getColumnName(),
      ColumnName.TRAIT1_ITEM_ID_JSON.getColumnName(),
      ColumnName.TRAIT2_BOOST_TYPE.getColumnName(),
      ColumnName.TRAIT2_FINAL_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT2_INCREMENT.getColumnName(),
      ColumnName.TRAIT2_NAME.getColumnName(),
      ColumnName.TRAIT2_STARTING_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT2_UNIT_TYPE_ID.getColumnName(),
      ColumnName.TRAIT2_ITEM_ID_JSON.getColumnName(),
      ColumnName.TRAIT3_BOOST_TYPE.getColumnName(),
      ColumnName.TRAIT3_FINAL_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT3_INCREMENT.getColumnName(),
      ColumnName.TRAIT3_NAME.getColumnName(),
      ColumnName.TRAIT3_STARTING_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT3_UNIT_TYPE_ID.getColumnName(),
      ColumnName.TRAIT3_ITEM_ID_JSON.getColumnName(),
      ColumnName.TRAIT4_BOOST_TYPE.getColumnName(),
      ColumnName.TRAIT4_FINAL_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT4_INCREMENT.getColumnName(),
      ColumnName.TRAIT4_NAME.getColumnName(),
      ColumnName.TRAIT4_STARTING_PERCENT_BOOST.getColumnName(),
      ColumnName.TRAIT4_UNIT_TYPE_ID.getColumnName(),
      ColumnName.TRAIT4_ITEM_ID_JSON.getColumnName()
  };

  public static CommanderTraitCondensed fromCursor(Cursor cursor) {
    // Reads the current row starting at index 0 and does not move the cursor.
    return fromCursorWithOffset(cursor, 0);
  }

  // Columns are read by enum ordinal, shifted by the given cursor column offset.
  public static CommanderTraitCondensed fromCursorWithOffset(Cursor cursor, int offset) {
    // Example: with offset 10, commanderId is read from index 10, trait1Name (ordinal 7) from 17
    // and trait4ItemIdJson (ordinal 31) from 41. The cursor then needs at least 42 columns.
    int commanderId = cursor.getInt(offset + ColumnName.COMMANDER_ID.ordinal());
    int id = cursor.getInt(offset + ColumnName.ID.ordinal());
    // Any non-zero integer is read as true.
    boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
    // The locals are passed to the constructor by position, so their order in the final call, not
    // their names, decides which field each value lands in.
    int maxbonusPoints = cursor.getInt(offset + ColumnName.MAX_BONUS_POINTS.ordinal());
    // Slot 1 block, ordinals 4 to 10. Boost type, name and item JSON are read with getString and
    // the other four with getInt.
    String trait1boostType = cursor.getString(offset + ColumnName.TRAIT1_BOOST_TYPE.ordinal());
    int trait1finalPercentBoost = cursor.getInt(offset + ColumnName.TRAIT1_FINAL_PERCENT_BOOST.ordinal());
    int trait1increment = cursor.getInt(offset + ColumnName.TRAIT1_INCREMENT.ordinal());
    String trait1name = cursor.getString(offset + ColumnName.TRAIT1_NAME.ordinal());
    int trait1startingPercentBoost = cursor.getInt(offset + ColumnName.TRAIT1_STARTING_PERCENT_BOOST.ordinal());
    int trait1unitTypeId = cursor.getInt(offset + ColumnName.TRAIT1_UNIT_TYPE_ID.ordinal());
    String trait1itemIdJson = cursor.getString(offset + ColumnName.TRAIT1_ITEM_ID_JSON.ordinal());
    // Slot 2 block, ordinals 11 to 17, the same shape as slot 1.
    String trait2boostType = cursor.getString(offset + ColumnName.TRAIT2_BOOST_TYPE.ordinal());
    int trait2finalPercentBoost = cursor.getInt(offset + ColumnName.TRAIT2_FINAL_PERCENT_BOOST.ordinal());
    int trait2increment = cursor.getInt(offset + ColumnName.TRAIT2_INCREMENT.ordinal());
    String trait2name = cursor.getString(offset + ColumnName.TRAIT2_NAME.ordinal());
    int trait2startingPercentBoost = cursor.getInt(offset + ColumnName.TRAIT2_STARTING_PERCENT_BOOST.ordinal());
    int trait2unitTypeId = cursor.getInt(offset + ColumnName.TRAIT2_UNIT_TYPE_ID.ordinal());
    String trait2itemIdJson = cursor.getString(offset + ColumnName.TRAIT2_ITEM_ID_JSON.ordinal());
    // Slot 3 block, ordinals 18 to 24.
    String trait3boostType = cursor.getString(offset + ColumnName.TRAIT3_BOOST_TYPE.ordinal());
    int trait3finalPercentBoost = cursor.getInt(offset + ColumnName.TRAIT3_FINAL_PERCENT_BOOST.ordinal());
    int trait3increment = cursor.getInt(offset + ColumnName.TRAIT3_INCREMENT.ordinal());
    String trait3name = cursor.getString(offset + ColumnName.TRAIT3_NAME.ordinal());
    int trait3startingPercentBoost = cursor.getInt(offset + ColumnName.TRAIT3_STARTING_PERCENT_BOOST.ordinal());
    int trait3unitTypeId = cursor.getInt(offset + ColumnName.TRAIT3_UNIT_TYPE_ID.ordinal());
    String trait3itemIdJson = cursor.getString(offset + ColumnName.TRAIT3_ITEM_ID_JSON.ordinal());
    // Slot 4 block, ordinals 25 to 31. TRAIT4_ITEM_ID_JSON is the last column of the row.
    String trait4boostType = cursor.getString(offset + ColumnName.TRAIT4_BOOST_TYPE.ordinal());
    int trait4finalPercentBoost = cursor.getInt(offset + ColumnName.TRAIT4_FINAL_PERCENT_BOOST.ordinal());
    int trait4increment = cursor.getInt(offset + ColumnName.TRAIT4_INCREMENT.ordinal());
    String trait4name = cursor.getString(offset + ColumnName.TRAIT4_NAME.ordinal());
    int trait4startingPercentBoost = cursor.getInt(offset + ColumnName.TRAIT4_STARTING_PERCENT_BOOST.ordinal());
    int trait4unitTypeId = cursor.getInt(offset + ColumnName.TRAIT4_UNIT_TYPE_ID.ordinal());
    String trait4itemIdJson = cursor.getString(offset + ColumnName.TRAIT4_ITEM_ID_JSON.ordinal());

    // Arguments follow the header first, then slots 1 to 4, with each slot in the column order of
    // its block.
    return new CommanderTraitCondensed(commanderId, id, isAvailable, maxbonusPoints,
        trait1boostType, trait1finalPercentBoost, trait1increment, trait1name, trait1startingPercentBoost,
        trait1unitTypeId, trait1itemIdJson, trait2boostType, trait2finalPercentBoost, trait2increment,
        trait2name, trait2startingPercentBoost, trait2unitTypeId, trait2itemIdJson, trait3boostType,
        trait3finalPercentBoost, trait3increment, trait3name, trait3startingPercentBoost,
        trait3unitTypeId, trait3itemIdJson, trait4boostType, trait4finalPercentBoost, trait4increment,
        trait4name, trait4startingPercentBoost, trait4unitTypeId, trait4itemIdJson);
  }
}
