package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Internal implementation of {@link TaskExecutor} that relies on {@link Executor} and {@link Looper}.
 */
public class WorkTaskExecutor implements TaskExecutor {

    public final SerialTaskExecutor serialExecutor;
    public final kotlinx.coroutines.CoroutineDispatcher dispatcher;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts each command to the main looper, so it runs later, even when called from the main
     * thread.
     */
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public WorkTaskExecutor(Executor executor) {
        serialExecutor = new SerialTaskExecutor(executor);
        // The dispatcher wraps the same serialExecutor instance, so work from getTaskCoroutineDispatcher() and getSerialTaskExecutor() goes
        // through one executor.
        dispatcher = CoroutineExecutorsKt.asCoroutineDispatcher(serialExecutor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher getTaskCoroutineDispatcher() {
        return dispatcher;
    }

    @Override
    public SerialTaskExecutor getSerialTaskExecutor() {
        return serialExecutor;
    }
}
