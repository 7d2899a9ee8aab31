/*
 * Checks how the server-list fetch task turns a JSON array of servers into results, and how it
 * reports a failed request. Each test queues one response on a local MockWebServer, runs the task
 * against it through `fetch`, and then checks what the task's two callbacks left in the test's
 * fields. `setUp` starts the server and sets an auth token on the ServerManager instance.
 * `tearDown` resets that instance and stops the server.
 */
package unnamed;

import static jp.talveren.assetloader.IndexedAssetLoaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonListFetchTaskTest {

    /**
     * Serves the queued responses in order, whatever the request path is.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Filled by the task's `onResults`. JUnit makes a new test object for each test, so this list
     * and the flag below start empty and false.
     */
    private final List<ServerInfo> results = new ArrayList<ServerInfo>();

    private boolean noResults;

    @Before
    public void setUp() throws Exception {
        server.start();
        ServerManager.getInstance().setAuthToken("hc");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the instance whose token `setUp` set, so the token does not carry into other
        // tests.
        ServerManager.resetInstance();
        server.shutdown();
    }

    /**
     * Runs one fetch and blocks until one of the callbacks has fired.
     */
    private void fetch() throws Exception {
        new JsonListFetchTask(RuntimeEnvironment.getApplication(), server.url("/servers/gc/.json").toString()) {
            @Override
            public void onResults(List items) {
                results.addAll(items);
            }

            @Override
            public void onNoResults() {
                noResults = true;
            }
        }.execute();
        // Ends only when `onNoResults` has set the flag or `onResults` has delivered at least one
        // item. A call to `onResults` with an empty list would leave this condition false.
        waitFor(() -> noResults || !results.isEmpty());
    }

    @Test
    public void theServerListIsParsedAndSortedByName() throws Exception {
        // The entries are queued id 2 then id 1. The first has a full `last_deploy`; the second
        // has `last_deploy` null.
        server.enqueue(new MockResponse().setBody("["
                + "{\"id\":2,\"name\":\"qa-drand-002\",\"ip_address\":\"10.0.0.2\",\"server\":\"qa2.example\",\"state\":\"up\","
                + "\"last_deploy\":{\"message\":\"fix\",\"git_branch\":\"main\",\"git_commit\":\"0123456789abcdef\",\"dataset\":\"d\","
                + "\"deploy_datetime\":\"2026-12-01\",\"owner\":\"ops\",\"server_name\":\"qa2\"}},"
                + "{\"id\":1,\"name\":\"qa-drand-001\",\"ip_address\":\"10.0.0.1\",\"server\":\"qa1.example\",\"state\":\"up\",\"last_deploy\":null}]"));

        fetch();

        assertEquals(2, results.size());
        ServerInfo first = results.get(0);
        ServerInfo second = results.get(1);
        assertEquals("qa-drand-001", first.name);
        assertEquals("http://qa1.example/hc", first.url);
        // A null `last_deploy` gives an empty commit rather than null.
        assertEquals("", first.gitCommit);
        assertEquals(2, second.serverId);
        // The first seven characters of "0123456789abcdef".
        assertEquals("0123456", second.gitCommit);
        assertEquals("fix", second.deployMessage);
        assertEquals("10.0.0.2", second.ipAddress);
    }

    @Test
    public void aFailedFetchReportsNoResults() throws Exception {
        // A 500 status is expected to reach `onNoResults` and not `onResults`.
        server.enqueue(new MockResponse().setResponseCode(500));

        fetch();

        assertTrue(noResults);
    }
}
