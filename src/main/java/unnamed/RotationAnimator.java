/*
 * Tween animator that turns its target from startRotation by rotationDelta. When orbitRadius is
 * nonzero, it also places the target on a circle around (orbitX, orbitY) at the same angle, either
 * absolutely or by relative steps in accumulating mode.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * RotationAnimator with an optional orbit around (orbitX, orbitY)
 */
public class RotationAnimator extends com.lorsarix.pure2D.animators.TweenAnimator {
    public float startRotation = 0;
    public float endRotation = 0;
    public float rotationDelta = 0;
    public float orbitX = -9999;
    public float orbitY = -9999;
    public float lastX = 0;
    public float lastY = 0;
    public float orbitRadius = 0;

    public RotationAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void h(int duration) {
        super.h(duration);
        // Clears the last orbit point, so accumulating moves in the next run start from (0, 0).
        lastX = lastY = 0;
    }

    @Override
    public void applyValue(float fraction) {
        if (mTarget != null) {
            if (mAccumulating) {
                // Turns by the change since the previous frame, using mLastValue as it stood
                // before super.applyValue runs below. Going from fraction 0.25 to 0.5 with a delta
                // of 80 rotates by 20 degrees.
                mTarget.rotate((fraction - mLastValue) * rotationDelta);
            } else {
                mTarget.setRotation(startRotation + rotationDelta * fraction);
            }

            if (orbitRadius != 0) {
                // convert to radian
                float r = (startRotation + rotationDelta * fraction) * 0.017453292F;

                // An angle of 45 degrees with radius 10 around (0, 0) puts the target near (7.07,
                // 7.07).
                float rx = orbitX + orbitRadius * (float) Math.cos(r);
                float ry = orbitY + orbitRadius * (float) Math.sin(r);

                if (mAccumulating) {
                    mTarget.move(rx - lastX, ry - lastY);
                    lastX = rx;
                    lastY = ry;
                } else {
                    mTarget.setPosition(rx, ry);
                }
            }
        }

        super.applyValue(fraction);
    }

    public void setRotationRange(float startRotation, float endRotation) {
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        // endRotation is only stored; applyValue works from startRotation and this delta, so 30 to
        // 90 gives a delta of 60.
        rotationDelta = endRotation - startRotation;
    }

    public void setRotationRangeAndStart(float startRotation, float endRotation) {
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        rotationDelta = endRotation - startRotation;
        start();
    }

}
