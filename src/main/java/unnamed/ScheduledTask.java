/*
 * A Runnable base holding a delay in milliseconds and a repeat flag; the no-argument form means
 * zero delay and repeating false.
 */
package unnamed;

public abstract class ScheduledTask implements Runnable {
    public long delayMillis;
    public boolean repeating;

    public ScheduledTask() {
        this(0, false);
    }

    public ScheduledTask(long delayMillis, boolean repeating) {
        this.delayMillis = delayMillis;
        this.repeating = repeating;
    }
}
