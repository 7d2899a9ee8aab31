package unnamed;

import org.sqlite.database.sqlite.SQLiteDatabase;

public abstract class SqliteExtensionLoader {
   public static void activateExtensions() {
      try {
         SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
         database.rawQuery("PRAGMA activate_extensions('cerod-ACTIVATION_KEY_PLACEHOLDER')", null);
         database.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
