/*
 * Base for an SQLiteOpenHelper whose subclasses create the table and assign mDatabase; the methods
 * here read and write only the table named at construction. Every data method does nothing when
 * mDatabase is null.
 */
package jp.talveren.assetloader.index.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Base helper for an SQLite table keyed by asset path
 */
public abstract class Database extends SQLiteOpenHelper {

	private static final String TAG = Database.class.getName();

	public static final String COLUMN_ID = BaseColumns._ID;

	public static final String PATH = "path";

	public static final String MD5 = "md5";

	protected static final String WHERE = PATH + " = ? ";

	/**
	 * Meant to be followed by makePlaceholders, e.g. "path IN ( ?,?)".
	 */
	protected static final String WHEREIN = PATH + " IN ";

	protected SQLiteDatabase mDatabase;

	private String tableName;

	public Database(Context context, String databasename, String tablename, int version) {
		super(context, databasename, null, version);
		tableName = tablename;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

		// Any version change drops the table with all rows, and the subclass's onCreate rebuilds
		// it empty.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);

		onCreate(db);
	}

	@Override
	public void close() {
		Log.d(TAG, "Closing Database for table " + tableName);
				
		// Closes the handle assigned by the subclass; mDatabase must be set before this is called.
		mDatabase.close();
	}
	
	public boolean put(ContentValues cv) {
		// insert new rows
		boolean success = false;
		if (mDatabase != null) {
			String[] whereArgs = new String[] {
				cv.getAsString(PATH)
			};
			long result = mDatabase.insert(tableName, null, cv);
			// Returns false only when no handle is open; the insert result is not inspected.
			success = true;
		}
		return success;
	}

	public boolean update(ContentValues cv) {
		// update
		boolean success = false;
		if (mDatabase != null) {
			String[] whereArgs = new String[] {
				cv.getAsString(PATH)
			};
			int result = mDatabase.update(tableName, cv, WHERE, whereArgs);
			
			// True only when at least one row with this path changed, which tells Indexer to fall
			// back to an insert.
			if (result > 0) {
				success = true;
			}
		}
		return success;
	}

	public void clear() {
		if (mDatabase != null) {
			// A null where clause deletes every row while the table itself stays.
			mDatabase.delete(tableName, null, null);
		}
	}

	public void delete(String id) {
		
		if (mDatabase != null) {
			String[] whereArgs = new String[] {
				id
			};
			// The argument is compared with the path column.
			mDatabase.delete(tableName, WHERE, whereArgs);
		}
	}

	/***
	 * Build '( ?,?,?)' for an IN clause
	 * @param len
	 *            The number of question marks, at least 1.
	 * @return An SQL list.
	 */
	public static String makePlaceholders(int len) {
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		}
		else {
			// For example, len 3 gives "( ?,?,?)"; the builder's capacity is only a starting size
			// and grows as needed.
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("( ?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			sb.append(')');
			return sb.toString();
		}
	}

}
