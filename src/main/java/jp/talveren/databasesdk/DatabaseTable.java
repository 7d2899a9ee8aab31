package jp.talveren.databasesdk;

import android.database.Cursor;

/**
 * Base of the classes that read rows of a database's tables into DatabaseRows.
 */
public abstract class DatabaseTable {

    /** Queries the table's projected columns for the rows the criteria selects. */
    protected Cursor getCursor(final DatabaseAdapter databaseAdapter, final Criteria criteria, final String table,
            final String[] projection) {
        return databaseAdapter.queryFull(table, projection, criteria.getSelection(), criteria.getSelectionArgs(),
                null, null, null);
    }
}
