/*
 * Exposes construction and field reads of the platform BackEvent through one shared stateless
 * instance, each call passing straight through to the event.
 */
package unnamed;

import android.window.BackEvent;

import androidx.annotation.DoNotInline;

import org.jetbrains.annotations.NotNull;

public final class BackEventAccessor {
    public static final BackEventAccessor INSTANCE = new BackEventAccessor();

    /**
     * DoNotInline keeps each platform BackEvent call inside this class's own methods instead of
     * being copied into callers.
     */
    @DoNotInline
    @NotNull
    public final BackEvent createBackEvent(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    @DoNotInline
    public final float getProgress(@NotNull BackEvent backEvent) {
        return backEvent.getProgress();
    }

    @DoNotInline
    public final int getSwipeEdge(@NotNull BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }

    @DoNotInline
    public final float getTouchX(@NotNull BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    @DoNotInline
    public final float getTouchY(@NotNull BackEvent backEvent) {
        return backEvent.getTouchY();
    }
}
