/*
 * Holds a coroutine continuation with a millisecond limit; when run, for example on a scheduler,
 * it cancels the coroutine with a timeout exception built from that limit and the context's delay.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelayedResume extends ResumableCoroutine implements Runnable {
    public final long timeMillis;

    public DelayedResume(long timeMillis, Continuation completion) {
        super(completion.getContext(), completion);
        this.timeMillis = timeMillis;
    }

    @Override
    public String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ")";
    }

    @Override
    public void run() {
        this.cancelCoroutine(Timeouts.createTimeoutException(this.timeMillis, Delays.getDelayFromContext(this.getContext()), this));
    }
}
