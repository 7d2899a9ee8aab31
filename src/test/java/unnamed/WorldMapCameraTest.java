/*
 * Drives the map camera with fixed 16 ms frames and records the events it sends through the
 * EventManager. Each test listens for one event name, then moves, glides or zooms the camera and
 * checks its position, zoom and bounds and the recorded bundles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The map camera's pan, fling and zoom, run frame by frame as the stage runs its scene. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorldMapCameraTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test; listen
     * fills it.
     */
    private final List<Bundle> events = new ArrayList<>();

    private void listen(String eventName) {
        EventManager.getInstance().addListener(new EventManager.OnEventReceivedListener() {
            @Override
            public void onEvent(String name, Bundle bundle) {
                // A copy is stored, so the values checked later are the ones sent with the event.
                events.add(new Bundle(bundle));
            }
        }, eventName);
    }

    private static void frames(WorldMapCamera camera, int count) {
        for (int i = 0; i < count; i++) {
            camera.update(16);
        }
        // Runs the messages queued on the EventManager handler's looper, so posted events reach
        // the listeners before the asserts.
        shadowOf(EventManager.getInstance().handler.getLooper()).idle();
    }

    @Test
    public void panMovesTheCameraByTheScreenOffsetOverTheZoom() {
        WorldMapCamera camera = new WorldMapCamera(new PointF(100, 100), new PointF(800, 480));
        camera.setZoom(2f);
        listen("onCameraPositionChanged");

        camera.panBy(100, 40);
        frames(camera, 1);

        // At zoom 2 the offset halves: x is 100 + 100/2 = 150 and y is 100 - 40/2 = 80; the bounds
        // are 800/2 by 480/2 around that point.
        assertEquals(new PointF(150, 80), camera.getPosition());
        assertEquals(1, events.size());
        assertEquals(new RectF(-50, -40, 350, 200), events.get(0).getParcelable("cameraBounds"));
    }

    @Test
    public void flingGlidesToThePointAndTellsWhereTheViewWillBe() {
        WorldMapCamera camera = new WorldMapCamera(new PointF(0, 0), new PointF(800, 480));
        listen("cameraFling");

        camera.focusPoint(300, 200);
        // 40 frames give 640 ms for the glide; the first event's bounds are the 800 by 480 view
        // centred on the end position.
        frames(camera, 40);

        assertEquals(new PointF(-300, 200), camera.getPosition());
        assertEquals(new RectF(-700, -40, 100, 440), events.get(0).getParcelable("cameraBounds"));
    }

    @Test
    public void zoomAnimatesToTheScaleAndIsAnnounced() {
        WorldMapCamera camera = new WorldMapCamera(new PointF(0, 0), new PointF(800, 480));
        listen("onCameraZoomChanged");

        camera.animateZoom(2f, 100);
        // 10 frames of 16 ms run past the 100 ms duration, so the zoom ends at exactly 2.
        frames(camera, 10);

        assertEquals(2f, camera.getZoom().x, 1e-4f);
        assertEquals(new RectF(-200, -120, 200, 120), camera.getBounds());
        assertEquals(2f, events.get(events.size() - 1).getFloat("cameraZoom"), 1e-4f);
    }

    @Test
    public void aCancelledZoomStopsAndTheNextZoomIsStillAnnounced() {
        WorldMapCamera camera = new WorldMapCamera(new PointF(0, 0), new PointF(800, 480));
        listen("onCameraZoomChanged");

        camera.animateZoom(2f, 1000);
        frames(camera, 1);
        camera.cancelZoomAnimation();
        float cancelledAt = camera.getZoom().x;
        frames(camera, 10);
        assertEquals(cancelledAt, camera.getZoom().x, 1e-4f);

        // Cleared so the last recorded event must come from the second animation.
        events.clear();
        camera.animateZoom(3f, 100);
        frames(camera, 10);
        assertEquals(3f, events.get(events.size() - 1).getFloat("cameraZoom"), 1e-4f);
    }
}
