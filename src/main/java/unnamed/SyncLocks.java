/*
 * Provides one shared Object, created once at class load, to synchronize on.
 */
package unnamed;

public abstract class SyncLocks {
    public static final Object LOCK;

    static {
        Object lock = new Object();
        LOCK = lock;
    }

    public static final Object getLock() {
        return LOCK;
    }
}
