package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the General table. All fields are final and stored exactly as read.
 */
public class General extends DatabaseRow {

  /**
   * Fixed so serialized rows stay readable while the field layout is unchanged.
   */
  private static final long serialVersionUID = 9104378858675725909L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    /**
     * Declaration order gives each column's offset, from base_cache_key at 0 to version at 14. A
     * joined row holding a General takes 15 consecutive columns, so any table after it starts at
     * offset plus 15.
     */
    BASE_CACHE_KEY("base_cache_key"),
    BONUS_LEVELS("bonus_levels"),
    BOOST_GROUP_ID("boost_group_id"),
    CLASS_ID("class_id"),
    DESCRIPTION("description"),
    ID("id"),
    IS_AVAILABLE("is_available"),
    IS_GENERAL_MUTANT("is_general_mutant"),
    MAX_LEVEL_PER_RANK("max_level_per_rank"),
    MAX_RANK("max_rank"),
    NAME("name"),
    SLOT_ID("slot_id"),
    STARTING_LEVEL("starting_level"),
    STARTING_RANK("starting_rank"),
    VERSION("version");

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
      return new ColumnName[] { BASE_CACHE_KEY
          , BONUS_LEVELS
          , BOOST_GROUP_ID
          , CLASS_ID
          , DESCRIPTION
          , ID
          , IS_AVAILABLE
          , IS_GENERAL_MUTANT
          , MAX_LEVEL_PER_RANK
          , MAX_RANK
          , NAME
          , SLOT_ID
          , STARTING_LEVEL
          , STARTING_RANK
          , VERSION };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY.getColumnName()
      , ColumnName.BONUS_LEVELS.getColumnName()
      , ColumnName.BOOST_GROUP_ID.getColumnName()
      , ColumnName.CLASS_ID.getColumnName()
      , ColumnName.DESCRIPTION.getColumnName()
      , ColumnName.ID.getColumnName()
      , ColumnName.IS_AVAILABLE.getColumnName()
      , ColumnName.IS_GENERAL_MUTANT.getColumnName()
      , ColumnName.MAX_LEVEL_PER_RANK.getColumnName()
      , ColumnName.MAX_RANK.getColumnName()
      , ColumnName.NAME.getColumnName()
      , ColumnName.SLOT_ID.getColumnName()
      , ColumnName.STARTING_LEVEL.getColumnName()
      , ColumnName.STARTING_RANK.getColumnName()
      , ColumnName.VERSION.getColumnName() };

  public final String baseCacheKey;
  public final int bonusLevels;
  public final int boostGroupId;
  public final int classId;
  public final String description;
  public final int id;
  public final boolean isAvailable;
  public final boolean isGeneralMutant;
  public final int maxLevelPerRank;
  public final int maxRank;
  public final String name;
  public final int slotId;
  public final int startingLevel;
  public final int startingRank;
  public final int version;

  /**
   * Constructor of the class.
   *
   * @param baseCacheKey The base cache key of the General.
   * @param bonusLevels The bonus levels of the General.
   * @param boostGroupId The ID of the boost group.
   * @param classId The ID of the class.
   * @param description The General's description.
   * @param id The ID of the General.
   * @param isAvailable Flag indicating if the General is available.
   * @param isGeneralMutant A flag to indicate if this is a General mutant or not.
   * @param maxLevelPerRank The max level for each rank.
   * @param maxRank The maximum rank of the General.
   * @param name The name of the General.
   * @param slotId The ID of the slot.
   * @param startingLevel The starting level of the General.
   * @param startingRank The starting rank of the General.
   * @param version The version of the General.
   */
  public General(String baseCacheKey, int bonusLevels, int boostGroupId, int classId, String description, int id, boolean isAvailable, boolean isGeneralMutant, int maxLevelPerRank, int maxRank, String name, int slotId, int startingLevel, int startingRank, int version) {
    // Arguments are stored as given. Nothing checks startingRank against maxRank or startingLevel
    // against maxLevelPerRank.
    this.baseCacheKey = baseCacheKey;
    this.bonusLevels = bonusLevels;
    this.boostGroupId = boostGroupId;
    this.classId = classId;
    this.description = description;
    this.id = id;
    this.isAvailable = isAvailable;
    this.isGeneralMutant = isGeneralMutant;
    this.maxLevelPerRank = maxLevelPerRank;
    this.maxRank = maxRank;
    this.name = name;
    this.slotId = slotId;
    this.startingLevel = startingLevel;
    this.startingRank = startingRank;
    this.version = version;
  }


  /**
   * Creates a General from the current row of the cursor.
   *
   * @param cursor The cursor to read to create the General.
   */
  public static General fromCursor(Cursor cursor) {
    // Offset 0 means the General columns start the cursor row.
    return General.fromCursorAt(cursor, 0);
  }

  /**
   * Specialized cursor-to-object function to read this object at a different and known location.
   */
  public static General fromCursorAt(Cursor cursor, int offset) {
    // Each read adds offset to the column's ordinal. For example, with offset 20, base_cache_key
    // is read at 20, id at 25 and version at 34. A wrong offset reads another table's columns
    // without any error from this method.
    String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
    int bonusLevels = cursor.getInt(offset + ColumnName.BONUS_LEVELS.ordinal());
    int boostGroupId = cursor.getInt(offset + ColumnName.BOOST_GROUP_ID.ordinal());
    int classId = cursor.getInt(offset + ColumnName.CLASS_ID.ordinal());
    String description = cursor.getString(offset + ColumnName.DESCRIPTION.ordinal());
    int id = cursor.getInt(offset + ColumnName.ID.ordinal());
    // Any non-zero value counts as true, for this flag and the next one.
    boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) == 0? false : true;
    boolean isGeneralMutant = cursor.getInt(offset + ColumnName.IS_GENERAL_MUTANT.ordinal()) == 0? false : true;
    int maxLevelPerRank = cursor.getInt(offset + ColumnName.MAX_LEVEL_PER_RANK.ordinal());
    int maxRank = cursor.getInt(offset + ColumnName.MAX_RANK.ordinal());
    String name = cursor.getString(offset + ColumnName.NAME.ordinal());
    int slotId = cursor.getInt(offset + ColumnName.SLOT_ID.ordinal());
    int startingLevel = cursor.getInt(offset + ColumnName.STARTING_LEVEL.ordinal());
    int startingRank = cursor.getInt(offset + ColumnName.STARTING_RANK.ordinal());
    int version = cursor.getInt(offset + ColumnName.VERSION.ordinal());
    return new General(baseCacheKey, bonusLevels, boostGroupId, classId, description, id, isAvailable, isGeneralMutant, maxLevelPerRank, maxRank, name, slotId, startingLevel, startingRank, version);
  }
}
