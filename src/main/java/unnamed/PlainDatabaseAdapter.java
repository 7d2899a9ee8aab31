/*
 * Wraps a platform SQLiteDatabase as a DatabaseAdapter and reopens it from its saved path whenever
 * it is found closed. getPath, querySql and queryFull go through getOpenDatabase, and isOpen
 * attempts the same reopen before answering. close closes only the current instance, so a later
 * call may open it again.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

public class PlainDatabaseAdapter implements DatabaseAdapter {
    public SQLiteDatabase database;
    public final String path;

    /**
     * Delegates to the two-argument constructor with null.
     */
    public PlainDatabaseAdapter(SQLiteDatabase database) {
        this(database, null);
    }

    /**
     * If reopening yields null, the closed instance is returned as it is.
     */
    public final SQLiteDatabase getOpenDatabase() {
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
    public final SQLiteDatabase openDatabase() {
        try {
            return DatabaseAgent.openPlainDatabase(this.path);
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
     * Returns true when already open; otherwise the check itself reopens and replaces the
     * database, and false comes only when that yields null.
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

    /**
     * The path is captured now, while the database is at hand, because reopening after close needs
     * it.
     */
    public PlainDatabaseAdapter(SQLiteDatabase database, Object unused) {
        this.database = database;
        this.path = database.getPath();
    }
}
