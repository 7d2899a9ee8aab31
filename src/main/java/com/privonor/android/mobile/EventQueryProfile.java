package com.privonor.android.mobile;

import androidx.annotation.NonNull;

/**
 * The profile of the event query.
 * Dictates the general behavior how to periodically query for the status of a particular event.
 */
public final class EventQueryProfile {

    /**
     * Accepts any values without checks and always returns a right. The argument order differs
     * from the constructor, which takes the timeout before the tick count.
     */
    @NonNull
    public static Either<Error, EventQueryProfile> create(@NonNull EventQueryPeriod period, long maxTickCount,
            long timeoutMillis) {
        return Either.right(
                new EventQueryProfile(
                        period,
                        timeoutMillis,
                        maxTickCount
                )
        );
    }

    public static final class OnceProfileHolder {

        private OnceProfileHolder() {}

        /**
         * One tick with a 1 ms period and no timeout, so the query runs a single time.
         */
        @NonNull
        public static final EventQueryProfile instance = new EventQueryProfile(
                EventQueryPeriod.one(),
                -1,
                1
        );
    }

    /**
     * Creates an infinite query profile.
     */
    @NonNull
    public static EventQueryProfile createInfinite(@NonNull EventQueryPeriod period) {
        // Neither limit is set, so isInfinite returns true.
        return new EventQueryProfile(
                period,
                -1,
                -1
        );
    }

    @NonNull
    public static Either<Error, EventQueryProfile> createN(@NonNull EventQueryPeriod period, long maxTickCount) {
        // Needs at least one tick; the timeout is disabled.
        return Either.ofBoolean(
                maxTickCount > 0,
                () -> Error.of("Maximum period count must be greater than 0"),
                () -> new EventQueryProfile(
                        period,
                        -1,
                        maxTickCount
                )
        );
    }

    @NonNull
    public static Either<Error, EventQueryProfile> createTimed(@NonNull EventQueryPeriod period, long timeoutMillis) {
        // Needs a positive timeout; the tick count is unlimited.
        return Either.ofBoolean(
                timeoutMillis > 0,
                () -> Error.of("Timeout must be greater than 0"),
                () -> new EventQueryProfile(
                        period,
                        timeoutMillis,
                        -1
                )
        );
    }

    @NonNull
    public static EventQueryProfile once() {
        return OnceProfileHolder.instance;
    }

    @NonNull
    private final EventQueryPeriod period;
    private final long timeoutMillis;
    private final long maxTickCount;

    /**
     * Multi-purpose constructor for different types of {@link EventQueryProfile}.
     *
     * @param period The period of each tick.
     * @param timeoutMillis The maximum timeout (in milliseconds) for the entire query.
     *                      Set to less than 0 to have no timeout.
     * @param maxTickCount The maximum number of ticks.
     *                     Set to less than 0 {@code -1} to have no maximum.
     */
    private EventQueryProfile(@NonNull EventQueryPeriod period,long timeoutMillis, long maxTickCount) {
        this.period = period;
        this.timeoutMillis = timeoutMillis;
        this.maxTickCount = maxTickCount;
    }

    public long getMaxTickCount() {
        return maxTickCount;
    }

    @NonNull
    public EventQueryPeriod getPeriod() {
        return period;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isInfinite() {
        // Zero counts as no limit for both fields, just as negative values do.
        return maxTickCount <= 0 && timeoutMillis <= 0;
    }

    @NonNull
    public EventQueryProfile withMaxTickCount(long maxTickCount) {
        // Returns a new profile. The value is not validated, so 0 or a negative value removes the
        // tick limit.
        return new EventQueryProfile(
                period,
                timeoutMillis,
                maxTickCount
        );
    }

    @NonNull
    public EventQueryProfile withTimeoutMillis(long timeoutMillis) {
        return new EventQueryProfile(
                period,
                timeoutMillis,
                maxTickCount
        );
    }
}
