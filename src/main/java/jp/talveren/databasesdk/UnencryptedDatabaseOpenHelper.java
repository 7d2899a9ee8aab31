package jp.talveren.databasesdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Specializes database access to provide open helper.
 */
public abstract class UnencryptedDatabaseOpenHelper {

    private final SQLiteOpenHelper helper;

    public UnencryptedDatabaseOpenHelper(final Context context, final String name,
            final int version, final String password) {
        // The inner helper forwards onCreate and onUpgrade here wrapped in an AndroidDatabase with
        // no helper, so those wrappers reopen by path.
        helper = new UnencryptedDatabaseOpenHelper$1(this, context, name, null, version);
    }

    /**
     * Called when the database is created.
     */
    public abstract void onCreate(DatabaseAdapter db);

    /**
     * Upgrades an existing database.
     */
    public abstract void onUpgrade(DatabaseAdapter db, int oldVersion, int newVersion);

    /**
     * Creates a (and caches) readable database.
     *
     * @return A readable SQLiteDatabase
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Both getters synchronize on this object, so only one open through the inner helper runs
        // at a time.
        return helper.getReadableDatabase();
    }

    /**
     * Creates and caches a writable database.
     *
     * @return A writable SQLiteDatabase
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

}
