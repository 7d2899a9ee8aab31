/*
 * Stores and reads the tags attached to work specs in the WorkTag table of a Room database. insert
 * writes one tag and work spec id pair through insertAdapter inside a transaction, and
 * getTagsForWorkSpecId reads back the tags of one id; deleteAdapter holds a statement that removes
 * every tag row of a work spec.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionAdapter deleteAdapter;

    public WorkTagDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a pair that would violate a table constraint, such as a unique
                // key, instead of raising an error.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bind(supportSQLiteStatement, (TagWorkSpecPair) entity);
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, TagWorkSpecPair tagWorkSpecPair) {
                // Parameter 1 is the tag and parameter 2 the work spec id, matching the column
                // order in the INSERT.
                supportSQLiteStatement.bindString(1, tagWorkSpecPair.getTag());
                supportSQLiteStatement.bindString(2, tagWorkSpecPair.getWorkSpecId());
            }
        };
        this.deleteAdapter = new EntityDeletionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM worktag WHERE work_spec_id=?";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void insert(TagWorkSpecPair tagWorkSpecPair) {
        this.database.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached; if the insert throws,
        // endTransaction rolls it back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(tagWorkSpecPair);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List getTagsForWorkSpecId(String str) {
        // DISTINCT returns each tag once, and an id with no rows gives an empty list.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        roomQuery.bindString(1, str);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = CursorUtils2.query(this.database, roomQuery, false, null);
        List list;
        try {
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally still happens when
            // reading a row throws.
            cursor.close();
            roomQuery.release();
        }
        return list;
    }
}
