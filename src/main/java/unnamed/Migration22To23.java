/*
 * Upgrades the database from schema 22 to 23, adding a nullable trace_tag text column to WorkSpec.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration22To23 extends Migration {

    public Migration22To23() {
        super(22, 23);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `trace_tag` TEXT DEFAULT NULL");
    }
}
