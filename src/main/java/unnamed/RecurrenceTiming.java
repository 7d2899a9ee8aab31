/*
 * Wraps an optional Recurrence and says whether its timed window is active. No recurrence, or one
 * with an id of zero or below, counts as always active. Otherwise it is active only while
 * RecurrenceTimes reports time remaining.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Recurrence;

public abstract class RecurrenceTiming {
    public final Recurrence recurrence;

    /**
     * With no recurrence, hasRecurrence is false, so isActive always returns true.
     */
    public RecurrenceTiming() {
        this.recurrence = null;
    }

    public RecurrenceTiming(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public boolean isActive() {
        return !hasRecurrence() || getRemainingMillis() > 0;
    }

    public boolean hasRecurrence() {
        Recurrence current = this.recurrence;
        return current != null && current.id > 0;
    }

    public long getRemainingMillis() {
        return RecurrenceTimes.getActiveTimeRemaining(this.recurrence);
    }

    public long getPeriodMillis() {
        return RecurrenceTimes.getTimeUntilStart(this.recurrence);
    }
}
