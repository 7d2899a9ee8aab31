package jp.talveren.assetloader.index.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.assetloader.index.model.IndexRow;

/**
 * The downloaded asset index: the MD5 each resource file should have, by path.
 */
public class ReferenceDatabase extends Database {

    private final String table;

    public ReferenceDatabase(Context context, String databaseFilename, String table) {
        super(context, databaseFilename, table, 1);
        this.table = table;
    }

    /** An index file without the table gets an empty one. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + table + "(" + PATH + " TEXT, " + MD5 + " TEXT);");
    }

    public void open() {
        mDatabase = getReadableDatabase();
    }

    public IndexRow get(String path) {
        return LocalDatabase.get(mDatabase, table, path);
    }
}
