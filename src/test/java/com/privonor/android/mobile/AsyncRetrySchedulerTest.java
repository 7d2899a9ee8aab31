/*
 * Checks AsyncRetryScheduler.run against retry policies. A call that keeps asking to try again is
 * repeated up to its profile's attempt count, and it stops early on success or termination. Each
 * supplied call increments an AtomicInteger, so the counter gives the number of attempts the
 * scheduler made.
 */
package com.privonor.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class AsyncRetrySchedulerTest {

    /**
     * Both numbers are wrapped as PositiveInteger, so a count below one throws from
     * getRightOrThrow instead of building a profile.
     */
    private static RetryProfile uniform(int attempts) {
        return RetryProfile.uniform(PositiveInteger.create(attempts).getRightOrThrow(),
                PositiveInteger.create(1).getRightOrThrow());
    }

    /**
     * The call answers try-again until the counter reaches succeedOnCall, then answers right
     * "done". Passing -1 never matches because the counter starts at zero and only rises, so every
     * attempt fails. The ten-second get bounds the wait.
     */
    private static Either<AsyncRetryScheduler.Failure, String> runFailing(
            AsyncRetryScheduler.RetryPolicy policy, AtomicInteger calls, int succeedOnCall) throws Exception {
        return AsyncRetryScheduler.run(policy, () -> CompletableFuture.completedFuture(
                calls.incrementAndGet() == succeedOnCall
                        ? Either.<AsyncRetryScheduler.Action, String>right("done")
                        : Either.<AsyncRetryScheduler.Action, String>left(AsyncRetryScheduler.Action.forTryAgain())))
                .get(10, TimeUnit.SECONDS);
    }

    @Test
    public void failingCallIsRetriedAsOftenAsItsPolicySays() throws Exception {
        // The create-order override allows four attempts and the default override two, so the
        // counts asserted below tell which profile each policy picked.
        RetryPolicies policies = RetryPolicies.getDefault()
                .withCreateOrderRetryProfileOverride(uniform(4))
                .withDefaultRetryProfileOverride(uniform(2));
        AtomicInteger calls = new AtomicInteger();
        Either<AsyncRetryScheduler.Failure, String> result = runFailing(
                AsyncRetryScheduler.RetryPolicy.fromRetryPolicies(
                        policies, RetryPolicies::getCreateOrderRetryProfileOverride, null), calls, -1);
        assertTrue(result.getLeft() instanceof AsyncRetryScheduler.Failure.Exhausted);
        assertEquals(4, calls.get());

        // A call with no profile of its own falls back to the default override.
        calls.set(0);
        runFailing(AsyncRetryScheduler.RetryPolicy.fromRetryPolicies(
                policies, RetryPolicies::getQueryProductsRetryProfileOverride, null), calls, -1);
        // Two attempts, not four, shows the create-order profile was not used for this policy.
        assertEquals(2, calls.get());
    }

    @Test
    public void retryStopsAtSuccessOrTermination() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // forConstant(5, ...) allows up to five attempts. Success on the third call leaves two
        // unused, so the count is 3, not 5.
        Either<AsyncRetryScheduler.Failure, String> result = runFailing(
                AsyncRetryScheduler.RetryPolicy.forConstant(5, 0.001f), calls, 3);
        assertEquals("done", result.getRight());
        assertEquals(3, calls.get());

        AtomicInteger terminated = new AtomicInteger();
        // A terminate action ends the run after the first call although four attempts remain, and
        // the failure is Terminated rather than Exhausted.
        Either<AsyncRetryScheduler.Failure, Object> stopped = AsyncRetryScheduler.run(
                AsyncRetryScheduler.RetryPolicy.forConstant(5, 0.001f), () -> {
                    terminated.incrementAndGet();
                    return CompletableFuture.completedFuture(
                            Either.left(AsyncRetryScheduler.Action.forTerminate("no")));
                }).get(10, TimeUnit.SECONDS);
        assertTrue(stopped.getLeft() instanceof AsyncRetryScheduler.Failure.Terminated);
        assertEquals(1, terminated.get());
    }
}
