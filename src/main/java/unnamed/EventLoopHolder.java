/*
 * Keeps one EventLoop per thread in a ThreadLocal, reached through the single INSTANCE.
 * getEventLoop returns null until a loop is set or created. removeEventLoop clears the slot, so
 * the next getOrCreateEventLoop call on that thread makes a new loop.
 */
package unnamed;

public final class EventLoopHolder {

    public static final EventLoopHolder INSTANCE = new EventLoopHolder();

    public static final ThreadLocal eventLoopLocal = ThreadLocalFactory.createThreadLocal(new Symbol("ThreadLocalEventLoop"));

    public final EventLoop getEventLoop() {
        return (EventLoop) eventLoopLocal.get();
    }

    /**
     * The loop is created lazily with createThreadContext and stored, so later calls on the same
     * thread return that same loop.
     */
    public final EventLoop getOrCreateEventLoop() {
        ThreadLocal threadLocal = eventLoopLocal;
        EventLoop eventLoop = (EventLoop) threadLocal.get();
        if (eventLoop == null) {
            eventLoop = ContextUtilKt.createThreadContext();
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }

    public final void removeEventLoop() {
        eventLoopLocal.set(null);
    }

    public final void setEventLoop(EventLoop eventLoop) {
        eventLoopLocal.set(eventLoop);
    }
}
