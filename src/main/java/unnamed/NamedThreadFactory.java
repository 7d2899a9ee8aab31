/*
 * Creates daemon threads named from a prefix plus a running number, at a fixed priority,
 * optionally as a subclass carrying RxJava's NonBlockingThread marker. The factory is itself the
 * AtomicLong counter, and incrementAndGet gives each thread a distinct number even when threads
 * are requested concurrently.
 */
package unnamed;

import io.reactivex.internal.schedulers.NonBlockingThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {
    private static final long serialVersionUID = -7789753024099756196L;
    public final String namePrefix;
    public final int priority;
    public final boolean nonBlocking;

    @Override
    public Thread newThread(Runnable r) {
        // The count starts at 0, so the first thread is named "prefix-1".
        String name = new StringBuilder(this.namePrefix).append('-').append(this.incrementAndGet()).toString();
        Thread thread = this.nonBlocking ? new NamedThreadFactory.NonBlockingWorkerThread(r, name) : new Thread(r, name);
        // setPriority throws IllegalArgumentException for values outside Thread.MIN_PRIORITY to
        // Thread.MAX_PRIORITY (1 to 10).
        thread.setPriority(this.priority);
        // Daemon threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + this.namePrefix + ']';
    }

    public NamedThreadFactory(String namePrefix, int priority, boolean nonBlocking) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.nonBlocking = nonBlocking;
    }

    public NamedThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, false);
    }

    public NamedThreadFactory(String namePrefix) {
        // 5 is Thread.NORM_PRIORITY.
        this(namePrefix, 5, false);
    }

    public static final class NonBlockingWorkerThread extends Thread implements NonBlockingThread {
        public NonBlockingWorkerThread(Runnable r, String name) {
            super(r, name);
        }
    }
}
