/*
 * Runs asynchronous work on a thread pool built from the caller's queue and thread name, accepting
 * both Task objects and plain Runnables. The same queue backs the pool and the queue-size and
 * interrupt methods, so clearing it drops pending work while tasks already running carry on.
 */
package jp.talveren.assetloader.concurrent;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelTaskExecutor implements ITaskExecutor {

    static final String TAG = ParallelTaskExecutor.class.getName();

    private Executor executor = null;

    private BlockingQueue<Runnable> taskQueue = null;

    public ParallelTaskExecutor(int numberOfParallelTasks, BlockingQueue<Runnable> taskQueue, String threadName) {

        this.taskQueue = taskQueue;

        // The given number of threads stay alive; a standard ThreadPoolExecutor adds threads, up
        // to 128, only when the queue refuses a task, and those extra threads exit after 1000 ms
        // idle.
        executor = new ThreadPoolExecutor(numberOfParallelTasks, 128, 1000L, TimeUnit.MILLISECONDS, this.taskQueue, new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Names threads "<threadName> #1", "<threadName> #2" and so on, counting across
                // the whole life of the pool.
                return new Thread(r, threadName + " #" + threadCounter.getAndIncrement());
            }
        }) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                // t is non-null only when the task threw; the error is logged and printed, not
                // rethrown.
                if (t != null) {
                    Log.e(TAG, "An error while executing a parallel task");
                    t.printStackTrace();
                }
            }
        };

    }

    @Override
    public <Params, Progress, Result> Task<Params, Progress, Result> execute(Task<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(executor, params);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    @Override
    public int getQueueSize() {
        return taskQueue != null ? taskQueue.size() : 0;
    }

    @Override
    public void interrupt() {
        if (this.taskQueue != null) {
            this.taskQueue.clear();
        }

    }

}
