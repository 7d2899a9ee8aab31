/*
 * Manages a local SQLite table named analytics, which holds a URL, a JSON event, a retry count, a
 * date, session fields and spare payload columns. The nested helper creates the table, and on any
 * version change, up or down, it drops the table and creates it again, so every stored row is
 * lost.
 */
package jp.talveren.marketing.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import unnamed.DebugLog;

public class DBProvider {
	static class DatabaseHelper extends SQLiteOpenHelper {
		@Override
		public void onCreate(SQLiteDatabase db) {
			// A null database takes this branch; a non-null one runs its SQL through the New Relic
			// instrumentation wrapper.
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY,url TEXT,jsonevent TEXT,retryCount INTEGER,date INTEGER,session_id TEXT,payload_2 TEXT,payload_3 TEXT,payload_4 TEXT,session_info TEXT);");
			}
			else{
			SQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS analytics (_id INTEGER PRIMARY KEY,url TEXT,jsonevent TEXT,retryCount INTEGER,date INTEGER,session_id TEXT,payload_2 TEXT,payload_3 TEXT,payload_4 TEXT,session_info TEXT);");}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is no migration; onCreate uses CREATE TABLE IF NOT EXISTS, so calling it after
			// the drop rebuilds an empty table.
			DebugLog.log(logTag, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("DROP TABLE IF EXISTS analytics");}
			else{
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS analytics");}
			onCreate(db);
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DebugLog.log(logTag, "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("DROP TABLE IF EXISTS analytics");}
			else{
			SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS analytics");}
			onCreate(db);
		}

		protected DatabaseHelper() {
			super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
		}
	}

	/**
	 * Shared with the nested helper as the tag for its log lines.
	 */
	private static final String logTag = DBProvider.class.getCanonicalName();

}
