/*
 * Forwards each DatabaseAdapter call unchanged to an already opened net.sqlcipher SQLiteDatabase;
 * the constructor is package-private, so only code in this package creates one from a database and
 * its password.
 */
package jp.talveren.databasesdk;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * net.sqlcipher SQLiteDatabase implementation of the DatabaseAdapter interface, holding the
 * password the database was opened with.
 */
public class SqlCipherDatabase implements DatabaseAdapter {

    private final SQLiteDatabase database;
    private final String password;

    SqlCipherDatabase(final SQLiteDatabase database, final String password) {
        this.database = database;
        this.password = password;
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public Cursor querySql(final String selectStatement, final String[] selectArgs) {
        // selectArgs fill the statement's ? placeholders in order, so values need no quoting in
        // the SQL text.
        return database.rawQuery(selectStatement, selectArgs);
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public Cursor queryFull(final String table, final String[] projection, final String selection,
            final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
        // DatabaseTable passes Criteria's selection and arguments here, with null grouping, having
        // and order.
        return database.query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }
}
