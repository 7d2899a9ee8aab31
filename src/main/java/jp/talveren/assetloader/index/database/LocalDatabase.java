/*
 * Keeps one row of path and MD5 per resource file in a SQLite table and looks rows up by path; the
 * instance get reads mDatabase, which open sets, and the static get returns null for a null
 * database or path.
 */
package jp.talveren.assetloader.index.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.assetloader.index.model.IndexRow;

/**
 * The MD5 of each resource file on this device, by path.
 */
public class LocalDatabase extends Database {

    static final String DATABASE = "LocalAssetsIndex.db";

    static final String TABLE = "LocalAssetsIndex";

    public LocalDatabase(Context context) {
        super(context, DATABASE, TABLE, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Paths are not declared unique, so several rows can share one; get returns the first the
        // query yields.
        db.execSQL("create table " + TABLE + "(" + COLUMN_ID + " integer primary key autoincrement, "
                + PATH + " TEXT, " + MD5 + " TEXT);");
    }

    public void open() {
        mDatabase = getWritableDatabase();
    }

    public IndexRow get(String path) {
        return get(mDatabase, TABLE, path);
    }

    /** The first row with the path, or null. */
    static IndexRow get(SQLiteDatabase database, String table, String path) {
        if (database == null || path == null) {
            return null;
        }
        Cursor cursor = database.query(table, new String[] {PATH, MD5}, WHERE, new String[] {path}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            IndexRow row = new IndexRow();
            // Columns are read by position, matching the PATH, MD5 order of the projection.
            row.mPath = cursor.getString(0);
            row.mMd5 = cursor.getString(1);
            return row;
        } finally {
            cursor.close();
        }
    }
}
