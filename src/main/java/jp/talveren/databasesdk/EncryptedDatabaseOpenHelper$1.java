/*
 * Adapts SQLCipher's SQLiteOpenHelper callbacks to an EncryptedDatabaseOpenHelper owner. Each
 * create or upgrade callback wraps the raw database in a SqlCipherDatabase built with the stored
 * password. It then passes that wrapper, with the version numbers unchanged, to the owner's
 * abstract hooks.
 */
package jp.talveren.databasesdk;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

class EncryptedDatabaseOpenHelper$1 extends SQLiteOpenHelper {
    private final EncryptedDatabaseOpenHelper owner;
    private final String password;

    EncryptedDatabaseOpenHelper$1(EncryptedDatabaseOpenHelper helper, Context context,
                                  String name, SQLiteDatabase.CursorFactory factory, int version, String password) {
        super(context, name, factory, version);
        this.owner = helper;
        this.password = password;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.onCreate(new SqlCipherDatabase(db, password));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        owner.onUpgrade(new SqlCipherDatabase(db, password), oldVersion, newVersion);
    }
}
