/*
 * Adapts an SQLCipher database to the DatabaseAdapter interface and reopens it on demand. The path
 * and password are kept from construction, so a query, getPath or isOpen call on a closed database
 * first tries DatabaseAgent.openSqlCipherPlain and swaps in the new instance. close only closes
 * the current instance, and a later call may open it again.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class EncryptedDatabaseAdapter implements DatabaseAdapter {
    public SQLiteDatabase database;
    public final String password;
    public final String path;

    /**
     * The path is read from the open database now and kept with the password, since both are
     * needed to reopen after close.
     */
    public EncryptedDatabaseAdapter(SQLiteDatabase sQLiteDatabase, String str) {
        this.database = sQLiteDatabase;
        this.password = str;
        this.path = sQLiteDatabase.getPath();
    }

    /**
     * If reopening yields null, the existing closed instance is returned as it is.
     */
    private SQLiteDatabase getOpenDatabase() {
        if (!this.database.isOpen()) {
            SQLiteDatabase openDatabase = openDatabase();
            if (openDatabase != null) {
                this.database = openDatabase;
            }
        }
        return this.database;
    }

    /**
     * Failures arrive as WrappedException; they are printed and turned into null.
     */
    private SQLiteDatabase openDatabase() {
        try {
            return DatabaseAgent.openSqlCipherPlain(this.path, this.password);
        } catch (WrappedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public void close() {
        this.database.close();
    }

    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public String getPath() {
        return getOpenDatabase().getPath();
    }

    /**
     * Checking openness can itself reopen and replace the database; false comes only when the
     * reopen attempt yields null.
     */
    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public boolean isOpen() {
        if (!this.database.isOpen()) {
            SQLiteDatabase openDatabase = openDatabase();
            if (openDatabase == null) {
                return false;
            }
            this.database = openDatabase;
            return true;
        }
        return true;
    }

    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public Cursor querySql(String sql, String[] selectionArgs) {
        return getOpenDatabase().rawQuery(sql, selectionArgs);
    }

    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public Cursor queryFull(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getOpenDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
