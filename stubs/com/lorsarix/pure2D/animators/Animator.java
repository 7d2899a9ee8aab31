package com.lorsarix.pure2D.animators;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.Manipulator;

/**
 * Stand-in of the Pure2D engine's Animator: it keeps its target, runs while started, counts the
 * elapsed time on each update and tells its listener when it ends. Nothing is drawn.
 */
public class Animator implements Manipulator {
    public Manipulatable mTarget;
    /** The elapsed time in ms. */
    public int mElapsedTime;
    protected int mDuration;
    protected boolean mRunning;
    protected AnimatorListener mListener;

    public interface AnimatorListener {
        /** The animation ended. */
        void onAnimationEnd(Animator animator);

        /** The animation moved on to the given progress (0..1). */
        void onAnimationUpdate(Animator animator, float progress);
    }

    @Override
    public Manipulatable getTarget() {
        return mTarget;
    }

    @Override
    public void setTarget(Manipulatable target) {
        mTarget = target;
    }

    public void setListener(AnimatorListener listener) {
        mListener = listener;
    }

    public AnimatorListener getListener() {
        return mListener;
    }

    /** Starts from the beginning. */
    public void start() {
        mElapsedTime = 0;
        mRunning = true;
    }

    /** Starts, to run for the given time. */
    public void h(int duration) {
        mDuration = duration;
        start();
    }

    /** Starts as if the given time (ms) had already passed. */
    public void startElapsed(int elapsed) {
        start();
        mElapsedTime = elapsed;
    }

    /** Ends: stops and tells the listener. */
    public void end() {
        mRunning = false;
        if (mListener != null) {
            mListener.onAnimationEnd(this);
        }
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public boolean update(int deltaTime) {
        if (!mRunning) {
            return false;
        }
        mElapsedTime += deltaTime;
        return true;
    }
}
