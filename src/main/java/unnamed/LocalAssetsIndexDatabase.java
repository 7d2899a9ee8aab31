/*
 * Keeps one SQLite row per asset path, holding an md5, a width, a height, a status and a creation
 * date, at schema version 2. onCreate builds the table from the parallel COLUMNS and COLUMN_TYPES
 * arrays, and onUpgrade adds creation_date to a version 1 table. openWritableDatabase must run
 * first, because it sets the inherited database field. Until then findByPath returns null and
 * insertEntry returns false, and they do the same while that database is closed. findByPath copies
 * the first matching row into a pooled record.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.assetloader.Logger;

public class LocalAssetsIndexDatabase extends TableDatabaseHelper {
    /**
     * Kept index-aligned with COLUMN_TYPES, because onCreate pairs the two arrays by position; the
     * same names are the projection for findByPath.
     */
    public static final String[] COLUMNS = {"path", "md5", "width", "height", "status", "creation_date"};
    public static final String[] COLUMN_TYPES = {"TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER"};

    public LocalAssetsIndexDatabase(Context context) {
        super(context, "LocalAssetsIndex.db", "LocalAssetsIndex", 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("create table ");
        builder.append("LocalAssetsIndex");
        builder.append('(');
        builder.append("_id");
        builder.append(" integer primary key autoincrement, ");
        // For example, this builds "create table LocalAssetsIndex(_id integer primary key
        // autoincrement, path TEXT, md5 TEXT, ..., creation_date INTEGER);", with no comma after
        // the last column.
        for (int i = 0; i < COLUMNS.length; i++) {
            builder.append(COLUMNS[i] + " " + COLUMN_TYPES[i]);
            if (COLUMNS.length > i + 1) {
                builder.append(", ");
            }
        }
        builder.append(");");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database is altered. If the ALTER fails, the error is logged and the
        // transaction ends without being committed, so the column stays absent.
        if (oldVersion == 1) {
            db.beginTransaction();
            try {
                try {
                    db.execSQL("ALTER TABLE LocalAssetsIndex ADD COLUMN creation_date INTEGER");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.logException(Logger.TAG, "Error while doing database upgrade LocalAssetsIndex from " + oldVersion + " to " + newVersion, e);
                }
            } finally {
                db.endTransaction();
            }
        }
    }

    public PooledRecord findByPath(String path) {
        SQLiteDatabase sQLiteDatabase = this.database;
        // A null path, or no open database, skips the query and returns null.
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen() && path != null) {
            String[] selectionArgs = {path};
            Cursor cursor = null;
            try {
                // Only the first row is read, even if several rows share the same path.
                cursor = this.database.query("LocalAssetsIndex", COLUMNS, "path = ? ", selectionArgs, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    PooledRecord record = PooledRecord.RecordPool.obtain();
                    record.key = cursor.getString(cursor.getColumnIndex("path"));
                    record.value = cursor.getString(cursor.getColumnIndex("md5"));
                    // width is stored in endIndex and height in startIndex of the record.
                    record.endIndex = cursor.getInt(cursor.getColumnIndex("width"));
                    record.startIndex = cursor.getInt(cursor.getColumnIndex("height"));
                    record.flags = cursor.getInt(cursor.getColumnIndex("status"));
                    record.timestamp = cursor.getLong(cursor.getColumnIndex("creation_date"));
                    cursor.close();
                    return record;
                }
            } catch (Exception e) {
                Logger.logException(Logger.TAG, "Error while trying to get ", e);
                if (cursor != null) {
                    cursor.close();
                }
                cursor = null;
            }
            // Reached when no row matched; the cursor is closed and null is returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void openWritableDatabase() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        this.database = writableDatabase;
        // Write-ahead logging lets reads run while a write is in progress.
        writableDatabase.enableWriteAheadLogging();
    }

    public boolean insertEntry(ContentValues values) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
            return false;
        }
        values.getAsString("path");
        // SQLiteDatabase.insert returns -1 on failure, so -1 also stands for an insert that threw.
        long j = -1;
        try {
            j = this.database.insert("LocalAssetsIndex", null, values);
        } catch (Exception e) {
            Logger.logException(Logger.TAG, "Error while trying to put ", e);
        }
        return j != -1;
    }
}
