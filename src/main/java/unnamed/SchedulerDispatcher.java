/*
 * Sends coroutine blocks to one CoroutineScheduler, which the constructor builds from the pool
 * sizes, idle keep-alive and name held in the final fields. The same scheduler is this
 * dispatcher's Executor. The coroutine context passed to dispatch and dispatchYield is ignored.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;
    public CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // This runs after the four fields are assigned because createScheduler reads them; called
        // earlier, it would see zero sizes and a null name.
        scheduler = createScheduler();
    }

    @Override
    public Executor getExecutor() {
        return scheduler;
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    public final void dispatchWithContext(Runnable block, boolean blocking, boolean tailDispatch) {
        scheduler.dispatch(block, blocking, tailDispatch);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        CoroutineScheduler.dispatch$default(scheduler, block, false, false, 6, null);
    }

    // Yielding dispatch: same as dispatch() but with the tail dispatch flag set
    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        // Differs from dispatch() only in the third argument and the trailing int.
        CoroutineScheduler.dispatch$default(scheduler, block, false, true, 2, null);
    }
}
