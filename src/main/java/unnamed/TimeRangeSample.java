package unnamed;

/**
 * Abstract sample covering a start-to-end time span with an integer count.
 */
public abstract class TimeRangeSample {
    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract int getCount();
}
