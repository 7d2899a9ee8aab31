/*
 * Returns a new PlaybackErrorEvent.Builder on each call.
 */
package unnamed;

import android.media.metrics.PlaybackErrorEvent;

public abstract class PlaybackErrorBuilderFactory {
    public static PlaybackErrorEvent.Builder create() {
        return new PlaybackErrorEvent.Builder();
    }
}
