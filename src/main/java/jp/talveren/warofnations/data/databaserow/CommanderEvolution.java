/*
 * Loads one commander evolution row from a cursor into an immutable CommanderEvolution with nine
 * columns. fromCursorAt reads each column at its ColumnName ordinal plus an offset. columnNames
 * lists the keys in the same order so a matching projection can be built. The only conversion is
 * from the is_available integer to a boolean; the other values are copied as int or String.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderEvolution extends DatabaseRow {

   /**
    * Java serialization checks this id when it reads a stored instance, so changing it makes
    * copies written earlier fail to load.
    */
   private static final long serialVersionUID = 7863448556305986959L;

   /**
    * Ordinals run from 0 for ID to 8 for IS_AVAILABLE, and the field and constructor orders follow
    * the same sequence.
    */
   public enum ColumnName {
      ID("id"),
      CLASS_ID("class_id"),
      NAME("name"),
      DISPLAY_NAME("display_name"),
      BASE_CACHE_KEY("base_cache_key"),
      DESCRIPTION_TEXT("description_text"),
      NUM_LEVEL_UPGRADE("num_level_upgrade"),
      NUM_ITEMS_REQUIRED("num_items_required"),
      IS_AVAILABLE("is_available");

      public final String key;

      private ColumnName(String key) {
         this.key = key;
      }

      public String getKey() {
         return key;
      }

      /**
       * Returns a new array on every call, in declaration order.
       */
      public static ColumnName[] allColumns() {
          return new ColumnName[] {
                  ID,
                  CLASS_ID,
                  NAME,
                  DISPLAY_NAME,
                  BASE_CACHE_KEY,
                  DESCRIPTION_TEXT,
                  NUM_LEVEL_UPGRADE,
                  NUM_ITEMS_REQUIRED,
                  IS_AVAILABLE,
          };
      }
   }

   /**
    * Entry i is the key for ordinal i, so a projection from this array matches the indices read in
    * fromCursorAt.
    */
   public static final String[] columnNames = new String[] {
      ColumnName.ID.getKey(),
      ColumnName.CLASS_ID.getKey(),
      ColumnName.NAME.getKey(),
      ColumnName.DISPLAY_NAME.getKey(),
      ColumnName.BASE_CACHE_KEY.getKey(),
      ColumnName.DESCRIPTION_TEXT.getKey(),
      ColumnName.NUM_LEVEL_UPGRADE.getKey(),
      ColumnName.NUM_ITEMS_REQUIRED.getKey(),
      ColumnName.IS_AVAILABLE.getKey(),
   };

   public final int        id;
   public final int        classId;
   public final String     name;
   public final String     displayName;
   public final String     baseCacheKey;
   public final String     descriptionText;
   /**
    * Both counts are copied as ints with no range check here, so a stored negative value passes
    * through unchanged.
    */
   public final int        numLevelUpgrade;
   public final int        numItemsRequired;
   public final boolean    isAvailable;

   /**
    * The parameters are in column order, so positional calls can follow the ColumnName
    * declaration.
    */
   public CommanderEvolution(int id, int classId, String name, String displayName, String baseCacheKey,
                             String descriptionText, int numLevelUpgrade, int numItemsRequired, boolean isAvailable) {
      this.id = id;
      this.classId = classId;
      this.name = name;
      this.displayName = displayName;
      this.baseCacheKey = baseCacheKey;
      this.descriptionText = descriptionText;
      this.numLevelUpgrade = numLevelUpgrade;
      this.numItemsRequired = numItemsRequired;
      this.isAvailable = isAvailable;
   }

   public static CommanderEvolution fromCursor(Cursor cursor) {
     return CommanderEvolution.fromCursorAt(cursor, 0);
    }

    /**
     * With colOffset 9, ID is read from index 9 and IS_AVAILABLE from 17. That fits a cursor whose
     * first nine columns belong to another row.
     */
    public static CommanderEvolution fromCursorAt(Cursor cursor, int colOffset) {
        int id;
        int classId;
        String name;
        String displayName;
        String baseCacheKey;
        String descriptionText;
        int numLevelUpgrade;
        int numItemsRequired;
        boolean isAvailable;

        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        classId = cursor.getInt(ColumnName.CLASS_ID.ordinal() + colOffset);
        name =  cursor.getString(ColumnName.NAME.ordinal() + colOffset);
        displayName =  cursor.getString(ColumnName.DISPLAY_NAME.ordinal() + colOffset);
        baseCacheKey =  cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + colOffset);
        descriptionText =  cursor.getString(ColumnName.DESCRIPTION_TEXT.ordinal() + colOffset);
        numLevelUpgrade = cursor.getInt(ColumnName.NUM_LEVEL_UPGRADE.ordinal() + colOffset);
        numItemsRequired = cursor.getInt(ColumnName.NUM_ITEMS_REQUIRED.ordinal() + colOffset);
        // Any nonzero integer gives true and only 0 gives false.
        isAvailable = ( cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + colOffset) == 0 ) ? false : true;
      return new CommanderEvolution(id, classId, name, displayName, baseCacheKey, descriptionText, numLevelUpgrade, numItemsRequired, isAvailable);
   }
}
