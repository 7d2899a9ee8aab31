/*
 * Two images are loaded into an AsyncImageView from a local MockWebServer. The first is a 4 by 4
 * PNG that succeeds; the second is answered with 404 and fails. Responses are served in queue
 * order, so the first request gets the image and the second gets the 404. The recording listener
 * checks that each load reports started and then ended or failed, tagged with the task id given to
 * requestLoad. After each load the view shows the bitmap or the error drawable in turn.
 */
package jp.talveren.uilib.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncImageViewTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Records what the view reports, in order. */
    static class RecordingListener implements AsyncImageView.OnImageViewLoadListener {
        /**
         * Each entry is an event name followed by the task id, kept in arrival order.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public void onLoadingStarted(int taskId, AsyncImageView view) {
            events.add("started " + taskId);
        }

        @Override
        public void onLoadingFailed(int taskId, AsyncImageView view) {
            events.add("failed " + taskId);
        }

        @Override
        public void onLoadingEnded(int taskId, AsyncImageView view, BitmapDrawable drawable) {
            events.add("ended " + taskId);
        }
    }


    @Test
    public void anImageIsLoadedFromItsUrlAndAFailedLoadShowsTheFailedDrawable() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a real PNG so the view receives bytes it can decode. The asserts depend on
        // neither its size nor its colour.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
        RecordingListener listener = new RecordingListener();
        view.setOnImageViewLoadListener(listener);
        // Sets errorDrawable directly to a distinct ColorDrawable, so the failed load can be
        // recognised by identity.
        view.errorDrawable = new ColorDrawable(0xffff0000);
        String prefix = server.url("/cdn/").toString();

        // The request path is the prefix followed by the relative name: /cdn/ plus icons/medal.png
        // gives /cdn/icons/medal.png.
        view.requestLoad(prefix, "icons/medal.png", 7, false);
        // Waits for two events, because one load reports both its start and its end.
        GameStart.waitUntil("the load did not end", () -> listener.events.size() >= 2);
        assertEquals("/cdn/icons/medal.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("[started 7, ended 7]", listener.events.toString());
        // The decoded image must be shown as a BitmapDrawable, checked by exact class.
        assertEquals(BitmapDrawable.class, view.getDrawable().getClass());

        view.requestLoad(prefix, "icons/missing.png", 8, false);
        GameStart.waitUntil("the second load did not end", () -> listener.events.size() >= 4);
        // Events from the first load stay in the list, and the second load appends its own pair
        // tagged 8.
        assertEquals("[started 7, ended 7, started 8, failed 8]", listener.events.toString());
        assertSame(view.errorDrawable, view.getDrawable());
    }
}
