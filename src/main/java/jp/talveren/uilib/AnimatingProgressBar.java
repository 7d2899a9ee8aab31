package jp.talveren.uilib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import unnamed.ViewAttributeIds;

/**
 * ProgressBar with optional animation support. This supports clockwise and
 * counter-clockwise progress bars, whose behavior can be specified in XML as
 * application attributes.
 */
public class AnimatingProgressBar extends ProgressBar {

    /** Default animation interpolator. A deceleration interpolator. */
    static public TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();

    public boolean fillClockwise = true;

    public boolean fillBackwards = false;

    public int animationDuration = 1000;

    /** Destination of the current progress bar animation. */
    public int pendingProgress = -1;

    /** An object animator for animating progress bar updates. */
    public ObjectAnimator animator = null;

    /** An optional listener attached to each progress animation. */
    public Animator.AnimatorListener animationListener = null;

    /** Optional custom interpolator for the progress bar animation. */
    public TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;

    /**
     * Constructs a new instance with activity context.
     * 
     * @param context The view's runtime context
     */
    public AnimatingProgressBar(final Context context) {
        this(context, null);
    }

    /**
     * Required constructor used by the layout XML inflater.
     * 
     * @param context The view's runtime context
     * @param attrs AttributeSet from the defining XML, or null
     */
    public AnimatingProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AnimatingProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Begins running animation to the provided progress level, stopping any
     * running animations
     * 
     * @param newProgress Animation's end progress value
     */
    synchronized public void animateProgress(final int newProgress) {
        cancelAnimation();
        startAnimation(newProgress);
    }

    public final void startAnimation(final int newProgress) {
        final int oldVal = getProgress();
        if (newProgress == oldVal) {
            return;
        }

        pendingProgress = newProgress;
        animator = ObjectAnimator.ofInt(this, "progress", oldVal, newProgress);
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        if (animationListener != null) {
            animator.addListener(animationListener);
        }
        animator.start();
    }

    /**
     * Updates drawing parameters such as fill direction
     */
    public void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributeIds.AnimatingProgressBar);
            fillClockwise = a.getBoolean(ViewAttributeIds.AnimatingProgressBar_fillClockwise, fillClockwise);
            fillBackwards = a.getBoolean(ViewAttributeIds.AnimatingProgressBar_fillBackwards, fillBackwards);
            a.recycle();
        }

    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            pendingProgress = -1;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    synchronized public void onDraw(final Canvas canvas) {
        // Transform fill direction of circular progress bars
        if (!fillClockwise) {
            canvas.translate(0, getHeight() - getPaddingBottom() + getPaddingTop());
            canvas.scale(1.0f, -1.0f);
        }

        if (fillBackwards) {
            canvas.translate(getWidth() - getPaddingRight() + getPaddingLeft(), 0);
            canvas.scale(-1.0f, 1.0f);
        }

        super.onDraw(canvas);
    }

    /**
     * Sets the duration of animations.
     * 
     * @param animationDuration Number of milliseconds for animation to run.
     */
    public void setAnimationDuration(final int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Sets the listener for animation messages.
     * 
     * @param listener An optional listener for animation messages. Will be
     *            attached to each animation when it starts.
     */
    public void setAnimationListener(final Animator.AnimatorListener listener) {
        animationListener = listener;
    }

    /**
     * Sets this animation's interpolator. Uses a deceleration interpolator by
     * default.
     * 
     * @param interpolator Optional animation interpolator. May be set to null
     *            for a linear interpolation.
     */
    public void setAnimationInterpolator(final TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Changes progress bar level. Overridden to clear the pending progress
     * animation when sufficient.
     * 
     * @param progress New progress bar level
     */
    @Override
    synchronized public void setProgress(final int progress) {
        if (progress == pendingProgress) {
            // Animator sets progress directly -- we rely on it to finish the job
            // before clearing reference to it
            cancelAnimation();
        }

        super.setProgress(progress);
    }
}
