/*
 * Turns raw touch events into pan, fling, pinch-zoom, touch-down and tap callbacks on one
 * listener. Each event goes to a ScaleGestureDetector and a GestureDetector, whose inner listeners
 * forward the values. The two inner listeners share lastScaleTime: each scale step stamps it, and
 * a tap within 400 ms of that stamp is dropped.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class HCGestureHandler {

    public interface OnGestureListener {

        public void onTouchDown();

        public void onScroll2(float x, float y);

        public void onFling2(float x, float y);

        public void onScale2(float factor);

        public void onSingleTap(float x, float y);

    }

    public final GestureDetector gestureDetector;
    public final OnGestureListener listener;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Time of the latest scale step in epoch milliseconds; it starts at 0, so taps before any
     * pinch are never suppressed.
     */
    public long lastScaleTime;

    public HCGestureHandler(Context context, OnGestureListener listener) {
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        boolean consumed;
        // If the scale detector returns false, the result is true and the gesture detector never
        // sees that event.
        try {
            // The gesture detector only sees events the scale detector accepted.
            consumed = !this.scaleDetector.onTouchEvent(ev) || this.gestureDetector.onTouchEvent(ev);

        } catch (ArrayIndexOutOfBoundsException e) {
            // When the scale detector throws this exception, the gesture detector handles the
            // event alone.
            consumed = this.gestureDetector.onTouchEvent(ev);
        }
        return consumed;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            listener.onTouchDown();
            // Returning true marks the down as handled, so the gesture detector keeps tracking the
            // scroll, fling or tap that follows.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocities are in pixels per second, as GestureDetector reports them.
            listener.onFling2(velocityX, velocityY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are previous minus current position, so a finger moving left gives a
            // positive x.
            listener.onScroll2(distanceX, distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Ignore taps that come right after a pinch
            if (System.currentTimeMillis() - HCGestureHandler.this.lastScaleTime > 400) {
                // For example, a pinch step at time t followed by a tap up at t+300 is ignored,
                // while one at t+500 is delivered.
                listener.onSingleTap(e.getX(), e.getY());
            }
            return super.onSingleTapUp(e);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Returning true below makes each factor relative to the previous scale event, so the
            // listener receives incremental ratios near 1.
            listener.onScale2(scaleFactor);
            HCGestureHandler.this.lastScaleTime = System.currentTimeMillis();
            return true;
        }
    }
}
