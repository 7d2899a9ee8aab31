/*
 * Runs asset-loader tasks and plain runnables on a single worker thread fed by the caller's queue,
 * so submitted work runs one at a time in the order the queue hands it out.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

public class QueueTaskExecutor implements ITaskExecutor {
	
	public BlockingQueue queue;
	public Executor executor = null;
	
	public QueueTaskExecutor(BlockingQueue queue) {
		this.queue = queue;
		// Core and maximum size of one with zero keep-alive give exactly one thread.
		this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, this.queue);
	}
	
	@Override
	public Task submit(Task task, Object... args) {
		return task.executeOnExecutor(executor, args);
	}
	
	@Override
	public void execute(Runnable command) {
		executor.execute(command);
	}
}
