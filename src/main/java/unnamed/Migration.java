package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One schema step from startVersion to endVersion. migrate must leave the database at the end
 * version's schema.
 */
public abstract class Migration {
    /**
     * The start version of the database.
     */
    public final int startVersion;

    /**
     * The end version of the database after this migration is applied.
     */
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Runs the migration on the given database.
     *
     * @param database The database instance
     */
    public abstract void migrate(SupportSQLiteDatabase database);
}
