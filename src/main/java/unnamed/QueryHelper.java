package unnamed;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseAdapter;

public abstract class QueryHelper {
	public int countRows(DatabaseAdapter DatabaseAdapter, String tableName, String[] where, QueryBuilder res) {
		// When no builder is passed, a fresh QueryBuilder is used in its place.
		if (res == null) {
			res = new QueryBuilder();
		}

		Cursor queryCursor = this.queryCursor(DatabaseAdapter, res, tableName, where);
		int count = queryCursor.getCount();
		queryCursor.close();
		return count;
	}

	public Cursor queryCursor(DatabaseAdapter DatabaseAdapter, QueryBuilder res, String tableName, String[] where) {
		return DatabaseAdapter.queryFull(tableName, where,
				res.getSelection(), res.getSelectionArgs(),
				null, null,
				res.getOrderBy());
	}

	/**
	 * Example: ("t", ["a", "b"]) gives "t.a, t.b ". Every entry ends with a space, and the last
	 * has no comma. An empty array gives "".
	 */
	public static CharSequence joinQualifiedColumns(String tableName, String[] columns) {
		StringBuilder sb = new StringBuilder();
		int h;
		int n = h = columns.length;

		for (int i = 0; i < n; ++i) {
			String s = columns[i];
			sb.append(tableName)
					.append(".")
					.append(s);
			if (i != h - 1)
				sb.append(",");
			sb.append(" ");
		}

		return sb;
	}
}
