/*
 * Adapts a Runnable to ScheduledTask: the timestamp and the repeat flag go to the superclass, and
 * run calls the wrapped Runnable.
 */
package unnamed;

public final class TaskRunnable extends ScheduledTask {
    public final Runnable runnable;
    
    public TaskRunnable(Runnable runnable, long timestamp, boolean repeating) {
        super(timestamp, repeating);
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        this.runnable.run();
    }
    
    @Override
    public String toString() {
        // Shows the wrapped Runnable's simple class name and hex address, the superclass's
        // delayMillis and the repeat flag.
        return "Task[" + TaskFormatter.getClassSimpleName(this.runnable) + "@" + TaskFormatter.getHexAddress(this.runnable) + ", " + this.delayMillis + ", " + TimeFormatter2.format(this.repeating) + "]";
    }
}
