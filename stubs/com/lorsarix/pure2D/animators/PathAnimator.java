package com.lorsarix.pure2D.animators;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/** Stand-in of the Pure2D engine's PathAnimator: moves its target along straight segments. */
public class PathAnimator extends TweenAnimator {
    protected PointF[] mPoints = new PointF[0];
    protected float[] mLengths = new float[0];
    protected float mTotal;

    public PathAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    public void start(PointF... points) {
        mPoints = points;
        mLengths = new float[Math.max(0, points.length - 1)];
        mTotal = 0;
        for (int i = 0; i < mLengths.length; i++) {
            mLengths[i] = PointF.length(points[i + 1].x - points[i].x, points[i + 1].y - points[i].y);
            mTotal += mLengths[i];
        }
        start();
    }

    @Override
    public void applyValue(float value) {
        if (mTarget != null && mPoints.length > 0) {
            float along = value * mTotal;
            int i = 0;
            while (i < mLengths.length - 1 && along > mLengths[i]) {
                along -= mLengths[i++];
            }
            PointF from = mPoints[i];
            PointF to = mPoints[Math.min(i + 1, mPoints.length - 1)];
            float t = i < mLengths.length && mLengths[i] > 0 ? Math.min(1f, along / mLengths[i]) : 1f;
            mTarget.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
        }
        super.applyValue(value);
    }
}
