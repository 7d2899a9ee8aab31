package unnamed;

import android.view.View;

/**
 * The tutorial's hold on the screen: while active, only the focused view (and what the tutorial
 * enables) is meant to take touches. The focused view gets the tutorial hand, which the mode
 * places: 0 left of it pointing right, 1 below it pointing up, otherwise above it pointing down.
 * The focus is kept so the overlay and tests can read which view a step
 * points at.
 */
public final class ScreenLock {
    public static boolean active;
    public static int focusedId = View.NO_ID;
    public static int focusMode;
    public static View focusedView;
    public static TooltipPopup2 hand;

    private ScreenLock() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /**
     * Points the hand at the view; a hand shown for an earlier focus goes.
     */
    public static void focusOn(int viewId, int mode, View view) {
        dismissHand();
        focusedId = viewId;
        focusMode = mode;
        focusedView = view;
        switch (mode) {
            case 0:
                hand = new TutorialHandRightPopup(view.getContext());
                hand.showAt(view, 0, 0);
                break;
            case 1:
                hand = new TutorialHandPopup2(view.getContext());
                hand.showAt(view, 0, 0);
                break;
            default:
                hand = new TutorialHandPopup(view.getContext());
                hand.showAt(view, 0, 0);
                break;
        }
    }

    public static void release() {
        active = false;
        focusedId = View.NO_ID;
        focusMode = 0;
        focusedView = null;
        dismissHand();
    }

    private static void dismissHand() {
        if (hand != null) {
            hand.dismiss();
            hand = null;
        }
    }
}
