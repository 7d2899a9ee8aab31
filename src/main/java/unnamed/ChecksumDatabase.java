/*
 * Looks up an MD5 checksum by file path in a single SQLite table, handing back pooled key/value
 * records; open must run before findByPath, or lookups return null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChecksumDatabase extends TableDatabaseHelper {
    private static final String KEY_MD5 = "md5";
    private static final String KEY_PATH = "path";
    public static final String[] mColumns = {KEY_PATH, KEY_MD5};

    public String mTableName;

    public ChecksumDatabase(Context context, String databaseName, String tableName) {
        super(context, databaseName, tableName, 1);
        this.mTableName = tableName;
    }

    /**
     * Creates no table, so the named table must already exist in the database file; if it does
     * not, the query fails and findByPath returns null.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void open() {
        this.database = getReadableDatabase();
    }

    /**
     * Only the first matching row is read, and the cursor is closed on both the match and no-match
     * paths.
     */
    public PooledRecord findByPath(String path) {
        Cursor cursor = null;

        if (database == null || path == null) {
            return null;
        }

        String[] args = {path};
        try {
            cursor = database.query(mTableName, ChecksumDatabase.mColumns, KEY_PATH + " = ? ", args, null, null, null);
        } catch (Exception ignored) {
            // a failed query is treated as no match
        }

        if (cursor != null && cursor.moveToNext()) {
            // The record comes from a pool, not a new allocation; key holds the path and value
            // holds the MD5.
            final PooledRecord checksumRecord = PooledRecord.RecordPool.obtain();

            checksumRecord.key = cursor.getString(cursor.getColumnIndex(KEY_PATH));
            checksumRecord.value = cursor.getString(cursor.getColumnIndex(KEY_MD5));
            cursor.close();
            return checksumRecord;
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }
}
