/*
 * Room migration from schema 18 to 19 that adds a non-null integer stop_reason column to WorkSpec;
 * existing rows receive -256.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkSpecMigration18To19 extends Migration {
  public WorkSpecMigration18To19() {
    super(18, 19);
  }

  @Override
  public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    supportSQLiteDatabase.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `stop_reason` INTEGER NOT NULL DEFAULT -256");
  }
}
