/*
 * Runs RxJava tasks on its own scheduled executor from RxPurgeScheduler. schedule refuses work
 * after dispose by returning an empty disposable. scheduleActual decorates the runnable, wraps it
 * in a ScheduledRunnable and optionally registers it with a parent container. It then submits the
 * task at once or after the delay, storing the future so the task can be cancelled. dispose shuts
 * the executor down only once, interrupting running tasks.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SchedulerWorker extends TaskScheduler.TaskWorker implements Disposable {

    /**
     * Volatile, so a dispose made on another thread is seen by later schedule calls.
     */
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public SchedulerWorker(ThreadFactory threadFactory) {
        executor = RxPurgeScheduler.newScheduledExecutor(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        // The parent is null here, so tasks scheduled this way are not tracked by any container.
        return scheduleActual(run, delay, unit, null);
    }

    public ScheduledRunnable scheduleActual(Runnable run, long delayTime, TimeUnit unit, DisposableContainer parent) {
        // The error handler's onSchedule hook may replace the runnable; the replacement is what
        // gets wrapped and run.
        Runnable decoratedRun = RxErrorHandler.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, parent);

        if (parent != null) {
            // If the parent refuses the task, it is returned without ever being submitted.
            if (!parent.add(sr)) {
                return sr;
            }
        }

        Future<?> f;
        try {
            // A delay of zero or less submits the task for immediate execution instead of
            // scheduling it.
            if (delayTime <= 0) {
                f = executor.submit((Callable)sr);
            } else {
                f = executor.schedule((Callable)sr, delayTime, unit);
            }
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            if (parent != null) {
                parent.remove(sr);
            }
            RxErrorHandler.onError(ex);
        }

        return sr;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts running tasks and drops queued ones; schedule already returns
            // early once disposed is set.
            executor.shutdownNow();
        }
    }
}
