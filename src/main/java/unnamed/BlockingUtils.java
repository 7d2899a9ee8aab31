/*
 * Checks whether the current coroutine dispatcher permits blocking calls and wraps a
 * ByteReadChannel as an InputStream. checkBlockingAllowed throws IllegalStateException when
 * DispatcherChecks says blocking is not allowed, and assertNotBlocking runs exactly that check.
 */
package unnamed;

import io.ktor.utils.io.ByteReadChannel;

import java.io.InputStream;

import kotlinx.coroutines.Job;

public abstract class BlockingUtils {
    public static final Object BLOCKING_LOCK = new Object();
    public static final Object SUSPEND_LOCK = new Object();

    public static final void checkBlockingAllowed() {
        if (!DispatcherChecks.isBlockingAllowed()) {
            throw new IllegalStateException("Using blocking primitives on this dispatcher is not allowed. Consider using async channel instead or use blocking primitives in withContext(Dispatchers.IO) instead.");
        }
    }

    public static final void assertNotBlocking() {
        checkBlockingAllowed();
    }

    public static final InputStream asInputStream(ByteReadChannel channel, Job blockingJob) {
        // The job is passed first and the channel second, which is the reverse of this method's
        // parameter order.
        return new ByteChannelInputStream(blockingJob, channel);
    }
}
