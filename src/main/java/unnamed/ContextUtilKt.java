/*
 * Helpers around the event loop. getDeadline returns processNextEvent() of the loop in
 * EventLoopHolder, or Long.MAX_VALUE when there is no loop. createThreadContext makes a new loop
 * bound to the calling thread.
 */
package unnamed;

public abstract class ContextUtilKt
{
    public static final long getDeadline()
    {
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        return eventLoop != null ? eventLoop.processNextEvent() : Long.MAX_VALUE;
    }

    public static final EventLoop createThreadContext()
    {
        return new ThreadEventLoop(Thread.currentThread());
    }
}
