package com.lorsarix.pure2D.animators;

import android.view.animation.Interpolator;

/** Stand-in of the Pure2D engine's MoveAnimator: moves its target from one point to another. */
public class MoveAnimator extends TweenAnimator {
    protected float mSrcX;
    protected float mSrcY;
    protected float mDeltaX;
    protected float mDeltaY;

    public MoveAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    public void setValues(float srcX, float srcY, float dstX, float dstY) {
        mSrcX = srcX;
        mSrcY = srcY;
        mDeltaX = dstX - srcX;
        mDeltaY = dstY - srcY;
    }

    public void start(float srcX, float srcY, float dstX, float dstY) {
        setValues(srcX, srcY, dstX, dstY);
        start();
    }

    /** Moves from where the target is now. */
    public void start(float dstX, float dstY) {
        if (mTarget != null) {
            start(mTarget.getPosition().x, mTarget.getPosition().y, dstX, dstY);
        }
    }

    /** Moves the target, then reports the value. */
    @Override
    protected void onUpdate(float value) {
        if (mTarget != null) {
            if (mAccumulating) {
                mTarget.move((value - mLastValue) * mDeltaX, (value - mLastValue) * mDeltaY);
            } else {
                mTarget.setPosition(mSrcX + value * mDeltaX, mSrcY + value * mDeltaY);
            }
        }
        super.onUpdate(value);
    }
}
