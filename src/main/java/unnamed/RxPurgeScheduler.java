package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Container of common functionality for purging cancelled tasks from the
 * registered executors. All the state and functionality is static.
 */
public abstract class RxPurgeScheduler {
    public static final boolean  purgeEnabled;
    public static final int      purgePeriodSeconds;

    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();
    public static final Map<ScheduledThreadPoolExecutor, Object> executors = new ConcurrentHashMap<>();

    /**
     * sets up purge tasks
     */
    static {
        // Both properties are read, and purging defaults to on with a 1 second period.
        boolean purge = true;
        int purgePeriod = 1;

        final Function<String, String> propertyReader = new SystemPropertyReader();

        // Only the exact string "true" enables purging; any other value disables it.
        purgeEnabled = getBooleanProperty(purge, "rx2.purge-enabled", true, true, propertyReader);
        // The period must be positive, since scheduleAtFixedRate rejects zero or negative periods;
        // a value that is not a number falls back to 1.
        purgePeriodSeconds = getIntProperty(purgeEnabled, "rx2.purge-period-seconds", purgePeriod, purgePeriod, propertyReader);

        // purgeExecutor and executors are declared above this block, so they are set before init()
        // uses them.
        init();
    }

    /**
     * Creates a single-thread scheduled executor and registers it for purging.
     */
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        // newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so the executor is
        // registered whenever purging is enabled.
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, threadFactory);
        registerExecutor(purgeEnabled, exec);
        return exec;
    }

    /**
     * reads system properties
     */
    public static final class SystemPropertyReader implements Function<String, String> {
        @Override
        public String apply(String s) {
            return System.getProperty(s);
        }
    }

    /**
     * gets boolean properties from system properties
     * @param purge true if the property should be read
     * @param name name of system property
     * @param defaultValue default value to fall back on
     * @param defaultPurge value returned when purge is false
     * @param propertyReader reader for the property value
     * @return value for this property
     */
    public static boolean getBooleanProperty(boolean purge, String name, boolean defaultValue, boolean defaultPurge, final Function<String, String> propertyReader) {
        if (purge) {
            try {
                final String value = propertyReader.apply(name);
                if (value == null) {
                    return defaultValue;
                }
                return "true".equals(value);
            } catch (Throwable ex) {
                return defaultValue;
            }
        }
        return defaultPurge;
    }

    public static int getIntProperty(boolean purge, String name, int defaultValue, int defaultPeriod, final Function<String, String> propertyReader) {
        if (purge) {
            try {
                final String value = propertyReader.apply(name);
                if (value == null) {
                    return defaultValue;
                }
                return Integer.parseInt(value);
            } catch (Throwable ex) {
                return defaultValue;
            }
        }
        return defaultPeriod;
    }

    /**
     * starts the purge thread if purging is enabled
     */
    public static void init() {
        startPurgeThread(purgeEnabled);
    }

    public static void registerExecutor(boolean purge, ScheduledExecutorService exec) {
        // Only ScheduledThreadPoolExecutor has purge(), so other executor types are ignored. The
        // map serves as a concurrent set and its values are unused.
        if (purge && exec instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) exec;
            executors.put(e, exec);
        }
    }

    public static void startPurgeThread(boolean purge) {
        if (purge) {
            // Only one purge executor is ever kept; a thread that loses the compareAndSet shuts
            // down the one it created. The first purge waits one full period.
            for (; ; ) {
                ScheduledExecutorService exec = purgeExecutor.get();
                if (exec != null) {
                    break;
                }
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                if (purgeExecutor.compareAndSet(exec, next)) {
                    next.scheduleAtFixedRate(new PurgeTask(), purgePeriodSeconds, purgePeriodSeconds, TimeUnit.SECONDS);
                    break;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // The keys are copied so executors can be removed during the loop; shut down executors
            // are dropped instead of purged.
            final ArrayList<ScheduledThreadPoolExecutor> list = new ArrayList<>(executors.keySet());
            for (ScheduledThreadPoolExecutor exec : list) {
                if (!exec.isShutdown()) {
                    exec.purge();
                } else {
                    executors.remove(exec);
                }
            }
        }
    }
}
