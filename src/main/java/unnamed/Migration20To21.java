/*
 * Moves the work database from schema version 20 to 21 by adding a required_network_request BLOB
 * column to WorkSpec.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration20To21 extends Migration {
    public Migration20To21() {
        super(20, 21);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // NOT NULL needs the default so that rows already in WorkSpec get a value.
        database.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `required_network_request` BLOB NOT NULL DEFAULT x''");
    }
}
