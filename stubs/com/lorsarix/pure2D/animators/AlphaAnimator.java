package com.lorsarix.pure2D.animators;

import android.view.animation.Interpolator;

/** Stand-in of the Pure2D engine's AlphaAnimator: takes its target's alpha to a value. */
public class AlphaAnimator extends TweenAnimator {
    protected float mSrc;
    protected float mDelta;

    public AlphaAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    public void start(float src, float dst) {
        mSrc = src;
        mDelta = dst - src;
        start();
    }

    /** From the target's alpha now. */
    public void start(float dst) {
        start(mTarget != null ? mTarget.getAlpha() : 1f, dst);
    }

    @Override
    public void applyValue(float value) {
        if (mTarget != null) {
            mTarget.setAlpha(mSrc + value * mDelta);
        }
        super.applyValue(value);
    }
}
