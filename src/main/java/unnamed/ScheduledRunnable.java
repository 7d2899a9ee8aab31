/*
 * Wraps a Runnable for an executor and exposes it as a Disposable. Three atomic slots hold the
 * parent container, the executor's Future and the running thread, and marker objects replace slot
 * values to record completion, disposal and cancellation. run, setFuture and dispose can race, so
 * each changes slots through compare-and-set loops: a future set after disposal is cancelled at
 * once, and whichever of completion or disposal claims the parent slot first removes the task from
 * its container.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slots: 0 = parent container, 1 = future, 2 = running thread.
public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    private static final long serialVersionUID = -6120223772001106981L;
    public final Runnable runnable;
    public static final Object CANCELLED_INTERRUPT = new Object();

    public static final Object DISPOSED = new Object();
    public static final Object CANCELLED = new Object();
    public static final Object DONE = new Object();

    public ScheduledRunnable(final Runnable runnable, final DisposableContainer parent) {
        super(3);
        this.runnable = runnable;
        // The parent may be null; then neither completion nor dispose removes anything.
        this.lazySet(0, parent);
    }

    @Override
    public Object call() {
        this.run();
        return null;
    }

    @Override
    public void run() {
        // Recorded so that dispose called from inside the task does not interrupt its own thread.
        this.lazySet(2, Thread.currentThread());
        try {
            try {
                this.runnable.run();
            }
            catch (Throwable t) {
                // Errors go to the handler and are not rethrown, so the finally block always runs
                // and call returns null.
                RxErrorHandler.onError(t);
            }
        }
        finally {
            this.lazySet(2, null);
            final Object parent = this.get(0);
            // Only the compare-and-set that moves the parent to DONE deletes from the container,
            // so a concurrent dispose cannot delete it a second time.
            if (parent != ScheduledRunnable.DISPOSED && this.compareAndSet(0, parent, ScheduledRunnable.DONE) && parent != null) {
                ((DisposableContainer)parent).delete(this);
            }
            Object current;
            // Keeps a cancellation marker if one is present; otherwise swaps the future or null
            // for DONE, retrying if setFuture changes the slot meanwhile.
            do {
                current = this.get(1);
            } while (current != ScheduledRunnable.CANCELLED && current != ScheduledRunnable.CANCELLED_INTERRUPT && !this.compareAndSet(1, current, ScheduledRunnable.DONE));
        }
    }

    /**
     * A future arriving after completion is ignored; after disposal it is cancelled, interrupting
     * only if dispose came from another thread.
     */
    public void setFuture(final Future<?> future) {
        Object current;
        do {
            current = this.get(1);
            if (current == ScheduledRunnable.DONE) {
                return;
            }
            if (current == ScheduledRunnable.CANCELLED) {
                future.cancel(false);
                return;
            }
            if (current == ScheduledRunnable.CANCELLED_INTERRUPT) {
                future.cancel(true);
                return;
            }
        } while (!this.compareAndSet(1, current, future));
    }

    @Override
    public void dispose() {
        while (true) {
            final Object current = this.get(1);
            if (current == ScheduledRunnable.DONE) {
                break;
            }
            Object cancelled = ScheduledRunnable.CANCELLED;
            if (current == cancelled) {
                break;
            }
            if (current == ScheduledRunnable.CANCELLED_INTERRUPT) {
                break;
            }
            // Interrupt only when disposed from a thread other than the running one.
            final boolean async = this.get(2) != Thread.currentThread();
            if (async) {
                cancelled = ScheduledRunnable.CANCELLED_INTERRUPT;
            }
            if (!this.compareAndSet(1, current, cancelled)) {
                continue;
            }
            // A null slot means no future yet; setFuture will see the marker and cancel it.
            if (current != null) {
                ((Future)current).cancel(async);
            }
            break;
        }
        Object parent;
        do {
            parent = this.get(0);
            if (parent == ScheduledRunnable.DONE) {
                return;
            }
            if (parent == ScheduledRunnable.DISPOSED) {
                return;
            }
            if (parent == null) {
                return;
            }
        } while (!this.compareAndSet(0, parent, ScheduledRunnable.DISPOSED));
        ((DisposableContainer)parent).delete(this);
    }

    /**
     * Also true after normal completion, since DONE counts as terminal in either slot.
     */
    @Override
    public boolean isDisposed() {
        final Object parent = this.get(0);
        if (parent == ScheduledRunnable.DISPOSED || parent == ScheduledRunnable.DONE) {
            return true;
        }
        final Object current = this.get(1);
        return current == ScheduledRunnable.CANCELLED || current == ScheduledRunnable.CANCELLED_INTERRUPT || current == ScheduledRunnable.DONE;
    }
}
