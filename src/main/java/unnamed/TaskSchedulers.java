/*
 * Creates the shared schedulers once, when the class is initialized. SINGLE, IO, TRAMPOLINE and
 * COMPUTATION each hand a Callable to an RxErrorHandler init method and keep what it returns. The
 * Callable returns a default built in a nested holder class, which the JVM initializes only on
 * first use, so a default is built only if the init method calls the Callable. NEW_THREAD comes
 * straight from SchedulerFactory.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Holds the shared default scheduler instances.
 */
public abstract class TaskSchedulers {

    public static final TaskScheduler SINGLE = RxErrorHandler.initSingleScheduler(new SingleSupplier());

    public static final class SingleSupplier implements Callable {
        @Override
        public TaskScheduler call() {
            return SingleHolder.DEFAULT;
        }
    }

    public abstract static class SingleHolder {
        public static final TaskScheduler DEFAULT = new SingleTaskScheduler();
    }

    public static final TaskScheduler IO = RxErrorHandler.initIoScheduler(new IoSupplier());

    public static final class IoSupplier implements Callable {
        @Override
        public TaskScheduler call() {
            return IoHolder.DEFAULT;
        }
    }

    public abstract static class IoHolder {
        public static final TaskScheduler DEFAULT = new io.reactivex.internal.schedulers.IoScheduler();
    }

    public static final TaskScheduler TRAMPOLINE = RxErrorHandler.initTrampolineScheduler(new TrampolineSupplier());

    public static final class TrampolineSupplier implements Callable {
        @Override
        public TaskScheduler call() {
            return TrampolineHolder.DEFAULT;
        }
    }

    public abstract static class TrampolineHolder {
        public static final TaskScheduler DEFAULT = new TrampolineTaskScheduler();
    }

    public static final TaskScheduler NEW_THREAD = SchedulerFactory.createNewThreadScheduler();

    public static final TaskScheduler COMPUTATION = RxErrorHandler.initComputationScheduler(new ComputationSupplier());

    public static final class ComputationSupplier implements Callable {
        @Override
        public TaskScheduler call() {
            return ComputationHolder.DEFAULT;
        }
    }

    public abstract static class ComputationHolder {
        public static final TaskScheduler DEFAULT = new ComputationTaskScheduler();
    }

    /**
     * Passes IO through RxErrorHandler.onIoScheduler on every call instead of returning the field
     * directly.
     */
    public static TaskScheduler io() {
        return RxErrorHandler.onIoScheduler(IO);
    }
}
