/*
 * Starts and stops work by posting each request to a task executor's thread instead of calling the
 * processor directly. Starting passes the id and runtime extras to the processor's startWork.
 * Stopping queues a StopWorkTask that carries the processor, the id and the stop reason.
 */
package unnamed;

import androidx.work.WorkerParameters;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A WorkLauncher that runs on the specified TaskExecutor.
 */
public final class StartWorkLauncher implements WorkLauncher {
    public final WorkProcessor processor;
    public final TaskExecutor workTaskExecutor;

    public StartWorkLauncher(WorkProcessor processor, TaskExecutor workTaskExecutor) {
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(workTaskExecutor, "workTaskExecutor");
        this.processor = processor;
        this.workTaskExecutor = workTaskExecutor;
    }

    /**
     * Called from the lambda posted in startWork, so the processor call runs later on the task
     * thread and startWork itself returns before the work begins.
     */
    public static final void processWorkOnExecutor(StartWorkLauncher this$0, IdHolder workSpecId, WorkerParameters.RuntimeExtras runtimeExtras) {
        this$0.processor.startWork(workSpecId, runtimeExtras);
    }

    @Override
    public void startWork(IdHolder workSpecId, WorkerParameters.RuntimeExtras runtimeExtras) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        workTaskExecutor.executeOnTaskThread(() -> processWorkOnExecutor(this, workSpecId, runtimeExtras));
    }

    @Override
    public void stopWork(IdHolder workSpecId, int stopReason) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        workTaskExecutor.executeOnTaskThread(new StopWorkTask(processor, workSpecId, false, stopReason));
    }
}
