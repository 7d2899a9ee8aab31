/*
 * Creates an Android TrackChangeEvent builder for the given track type.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventFactory {

    public static TrackChangeEvent.Builder newBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
