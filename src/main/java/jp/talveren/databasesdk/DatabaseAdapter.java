/*
 * Database handle independent of backend: open check, close, file path, and queries by raw SQL or
 * by table and clauses.
 */
package jp.talveren.databasesdk;

import android.database.Cursor;

public interface DatabaseAdapter {

	boolean isOpen();
	void close();
	Cursor querySql(String selectStatement, String[] selectArgs);
	String getPath();
	
	Cursor queryFull(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
}
