/*
 * Turns a press and release on a view into swipe callbacks by comparing the two touch positions
 * against a minimum distance in pixels.
 */
package jp.talveren.uilib.utils;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

    private float startX, startY;
    private final SwipeListener listener;

    private int minDistance = 100;

    public SwipeDetector(SwipeListener l, int minDistance) {
        listener = l;
        this.minDistance = minDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startX = event.getX();
            startY = event.getY();
            // Consuming the down event lets the view deliver the matching up event here.
            return true;
        case MotionEvent.ACTION_UP:
            float endX = event.getX();
            float endY = event.getY();

            // Start minus end, so a finger moving right gives a negative dx; with minDistance 100,
            // x going from 300 to 150 gives dx 150 and fires right-to-left.
            float dx = startX - endX;
            float dy = startY - endY;

            if (Math.abs(dx) > minDistance) {
                if (dx < 0) {
                    listener.onSwipeLeftToRight();
                } else if (dx > 0) {
                    listener.onSwipeRightToLeft();
                }
            }

            // Checked apart from the horizontal axis, so a long diagonal swipe fires one
            // horizontal and one vertical callback.
            if (Math.abs(dy) > minDistance) {
                if (dy < 0) {
                    listener.onSwipeTopToBottom();
                } else if (dy > 0) {
                    listener.onSwipeBottomToTop();
                }
            }

            return true;
        }

        return false;
    }
}
