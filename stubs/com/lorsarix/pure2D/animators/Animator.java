package com.lorsarix.pure2D.animators;

import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.Manipulator;

/**
 * Stand-in of the Pure2D engine's Animator (under the engine's short names): it keeps its target
 * (a), runs while started, counts the elapsed time (f) on each update and tells its listener when
 * it ends. Nothing is drawn.
 */
public class Animator implements Manipulator {
    /** The target. */
    public Manipulatable a;
    /** The elapsed time in ms. */
    public int f;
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
        return a;
    }

    /** Sets the target. */
    public void a(Manipulatable target) {
        a = target;
    }

    @Override
    public void setTarget(Manipulatable target) {
        a(target);
    }

    /** Sets the listener. */
    public void e(AnimatorListener listener) {
        mListener = listener;
    }

    public void setListener(AnimatorListener listener) {
        e(listener);
    }

    public AnimatorListener getListener() {
        return mListener;
    }

    /** Starts from the beginning. */
    public void g() {
        f = 0;
        mRunning = true;
    }

    public void start() {
        g();
    }

    /** Starts, to run for the given time. */
    public void h(int duration) {
        mDuration = duration;
        g();
    }

    /** Starts as if the given time (ms) had already passed. */
    public void startElapsed(int elapsed) {
        g();
        f = elapsed;
    }

    /** Ends: stops and tells the listener. */
    public void b() {
        mRunning = false;
        if (mListener != null) {
            mListener.onAnimationEnd(this);
        }
    }

    public void end() {
        b();
    }

    public void stop() {
        mRunning = false;
    }

    /** Whether it runs. */
    public boolean c() {
        return mRunning;
    }

    public boolean isRunning() {
        return c();
    }

    @Override
    public boolean update(int deltaTime) {
        if (!mRunning) {
            return false;
        }
        f += deltaTime;
        return true;
    }
}
