/*
 * Reads one commander attribute row from a cursor into an immutable CommanderAttribute with twelve
 * columns. Each column is read at its ColumnName ordinal plus an offset supplied by the caller.
 * columnNames lists the same keys in the same order for building the projection. The fields and
 * constructor parameters follow a different order from the columns, with baseCacheKey first. This
 * works because each value is fetched through its own enum constant, not by its position in the
 * code.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderAttribute extends DatabaseRow {

   /**
    * Ordinals run from 0 for ID to 11 for IS_AVAILABLE and decide where fromCursorAt reads.
    * Changing this order shifts the reads even though the field and constructor order stay the
    * same.
    */
   public enum ColumnName {
      ID("id"),
      CLASS_ID("class_id"),
      CLASS_NAME("class_name"),
      ATTRIBUTE_ID("attribute_id"),
      ATTRIBUTE_NAME("attribute_name"),
      DISPLAY_NAME("display_name"),
      ATTRIBUTE_TITLE("attribute_title"),
      BASE_CACHE_KEY("base_cache_key"),
      OPPONENT_CLASS_ID("opponent_class_id"),
      EVOLUTION_ITEM_ID("evolution_item_id"),
      EVOLUTION_THEME("evolution_theme"),
      IS_AVAILABLE("is_available"),
      ;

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
                  CLASS_NAME,
                  ATTRIBUTE_ID,
                  ATTRIBUTE_NAME,
                  DISPLAY_NAME,
                  ATTRIBUTE_TITLE,
                  BASE_CACHE_KEY,
                  OPPONENT_CLASS_ID,
                  EVOLUTION_ITEM_ID,
                  EVOLUTION_THEME,
                  IS_AVAILABLE,
          };
      }
   }

   /**
    * Built from getKey() in declaration order, so entry i is the key for ordinal i. A projection
    * from this array therefore matches the cursor indices used below.
    */
   public static final String[] columnNames = new String[] {
      ColumnName.ID.getKey(),
      ColumnName.CLASS_ID.getKey(),
      ColumnName.CLASS_NAME.getKey(),
      ColumnName.ATTRIBUTE_ID.getKey(),
      ColumnName.ATTRIBUTE_NAME.getKey(),
      ColumnName.DISPLAY_NAME.getKey(),
      ColumnName.ATTRIBUTE_TITLE.getKey(),
      ColumnName.BASE_CACHE_KEY.getKey(),
      ColumnName.OPPONENT_CLASS_ID.getKey(),
      ColumnName.EVOLUTION_ITEM_ID.getKey(),
      ColumnName.EVOLUTION_THEME.getKey(),
      ColumnName.IS_AVAILABLE.getKey(),
   };

   /**
    * Field order differs from column order. This has no effect on reading, because fromCursorAt
    * locates each column through its enum constant.
    */
   public final String     baseCacheKey;
   public final int        classId;
   public final int        id;
   public final boolean    isAvailable;
   public final String     className;
   public final int        attributeId;
   public final String        attributeName;
   public final String     displayName;
   public final String        attributeTitle;
   public final int        opponentClassId;
   public final int        evolutionItemId;
   public final String        evolutionTheme;

   /**
    * Parameters follow the field order, not the column order. The first argument is the base cache
    * key even though id is column 0, so callers passing values by position must use this list.
    */
   public CommanderAttribute(String baseCacheKey, int classId, int id, boolean isAvailable, String className, int attributeId, String attributeName, String displayName, String attributeTitle, int opponentClassId, int evolutionItemId, String evolutionTheme) {
      this.baseCacheKey = baseCacheKey;
      this.classId = classId;
      this.id = id;
      this.isAvailable = isAvailable;
      this.className = className;
      this.attributeId = attributeId;
      this.attributeName = attributeName;
      this.displayName = displayName;
      this.attributeTitle = attributeTitle;
      this.opponentClassId = opponentClassId;
      this.evolutionItemId = evolutionItemId;
      this.evolutionTheme = evolutionTheme;
   }

   public static CommanderAttribute fromCursor(Cursor cursor) {
     return CommanderAttribute.fromCursorAt(cursor, 0);
    }

    /**
     * With colOffset 0, baseCacheKey comes from index 7 and classId from index 1. With colOffset
     * 3, they come from indices 10 and 4.
     */
    public static CommanderAttribute fromCursorAt(Cursor cursor, int colOffset) {
        String baseCacheKey;
        int classId;
        int id;
        boolean isAvailable;
        String className;
        int attributeId;
        String attributeName;
        String displayName;
        String attributeTitle;
        int opponentClassId;
        int evolutionItemId;
        String evolutionTheme;

        baseCacheKey =  cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + colOffset);
        classId = cursor.getInt(ColumnName.CLASS_ID.ordinal() + colOffset);
        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        // Any nonzero integer gives true and only 0 gives false.
        isAvailable = ( cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + colOffset) == 0 ) ? false : true;
        className =  cursor.getString(ColumnName.CLASS_NAME.ordinal() + colOffset);
        attributeId = cursor.getInt(ColumnName.ATTRIBUTE_ID.ordinal() + colOffset);
        attributeName =  cursor.getString(ColumnName.ATTRIBUTE_NAME.ordinal() + colOffset);
        displayName =  cursor.getString(ColumnName.DISPLAY_NAME.ordinal() + colOffset);
        attributeTitle =  cursor.getString(ColumnName.ATTRIBUTE_TITLE.ordinal() + colOffset);
        opponentClassId = cursor.getInt(ColumnName.OPPONENT_CLASS_ID.ordinal() + colOffset);
        evolutionItemId = cursor.getInt(ColumnName.EVOLUTION_ITEM_ID.ordinal() + colOffset);
        evolutionTheme =  cursor.getString(ColumnName.EVOLUTION_THEME.ordinal() + colOffset);
      // Arguments are passed in constructor order, which is the field order rather than the order
      // the values were read in.
      return new CommanderAttribute(baseCacheKey, classId, id, isAvailable, className, attributeId, attributeName, displayName, attributeTitle, opponentClassId, evolutionItemId, evolutionTheme);
   }
}
