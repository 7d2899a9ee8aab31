package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the General boost table. The two strength values are floats and the rest are ints,
 * strings or a flag.
 */
public class GeneralBoost extends DatabaseRow {

  /**
   * Fixed so serialized rows stay readable while the field layout is unchanged.
   */
  private static final long serialVersionUID = 7410220469282372287L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    /**
     * Declaration order gives each column's cursor index, from base_boost_strength at 0 to
     * warcom_series at 11. Reordering a constant shifts every read in fromCursor.
     */
    BASE_BOOST_STRENGTH("base_boost_strength"),
    BOOST_STRENGTH_PER_LEVEL("boost_strength_per_level"),
    BOOST_TARGET_ID("boost_target_id"),
    BOOST_TYPE("boost_type"),
    DISPLAY_ORDER("display_order"),
    EFFECT_TYPE_NAME("effect_type_name"),
    ID("id"),
    IS_AVAILABLE("is_available"),
    NAME("name"),
    TARGET_TYPE("target_type"),
    VALUE_TYPE("value_type"),
    WARCOM_SERIES("warcom_series");

    public final String columnName;

    private ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return this.columnName;
    }


    public static ColumnName[] all() {
      return new ColumnName[] { BASE_BOOST_STRENGTH
          , BOOST_STRENGTH_PER_LEVEL
          , BOOST_TARGET_ID
          , BOOST_TYPE
          , DISPLAY_ORDER
          , EFFECT_TYPE_NAME
          , ID
          , IS_AVAILABLE
          , NAME
          , TARGET_TYPE
          , VALUE_TYPE
          , WARCOM_SERIES };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.BASE_BOOST_STRENGTH.getColumnName()
      , ColumnName.BOOST_STRENGTH_PER_LEVEL.getColumnName()
      , ColumnName.BOOST_TARGET_ID.getColumnName()
      , ColumnName.BOOST_TYPE.getColumnName()
      , ColumnName.DISPLAY_ORDER.getColumnName()
      , ColumnName.EFFECT_TYPE_NAME.getColumnName()
      , ColumnName.ID.getColumnName()
      , ColumnName.IS_AVAILABLE.getColumnName()
      , ColumnName.NAME.getColumnName()
      , ColumnName.TARGET_TYPE.getColumnName()
      , ColumnName.VALUE_TYPE.getColumnName()
      , ColumnName.WARCOM_SERIES.getColumnName() };

  /**
   * Both strengths are read with Cursor.getFloat, so stored values keep only float precision.
   */
  public final float baseBoostStrength;
  public final float boostStrengthPerLevel;
  public final int boostTargetId;
  public final String boostType;
  public final int displayOrder;
  public final String effectTypeName;
  public final int id;
  public final boolean isAvailable;
  public final String name;
  public final String targetType;
  public final String valueType;
  public final String warcomSeries;

  /**
   * Constructor of the class.
   *
   * @param baseBoostStrength The base boost strength i.e. starting amount of the boost.
   * @param boostStrengthPerLevel The increase in boost strength per level.
   * @param boostTargetId The ID of the boost target.
   * @param boostType The type of the boost.
   * @param displayOrder The display order of the boost.
   * @param effectTypeName The name of the effect type.
   * @param id The ID of the General boost.
   * @param isAvailable Flag indicating if the boost is available.
   * @param name The name of the boost.
   * @param targetType The type of the target.
   * @param valueType The type of the value.
   * @param warcomSeries The series of warcom.
   */
  public GeneralBoost(float baseBoostStrength, float boostStrengthPerLevel, int boostTargetId, String boostType, int displayOrder, String effectTypeName, int id, boolean isAvailable, String name, String targetType, String valueType, String warcomSeries) {
    // Arguments are stored as given, with no range or null checks.
    this.baseBoostStrength = baseBoostStrength;
    this.boostStrengthPerLevel = boostStrengthPerLevel;
    this.boostTargetId = boostTargetId;
    this.boostType = boostType;
    this.displayOrder = displayOrder;
    this.effectTypeName = effectTypeName;
    this.id = id;
    this.isAvailable = isAvailable;
    this.name = name;
    this.targetType = targetType;
    this.valueType = valueType;
    this.warcomSeries = warcomSeries;
  }


  /**
   * Creates a GeneralBoost from the current row of the cursor.
   *
   * @param cursor The cursor to read to create the GeneralBoost.
   */
  public static GeneralBoost fromCursor(Cursor cursor) {
    // There is no offset variant, so the cursor must project columnNames in order, starting at
    // index 0.
    float baseBoostStrength = cursor.getFloat(ColumnName.BASE_BOOST_STRENGTH.ordinal());
    float boostStrengthPerLevel = cursor.getFloat(ColumnName.BOOST_STRENGTH_PER_LEVEL.ordinal());
    int boostTargetId = cursor.getInt(ColumnName.BOOST_TARGET_ID.ordinal());
    String boostType = cursor.getString(ColumnName.BOOST_TYPE.ordinal());
    int displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal());
    String effectTypeName = cursor.getString(ColumnName.EFFECT_TYPE_NAME.ordinal());
    int id = cursor.getInt(ColumnName.ID.ordinal());
    // Any non-zero value counts as available.
    boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) == 0? false : true;
    String name = cursor.getString(ColumnName.NAME.ordinal());
    String targetType = cursor.getString(ColumnName.TARGET_TYPE.ordinal());
    String valueType = cursor.getString(ColumnName.VALUE_TYPE.ordinal());
    String warcomSeries = cursor.getString(ColumnName.WARCOM_SERIES.ordinal());
    return new GeneralBoost(baseBoostStrength, boostStrengthPerLevel, boostTargetId, boostType, displayOrder, effectTypeName, id, isAvailable, name, targetType, valueType, warcomSeries);
  }


}
