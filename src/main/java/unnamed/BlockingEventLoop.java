/*
 * Lets a thread block until a coroutine finishes, running that thread's event loop while it waits.
 * joinBlocking processes events and parks between them until the coroutine is completed, then
 * returns its result or rethrows its failure. afterCompletion unparks the stored thread when
 * completion happens elsewhere, so joinBlocking must run on that thread to be woken.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public final class BlockingEventLoop extends AbstractCoroutine {

    public final Thread thread;

    public final EventLoop eventLoop;

    public BlockingEventLoop(CoroutineContext parentCoroutineContext,
                             Thread blockedThread,
                             EventLoop eventLoop) {
        super(parentCoroutineContext, true, true);
        this.thread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    public void afterCompletion(Object state) {
        // 代表协程执行完毕释放线程
        if (!Intrinsics.areEqual(Thread.currentThread(), thread)) {
            TimeSourceAccess.current();
            // On the blocked thread itself the loop already sees isCompleted after
            // processNextEvent; from any other thread this wakes the parkNanos in joinBlocking.
            LockSupport.unpark(thread);
        }
    }

    /** 阻塞式加入，代表等待上述结果返回 */
    public final Object joinBlocking() {
        TimeSourceAccess.current();
        try {
            EventLoop eventLoop = this.eventLoop;
            // Each increment is paired with the decrement in the finally below, so the count is
            // restored on completion, interruption or an exception from an event.
            if (eventLoop != null) EventLoop.incrementUseCount$default(eventLoop, false, 1, null);
            completed:
            {
                try {
                    while (!Thread.interrupted()) {
                        // With no event loop the thread parks with no time limit and relies on the
                        // unpark from afterCompletion; otherwise processNextEvent runs queued work
                        // and returns how long to park.
                        long parkNanos = eventLoop != null ? eventLoop.processNextEvent() : Long.MAX_VALUE;
                        // Checked right after each event so that completion caused by that event
                        // ends the loop without parking.
                        if (isCompleted()) {
                            break completed;
                        } else {
                            TimeSourceAccess.current();
                            LockSupport.parkNanos(this, parkNanos);
                        }
                    }
                    // Reached only when the interrupt flag was set, which Thread.interrupted also
                    // clears; the coroutine is cancelled before the exception is rethrown.
                    InterruptedException interruptedException = new InterruptedException();
                    cancelCoroutine(interruptedException);
                    throw sneakyThrow(interruptedException);
                } finally {
                    EventLoop eventLoop2 = this.eventLoop;
                    if (eventLoop2 != null) EventLoop.decrementUseCount$default(eventLoop2, false, 1, null);
                }
            }
        } finally {
            TimeSourceAccess.current();
        }
        Object state = CompletionKt.unboxState(g0());
        HandledCause handledCause = state instanceof HandledCause ? (HandledCause) state : null;
        // A failed coroutine's cause is thrown here instead of returning the state.
        if (handledCause != null) throw sneakyThrow(handledCause.cause);
        return state;
    }

    @Override
    public boolean isScopedCoroutine() {
        return true;
    }

    /** 不声明受检异常地重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared; the RuntimeException
        // return type only allows callers to write throw sneakyThrow(...), since the method never
        // returns.
        throw (T) thrown;
    }

}
