/*
 * Converts between Java executors and coroutine dispatchers, unwrapping an existing wrapper where
 * possible instead of wrapping twice. A dispatcher backed by an executor gives back that executor,
 * and an ExecutorDispatcherAdapter gives back the dispatcher it wraps.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;

public abstract class CoroutineExecutorsKt {
    public static final Executor asExecutor(CoroutineDispatcher dispatcher) {
        ExecutorCoroutineDispatcher executorDispatcher;
        if (dispatcher instanceof ExecutorCoroutineDispatcher) {
            executorDispatcher = (ExecutorCoroutineDispatcher) dispatcher;
        } else {
            executorDispatcher = null;
        }
        // A dispatcher that is not executor-backed, or whose getExecutor returns null, is wrapped
        // in a new ExecutorDispatcherAdapter.
        if (executorDispatcher != null) {
            Executor executor = executorDispatcher.getExecutor();
            if (executor != null) {
                return executor;
            }
            return new ExecutorDispatcherAdapter(dispatcher);
        }
        return new ExecutorDispatcherAdapter(dispatcher);
    }

    public static final CoroutineDispatcher asCoroutineDispatcher(Executor executor) {
        ExecutorDispatcherAdapter executorDispatcherAdapter;
        if (executor instanceof ExecutorDispatcherAdapter) {
            executorDispatcherAdapter = (ExecutorDispatcherAdapter) executor;
        } else {
            executorDispatcherAdapter = null;
        }
        // An adapter with a null dispatcher, and any other executor, is wrapped in a new
        // ExecutorCoroutineDispatcherImpl. A dispatcher that went through asExecutor's adapter
        // therefore comes back as the same object.
        if (executorDispatcherAdapter != null) {
            CoroutineDispatcher dispatcher = executorDispatcherAdapter.dispatcher;
            if (dispatcher != null) {
                return dispatcher;
            }
        }
        return new ExecutorCoroutineDispatcherImpl(executor);
    }

    public static final ExecutorCoroutineDispatcher asExecutorCoroutineDispatcher(ExecutorService executorService) {
        // Always creates a new dispatcher; no unwrapping is attempted here.
        return new ExecutorCoroutineDispatcherImpl(executorService);
    }
}
