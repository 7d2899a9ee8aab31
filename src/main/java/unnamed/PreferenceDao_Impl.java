/*
 * Room DAO for the Preference table, which maps a string key to a nullable long. insertPreference
 * writes through the insertion adapter inside a transaction using INSERT OR REPLACE. getLongValue
 * reads the first matching row and returns null both when no row exists and when its value column
 * is NULL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.PreferenceDao;

import java.util.Collections;
import java.util.List;

public final class PreferenceDao_Impl implements PreferenceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PreferenceEntity> __insertionAdapterOfPreferenceEntity;

  public PreferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Statement parameters are 1-based: 1 is the key and 2 is the value.
    this.__insertionAdapterOfPreferenceEntity = new EntityInsertionAdapter<PreferenceEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreferenceEntity value) {
        stmt.bindString(1, value.getKey());
        // A null value is stored as SQL NULL, which getLongValue reads back as null.
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getValue());
        }
      }
    };
  }

  /**
   * Returns the shared immutable empty list.
   */
  public static List emptyList() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public void insertPreference(final PreferenceEntity preference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The transaction ends in finally whether or not the insert throws. It is marked successful
    // only after a successful insert.
    try {
      __insertionAdapterOfPreferenceEntity.insert(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long getLongValue(final String key) {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    // Pooled query with one bind argument; it is released in finally, along with the cursor, so
    // the statement returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = CursorUtils2.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Only the first row is read.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
