/*
 * Runs a group of view property animators as one unit. start copies the set's duration,
 * interpolator and listener onto each animator. The shared animatorListener turns their callbacks
 * into a single start and a single end for the set's listener. The end fires once every animator
 * has ended, after which the set counts as stopped and can be started again. Setters and add are
 * ignored while the set is running.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewAnimatorSet {

    /**
     * A value of -1 keeps each animator's own duration; only 0 or more overrides it.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    public boolean started;

    public final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {

        public boolean startedFlag = false;
        // Compared against animators.size(), so with three animators the set's end fires on the
        // third end callback.
        public int endCount = 0;

        public void reset() {
            endCount = 0;
            startedFlag = false;
            // Clearing started here lets the same set be started again after a full run.
            resetState();
        }

        @Override
        public void onAnimationEnd(View view) {
            endCount++;
            if (endCount == animators.size()) {
                if (listener != null) {
                    // The view argument is null because the end belongs to the whole set, not to
                    // one view.
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first animator's start reaches the listener.
            if (!startedFlag) {
                startedFlag = true;
                if (listener != null) {
                    listener.onAnimationStart(null);
                }
            }
        }
    };

    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<ViewPropertyAnimatorCompat>();


    /**
     * Cancels every animator of this set if the set has been started.
     */
    public void cancel() {
        if (!started) {
            return;
        }

        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }

        started = false;
    }

    public void resetState() {
        this.started = false;
    }

    public ViewAnimatorSet add(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    public ViewAnimatorSet playSequentially(ViewPropertyAnimatorCompat animator1, ViewPropertyAnimatorCompat animator2) {
        // Unlike add, this does not check started. animator2 is delayed by animator1's duration as
        // read at call time: a 300 ms first animator makes the second start 300 ms later.
        animators.add(animator1);
        animator2.setStartDelay(animator1.getDuration());
        animators.add(animator2);

        return this;
    }

    public ViewAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewAnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }

        // apply
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The internal listener is attached only when a set listener exists, so without one
            // endCount never changes.
            if (listener != null) {
                animator.setListener(animatorListener);
            }

            animator.start();
        }

        started = true;
    }
}
