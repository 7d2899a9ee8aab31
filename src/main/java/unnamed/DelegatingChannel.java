/*
 * A coroutine that is also a Channel: the channel calls it overrides go straight to the wrapped
 * delegate while the job keeps its own lifecycle. Cancellation links the two, as each cancel
 * overload builds a cancellation exception and routes it through cancelInternal, which cancels the
 * delegate and then the coroutine.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelIterator;

public abstract class DelegatingChannel extends kotlinx.coroutines.AbstractCoroutine implements Channel {

    /**
     * Sends, receives, closing and iteration act on this channel directly, so buffered elements
     * and closed state belong to it.
     */
    public final Channel delegate;

    public DelegatingChannel(CoroutineContext coroutineContext, Channel channel, boolean z, boolean z2) {
        super(coroutineContext, z, z2);
        this.delegate = channel;
    }

    @Override
    public boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public void cancelInternal(Throwable th) {
        // The same exception cancels the delegate and is then passed to cancelCoroutine, so both
        // report one cause.
        CancellationException cancellationException = kotlinx.coroutines.JobSupport.toCancellationException$default(this, th, null, 1, null);
        this.delegate.cancel(cancellationException);
        cancelCoroutine(cancellationException);
    }

    public final Channel getDelegate() {
        return this.delegate;
    }

    /**
     * Returns this rather than the delegate, so cancelling through the result also cancels the
     * coroutine.
     */
    public final Channel asChannel() {
        return this;
    }

    @Override
    public boolean close(Throwable th) {
        // Closes only the delegate; the coroutine's job is not cancelled or completed here.
        return this.delegate.close(th);
    }

    @Override
    public void invokeOnClose(Function1 function1) {
        this.delegate.invokeOnClose(function1);
    }

    @Override
    public Object o(Object e) {
        return this.delegate.o(e);
    }

    @Override
    public Object r() {
        return this.delegate.r();
    }

    @Override
    public Object s(Continuation continuation) {
        // The delegate's result, which may be a suspension marker, is returned unchanged; the
        // marker() call does not affect it.
        Object result = this.delegate.s(continuation);
        CoroutineSuspension.marker();
        return result;
    }

    @Override
    public Object receive(Continuation continuation) {
        return this.delegate.receive(continuation);
    }

    @Override
    public Object send(Object e, Continuation continuation) {
        return this.delegate.send(e, continuation);
    }

    @Override
    public ChannelIterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // Calls after cancellation are ignored; a null exception is replaced by a
        // JobCancelledException built from this job's default message.
        if (isCancelled()) {
            return;
        }
        cancelInternal(cancellationException != null ? cancellationException : new JobCancelledException(kotlinx.coroutines.JobSupport.access$cancellationExceptionMessage(this), null, this));
    }

    @Override
    public void cancel() {
        cancelInternal(new JobCancelledException(kotlinx.coroutines.JobSupport.access$cancellationExceptionMessage(this), null, this));
    }

    @Override
    public final boolean cancel(Throwable th) {
        cancelInternal(new JobCancelledException(kotlinx.coroutines.JobSupport.access$cancellationExceptionMessage(this), null, this));
        return true;
    }
}
