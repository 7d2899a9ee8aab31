/*
 * Provides one shared coroutine dispatcher, INSTANCE, created in the static block. It passes the
 * core and maximum pool sizes, keep-alive time and scheduler name from TimeFormatter2 to
 * SchedulerDispatcher. close always throws.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher INSTANCE;

    public DefaultDispatcher() {
        super(TimeFormatter2.CORE_POOL_SIZE, TimeFormatter2.MAX_POOL_SIZE, TimeFormatter2.IDLE_WORKER_KEEP_ALIVE_NS, TimeFormatter2.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    @NotNull
    public String toString() {
        return "Dispatchers.Default";
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ParallelismSupport.checkParallelism(parallelism);
        // A limit at or above the core pool size returns namedOrThis(this, name) instead of a
        // limited view. With a core size of 4, parallelism 8 takes that path, while 2 goes to the
        // parent's limitedParallelism.
        return parallelism >= TimeFormatter2.CORE_POOL_SIZE ? ParallelismSupport.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
    }

    static {
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        INSTANCE = dispatcher;
    }
}
