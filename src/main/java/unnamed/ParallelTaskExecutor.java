/*
 * Runs tasks on a thread pool built over a caller-supplied queue, naming its threads after the
 * given name plus a counter. submit hands a Task to the Task's own executeOnExecutor with this
 * pool, and execute passes plain Runnables straight to the pool. The pool logs any throwable that
 * escapes a job.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

public class ParallelTaskExecutor implements ITaskExecutor {

    public static final String TAG = "p92";

    //region Members
    public BlockingQueue queue;
    public Executor executor = null;
    //endregion

    public ParallelTaskExecutor(int corePoolSize, BlockingQueue queue, final String threadName) {
        this.queue = queue;

        // The core size comes from the caller, with at most 128 threads; idle threads above the
        // core are kept for 1000 ms. ThreadPoolExecutor adds threads beyond the core only when the
        // queue refuses a job, so an unbounded queue keeps the pool at its core size.
        this.executor = new BoundedThreadPool(
            corePoolSize,
            128,
            1000,
            TimeUnit.MILLISECONDS,
            this.queue,
            new ThreadFactory() {
                // Starts at 1, so threads are named "name #1", "name #2" and so on; the atomic
                // counter keeps the names unique when threads are made concurrently.
                public final AtomicInteger counter = new AtomicInteger(1);

                @Override
                public Thread newThread(final Runnable r) {
                    return new Thread(r, threadName + " #" + this.counter.getAndIncrement());
                }
            }
        );
    }

    @Override
    public Task submit(Task task, Object... args) {
        return task.executeOnExecutor(this.executor, args);
    }

    @Override
    public void execute(Runnable task) {
        this.executor.execute(task);
    }

    private class BoundedThreadPool extends ThreadPoolExecutor implements AutoCloseable {
        public BoundedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            // t is non-null only for an exception or error that escaped the Runnable itself;
            // failures captured inside a Future do not reach this branch.
            if (t != null) {
                Logger.info(ParallelTaskExecutor.TAG, "An error while executing a parallel task");
                t.printStackTrace();
            }
        }

        @Override
        public void close() {
            // Delegates shutdown to ExecutorUtils.shutdownAndAwait.
            ExecutorUtils.shutdownAndAwait(this);
        }
    }
}
