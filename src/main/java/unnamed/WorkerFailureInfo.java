package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkerParameters;

/**
 * Holds information about the worker which failed to run
 */
public final class WorkerFailureInfo {
    public final String workerClassName;
    public final WorkerParameters workerParameters;
    public final Throwable throwable;

    /**
     * @param workerClassName  name of the class of the worker which failed to run.
     * @param workerParameters parameters provided to the worker.
     * @param throwable        the reason for the failure.
     */
    public WorkerFailureInfo(String workerClassName, WorkerParameters workerParameters, Throwable throwable) {
        Intrinsics.checkNotNullParameter(workerClassName, "workerClassName");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParameters");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Each field is assigned once, after all three arguments have passed the checks above.
        this.workerClassName = workerClassName;
        this.workerParameters = workerParameters;
        this.throwable = throwable;
    }
}
