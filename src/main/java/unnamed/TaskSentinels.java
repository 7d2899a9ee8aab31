package unnamed;

import kotlinx.coroutines.internal.Symbol;

/**
 * Holds two fixed Symbol marker instances, plus a timeout conversion helper.
 */
public abstract class TaskSentinels {

    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");

    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

    public static final Symbol getClosedEmpty() {
        return CLOSED_EMPTY;
    }

    public static final Symbol getRemovedTask() {
        return REMOVED_TASK;
    }

    // Converts milliseconds to nanoseconds, clamping instead of overflowing.
    public static final long sanitizeNanosTimeOut(long timeOut) {
        // Zero or negative gives 0. Values at or above Long.MAX_VALUE / 1,000,000 clamp to
        // Long.MAX_VALUE. For example, 5 ms gives 5,000,000 ns.
        return timeOut <= 0L
                ? 0
                : (timeOut >= Long.MAX_VALUE / 1000000L ? Long.MAX_VALUE : timeOut * 1000L * 1000L);
    }
}
