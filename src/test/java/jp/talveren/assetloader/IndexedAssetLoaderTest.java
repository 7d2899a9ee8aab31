/*
 * Tests HCAssetLoader against a MockWebServer serving a text asset and an asset index database.
 * The text path answers "first" on its first request and "second" after that, so the request
 * counter shows whether the loader went to the network or to a cache. One test loads
 * asynchronously and then synchronously, expecting the memory and disk caches to serve without a
 * new request. The other builds an index whose MD5 for the asset matches "second", so loading the
 * index must refetch the stale cached file.
 */
package jp.talveren.assetloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.warofnations.HCAssetLoader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexedAssetLoaderTest {

    private final MockWebServer server = new MockWebServer();

    /**
     * This counts only requests for the text asset; serving the index does not touch it.
     */
    private final AtomicInteger textRequests = new AtomicInteger();

    /**
     * These are the bytes of the SQLite index served at the index path. The test that needs them
     * sets them before the loader asks.
     */
    private byte[] index;

    private String prefix;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/cdn/text/a.txt":
                        return new MockResponse().setBody(textRequests.incrementAndGet() == 1 ? "first" : "second");
                    case "/cdn/images/asset_index/AssetIndex.db":
                        return new MockResponse().setBody(new Buffer().write(index));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // This is the base URL under /cdn; asset paths are appended to it, which gives the paths
        // the dispatcher matches.
        prefix = server.url("/cdn").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anAssetIsFetchedParsedAndThenServedFromTheCaches() throws Exception {
        HCAssetLoader loader = new HCAssetLoader(RuntimeEnvironment.getApplication());
        final HashMap<String, String> loaded = new HashMap<String, String>();
        // Only the finish callback does anything: it fills the map that waitFor polls.
        loader.loadMultipleAsync(String.class, prefix, List.of("text/a.txt"), null, new MultipleLoaderListener<Object, String>() {
            @Override
            public void onStartLoading(List<String> addresses, List<Object> extParams) {
            }

            @Override
            public void onProgress(List<String> addresses, List<Object> extParams, int remaining) {
            }

            @Override
            public void onFailure(List<String> addresses, List<Object> extParams, int index) {
            }

            @Override
            public void onFinishLoading(List<String> addresses, List<Object> extParams, HashMap<String, String> results) {
                loaded.putAll(results);
            }
        });
        // waitFor idles the main looper between checks, so a callback delivered through that
        // looper gets a chance to run.
        waitFor(() -> !loaded.isEmpty());
        assertEquals("first", loaded.get("text/a.txt"));

        assertEquals("first", loader.loadSync(String.class, prefix, "text/a.txt", null));
        // Only the memory cache is cleared, so this load must come from the disk copy, as the
        // single request below confirms.
        loader.clearLRUCache(String.class);
        assertEquals("first", loader.loadSync(String.class, prefix, "text/a.txt", null));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFileWhoseMd5DiffersFromTheIndexIsFetchedAgain() throws Exception {
        File indexFile = File.createTempFile("index", ".db");
        // createTempFile leaves an empty file; deleting it lets SQLite create a fresh database at
        // that path.
        indexFile.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(indexFile, null);
        db.execSQL("create table assets (path TEXT, md5 TEXT)");
        ContentValues row = new ContentValues();
        row.put("path", "text/a.txt");
        // The index records the MD5 of "second" while the cached file holds "first", so the loader
        // must treat the cached file as out of date.
        row.put("md5", md5("second"));
        db.insert("assets", null, row);
        db.close();
        index = Files.readAllBytes(indexFile.toPath());

        HCAssetLoader loader = new HCAssetLoader(RuntimeEnvironment.getApplication());
        assertEquals("first", loader.loadSync(String.class, prefix, "text/a.txt", null));

        loader.loadIndexFile(prefix, "index-md5");
        // The disk copy lives at the default cache directory with the asset path appended; the
        // wait ends when its content turns into "second".
        final File cached = new File(loader.getDefaultCacheDirectory() + "text/a.txt");
        waitFor(() -> "second".equals(read(cached)));
        // Two text requests are expected: the first load and the refetch caused by the mismatch.
        assertEquals(2, textRequests.get());
        // The fetched index is expected to be saved as AssetIndex.db beside the app's databases;
        // getDatabasePath("x") serves only to find that directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getDatabasePath("x").getParent(), "AssetIndex.db").isFile());
    }

    private static String read(File file) throws Exception {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String md5(String text) throws Exception {
        // BigInteger drops leading zeros, so the loop pads the hex back to the 32 digits of a
        // 128-bit MD5.
        String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toString(16);
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    /** Runs the main looper until the condition holds, for up to a minute. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to work between looper runs.
            Thread.sleep(20);
        }
    }
}
