/*
 * Turns one cursor row into an immutable BundleStoreTab with seven columns. Each ColumnName
 * constant holds a column key string, and its ordinal gives the cursor index that fromCursorAt
 * reads, after adding the caller's offset. columnNames and allColumns list the constants in
 * declaration order, so a query that projects columnNames gives the layout the reader expects.
 * fromCursor is fromCursorAt with an offset of zero.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class BundleStoreTab extends DatabaseRow {

   /**
    * Java serialization checks this id when it reads a stored instance, so changing it makes
    * copies written earlier fail to load.
    */
   private static final long serialVersionUID = 7075957062403699592L;

   /**
    * Declaration order matters because ordinal() is the column index. Reordering or inserting a
    * constant moves every read in fromCursorAt, so the query projection has to change with it.
    */
   public enum ColumnName {
      DISPLAY_NAME("display_name"),
      DISPLAY_ORDER("display_order"),
      ID("id"),
      IS_AVAILABLE("is_available"),
      LAST_UPDATED("last_updated"),
      NAME("name"),
      BUNDLE("bundle"),
      ;

      public final String key;

      private ColumnName(String key) {
         this.key = key;
      }

      public String getKey() {
         return key;
      }

      /**
       * Returns a new array on every call, in declaration order, so a caller can change it without
       * affecting anyone else.
       */
      public static ColumnName[] allColumns() {
          return new ColumnName[] {
                  DISPLAY_NAME,
                  DISPLAY_ORDER,
                  ID,
                  IS_AVAILABLE,
                  LAST_UPDATED,
                  NAME,
           BUNDLE,
          };
      }
   }

   /**
    * Entry i holds the key of the constant whose ordinal is i, so a projection built from this
    * array lines up with the indices used in fromCursorAt.
    */
   public static final String[] columnNames = new String[] {
      ColumnName.DISPLAY_NAME.getKey(),
      ColumnName.DISPLAY_ORDER.getKey(),
      ColumnName.ID.getKey(),
      ColumnName.IS_AVAILABLE.getKey(),
      ColumnName.LAST_UPDATED.getKey(),
      ColumnName.NAME.getKey(),
      ColumnName.BUNDLE.getKey(),
   };

   public final String     displayName;
   public final int        displayOrder;
   public final int        id;
   public final boolean    isAvailable;
   public final Date       lastUpdated;
   public final String        name;
   public final String     bundle;

   public BundleStoreTab(String displayName, int displayOrder, int id, boolean isAvailable, Date lastUpdated, String name, String bundle) {
      this.displayName = displayName;
      this.displayOrder = displayOrder;
      this.id = id;
      this.isAvailable = isAvailable;
      this.lastUpdated = lastUpdated;
      this.name = name;
      this.bundle = bundle;
   }

   public static BundleStoreTab fromCursor(Cursor cursor) {
     return BundleStoreTab.fromCursorAt(cursor, 0);
    }

    /**
     * colOffset shifts every index, so these columns can start later in a wider cursor. For
     * example, with colOffset 4, ID (ordinal 2) is read from index 6.
     */
    public static BundleStoreTab fromCursorAt(Cursor cursor, int colOffset) {
        String displayName;
        int displayOrder;
        int id;
        boolean isAvailable;
        Date lastUpdated;
        String name;
        String bundle;

        displayName = cursor.getString(ColumnName.DISPLAY_NAME.ordinal() + colOffset);
        displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal() + colOffset);
        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        // Any nonzero integer gives true: 1 and 2 both give true, and only 0 gives false.
        isAvailable = ( cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + colOffset) == 0 ) ? false : true;
        // The stored number is treated as seconds and scaled to milliseconds for Date, so a stored
        // 90 becomes 90000 ms after the epoch. The multiplication is done in long, so it does not
        // wrap at the int range.
        lastUpdated = new Date(cursor.getLong(ColumnName.LAST_UPDATED.ordinal() + colOffset) * 1000);
        name =  cursor.getString(ColumnName.NAME.ordinal() + colOffset);
      bundle =  cursor.getString(ColumnName.BUNDLE.ordinal() + colOffset);
      return new BundleStoreTab(displayName, displayOrder, id, isAvailable, lastUpdated, name, bundle);
   }
}
