package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * A {@link View.OnTouchListener} that, after a long press on the view, forwards the view's
 * touch events to the list of a popup.
 */
public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    /**
     * Long-press runnables post on this listener's view. Detach clears the forwarding state.
     */
    public final float touchSlop;
    public final int tapTimeout, longPressTimeout;
    public final int[] screenLocation = new int[2];
    public Runnable disallowInterceptRunnable;
    public Runnable longPressRunnable;
    public final View view;
    public boolean forwarding;
    public int activePointerId;

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        // Registering for attach changes lets a detach reset the forwarding state and drop the
        // pending intercept callback.
        view.addOnAttachStateChangeListener(this);
        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // This is the midpoint of the two timeouts. With 100 ms and 500 ms it is 300 ms, so
        // forwarding can begin before the platform long click at 500 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Checks whether the specified point is within the view's bounds extended by the slop.
     *
     * @return True if the point is within bounds
     */
    public static boolean isInsideView(View view, float x, float y, float slop) {
        // Coordinates are local to the view, with size from right-left and bottom-top. Slop widens
        // every side. Right and bottom edges are exclusive.
        final boolean inHorizontalBounds = x >= -slop && x < (view.getRight() - view.getLeft() + slop);
        return inHorizontalBounds && y >= -slop && y < (view.getBottom() - view.getTop() + slop);
    }

    /**
     * Called when the view is attached to a window.
     */
    @Override
    public void onViewAttachedToWindow(View forwardingView) {
        // Ignore.
    }

    /**
     * Called when the view is detached from a window.
     */
    @Override
    public void onViewDetachedFromWindow(View forwardingView) {
        forwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (disallowInterceptRunnable != null) {
            view.removeCallbacks(disallowInterceptRunnable);
        }
    }

    /**
     * Called whenever a touch is registered on the view.
     *
     * @param forwardingView The view the touch listener is applied to.
     * @param event          The MotionEvent that was registered.
     * @return Whether events are being forwarded now or were before this event.
     */
    @Override
    public boolean onTouch(View forwardingView, MotionEvent event) {
        final boolean wasForwarding = forwarding;
        // While forwarding, a false result from onForwardTouch dismisses the popup and ends
        // forwarding, because dismissPopup always returns true. Before forwarding, it starts only
        // when the pointer leaves the view while a popup is showing.
        final boolean forwarding = wasForwarding ? onForwardTouch(event) || !dismissPopup() : onDownTouch(event) && isPopupShowing();

        if (!wasForwarding && forwarding) {
            // Forwarding just started: cancel the view's own touch handling.
            final long now = SystemClock.uptimeMillis();
            final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            view.onTouchEvent(e);
            e.recycle();
        }

        this.forwarding = forwarding;
        // The event that ends forwarding is still consumed, so the final up or cancel never
        // reaches the view.
        return forwarding || wasForwarding;
    }

    /**
     * Tracks the gesture before forwarding starts. On down it schedules the runnables that keep the
     * parent from intercepting and trigger the long press; on up or cancel, or when the pointer
     * leaves the view, it cancels them.
     *
     * @param event The MotionEvent that was registered.
     * @return True if the pointer left the view.
     */
    public final boolean onDownTouch(MotionEvent event) {
        if (!view.isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked. Its id locates it in moves and is passed with
                // forwarded events.
                activePointerId = event.getPointerId(0);

                if (disallowInterceptRunnable == null) {
                    disallowInterceptRunnable = new ParentInterceptRunnable();
                }
                // The parent is locked after the tap timeout, which is earlier than the long-press
                // runnable's midpoint delay.
                view.postDelayed(disallowInterceptRunnable, tapTimeout);

                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable();
                }
                view.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_UP:
                cancelPendingRunnables();
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                // The index is negative when the tracked pointer is absent from this event. Such
                // moves are ignored.
                if (activePointerIndex >= 0) {
                    // The pointer left the view (plus slop): stop waiting for a long press
                    // and keep the parent from intercepting.
                    final boolean pointerInside = isInsideView(view, event.getX(activePointerIndex), event.getY(activePointerIndex), touchSlop);
                    if (!pointerInside) {
                        cancelPendingRunnables();
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingRunnables();
        }

        return false;
    }

    /**
     * Forwards the event to the popup's list while forwarding is active.
     *
     * @param event The MotionEvent that was registered
     * @return Whether to keep forwarding.
     */
    public final boolean onForwardTouch(MotionEvent event) {
        final View forwardingView = view;

        final ShowableListMenu popup = getPopup();
        if (popup == null || !popup.isShowing()) {
            return false;
        }

        final MenuListView popupList = (MenuListView) popup.getListView();
        if (popupList == null || !popupList.isShown()) {
            return false;
        }

        // A history-free copy is offset, so the original event, which the view still receives,
        // keeps its coordinates. The copy is recycled after use.
        MotionEvent temp = MotionEvent.obtainNoHistory(event);
        // Convert the event into the popup list's coordinates.
        offsetToScreen(forwardingView, temp);
        offsetFromScreen(popupList, temp);
        final boolean handled = popupList.onForwardedEvent(temp, activePointerId);
        temp.recycle();
        // Stop forwarding once the gesture ends.
        final int actionMasked = event.getActionMasked();
        // UP and CANCEL end forwarding even when the list handled them.
        final boolean keepGoing = actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL;
        return handled && keepGoing;
    }

    /**
     * Checked on long press and on touch before forwarding starts.
     *
     * @return True if touch events should be forwarded to the popup
     */
    public abstract boolean isPopupShowing();

    /**
     * @return The popup to forward events to, or null
     */
    public abstract ShowableListMenu getPopup();

    /**
     * Runs on long press: cancels the pending runnables and, if the view is enabled, not long
     * clickable and forwarding may start, cancels the view's own touch handling and starts forwarding.
     */
    public void forwardCancelEvent() {
        cancelPendingRunnables();

        final View forwardingView = view;

        if (!forwardingView.isEnabled() || forwardingView.isLongClickable()) {
            return;
        }

        // Forwarding starts here only with a showing popup. The synthetic cancel makes the view
        // drop its pressed state.
        if (isPopupShowing()) {
            forwardingView.getParent().requestDisallowInterceptTouchEvent(true);
            final long now = SystemClock.uptimeMillis();
            final MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            forwardingView.onTouchEvent(e);
            e.recycle();
            forwarding = true;
        }
    }

    /**
     * Dismisses the popup if it is showing.
     *
     * @return always true.
     */
    public boolean dismissPopup() {
        final ShowableListMenu popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    /**
     * Converts the MotionEvent from the given view's coordinates into screen coordinates.
     *
     * @param view  The View whose coordinates the event is in.
     * @param event The MotionEvent that is being transformed.
     */
    public final boolean offsetToScreen(View view, MotionEvent event) {
        // The shared screenLocation buffer avoids allocating per event. It is overwritten on each
        // call.
        final int[] loc = screenLocation;
        view.getLocationOnScreen(loc);
        event.offsetLocation(loc[0], loc[1]);
        return true;
    }

    /**
     * Converts the MotionEvent from screen coordinates into the given view's coordinates.
     *
     * @param view  The View that will receive the event.
     * @param event The Motion event that will be offset.
     */
    public final boolean offsetFromScreen(View view, MotionEvent event) {
        final int[] loc = screenLocation;
        view.getLocationOnScreen(loc);
        event.offsetLocation(-loc[0], -loc[1]);
        return true;
    }

    /**
     * Cancels any pending callbacks to forward events.
     */
    public final void cancelPendingRunnables() {
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
        if (disallowInterceptRunnable != null) {
            view.removeCallbacks(disallowInterceptRunnable);
        }
    }

    public class ParentInterceptRunnable implements Runnable {

        @Override
        public void run() {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                // Keeps the parent from intercepting this event stream.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            forwardCancelEvent();
        }

    }
}
