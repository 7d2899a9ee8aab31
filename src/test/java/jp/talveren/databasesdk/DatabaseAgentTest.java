/*
 * Before each test, a small unit table is created in the app cache directory and the agent is
 * built over that file. One test runs a result-returning task and checks two things: the query ran
 * off the main thread, and the value was delivered on the main looper. The other test closes the
 * agent first and checks that the next task still receives an open database. Both tests poll with
 * GameStart.waitUntil because their tasks complete asynchronously.
 */
package jp.talveren.databasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;

/**
 * A task on the agent reads the database on the pool and hands its value to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseAgentTest {

    /**
     * A new agent is assigned by openDatabase before every test.
     */
    private DatabaseAgent agent;

    @Before
    public void openDatabase() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agent.db");
        // The rows are written through a plain connection. That connection is closed before the
        // agent is created over the same path.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE unit (id INTEGER, name TEXT)");
        db.execSQL("INSERT INTO unit VALUES (1008, 'Tank')");
        db.close();
        // The agent is pointed at the file just filled, so its tasks can read the row inserted
        // above.
        agent = DatabaseAgent.newEncrypted(RuntimeEnvironment.getApplication(), file.getPath(), "KEY");
    }


    @Test
    public void aTaskHandsItsResultToTheMainThread() throws Exception {
        // Values leave the anonymous task through AtomicReferences, since they are set on other
        // threads. The worker thread is captured so it can be compared with the main looper's
        // thread afterwards.
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        agent.new DatabaseTaskWithResult<String>() {
            @Override
            protected String doInBackground(DatabaseAdapter database) {
                worker.set(Thread.currentThread());
                // Binds the string "1008" to the placeholder, which matches the single row
                // inserted in openDatabase and yields "Tank".
                Cursor cursor = database.querySql("SELECT name FROM unit WHERE id = ?", new String[] {"1008"});
                cursor.moveToFirst();
                String name = cursor.getString(0);
                cursor.close();
                return name;
            }

            @Override
            protected void onPostExecute(String name) {
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                // The result is stored only after the thread check above has passed.
                result.set(name);
            }
        }.execute();
        // Blocks the test until onPostExecute has stored a value.
        GameStart.waitUntil("the task did not end", () -> result.get() != null);

        assertEquals("Tank", result.get());
        assertFalse(worker.get() == Looper.getMainLooper().getThread());
    }

    @Test
    public void aClosedDatabaseReopensForTheNextTask() throws Exception {
        // Closing first means the task can only see an open database if the agent reopens it when
        // the task runs.
        agent.close();
        final AtomicReference<Boolean> ran = new AtomicReference<>();
        agent.new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter database) {
                // Records isOpen instead of asserting inside the task, so the check itself happens
                // on the test thread.
                ran.set(database.isOpen());
            }
        }.execute();
        GameStart.waitUntil("the task did not run", () -> ran.get() != null);

        assertTrue(ran.get());
    }
}
