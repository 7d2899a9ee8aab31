package unnamed;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A simple serial executor that runs one task at a time on the delegate executor.
 */
public class SerialTaskExecutor implements SerialExecutor {

    public final Executor delegate; // underlying executor
    public final Object lock; // sync lock
    public final ArrayDeque<Runnable> tasks; // task queue
    public Runnable current; // current task

    public SerialTaskExecutor(Executor executor) {
        this.delegate = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    @Override
    public boolean hasPendingTasks() {
        // Counts only waiting tasks. The running task has already been polled off the queue.
        synchronized (lock) {
            return !this.tasks.isEmpty();
        }
    }

    /// run the next queued task, if any, on the delegate executor
    public void scheduleNext() {
        // Callers must hold lock. Both execute and the wrapper's finally block do. An empty queue
        // leaves current null, so the next execute starts its task at once.
        current = tasks.poll();
        if (current != null) {
            delegate.execute(current);
        }
    }

    /// queue the task and start it if nothing is running
    @Override
    public void execute(Runnable runnable) {
        synchronized (lock) {
            // The wrapper starts the next task when this one ends. That keeps at most one task
            // running on the delegate.
            tasks.add(new SerialTaskWrapper(this, runnable));
            // if no current task schedule it
            if (current == null) {
                scheduleNext();
            }
        }
    }

    /// runs the task, then schedules the next one
    public static class SerialTaskWrapper implements Runnable {

        public final SerialTaskExecutor serialExecutor;
        public final Runnable task;

        public SerialTaskWrapper(SerialTaskExecutor executor, Runnable task) {
            this.serialExecutor = executor;
            this.task = task;
        }

        @Override
        public void run() {
            // Scheduling happens in finally, so a task that throws still hands over. Otherwise
            // current would stay set and the queue would stall.
            try {
                this.task.run();
            } finally {
                synchronized (serialExecutor.lock) {
                    serialExecutor.scheduleNext();
                }
            }
        }
    }
}
