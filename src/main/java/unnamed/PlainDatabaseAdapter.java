package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

/**
 * Wraps a plain SQLite database and reopens it from its stored path whenever it is found closed.
 */
public class PlainDatabaseAdapter implements DatabaseAdapter {
    public SQLiteDatabase database;
    /**
     * Captured at construction so the database can be reopened after close().
     */
    public final String path;

    public PlainDatabaseAdapter(SQLiteDatabase sQLiteDatabase) {
        this(sQLiteDatabase, null);
    }

    /**
     * When reopening fails, the existing closed handle is returned unchanged.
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
     * Returns null when opening fails, after printing the stack trace.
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
    public Cursor querySql(String str, String[] strArr) {
        return getOpenDatabase().rawQuery(str, strArr);
    }

    @Override // jp.talveren.databasesdk.DatabaseAdapter
    public Cursor queryFull(String str, String[] strArr, String str2, String[] strArr2, String str3, String str4, String str5) {
        return getOpenDatabase().query(str, strArr, str2, strArr2, str3, str4, str5);
    }

    public PlainDatabaseAdapter(SQLiteDatabase sQLiteDatabase, Object unused) {
        this.database = sQLiteDatabase;
        this.path = sQLiteDatabase.getPath();
    }
}
