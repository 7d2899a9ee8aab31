package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The period of time (in milliseconds) between each subsequent event query.
 */
public final class EventQueryPeriod {

    @NonNull
    public static Either<Error, EventQueryPeriod> create(long periodMillis) {
        // Only strictly positive periods pass; zero or a negative value gives a left error.
        return Either.ofBoolean(
                periodMillis > 0,
                () -> Error.of("Period must be greater than 0"),
                () -> new EventQueryPeriod(periodMillis)
        );
    }

    public static final class OnePeriodHolder {

        private OnePeriodHolder() {}

        /**
         * Shared 1 ms period, returned by one().
         */
        @NonNull
        public static final EventQueryPeriod instance = new EventQueryPeriod(1);
    }

    @NonNull
    public static EventQueryPeriod one() {
        return OnePeriodHolder.instance;
    }

    private final long periodMillis;

    /**
     * Public and unchecked, unlike create, so any value is accepted here, including zero or a
     * negative one.
     */
    public EventQueryPeriod(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    /**
     * Tests whether it equals the object.
     *
     * @param object The object to test.
     * @return {@code true} is the object is equal.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        if (!(object instanceof EventQueryPeriod)) {
            return false;
        }

        final EventQueryPeriod that = (EventQueryPeriod) object;

        // Equality uses only the period length, matching hashCode.
        return periodMillis == that.periodMillis;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }

    public boolean greater(@NonNull EventQueryPeriod other) {
        // Strict comparison: equal periods are not greater.
        return periodMillis > other.periodMillis;
    }

    /**
     * Gets the object hash code.
     *
     * @return An object hash code.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(periodMillis);
    }
}
