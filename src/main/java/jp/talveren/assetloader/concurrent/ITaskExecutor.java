package jp.talveren.assetloader.concurrent;

/**
 * submit returns a Task, while execute runs a plain Runnable and returns nothing.
 */
public interface ITaskExecutor {

    Task submit(Task downloadTask, Object... args);

    void execute(Runnable command);
    
}
