package jp.talveren.assetloader.concurrent;

/**
 * execute(Task) returns the Task, while execute(Runnable) runs a plain Runnable and returns nothing.
 */
public interface ITaskExecutor {

    <Params, Progress, Result> Task<Params, Progress, Result> execute(Task<Params, Progress, Result> task, Params... params);

    void execute(Runnable command);

    int getQueueSize();

    void interrupt();
    
}
