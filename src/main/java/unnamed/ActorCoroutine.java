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
        l0((Job) parentContext.get(Job.k));
    }

    @Override
    public void A0(Throwable cause) {
        ReceiveChannel<?> ch = getDelegate();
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
    public boolean j0(Throwable cause) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        return true;
    }
}
