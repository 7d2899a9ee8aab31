package unnamed;

/**
 * Static helper that hands out new ThreadLocal instances.
 */
public abstract class ThreadLocalFactory {
    public static final ThreadLocal createThreadLocal(ThreadLocalInitializer initializer) {
        // The returned ThreadLocal has no initial value, so get() yields null on each thread until
        // set is called.
        return new ThreadLocal<>();
    }
}
