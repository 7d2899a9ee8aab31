/*
 * Tween animator that moves its target along a straight line. setRange stores a start point and an
 * offset, and applyValue maps each fraction onto that line. startFromTo sets the range and starts
 * the animation; animateTo starts from the target's current position and does nothing without a
 * target.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class TranslateAnimator extends com.lorsarix.pure2D.animators.TweenAnimator {

    public float startX = 0;
    public float startY = 0;
    public PointF delta = new PointF();

    public TranslateAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void applyValue(final float fraction) {
        if (mTarget != null) {
            // When mAccumulating is set, the target moves by (fraction - mLastValue) * delta. Otherwise
            // it is placed at start + fraction * delta. For example, start (10, 0), delta (100, 0) and
            // fraction 0.5 give x = 60.
            if (mAccumulating) {
                mTarget.move((fraction - mLastValue) * delta.x, (fraction - mLastValue) * delta.y);
            } else {
                mTarget.setPosition(startX + fraction * delta.x, startY + fraction * delta.y);
            }
        }

        super.applyValue(fraction);
    }

    /**
     * Changes only the offset; the start stays as set by the last setRange.
     */
    public void setDelta(float x, float y) {
        delta.x = x;
        delta.y = y;
    }

    /**
     * For example, going from (10, 0) to (110, 20) gives delta (100, 20).
     */
    public void setRange(float sx, float sy, float ex, float ey) {
        startX = sx;
        startY = sy;

        delta.x = ex - sx;
        delta.y = ey - sy;
    }

    public void animateTo(float ex, float ey) {
        if (mTarget != null) {
            final PointF position = mTarget.getPosition();

            startFromTo(position.x, position.y, ex, ey);
        }
    }

    public void startFromTo(float sx, float sy, float ex, float ey) {
        setRange(sx, sy, ex, ey);
        start();
    }

}
