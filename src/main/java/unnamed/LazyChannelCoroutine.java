/*
 * Actor-style coroutine over a channel that is built inactive (false goes to the base) and
 * launches its block on the first cancel, offer or send. The block is turned into a continuation
 * at construction and runs only when onStart fires.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.Channel;

/**
 * Channel coroutine that is created inactive and starts on first use.
 */
public final class LazyChannelCoroutine extends ActorCoroutineBase {
    public Continuation continuation;

    public LazyChannelCoroutine(CoroutineContext parentContext, Channel channel, Function2 block) {
        super(parentContext, channel, false);
        this.continuation = CoroutineIntrinsics.createCoroutine(block, this, this);
    }

    @Override
    public void onStart() {
        ContinuationUtilsKt.startCancellable(this.continuation, this);
    }

    @Override
    public boolean cancel(Throwable cause) {
        boolean cancelled = super.cancel(cause);
        // start() follows super.cancel, so a coroutine that was never started is still launched
        // after being cancelled.
        start();
        return cancelled;
    }

    @Override
    public Object offer(Object element) {
        start();
        return super.offer(element);
    }

    @Override
    public Object send(Object element, Continuation continuation) {
        start();
        Object sendResult = super.send(element, continuation);
        // A send that suspended returns the suspension marker as is; any completed send is
        // reported as Unit.
        if (sendResult == CoroutineSuspension.marker()) {
            return sendResult;
        }

        return Unit.INSTANCE;
    }
}
