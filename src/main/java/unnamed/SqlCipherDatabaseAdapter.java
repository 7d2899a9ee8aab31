/*
 * Puts a SQLCipher SQLiteDatabase behind the DatabaseAdapter interface, keeping the file path and
 * password so a closed handle can be opened again. getDatabase and isOpen both reopen a closed
 * handle through DatabaseAgent and swap it in. Queries and getPath go through getDatabase, so they
 * use a reopened handle whenever one can be opened.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SqlCipherDatabaseAdapter implements DatabaseAdapter {
   public SQLiteDatabase database;
   public final String password;
   public final String path;

   /**
    * The path is captured here, while the handle is open, so reopening still works after it is
    * closed.
    */
   public SqlCipherDatabaseAdapter(SQLiteDatabase database, String password) {
      this.database = database;
      this.password = password;
      this.path = database.getPath();
   }

   // Reopens the database when it has been closed; keeps the old handle if reopening fails.
   public final SQLiteDatabase getDatabase() {
      if (!this.database.isOpen()) {
         SQLiteDatabase reopened = this.openDatabase();
         if (reopened != null) {
            this.database = reopened;
         }
      }

      return this.database;
   }

   /**
    * Returns null instead of throwing when opening fails with WrappedException, after printing the
    * stack trace; both callers treat null as keep the old handle.
    */
   public final SQLiteDatabase openDatabase() {
      try {
         return DatabaseAgent.openSqlCipherDatabase(this.path, this.password);
      } catch (WrappedException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Closes the current handle without clearing it; a later getDatabase or isOpen call reopens it.
    */
   @Override
   public void close() {
      this.database.close();
   }

   @Override
   public String getPath() {
      return this.getDatabase().getPath();
   }

   /**
    * Returns true for a closed database that reopens, and false only when reopening fails.
    */
   @Override
   public boolean isOpen() {
      if (!this.database.isOpen()) {
         SQLiteDatabase reopened = this.openDatabase();
         if (reopened == null) {
            return false;
         }

         this.database = reopened;
      }

      return true;
   }

   @Override
   public Cursor querySql(String sql, String[] selectionArgs) {
      return this.getDatabase().rawQuery(sql, selectionArgs);
   }

   @Override
   public Cursor queryFull(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
      return this.getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
   }
}
