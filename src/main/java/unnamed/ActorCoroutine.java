/*
 * Coroutine that gives an actor ownership of a channel. It links to the parent context's Job,
 * cancels the channel when it is itself cancelled, and sends failures to the context's exception
 * handler.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ActorScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ReceiveChannel;

public class ActorCoroutine extends DelegatingChannel implements ActorScope {

    public ActorCoroutine(CoroutineContext parentContext, Channel channel, boolean active) {
        super(parentContext, channel, false, active);
        initParentJob((Job) parentContext.get(Job.Key));
    }

    @Override
    public void onCancelling(Throwable cause) {
        ReceiveChannel<?> ch = getDelegate();
        // A null cause cancels the channel with null. A CancellationException is passed on as it
        // is. Any other throwable is wrapped in a new CancellationException whose message names
        // this class, for example "ActorCoroutine was cancelled".
        CancellationException cause1 = null;
        if (cause != null) {
            cause1 = cause instanceof CancellationException ? (CancellationException) cause : null;
            if (cause1 == null) {
                cause1 = CancellationExceptions.newCancellationException(DebugStringsKt.getClassSimpleName(this) + " was cancelled", cause);
            }
        }
        ch.cancel(cause1);
    }

    @Override
    public boolean handleJobException(Throwable cause) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        // Returning true marks the exception as handled once it has gone to the context's handler.
        return true;
    }
}
