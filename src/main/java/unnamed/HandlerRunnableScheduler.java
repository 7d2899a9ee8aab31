/*
 * Schedules WorkManager runnables on an asynchronous Handler bound to the main Looper. cancel
 * removes every pending post of that same Runnable instance, so callers must keep the reference
 * they scheduled.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;
import androidx.work.RunnableScheduler;

public class HandlerRunnableScheduler implements RunnableScheduler {
    public final Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());

    @Override
    public void cancel(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    @Override
    public void scheduleWithDelay(long delayMillis, Runnable runnable) {
        this.handler.postDelayed(runnable, delayMillis);
    }
}
