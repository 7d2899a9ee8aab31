package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * A callable which will retry another callable if it threw an exception.
 */
public class RetryingCallable implements Callable {
    public final Callable callable;
    public final int maxRetries;
    public final long initialDelay;
    public final long backoffFactor;

    /**
     * Construct a callable which will retry the provided callable if it threw an exception.
     *
     * @param maxRetries    The maximum number of attempts before giving up.
     * @param initialDelay  Retries will not attempt immediately, but will be delayed. This is the initial delay.
     * @param backoffFactor The next delay value between retries will be multiplied by this value.
     */
    public RetryingCallable(int maxRetries, long initialDelay, long backoffFactor, Callable callable) {
        this.callable = callable;
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.backoffFactor = backoffFactor;
    }

    @Override
    public Object call() throws Exception {
        long delay = initialDelay;
        int retries = maxRetries;

        while (true) {
            try {
                return callable.call();
            } catch (ClassNotFoundException | CancellationException | InterruptedException ex) {
                throw ex;
            } catch (Exception ex) {
                // maxRetries counts attempts including the first. With 3, the callable runs at
                // most three times, then the last exception is rethrown.
                if (--retries == 0) throw ex;
                if (delay > 0) Thread.sleep(delay);
                // The delay grows geometrically: initial 100 and factor 2 wait 100, then 200, then
                // 400. An initial delay of 0 never sleeps.
                delay *= backoffFactor;
            }
        }
    }
}
