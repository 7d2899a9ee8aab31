/*
 * Wraps a Runnable and runs it when its value-release base class calls onValueReleased. toString
 * shows the disposed state and the held value.
 */
package unnamed;

public final class RunnableDisposable extends ValueReleaseDisposable<Runnable> {
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public void onValueReleased(Runnable value) {
        runTask(value);
    }

    public void runTask(Runnable runnable) {
        // Runs on the calling thread, and an exception from run propagates to the caller.
        runnable.run();
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
