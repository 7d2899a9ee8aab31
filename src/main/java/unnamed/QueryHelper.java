/*
 * Runs table queries through a DatabaseAdapter, using a QueryBuilder for the selection, arguments
 * and order, and builds table-qualified column lists.
 */
package unnamed;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseAdapter;

public abstract class QueryHelper {
	public int countRows(DatabaseAdapter database, String tableName, String[] where, QueryBuilder query) {
		// A null builder becomes a default one, so the query runs with that builder's default
		// selection and order.
		if (query == null) {
			query = new QueryBuilder();
		}

		Cursor queryCursor = this.queryCursor(database, query, tableName, where);
		// The count is read before the cursor is closed. The cursor is not closed if getCount
		// throws.
		int count = queryCursor.getCount();
		queryCursor.close();
		return count;
	}

	public Cursor queryCursor(DatabaseAdapter database, QueryBuilder query, String tableName, String[] where) {
		return database.queryFull(tableName, where,
				query.getSelection(), query.getSelectionArgs(),
				null, null,
				query.getOrderBy());
	}

	/**
	 * For "units" and ["id","name"] this yields "units.id, units.name " with a trailing space; an
	 * empty array yields an empty builder.
	 */
	public static CharSequence joinQualifiedColumns(String tableName, String[] columns) {
		StringBuilder sb = new StringBuilder();
		int n = columns.length;

		for (int i = 0; i < n; ++i) {
			String column = columns[i];
			sb.append(tableName)
					.append(".")
					.append(column);
			if (i != n - 1)
				sb.append(",");
			sb.append(" ");
		}

		return sb;
	}
}
