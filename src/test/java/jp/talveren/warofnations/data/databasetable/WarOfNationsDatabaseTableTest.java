/*
 * Copies the game-data database packed as a test resource into the app's cache directory before
 * each test, opens it through an encrypted DatabaseAgent, and closes that agent after each test,
 * so every test starts from a fresh copy. Reads go through an anonymous WarOfNationsDatabaseTable,
 * each call given the agent's adapter and filtered by Criteria built from the row classes' column
 * names. The tests also check that unmatched or quote-bearing values give no rows, that a level
 * row copied through writeTo and inserted with plain SQLiteDatabase reads back, and that a
 * database lacking the game tables fails validation.
 */
package jp.talveren.warofnations.data.databasetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shipped game-data database, opened as the game opens it, read and written through the
 * game-data table class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WarOfNationsDatabaseTableTest {

    /**
     * An empty anonymous subclass lets the test create the table class directly; every read is
     * handed the agent's adapter, so this one instance serves every test.
     */
    private final WarOfNationsDatabaseTable table = new WarOfNationsDatabaseTable() {
    };
    private File file;
    private DatabaseAgent agent;

    @Before
    public void openShippedDatabase() throws Exception {
        // The copy always goes to the same file name and REPLACE_EXISTING overwrites it, so the
        // row inserted by aRowWrittenThroughWriteToReadsBack does not carry over into another
        // test's counts, such as the 30 levels.
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "GameDataProvider.db");
        // try-with-resources closes the resource stream once the copy is done.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("gamedata/GameDataProvider.db")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        agent = DatabaseAgent.newEncrypted(RuntimeEnvironment.getApplication(), file.getPath(), "KEY");
    }

    @After
    public void close() {
        // Each test's agent is closed here, so its handle on the copied file ends with the test.
        agent.close();
    }

    @Test
    public void readsRowsOfTheShippedTables() {
        // hasPath is given only the file name, not the full cache path the agent was opened with.
        assertTrue(agent.hasPath("GameDataProvider.db"));
        assertTrue(table.isDatabaseValid(agent.adapter));

        List<Building> buildings = table.getBuildings(agent.adapter, new Criteria(Building.ColumnName.ID.getColumnName(), 11001));
        assertEquals(1, buildings.size());
        assertEquals("Command Center", buildings.get(0).name);
        assertEquals(1, buildings.get(0).buildingTypeId);
        assertTrue(buildings.get(0).isPlayerBuilding);

        Criteria levels = new Criteria(BuildingLevel.ColumnName.BUILDING_ID.getColumnName(), 11001);
        // The rank filter is strict: among building 11001's level rows only rank 3 is above 2, so
        // exactly one row comes back.
        levels.addGt(BuildingLevel.ColumnName.UPGRADE_RANK.getColumnName(), 2, false);
        List<BuildingLevel> ranks = table.getBuildingLevels(agent.adapter, levels);
        assertEquals(1, ranks.size());
        assertEquals(3, ranks.get(0).upgradeRank);

        assertEquals(9, table.getUnits(agent.adapter).size());
        // The count query and the length of the full list must agree, here both 9.
        assertEquals(table.getUnitCount(agent.adapter), table.getUnits(agent.adapter).size());
        List<Unit> tanks = table.getUnits(agent.adapter, new Criteria(Unit.ColumnName.NAME.getColumnName(), "Tank"));
        assertEquals(1008, tanks.get(0).id);
        assertEquals(30, table.getLevels(agent.adapter).size());
        assertEquals(6, table.getCommanders(agent.adapter).size());
        assertEquals(12, table.getResourceTypes(agent.adapter).size());
    }

    @Test
    public void criteriaWithNoMatchGivesNoRows() {
        Criteria criteria = new Criteria(Building.ColumnName.ID.getColumnName(), 11001);
        // Building 11001 exists, yet adding unlock level below 1 leaves no match, so the
        // criteria's conditions must all hold rather than any one of them.
        criteria.addLt(Building.ColumnName.UNLOCK_LEVEL.getColumnName(), 1, false);
        assertTrue(table.getBuildings(agent.adapter, criteria).isEmpty());
        // a value is a parameter, never part of the statement
        assertTrue(table.getUnits(agent.adapter, new Criteria(Unit.ColumnName.NAME.getColumnName(), "x' OR '1'='1")).isEmpty());
    }

    @Test
    public void aRowWrittenThroughWriteToReadsBack() {
        // Level 12's row is the template: writeTo fills the output source with its columns, then
        // id and level are set to 99 so the copy can be found by id and told apart from the
        // original.
        Level level = table.getLevels(agent.adapter, new Criteria(Level.ColumnName.LEVEL.getName(), 12)).get(0);
        DatabaseOutputSource out = new DatabaseOutputSource();
        table.writeTo(level, out);
        out.put(Level.ColumnName.ID.getName(), 99);
        out.put(Level.ColumnName.LEVEL.getName(), 99);
        // The insert opens the same file directly, without the agent; the agent's next reads see
        // the new row, which raises the level count from 30 to 31.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.insert("level", null, out.values);
        db.close();

        List<Level> copies = table.getLevels(agent.adapter, new Criteria(Level.ColumnName.ID.getName(), 99));
        assertEquals(1, copies.size());
        assertEquals(99, copies.get(0).level);
        assertEquals(level.expTotal, copies.get(0).expTotal);
        assertEquals(level.expIncrement, copies.get(0).expIncrement);
        assertEquals(level.maxEnergy, copies.get(0).maxEnergy);
        assertEquals(31, table.getLevelCount(agent.adapter));
    }

    @Test
    public void aDatabaseWithoutTheGameTablesIsNotValid() throws Exception {
        // A separate file holding only a bare building table with one id column shows that a table
        // named building alone does not pass validation.
        File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(other, null);
        db.execSQL("CREATE TABLE building (id INTEGER)");
        db.close();
        DatabaseAgent otherAgent = DatabaseAgent.newEncrypted(RuntimeEnvironment.getApplication(), other.getPath(), "KEY");
        assertFalse(table.isDatabaseValid(otherAgent.adapter));
        otherAgent.close();
    }
}
