package unnamed;

import android.view.View;

/**
 * The tutorial's hold on the screen: while active, only the focused view (and what the tutorial
 * enables) is meant to take touches. The focus is kept so the overlay and tests can read which
 * view a step points at.
 */
public final class ScreenLock {
    public static boolean active;
    public static int focusedId = View.NO_ID;
    public static int focusMode;
    public static View focusedView;

    private ScreenLock() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static void focusOn(int viewId, int mode, View view) {
        focusedId = viewId;
        focusMode = mode;
        focusedView = view;
    }

    public static void release() {
        active = false;
        focusedId = View.NO_ID;
        focusMode = 0;
        focusedView = null;
    }
}
