/*
 * Room migration from schema version 9 to 10. It creates the Preference key/value table, then runs
 * the two data migrations into it.
 */
package unnamed;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PreferenceMigration extends Migration {
    public final Context context;

    public PreferenceMigration(Context context) {
        super(9, 10);
        this.context = context;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The table must exist before the data migrations run. IF NOT EXISTS keeps the statement
        // from failing if the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        PreferenceDataMigration.migrate(this.context, db);
        LegacyDataMigration.migrate(this.context, db);
    }
}
