package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import org.sqlite.database.sqlite.SQLiteDatabase;

import jp.talveren.databasesdk.DatabaseAdapter;

/**
 * Wraps a database opened through the CEROD engine. Its path is hidden inside the engine's name
 * for it, so getPath gives null, and a closed adapter stays closed.
 */
public class CerodDatabaseAdapter implements DatabaseAdapter {
    public final SQLiteDatabase database;
    public final String password;
    private volatile boolean open = true;

    public CerodDatabaseAdapter(SQLiteDatabase database, String password) {
        this.database = database;
        this.password = password;
    }

    @Override
    public boolean isOpen() {
        return this.open;
    }

    @Override
    public void close() {
        this.open = false;
        this.database.close();
    }

    @Override
    public Cursor querySql(String selectStatement, String[] selectArgs) {
        return this.database.rawQuery(selectStatement, selectArgs);
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public Cursor queryFull(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return this.database.rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, projection, selection, groupBy, having, orderBy, null), selectionArgs);
    }
}
