/*
 * Serializes tasks on top of another executor: commands run one at a time, in the order they reach
 * execute. Each command is wrapped so that when it ends, even by throwing, scheduleNext hands the
 * next queued wrapper to the underlying executor. The queue and active, the wrapper now running,
 * are changed while holding lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SerialExecutor2 implements Executor {
    public Runnable active;
    public final Executor executor;
    public final Object lock;
    public final ArrayDeque<Runnable> tasks;

    public SerialExecutor2(Executor executor) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.executor = executor;
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
    }

    public static final void runAndScheduleNext(Runnable runnable, SerialExecutor2 serialExecutor) {
        Intrinsics.checkNotNullParameter(runnable, "$command");
        Intrinsics.checkNotNullParameter(serialExecutor, "");
        try {
            runnable.run();
        } finally {
            serialExecutor.scheduleNext();
        }
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable poll = this.tasks.poll();
            // When the queue is empty, active becomes null, so the next execute call starts at
            // once instead of waiting.
            this.active = poll;
            if (poll != null) {
                this.executor.execute(poll);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "command");
        synchronized (this.lock) {
            this.tasks.offer(() -> runAndScheduleNext(runnable, this));
            // Start only when idle; otherwise the running task's scheduleNext reaches this one in
            // turn.
            if (this.active == null) {
                scheduleNext();
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
