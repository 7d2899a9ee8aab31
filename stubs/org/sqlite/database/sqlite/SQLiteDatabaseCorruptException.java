/*
 * Stand-in for the SQLite Android bindings' SQLiteDatabaseCorruptException (served by no
 * registry).
 */
package org.sqlite.database.sqlite;

import android.database.sqlite.SQLiteException;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }
}
