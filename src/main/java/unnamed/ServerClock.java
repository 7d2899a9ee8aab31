package unnamed;

/**
 * Source of the current time.
 */
public abstract class ServerClock {
    /**
     * @return the current time of this clock
     */
    public abstract long currentTimeMillis();
}
