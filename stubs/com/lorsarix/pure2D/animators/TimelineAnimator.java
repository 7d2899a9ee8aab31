package com.lorsarix.pure2D.animators;

/**
 * Stand-in of the Pure2D engine's timeline animator: counts its elapsed time while started, for
 * subclasses that act on it, and ends once its duration (if any) has passed. Nothing is drawn.
 */
public class TimelineAnimator extends Animator {
    /** Sets the duration in ms (0: none). */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public boolean update(int deltaTime) {
        if (!super.update(deltaTime)) {
            return false;
        }
        if (mDuration > 0) {
            if (mListener != null) {
                mListener.onAnimationUpdate(this, Math.min(1f, (float) mElapsedTime / mDuration));
            }
            if (mElapsedTime >= mDuration) {
                end();
            }
        }
        return true;
    }
}
