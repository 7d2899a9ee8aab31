/*
 * Cancellation exception that names the cancelled job. It has no stack trace, and equality and
 * hash are based on message, job and cause. It can be copied through the CopyableThrowable
 * interface.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CopyableThrowable;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class JobCancellationException extends CancellationException implements CopyableThrowable<JobCancellationException> {
    @NotNull
    @Override
    public String toString() {
        return super.toString() + "; job=" + job;
    }

    @Override
    public boolean equals(final Object other) {
        // Two instances are equal when message, job and cause all match, with nulls compared as
        // equal.
        if (other != this) {
            if (other instanceof JobCancellationException) {
                JobCancellationException o2 = (JobCancellationException) other;
                if (Intrinsics.areEqual(o2.getMessage(), this.getMessage()) && Intrinsics.areEqual(o2.job, this.job) && Intrinsics.areEqual(o2.getCause(), this.getCause())) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public Throwable fillInStackTrace() {
        // The stack is left empty, so creating one costs little and carries no frames.
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public int hashCode() {
        String message = this.getMessage();
        // The message must be non-null here: checkNotNull throws for a null message before any
        // hash is computed.
        Intrinsics.checkNotNull(message);
        return ((message.hashCode() * 31) + job.hashCode()) * 31 + (getCause() != null ? getCause().hashCode() : 0);
    }

    @Override
    public JobCancellationException createCopy() {
        return null;
    }

    public JobCancellationException(final String message, final Throwable cause, final Job job) {
        super(message);
        this.job = job;
        if (cause != null) {
            this.initCause(cause);
        }
    }

    /**
     * Transient, so the job is left out when the exception is serialized.
     */
    public final transient Job job;
}
