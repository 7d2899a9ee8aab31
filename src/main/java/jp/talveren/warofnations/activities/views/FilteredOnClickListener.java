package jp.talveren.warofnations.activities.views;

import android.view.View;

/**
 * This class wraps an OnClickListener and filters out all clicks occurring within a short period of the
 * last accepted click.
 */
public class FilteredOnClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private long                  nextAllowedTime = 0;
    private final long            disabledDuration;

    public FilteredOnClickListener(long disabledDurationMilliseconds, View.OnClickListener listener) {
        disabledDuration = disabledDurationMilliseconds;
        this.listener = listener;
    }

    /**
     * Filters out all clicks within 500 milliseconds of the last accepted click.
     */
    public FilteredOnClickListener(View.OnClickListener listener) {
        this(500, listener);
    }

    @Override
    public void onClick(View v) {
        // A null listener means every click is dropped and the timer is never touched.
        if (listener != null) {
            long currentTime = System.currentTimeMillis();

            // Time to add a new click.
            if (currentTime > nextAllowedTime) {
                // The window counts from this accepted click. With the default 500 ms, a click at
                // 1000 ms blocks every click up to and including 1500 ms.
                nextAllowedTime = currentTime + disabledDuration;
                listener.onClick(v);
            }
            // Next allowed time lies further ahead than one disabled period (e.g. the clock moved back). Reset timers.
            else if (nextAllowedTime - currentTime > disabledDuration) {
                nextAllowedTime = 0;
                listener.onClick(v);
            }
            // Ignore click.
            else {
                // Each rejected click restarts the window from its own time, so steady rapid
                // tapping stays blocked until a full quiet period passes.
                nextAllowedTime = currentTime + disabledDuration;
            }
        }
    }
}
