/*
 * Runs a piece of asynchronous work and, when the work answers with a TryAgain action, runs it
 * again after a delay taken from a RetryPolicy, until the work yields a value, asks to stop, is
 * cancelled or the policy has no attempts left. Each run goes through runImpl: it checks the
 * Canceller, starts the work on the common fork-join pool, and on TryAgain asks the current
 * attempt for its successor and schedules a fresh runImpl on one static single-thread scheduler
 * shared by all runs. Policies are immutable, since tryAgain and withOnExhausted return new
 * objects, so each attempt carries its own index and delay. A run ends in one future holding
 * either a Failure (Cancelled, Terminated, Aborted or Exhausted) or the work's value, and
 * Failure.toBillingResult turns the failure side into a BillingResult.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

@AnyThread
final class AsyncRetryScheduler {

    /**
     * Policy used whenever a caller passes no policy or none can be derived from a profile:
     * exponential with a 0.5 s base, a 3 s cap, a 0.1 s random extra and at most 3 retries. Traced
     * through Exponential.tryAgain, the retries wait 0.5 s, about 1.36 s (0.5·e) and 3 s (0.5·e² ≈
     * 3.69, cut to the cap), and the fourth TryAgain exhausts the run.
     */
    public static final class DefaultRetryPolicyHolder {

        @NonNull
        public static final RetryPolicy INSTANCE = AsyncRetryScheduler.RetryPolicy.forExponential(
                0.5f,
                3f,
                0.1f,
                3
        );

        private DefaultRetryPolicyHolder() {}
    }

    /**
     * What the asynchronous work returns on its left side to steer the scheduler: TryAgain asks
     * for another attempt under the policy, Terminate ends the run with a Failure.Terminated, and
     * runImpl reports any other Action subclass as Failure.Aborted.
     */
    public static abstract class Action {

        /**
         * Carries no state, so one shared instance serves every forTryAgain call.
         */
        public static final class TryAgain extends Action {

            @NonNull
            private static final TryAgain INSTANCE = new TryAgain();
        }

        public static final class Terminate extends Action {

            /**
             * Message-less instance shared by every forTerminate() call; Failure.Terminated.of
             * maps it to the default Terminated.
             */
            @NonNull
            private static final Terminate INSTANCE = new Terminate();

            @Nullable
            private final String message;

            private Terminate(@Nullable String message) {

                this.message = message;
            }

            private Terminate() {
                this(null);
            }

            /**
             * Empty when the action was built without a message.
             */
            @NonNull
            public Optional<String> getMessage() {
                return Optional.ofNullable(message);
            }
        }

        @NonNull
        public static Terminate forTerminate() {

            return Terminate.INSTANCE;
        }

        @NonNull
        public static Terminate forTerminate(@NonNull String message) {

            return new Terminate(message);
        }

        /**
         * Copies only the error's message into the action; the Error object itself is not kept.
         */
        @NonNull
        public static Terminate forTerminate(@NonNull Error error) {

            return Action.forTerminate(error.message);
        }

        @NonNull
        public static TryAgain forTryAgain() {

            return TryAgain.INSTANCE;
        }
    }

    /**
     * One step in a retry sequence: an attempt knows the delay to wait before it runs and produces
     * its successor, so a sequence is walked by calling tryAgain on each returned attempt until it
     * comes back empty.
     */
    public static abstract class IRetryAttempt {

        /**
         * Expected timeout duration in seconds before calling {@link #tryAgain()}.
         */
        public abstract float getTimeoutInSecs();

        /**
         * Returns {@link Optional#empty()} if all possible retry attempts are exhausted, otherwise
         * returns the next retry attempt.
         */
        @NonNull
        public abstract Optional<IRetryAttempt> tryAgain();

        /**
         * Supplier that runImpl calls only when tryAgain comes back empty, to give the Exhausted
         * failure its BillingResult; null keeps the default exhausted result.
         */
        @Nullable
        public abstract Supplier<BillingResult> getOnExhausted();

        /**
         * Returns a copy of this attempt at the same position in the sequence, with the given
         * supplier.
         */
        @NonNull
        public abstract RetryPolicy withOnExhausted(@Nullable Supplier<BillingResult> onExhausted);
    }

    /**
     * Base for the two concrete policies; it holds only the exhaustion supplier, which each
     * successor built by tryAgain carries forward.
     */
    public static abstract class RetryPolicy extends IRetryAttempt {

        /**
         * Value to override {@link Failure.Exhausted}'s {@link BillingResult}.
         */
        @Nullable
        private final Supplier<BillingResult> onExhausted;

        public RetryPolicy(@Nullable Supplier<BillingResult> onExhausted) {

            this.onExhausted = onExhausted;
        }

        @Override
        @Nullable
        public Supplier<BillingResult> getOnExhausted() {

            return this.onExhausted;
        }

        /**
         * Fixed-delay policy: every retry waits delayBetweenAttemptsInSecs, and attemptIndex
         * counts runs from 0.
         */
        public static final class Constant extends RetryPolicy {

            private final int attemptIndex;

            private final int maxNumAttempts;

            private final float delayBetweenAttemptsInSecs;

            private Constant(
                    int attemptIndex,
                    int maxNumAttempts,
                    float delayBetweenAttemptsInSecs,
                    @Nullable Supplier<BillingResult> onExhausted
            ) {
                super(onExhausted);

                this.attemptIndex = attemptIndex;
                this.maxNumAttempts = maxNumAttempts;
                this.delayBetweenAttemptsInSecs = delayBetweenAttemptsInSecs;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public float getTimeoutInSecs() {

                return this.delayBetweenAttemptsInSecs;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            @NonNull
            public String toString() {

                return String.format(
                        Locale.getDefault(),
                        "%s (attemptIndex=%d maxNumAttempts=%d delayBetweenAttemptsInSecs=%f)",
                        Constant.class.getSimpleName(),
                        this.attemptIndex,
                        this.maxNumAttempts,
                        this.delayBetweenAttemptsInSecs);
            }

            /**
             * {@inheritDoc}
             */
            @NonNull
            @Override
            public Optional<IRetryAttempt> tryAgain() {

                // Retries continue while the next index stays below maxNumAttempts. From
                // forConstant(3, 1f) the indices go 0 → 1 → 2, and the third TryAgain meets 3 < 3
                // false, so maxNumAttempts counts all runs including the first: two retries, each
                // 1 s apart.
                int nextAttemptIndex = this.attemptIndex + 1;

                return OptionalUtils.of(
                        nextAttemptIndex < this.maxNumAttempts,
                        () -> {

                            // Built lazily, only when the comparison allows another run; the delay
                            // and onExhausted are copied unchanged.
                            return new Constant(
                                    nextAttemptIndex,
                                    maxNumAttempts,
                                    delayBetweenAttemptsInSecs,
                                    getOnExhausted());
                        }
                );
            }

            @NonNull
            @Override
            public RetryPolicy withOnExhausted(@Nullable Supplier<BillingResult> onExhausted) {

                return new Constant(
                        this.attemptIndex,
                        this.maxNumAttempts,
                        this.delayBetweenAttemptsInSecs,
                        onExhausted);
            }
        }

        /**
         * Growing-delay policy: the delay for attempt n+1 is baseDelayInSecs·e^n, held at
         * maxDelayInSecs once reached. attemptIndex starts at 0, and the initial nextDelayInSecs
         * of 0 is never waited on, because runImpl runs the first attempt at once.
         */
        public static final class Exponential extends RetryPolicy {

            private final float baseDelayInSecs;

            private final float maxDelayInSecs;

            private final float maxRandomExtraDelayInSecs;

            /**
             * {@code null} means retry attempts are unlimited.
             */
            @Nullable
            private final Integer maxNumAttempts;

            private final int attemptIndex;

            /**
             * Delay in seconds the scheduler waits before running this attempt; tryAgain caps it
             * at maxDelayInSecs when it builds the attempt.
             */
            private final float nextDelayInSecs;

            private Exponential(
                    float baseDelayInSecs,
                    float maxDelayInSecs,
                    float maxRandomExtraDelayInSecs,
                    @Nullable Integer maxNumAttempts,
                    int attemptIndex,
                    float nextDelayInSecs,
                    @Nullable Supplier<BillingResult> onExhausted
            ) {
                super(onExhausted);

                this.baseDelayInSecs = baseDelayInSecs;
                this.maxDelayInSecs = maxDelayInSecs;
                this.maxRandomExtraDelayInSecs = maxRandomExtraDelayInSecs;
                this.maxNumAttempts = maxNumAttempts;
                this.attemptIndex = attemptIndex;
                this.nextDelayInSecs = nextDelayInSecs;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public float getTimeoutInSecs() {

                return this.nextDelayInSecs;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            @NonNull
            public String toString() {

                return String.format(
                        Locale.getDefault(),
                        "%s (attemptIndex=%d nextDelayInSecs=%f maxNumAttempts=%s maxDelayInSecs=%f maxRandomExtraDelayInSecs=%f)",
                        Exponential.class.getSimpleName(),
                        this.attemptIndex,
                        this.nextDelayInSecs,
                        this.maxNumAttempts != null ? String.valueOf(this.maxNumAttempts) : "<unlimited>",
                        this.maxDelayInSecs,
                        this.maxRandomExtraDelayInSecs);
            }

            /**
             * {@inheritDoc}
             */
            @NonNull
            @Override
            public Optional<IRetryAttempt> tryAgain() {

                int nextAttemptIndex = this.attemptIndex + 1;

                // Unlike Constant, the limit counts retries: with maxNumAttempts 3, indices 1, 2
                // and 3 are allowed and index 4 ends the sequence, so the work runs up to four
                // times; a null limit never ends it.
                if (this.maxNumAttempts != null && nextAttemptIndex > this.maxNumAttempts) {

                    return Optional.empty();
                }

                // A value is drawn only for a positive setting, so -1f (which fromProfile uses for
                // an absent value) and 0 skip the draw; the value feeds the condition below.
                float maxRandomExtraDelayInSecs = (
                        this.maxRandomExtraDelayInSecs > 0 ?
                                MiscUtils.randomInclusive(this.maxRandomExtraDelayInSecs) :
                                0
                );

                // Once the previous delay has reached the cap, the cap is reused; otherwise
                // base·e^attemptIndex is computed from the index of the attempt being left, e.g.
                // base 0.5 at index 2 gives about 3.69. Either way the min below keeps the stored
                // delay at or under maxDelayInSecs.
                double nextDelayInSecs = (
                        maxRandomExtraDelayInSecs + maxDelayInSecs > 0 &&
                                this.nextDelayInSecs >= this.maxDelayInSecs ?
                                this.maxDelayInSecs :
                                this.baseDelayInSecs * Math.exp(this.attemptIndex)
                );

                // The new attempt keeps every setting and the exhaustion supplier; only the index
                // and the delay advance.
                return Optional.of(
                        new Exponential(
                                this.baseDelayInSecs,
                                this.maxDelayInSecs,
                                this.maxRandomExtraDelayInSecs,
                                this.maxNumAttempts,
                                nextAttemptIndex,
                                (float) Math.min(nextDelayInSecs, this.maxDelayInSecs),
                                this.getOnExhausted())
                );
            }

            @NonNull
            @Override
            public RetryPolicy withOnExhausted(@Nullable Supplier<BillingResult> onExhausted) {

                return new Exponential(
                        this.baseDelayInSecs,
                        this.maxDelayInSecs,
                        this.maxRandomExtraDelayInSecs,
                        this.maxNumAttempts,
                        this.attemptIndex,
                        this.nextDelayInSecs,
                        onExhausted);
            }
        }

        /**
         * Starts at index 0 with no exhaustion supplier; Constant.tryAgain shows how
         * maxNumAttempts bounds the runs.
         */
        @NonNull
        public static Constant forConstant(
                int maxNumAttempts,
                float delayBetweenAttemptsInSecs
        ) {
            return new Constant(
                    0,
                    maxNumAttempts,
                    delayBetweenAttemptsInSecs,
                    null);
        }

        /**
         * @param maxNumAttempts {@code null} means unlimited retry attempts.
         */
        @NonNull
        public static Exponential forExponential(
                float baseDelayInSecs,
                float maxDelayInSecs,
                float maxRandomExtraDelayInSecs,
                @Nullable Integer maxNumAttempts
        ) {
            // Starts at index 0 with a 0 s delay and no exhaustion supplier.
            return new Exponential(
                    baseDelayInSecs,
                    maxDelayInSecs,
                    maxRandomExtraDelayInSecs,
                    maxNumAttempts,
                    0,
                    0f,
                    null);
        }

        /**
         * Maps a RetryProfile to a policy by its kind: the uniform kind becomes a Constant and the
         * backout kind an Exponential. Millisecond intervals are divided by 1000 (e.g. 1500 ms →
         * 1.5 s), and an absent max interval or random extra is passed as -1f.
         */
        @NonNull
        public static RetryPolicy fromProfile(
                @NonNull RetryProfile retryProfile
        ) {
            RetryPolicy retryPolicy = retryProfile.fold(
                    uniformProfile -> {

                        return AsyncRetryScheduler.RetryPolicy.forConstant(
                                uniformProfile.getMaxNumAttempts(),
                                uniformProfile.getIntervalMillis() / 1000f);
                    },
                    backoutProfile -> {

                        return AsyncRetryScheduler.RetryPolicy.forExponential(
                                backoutProfile.getBaseIntervalMillis() / 1000f,
                                backoutProfile.getMaxIntervalMillis() != null ?
                                        backoutProfile.getMaxIntervalMillis() / 1000f :
                                        -1f,
                                backoutProfile.getMaxRandomExtraDelayMillis() != null ?
                                        backoutProfile.getMaxRandomExtraDelayMillis() / 1000f :
                                        -1f,
                                backoutProfile.getMaxNumAttempts());
                    }
            );

            // Throws NullPointerException if the profile's fold yields null, so callers always
            // receive a policy.
            Objects.requireNonNull(retryPolicy);

            return retryPolicy;
        }

        /**
         * Attempts to extract an {@link RetryProfile} from the provided {@link RetryPolicies}
         * where the priority is as follows: the value returned by <code>getProfile</code> is
         * chosen first, if it's {@code null}, then the {@link RetryPolicies#
         * getDefaultRetryProfileOverride()} is chosen, if it is also {@code null} then the
         * <code>getDefaultProfile</code> is chosen.
         */
        @NonNull
        public static RetryPolicy fromRetryPolicies(
                @Nullable RetryPolicies retryPolicies,
                @NonNull Function<RetryPolicies, RetryProfile> getProfile,
                @Nullable Supplier<RetryProfile> getDefaultProfile
        ) {
            // If none of the three sources yields a profile (including when retryPolicies and
            // getDefaultProfile are both null, or the supplier returns null), the shared default
            // policy is used.
            return OptionalUtils.or(

                    Optional.ofNullable(retryPolicies)
                            .flatMap(retryPolicies_ -> {

                                // The override is consulted only when getProfile yields null for
                                // these policies.
                                @Nullable RetryProfile retryProfileOrNull = getProfile.apply(retryPolicies_);

                                if (retryProfileOrNull == null) {

                                    @Nullable RetryProfile mbDefaultRetryProfileOverride = (
                                            retryPolicies_.getDefaultRetryProfileOverride());

                                    retryProfileOrNull = mbDefaultRetryProfileOverride;
                                }
                                return Optional.ofNullable(retryProfileOrNull);
                            }),

                    () -> Optional.ofNullable(getDefaultProfile)
                            .flatMap(getDefaultProfile_ -> {

                                return Optional.ofNullable(getDefaultProfile_.get());
                            })
            )
                    .map(RetryPolicy::fromProfile)
                    .orElse(DefaultRetryPolicyHolder.INSTANCE);
        }
    }

    /**
     * Reasons a run ends without a value; runImpl builds only the four subclasses below, and fold
     * dispatches on them.
     */
    public static abstract class Failure {

        /**
         * Reported when the Canceller is already set at a runImpl call, or when the work asks to
         * try again after cancellation.
         */
        public static final class Cancelled extends Failure {

            public static final class InstanceHolder {

                @NonNull
                public static final Cancelled INSTANCE = new Cancelled();

                private InstanceHolder() {}
            }
        }

        /**
         * Reported when the work returns a Terminate action, or, with no message, when
         * cancellation is seen after the work was submitted to the pool but before the supplier
         * ran.
         */
        public static final class Terminated extends Failure {

            public static final class DefaultInstanceHolder {

                @NonNull
                public static final Terminated INSTANCE = new Terminated();

                private DefaultInstanceHolder() {}
            }

            @Nullable
            private final String message;

            private Terminated(@Nullable String message) {
                this.message = message;
            }

            private Terminated() {
                this(null);
            }

            @NonNull
            public static Terminated getDefault() {
                return DefaultInstanceHolder.INSTANCE;
            }

            /**
             * A Terminate carrying a message gets a fresh Terminated; a message-less one maps to
             * the shared default.
             */
            @NonNull
            public static Terminated of(@NonNull Action.Terminate actionTerminate) {
                return OptionalUtils.fold(
                        actionTerminate.getMessage(),
                        Terminated::new,
                        () -> DefaultInstanceHolder.INSTANCE);
            }

            /**
             * Passes the stored message through NonEmptyString.of, so only what that accepts is
             * exposed; toString falls back to "Terminated" otherwise.
             */
            @NonNull
            public Optional<String> getMessage() {
                return
                        NonEmptyString.of(this.message)
                                .map(NonEmptyString::getString);
            }

            /**
             * {@inheritDoc}
             */
            @NonNull
            @Override
            public String toString() {
                return this.getMessage().orElse("Terminated");
            }
        }

        /**
         * Wraps an Error; runImpl uses it for an Action subclass it does not handle.
         */
        public static final class Aborted extends Failure {

            @NonNull
            public final Error error;

            public Aborted(@NonNull Error error) {
                this.error = error;
            }

            /**
             * {@inheritDoc}
             */
            @NonNull
            @Override
            public String toString() {
                return "Aborted: " + error;
            }
        }

        /**
         * Reported when tryAgain returns empty. The shared instance carries no override, and
         * runImpl always builds a new one through withBillingResultOverride holding whatever the
         * policy's onExhausted supplier produced.
         */
        public static final class Exhausted extends Failure {

            public static final class InstanceHolder {

                @NonNull
                public static final Exhausted instance = new Exhausted(null);

                private InstanceHolder() {}
            }

            @Nullable
            private final BillingResult billingResultOverride;

            private Exhausted(@Nullable BillingResult billingResultOverride) {
                this.billingResultOverride = billingResultOverride;
            }

            @NonNull
            public static Exhausted getInstance() {
                return InstanceHolder.instance;
            }

            /**
             * Value to override {@link Failure.Exhausted}'s {@link BillingResult}.
             */
            @NonNull
            public Optional<BillingResult> getBillingResultOverride() {
                return Optional.ofNullable(this.billingResultOverride);
            }

            @NonNull
            public Exhausted withBillingResultOverride(@Nullable BillingResult billingResultOverride) {
                return new Exhausted(billingResultOverride);
            }

            /**
             * {@inheritDoc}
             */
            @NonNull
            @Override
            public String toString() {
                return "Exhausted";
            }
        }

        /**
         * Dispatches by runtime type in the order Aborted, Exhausted, Terminated; any other
         * Failure is cast to Cancelled, which throws ClassCastException for a subclass not listed
         * here.
         */
        public <T> T fold(
                @NonNull Function<Aborted, T> ifAborted,
                @NonNull Function<Exhausted, T> ifExhausted,
                @NonNull Function<Terminated, T> ifTerminated,
                @NonNull Function<Cancelled, T> ifCancelled
        ) {
            if (this instanceof Aborted) {

                return ifAborted.apply(
                        (Aborted) this);

            } else if (this instanceof Exhausted) {

                return ifExhausted.apply(
                        (Exhausted) this);

            } else if (this instanceof Terminated) {

                return ifTerminated.apply(
                        (Terminated) this);

            } else {

                return ifCancelled.apply(
                        (Cancelled) this);
            }
        }

        /**
         * @see AsyncRetryScheduler.Action
         */
        @NonNull
        public BillingResult toBillingResult() {

            // Exhausted without an override and Terminated both map to code 6 and differ only in
            // the debug message text, while Cancelled reuses the shared USER_CANCELED result.
            return this.fold(

                    aborted -> {

                        return aborted.error.toBillingResult();
                    },

                    exhausted -> {

                        return exhausted.getBillingResultOverride()
                                .orElse(BillingResult.create(
                                        6,
                                        "Exhausted all retries"));
                    },

                    terminated -> {

                        return BillingResult.create(
                                6,
                                terminated.toString());
                    },

                    cancelled -> {

                        return BillingResultHelper.USER_CANCELED;
                    }
            );
        }
    }

    /**
     * Cancellation flag shared between the caller and every retry of one run. The AtomicBoolean
     * lets cancel be called from any thread, and nothing in the class resets it once set.
     */
    public static final class Canceller {

        public static final class DefaultInstanceHolder {

            /**
             * runImpl uses this instance when no canceller is given, so every run started without
             * one shares it.
             */
            @NonNull
            public static final Canceller INSTANCE = new Canceller();

            private DefaultInstanceHolder() {}
        }

        @NonNull
        private final AtomicBoolean cancelled;

        public Canceller() {

            this.cancelled = new AtomicBoolean(false);
        }

        @AnyThread
        private boolean isCancelled() {

            return this.cancelled.get();
        }

        @AnyThread
        public void cancel() {

            this.cancelled.set(true);
        }
    }

    /**
     * One thread serves the delays of all runs; its tasks only start the next runImpl, which hands
     * the work itself to the common pool.
     */
    private static final ScheduledExecutorService scheduledExecutorService = (
            Executors.newSingleThreadScheduledExecutor()
    );

    public AsyncRetryScheduler() {}

    /**
     * Uses the default policy and no canceller.
     */
    @NonNull
    public static <T> CompletableFuture<Either<Failure, T>> run(
            @NonNull Supplier<CompletableFuture<Either<AsyncRetryScheduler.Action, T>>> supplyAsyncWork
    ) {
        return AsyncRetryScheduler.run((RetryPolicy) null, null, supplyAsyncWork);
    }

    /**
     * Uses the default policy with the given canceller.
     */
    @NonNull
    public static <T> CompletableFuture<Either<Failure, T>> run(
            @Nullable Canceller canceller,
            @NonNull Supplier<CompletableFuture<Either<AsyncRetryScheduler.Action, T>>> supplyAsyncWork
    ) {
        return AsyncRetryScheduler.run((RetryPolicy) null, canceller, supplyAsyncWork);
    }

    /**
     * Uses the given policy, or the default when it is null, with no canceller.
     */
    @NonNull
    public static <T> CompletableFuture<Either<Failure, T>> run(
            @Nullable RetryPolicy initialAttempt,
            @NonNull Supplier<CompletableFuture<Either<AsyncRetryScheduler.Action, T>>> supplyAsyncWork
    ) {
        return AsyncRetryScheduler.run(initialAttempt, null, supplyAsyncWork);
    }

    /**
     * Falls back to DefaultRetryPolicyHolder.INSTANCE when initialAttempt is null; runImpl does
     * the work.
     */
    @NonNull
    public static <T> CompletableFuture<Either<Failure, T>> run(
            @Nullable RetryPolicy initialAttempt,
            @Nullable Canceller canceller,
            @NonNull Supplier<CompletableFuture<Either<AsyncRetryScheduler.Action, T>>> supplyAsyncWork
    ) {
        return AsyncRetryScheduler.runImpl(
                initialAttempt != null ? initialAttempt : DefaultRetryPolicyHolder.INSTANCE,
                canceller,
                supplyAsyncWork);
    }

    /**
     * Runs the given attempt at once and, on TryAgain, schedules runImpl again with the successor.
     * The returned future completes from whichever nested run finishes, since each nested result
     * is handed to this future's complete.
     */
    @NonNull
    public static <T> CompletableFuture<Either<Failure, T>> runImpl(
            @NonNull AsyncRetryScheduler.IRetryAttempt attempt,
            @Nullable Canceller canceller,
            @NonNull Supplier<CompletableFuture<Either<AsyncRetryScheduler.Action, T>>> supplyAsyncWork
    ) {
        CompletableFuture<Either<Failure, T>> completableFuture = new CompletableFuture<>();

        Canceller canceller_ = canceller != null ? canceller : Canceller.DefaultInstanceHolder.INSTANCE;

        // Checked before the work is submitted, so a run that is already cancelled never calls
        // supplyAsyncWork and ends with Cancelled.
        if (canceller_.isCancelled()) {

            FutureUtils.completeAsLeft(
                    completableFuture,
                    Failure.Cancelled.InstanceHolder.INSTANCE);

            return completableFuture;
        }

        // Without an executor argument runAsync uses the common fork-join pool, so the work
        // supplier runs there and not on the caller's thread.
        CompletableFuture.runAsync(
                () -> {
                    // This second check covers a cancel that arrives between submission and start,
                    // and it is reported as Terminated rather than Cancelled.
                    if (canceller_.isCancelled()) {

                        FutureUtils.completeAsLeft(
                                completableFuture,
                                Failure.Terminated.getDefault());

                        return;
                    }

                    @NonNull CompletableFuture<Either<Action, T>> asyncWork = supplyAsyncWork.get();

                    // The left side is an Action and the right side the work's value. The failure
                    // branches below complete the future directly, while the retry branch
                    // completes it later from the nested run.
                    FutureUtils.voidFold(
                            asyncWork,

                            action -> {
                                if (action instanceof Action.TryAgain) {

                                    // A cancel that arrives while the work is running is seen only
                                    // here, so the work in flight still finishes but is not
                                    // retried.
                                    if (canceller_.isCancelled()) {

                                        FutureUtils.completeAsLeft(
                                                completableFuture,
                                                Failure.Cancelled.InstanceHolder.INSTANCE);

                                        return;
                                    }

                                    @NonNull Optional<IRetryAttempt> mbNextAttempt = attempt.tryAgain();

                                    // The delay conversion truncates: a 1.359 s timeout schedules
                                    // after 1359 ms.
                                    @NonNull Consumer<IRetryAttempt> retry = nextAttempt -> {

                                        Logger.debug("[AsyncRetryScheduler] Re-scheduling [%s]", nextAttempt.toString());

                                        AsyncRetryScheduler.scheduledExecutorService.schedule(

                                                () -> {

                                                    // The nested run gets the same canceller and
                                                    // supplier, so cancelling between attempts ends the
                                                    // chain at that run's first check with Cancelled.
                                                    FutureUtils.ifCompleted(
                                                            AsyncRetryScheduler.runImpl(
                                                                    nextAttempt,
                                                                    canceller_,
                                                                    supplyAsyncWork),
                                                            completableFuture::complete);
                                                },

                                                (long) (nextAttempt.getTimeoutInSecs() * 1000f),
                                                TimeUnit.MILLISECONDS);
                                    };

                                    OptionalUtils.voidFold(
                                            mbNextAttempt,
                                            retry,
                                            () -> {

                                                // The onExhausted supplier is called at this point,
                                                // on the thread that saw the final TryAgain; a null
                                                // supplier passes null, which leaves the default
                                                // exhausted BillingResult.
                                                FutureUtils.completeAsLeft(
                                                        completableFuture,
                                                        Failure.Exhausted.getInstance()
                                                                .withBillingResultOverride(
                                                                        attempt.getOnExhausted() != null ?
                                                                                attempt.getOnExhausted().get() :
                                                                                null));
                                            });

                                } else if (action instanceof Action.Terminate) {

                                    FutureUtils.completeAsLeft(
                                            completableFuture,
                                            Failure.Terminated.of(
                                                    (Action.Terminate) action));
                                } else {
                                    // Covers Action subclasses other than TryAgain and Terminate.
                                    FutureUtils.completeAsLeft(
                                            completableFuture,
                                            new Failure.Aborted(
                                                    Error.of(
                                                            "Unsupported async retry scheduler action: '%s'",
                                                            action.getClass().getSimpleName())
                                            )
                                    );
                                }
                            },

                            tOrNull -> {

                                // Success ends the chain; no further attempt is scheduled.
                                FutureUtils.completeAsRight(
                                        completableFuture,
                                        tOrNull);
                            }
                    );
                });

        return completableFuture;
    }
}
