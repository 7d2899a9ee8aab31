/*
 * Computes start delays for a slide transition, so that each view starts later the farther it lies
 * from the epicenter along the slide direction. getStartDelay picks the view's start or end
 * position, finds the scene root's on-screen bounds and the epicenter, gets a distance from
 * calculateDistance and divides it by the root size from getViewSize.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class SlidePropagation extends VisibilityPropagation {

    /**
     * Divisor of the delay: raising it shortens every delay proportionally.
     */
    public float durationScale = 3.0f;
    public int gravity = Gravity.BOTTOM; // Default gravity is bottom

    /**
     * Sets the gravity used to calculate the distance to/from the epicenter
     * @param gravity The gravity associated with the direction of slide pattern.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int direction = 1;
        TransitionValues positionValues;
        // A view that disappears (no end values, or visible at the start) is measured at its start
        // position and gets a negative delay.
        if (endValues == null || getVisibilityValue(startValues) == View.VISIBLE) {
            positionValues = startValues;
            direction = -1;
        } else {
            positionValues = endValues;
        }
        int viewCenterX = getViewCenterX(positionValues);
        int viewCenterY = getViewCenterY(positionValues);
        Rect epicenter = transition.getEpicenter();
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        // Example: gravity BOTTOM, top 0, height 1000 and view centre Y 500 in line with the
        // epicenter give 500/1000 = 0.5; with duration 300 and scale 3 the delay is 300/3*0.5 = 50
        // ms.
        float distance = calculateDistance(sceneRoot, viewCenterX, viewCenterY, epicenterX,
                epicenterY, left, top, right, bottom) / (float) getViewSize(sceneRoot);
        long duration = transition.getDuration();
        // A negative duration means none was set, so 300 is used.
        if (duration < 0) {
            duration = 300;
        }
        return Math.round((duration * direction / durationScale * distance));
    }

    public final int getViewSize(ViewGroup sceneRoot) {
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT || gravity == Gravity.START || gravity == Gravity.END) {
            return sceneRoot.getWidth();
        } else {
            return sceneRoot.getHeight();
        }
    }

    public final int calculateDistance(View view, int viewCenterX, int viewCenterY, int epicenterX,
            int epicenterY, int left, int top, int right, int bottom) {
        // START and END are resolved to LEFT or RIGHT from the view's layout direction, with the
        // two swapped for right-to-left.
        int gravity = this.gravity;
        if (gravity == Gravity.START) {
            gravity = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == Gravity.END) {
            gravity = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? Gravity.LEFT : Gravity.RIGHT;
        }

        // Distance runs from the edge the slide comes from, plus the offset on the other axis; for
        // example LEFT with right 1000, centre X 400 and a Y offset of 50 gives 650. Any other
        // gravity gives 0.
        switch (gravity) {
            case Gravity.LEFT:
                return (right - viewCenterX) + Math.abs(epicenterY - viewCenterY);
            case Gravity.RIGHT:
                return (viewCenterX - left) + Math.abs(epicenterY - viewCenterY);
            case Gravity.TOP:
                return (bottom - viewCenterY) + Math.abs(epicenterX - viewCenterX);
            case Gravity.BOTTOM:
                return (viewCenterY - top) + Math.abs(epicenterX - viewCenterX);
            default:
                return 0;
        }
    }
}
