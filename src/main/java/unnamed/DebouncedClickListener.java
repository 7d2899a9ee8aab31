/*
 * Forwards a click to the wrapped listener only when the last forwarded click is far enough back
 * in time, and otherwise drops it; with a null listener every click does nothing.
 */
package unnamed;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final View.OnClickListener listener;
    /**
     * Holds the end of the blocked window.
     */
    public long blockedUntil = 0;

    public DebouncedClickListener(View.OnClickListener onClickListener) {
        // The default interval is 500 ms.
        this(500, onClickListener);
    }

    public DebouncedClickListener(long minIntervalMillis, View.OnClickListener onClickListener) {
        this.intervalMillis = minIntervalMillis;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // With a 500 ms interval, a click at 1000 forwards and blocks until 1500. Clicks at
            // 1200 or at exactly 1500 are dropped, and one at 1501 forwards.
            if (currentTimeMillis > this.blockedUntil) {
                this.blockedUntil = currentTimeMillis + this.intervalMillis;
                this.listener.onClick(view);
            } else if (this.blockedUntil - currentTimeMillis > this.intervalMillis) {
                // The clock went backwards: reset the window and let the click through.
                this.blockedUntil = 0;
                this.listener.onClick(view);
            }
        }
    }
}
