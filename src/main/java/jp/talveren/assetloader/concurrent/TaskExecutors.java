package jp.talveren.assetloader.concurrent;

import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import jp.talveren.assetloader.AssetLoader;

/**
 * One executor per flag, made on first use: FLAG_SERIAL runs one task at a time, FLAG_STACK starts
 * the newest queued task first, and every other key gets its own pool of parallel threads.
 */
public class TaskExecutors {

    static final int PARALLEL_TASKS = 4;

    private final SparseArray<ITaskExecutor> executors = new SparseArray<ITaskExecutor>();

    public synchronized ITaskExecutor getTaskExecutor(int flag) {
        ITaskExecutor executor = executors.get(flag);
        if (executor == null) {
            if (flag == AssetLoader.FLAG_SERIAL) {
                executor = new ParallelTaskExecutor(1, new LinkedBlockingQueue<Runnable>(), "AssetLoader serial");
            } else if (flag == AssetLoader.FLAG_STACK) {
                executor = new ParallelTaskExecutor(PARALLEL_TASKS, new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable runnable) {
                        return offerFirst(runnable);
                    }
                }, "AssetLoader stack");
            } else {
                executor = new ParallelTaskExecutor(PARALLEL_TASKS, new LinkedBlockingQueue<Runnable>(), "AssetLoader " + flag);
            }
            executors.put(flag, executor);
        }
        return executor;
    }
}
