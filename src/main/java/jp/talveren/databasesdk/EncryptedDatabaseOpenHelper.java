package jp.talveren.databasesdk;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Specializes database access to provide open helper.
 */
public abstract class EncryptedDatabaseOpenHelper {

    private final String password;
    private final SQLiteOpenHelper helper;

    /**
     * The password is kept and passed on every open. Create and upgrade callbacks come back here
     * wrapped in a SqlCipherDatabase built with the same password.
     */
    public EncryptedDatabaseOpenHelper(final Context context, final String name, final int version,
            final String password) {
        this.password = password;
        helper = new EncryptedDatabaseOpenHelper$1(this, context, name, null, version, password);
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
        return helper.getReadableDatabase(password);
    }

    /**
     * Creates and caches a writable database.
     *
     * @return A writable SQLiteDatabase
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase(password);
    }

}
