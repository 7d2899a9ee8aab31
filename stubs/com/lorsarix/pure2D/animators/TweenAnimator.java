package com.lorsarix.pure2D.animators;

import android.view.animation.Interpolator;

/**
 * Stand-in of the Pure2D engine's tween animator: over its duration it takes the progress from 0
 * to 1 through its interpolator and hands each value to applyValue, which subclasses override to
 * move their target; with a loop mode it starts over (1) or runs back (2). Nothing is drawn.
 */
public class TweenAnimator extends Animator {
    public static final int LOOP_NONE = 0;
    public static final int LOOP_REPEAT = 1;
    public static final int LOOP_REVERSE = 2;

    protected final Interpolator mInterpolator;
    protected int mLoop;
    protected int mLoopCount = -1;
    protected int mLoops;
    /** Whether subclasses add the change since the last value instead of setting the value. */
    public boolean mAccumulating;
    /** The last value handed to applyValue. */
    public float mLastValue;

    public TweenAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** Sets the duration in ms. */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setLoop(int loopMode) {
        mLoop = loopMode;
    }

    public TweenAnimator setLoopMode(int loopMode) {
        setLoop(loopMode);
        return this;
    }

    public void setLoopCount(int count) {
        mLoopCount = count;
    }

    public void setAccumulating(boolean accumulating) {
        mAccumulating = accumulating;
    }

    @Override
    public void start() {
        super.start();
        mLastValue = 0;
        mLoops = 0;
    }

    @Override
    public boolean update(int deltaTime) {
        if (!super.update(deltaTime)) {
            return false;
        }
        float t = mDuration > 0 ? Math.min(1f, (float) mElapsedTime / mDuration) : 1f;
        boolean back = mLoop == LOOP_REVERSE && (mLoops % 2 == 1);
        float progress = back ? 1f - t : t;
        applyValue(mInterpolator != null ? mInterpolator.getInterpolation(progress) : progress);
        if (t >= 1f) {
            mLoops++;
            if (mLoop != LOOP_NONE && (mLoopCount < 0 || mLoops < mLoopCount)) {
                mElapsedTime -= mDuration;
                if (mLoop == LOOP_REPEAT) {
                    mLastValue = 0;
                }
            } else {
                end();
            }
        }
        return true;
    }

    /** The new value (0..1 through the interpolator): subclasses move the target, then call this. */
    public void applyValue(float value) {
        onUpdate(value);
    }

    protected void onUpdate(float value) {
        mLastValue = value;
        if (mListener != null) {
            mListener.onAnimationUpdate(this, value);
        }
    }
}
