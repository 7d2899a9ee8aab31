package com.lorsarix.pure2D.animators;

import android.view.animation.Interpolator;

/** Stand-in of the Pure2D engine's ScaleAnimator: takes its target's scale from one value to another. */
public class ScaleAnimator extends TweenAnimator {
    protected float mSrcX;
    protected float mSrcY;
    protected float mDeltaX;
    protected float mDeltaY;

    public ScaleAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    public void start(float srcX, float srcY, float dstX, float dstY) {
        mSrcX = srcX;
        mSrcY = srcY;
        mDeltaX = dstX - srcX;
        mDeltaY = dstY - srcY;
        start();
    }

    @Override
    public void applyValue(float value) {
        if (mTarget != null) {
            mTarget.setScale(mSrcX + value * mDeltaX, mSrcY + value * mDeltaY);
        }
        super.applyValue(value);
    }
}
