/*
 * Base for Room adapters that insert one entity through a shared, reusable statement. A subclass
 * writes the entity's values into the statement in bind. insert acquires the statement, binds,
 * runs it as an insert and releases it in a finally block, so the statement is returned even when
 * bind or the insert throws.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

public abstract class EntityInsertionAdapter extends SharedStatement {
    public EntityInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
        Intrinsics.checkNotNullParameter(roomDatabase, "database");
    }

    public abstract void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj);

    public final void insert(Object obj) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, obj);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
