package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.talveren.assetloader.Logger;

/**
 * This is just a helper class, to streamline some commonly used code
 */
public abstract class TableDatabaseHelper extends SQLiteOpenHelper {

    public final String tableName;

    /**
     * Null until assigned; clearTable and updateByPath check for that, close expects it set.
     */
    public SQLiteDatabase database;

    public TableDatabaseHelper(Context context, String dbName, String tableName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.tableName = tableName;
    }

    /**
     * Remove all of the rows from this table.
     */
    public void clearTable() {
        // Just bail if there is no database.
        if (database == null) {
            return;
        }
        database.delete(tableName, null, null);
    }


    public boolean updateByPath(ContentValues values) {
        if (database != null && database.isOpen()) {
            // Rows are matched on the "path" value inside values, so values must carry it; the
            // update rewrites path to the same value.
            String[] whereArgs = {values.getAsString("path")};
            if (database.update(tableName, values, "path = ? ", whereArgs) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the database
     */
    @Override
    public void close() {
        database.close();
    }

    /**
     * This should throw away the existing table (and its data) and create a fresh one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warning(Logger.TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // tableName is concatenated into the SQL, so it must be a plain table name; onCreate then
        // rebuilds the table.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
