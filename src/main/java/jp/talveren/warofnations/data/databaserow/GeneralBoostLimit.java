package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the General boost limit table, holding float bounds for a boost type and target.
 */
public class GeneralBoostLimit extends DatabaseRow {

  /**
   * Fixed so serialized rows stay readable while the field layout is unchanged.
   */
  private static final long serialVersionUID = 549629842276560001L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    /**
     * Declaration order gives each column's cursor index: boost_max_limit 0 through is_available
     * 6. Max comes before min.
     */
    BOOST_MAX_LIMIT("boost_max_limit"),
    BOOST_MIN_LIMIT("boost_min_limit"),
    BOOST_TARGET_ID("boost_target_id"),
    BOOST_TARGET_TYPE("boost_target_type"),
    BOOST_TYPE("boost_type"),
    ID("id"),
    IS_AVAILABLE("is_available");

    public final String columnName;

    private ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return this.columnName;
    }


    public static ColumnName[] all() {
      return new ColumnName[] { BOOST_MAX_LIMIT
          , BOOST_MIN_LIMIT
          , BOOST_TARGET_ID
          , BOOST_TARGET_TYPE
          , BOOST_TYPE
          , ID
          , IS_AVAILABLE };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.BOOST_MAX_LIMIT.getColumnName()
      , ColumnName.BOOST_MIN_LIMIT.getColumnName()
      , ColumnName.BOOST_TARGET_ID.getColumnName()
      , ColumnName.BOOST_TARGET_TYPE.getColumnName()
      , ColumnName.BOOST_TYPE.getColumnName()
      , ColumnName.ID.getColumnName()
      , ColumnName.IS_AVAILABLE.getColumnName() };

  /**
   * Both limits are read with Cursor.getFloat, so they keep only float precision.
   */
  public final float boostMaxLimit;
  public final float boostMinLimit;
  public final int boostTargetId;
  public final String boostTargetType;
  public final String boostType;
  public final int id;
  public final boolean isAvailable;

  /**
   * Constructor of the class.
   *
   * @param boostMaxLimit The maximum limit of the boost.
   * @param boostMinLimit The minimum limit of the boost.
   * @param boostTargetId The ID of the boost target.
   * @param boostTargetType The type of the boost target.
   * @param boostType The type of the boost.
   * @param id The ID of the General boost limit.
   * @param isAvailable Flag indicating if the boost limit is available.
   */
  public GeneralBoostLimit(float boostMaxLimit, float boostMinLimit, int boostTargetId, String boostTargetType, String boostType, int id, boolean isAvailable) {
    // Arguments are stored as given. Nothing checks that boostMinLimit is at most boostMaxLimit.
    this.boostMaxLimit = boostMaxLimit;
    this.boostMinLimit = boostMinLimit;
    this.boostTargetId = boostTargetId;
    this.boostTargetType = boostTargetType;
    this.boostType = boostType;
    this.id = id;
    this.isAvailable = isAvailable;
  }


  /**
   * Creates a GeneralBoostLimit from the current row of the cursor.
   *
   * @param cursor The cursor to read to create the GeneralBoostLimit.
   */
  public static GeneralBoostLimit fromCursor(Cursor cursor) {
    // Reads by position from index 0, so the cursor must project columnNames in this order.
    float boostMaxLimit = cursor.getFloat(ColumnName.BOOST_MAX_LIMIT.ordinal());
    float boostMinLimit = cursor.getFloat(ColumnName.BOOST_MIN_LIMIT.ordinal());
    int boostTargetId = cursor.getInt(ColumnName.BOOST_TARGET_ID.ordinal());
    String boostTargetType = cursor.getString(ColumnName.BOOST_TARGET_TYPE.ordinal());
    String boostType = cursor.getString(ColumnName.BOOST_TYPE.ordinal());
    int id = cursor.getInt(ColumnName.ID.ordinal());
    // Any non-zero value counts as available.
    boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) == 0? false : true;
    return new GeneralBoostLimit(boostMaxLimit, boostMinLimit, boostTargetId, boostTargetType, boostType, id, isAvailable);
  }
}
