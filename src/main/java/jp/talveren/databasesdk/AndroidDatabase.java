/*
 * Wraps an Android SQLiteDatabase behind the DatabaseAdapter interface and reopens it when needed.
 * Most operations go through currentDatabase. When the held handle is closed, currentDatabase gets
 * a fresh one from openDatabase, using the open helper if one was given and otherwise the
 * remembered file path, and swaps it in. The handle is the only mutable state, and no method is
 * synchronized. close and isOpen use the handle directly without reopening it, and
 * validateDatabase runs the same reopen but reports whether it worked.
 */
package jp.talveren.databasesdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.WrappedException;

/**
 * android.database.sqlite.SQLiteDatabase implementation of DatabaseAdapter interface which
 * holds a reference to the database.
 */
public class AndroidDatabase implements DatabaseAdapter {

    /**
     * Not final, because it is replaced with a new handle whenever the old one is found closed.
     */
    private SQLiteDatabase database;
    private final UnencryptedDatabaseOpenHelper openHelper;
    private final String path;

    /**
     * With no helper, any later reopen goes through the stored path.
     */
    AndroidDatabase(final SQLiteDatabase database) {
        this(database, null);
    }

    AndroidDatabase(final SQLiteDatabase database, final UnencryptedDatabaseOpenHelper openHelper) {
        this.database = database;
        this.openHelper = openHelper;
        // The path is captured once here so that a closed handle can still be reopened from its
        // file location later.
        this.path = database.getPath();
    }

    /**
     * Returns null when there is no helper and opening by path throws WrappedException, which is
     * only printed. A call through the helper is not wrapped, so its exceptions reach the caller.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase newDatabase = null;
        if (openHelper != null) {
            newDatabase = openHelper.getWritableDatabase();
        } else {
            try {
                newDatabase = DatabaseAgent.openPlainDatabase(path);
            } catch (WrappedException e) {
                e.printStackTrace();
            }
        }
        return newDatabase;
    }

    /**
     * If the reopen returns null, the closed handle is kept and returned, so the caller's
     * operation then runs against that closed handle.
     */
    private SQLiteDatabase currentDatabase() {
        if (! database.isOpen()) {
            SQLiteDatabase newDatabase = openDatabase();
            if (newDatabase != null) {
                database = newDatabase;
            }
        }
        return database;
    }

    public void beginTransaction() {
        currentDatabase().beginTransaction();
    }

    @Override
    public void close() {
        // Closes the held handle without checking it first. The next operation that goes through
        // currentDatabase reopens it.
        database.close();
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return currentDatabase().delete(table, whereClause, whereArgs);
    }

    public void endTransaction() {
        currentDatabase().endTransaction();
    }

    public void execSQL(String sql, Object[] bindArgs) {
        currentDatabase().execSQL(sql, bindArgs);
    }

    public void execSQL(String sql) {
        currentDatabase().execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return currentDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public boolean isOpen() {
        // Reports the raw state of the held handle, so it returns false after close even though
        // the next operation would reopen the database.
        return database.isOpen();
    }

    /**
     * Runs the same reopen as currentDatabase but returns false when no new database can be
     * opened, instead of keeping the closed handle. Returns true when the handle was already open
     * or was reopened.
     */
    public boolean validateDatabase() {
        if (! database.isOpen()) {
            SQLiteDatabase newDatabase = openDatabase();
            if (newDatabase == null) {
                return false;
            }
            database = newDatabase;
        }
        return true;
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return currentDatabase().query(distinct, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return currentDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return currentDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return currentDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * querySql and queryFull only map the interface names onto rawQuery and the seven-argument
     * query, so they reopen the database the same way.
     */
    @Override
    public Cursor querySql(String selectStatement, String[] selectArgs) {
        return rawQuery(selectStatement, selectArgs);
    }

    @Override
    public Cursor queryFull(String table, String[] projection, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void setTransactionSuccessful() {
        currentDatabase().setTransactionSuccessful();
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return currentDatabase().update(table, values, whereClause, whereArgs);
    }

    public boolean yieldIfContendedSafely() {
        return currentDatabase().yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(final long sleepAfterYieldDelay) {
        return currentDatabase().yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    /**
     * Reads the path from the handle that may have just been reopened rather than from the stored
     * field, so calling it on a closed instance reopens the database.
     */
    @Override
    public String getPath() {
        return currentDatabase().getPath();
    }
}
