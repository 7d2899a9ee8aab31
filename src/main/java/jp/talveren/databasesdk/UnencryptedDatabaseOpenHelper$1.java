/*
 * Adapts Android's SQLiteOpenHelper create and upgrade callbacks to an
 * UnencryptedDatabaseOpenHelper owner. Each raw database is wrapped in an AndroidDatabase built
 * without a helper, so a wrapper closed during a callback can reopen only by its path.
 */
package jp.talveren.databasesdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UnencryptedDatabaseOpenHelper$1 extends SQLiteOpenHelper {
    private final UnencryptedDatabaseOpenHelper owner;

    UnencryptedDatabaseOpenHelper$1(UnencryptedDatabaseOpenHelper helper, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.onCreate(new AndroidDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        owner.onUpgrade(new AndroidDatabase(db), oldVersion, newVersion);
    }
}
