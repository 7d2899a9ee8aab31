/*
 * Forwards a click to the wrapped listener only after the elapsed-realtime clock passes the end of
 * the last quiet window.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

public class DebouncedClickListener2 implements View.OnClickListener {
  public final long intervalMillis;
  public long lastClickTime;
  public final View.OnClickListener listener;

  public DebouncedClickListener2(long intervalMillis, View.OnClickListener listener) {
    this.intervalMillis = intervalMillis;
    this.listener = listener;
    lastClickTime = SystemClock.elapsedRealtime();
  }

  public DebouncedClickListener2(View.OnClickListener listener) {
    this(1000, listener);
  }

  @Override
  public void onClick(final View view) {
    if (listener == null) {
      return;
    }
    long timeClicked = SystemClock.elapsedRealtime();
    if (timeClicked > lastClickTime) {
      // Holds the window's end, not the click time: with 1000 ms, a click at 5000 forwards and
      // further clicks drop until past 6000.
      lastClickTime = timeClicked + intervalMillis;
      listener.onClick(view);
    }
  }
}
