/*
 * Stand-in for the SQLite Android bindings' SQLiteDatabase (org.sqlite.database, built with the
 * CEROD extension, served by no registry): hands on to Android's own SQLite. A name of the form
 * ":cerod:<password>:<path>" opens the file at <path> as a plain database.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public final class SQLiteDatabase {
    private static final String CEROD_PREFIX = ":cerod:";

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        if (path.startsWith(CEROD_PREFIX)) {
            path = path.substring(path.indexOf(':', CEROD_PREFIX.length()) + 1);
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory) {
        return openDatabase(path, factory, android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteDatabaseCorruptException e) {
            throw new SQLiteDatabaseCorruptException(e.getMessage());
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void close() {
        db.close();
    }
}
