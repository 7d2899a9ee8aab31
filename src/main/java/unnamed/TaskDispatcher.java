/*
 * Abstract contract for running Runnable tasks and for deciding whether dispatching is needed.
 */
package unnamed;

public abstract class TaskDispatcher {

   public abstract void dispatch(Runnable task);

   public abstract void execute(Runnable task);

   public abstract boolean isDispatchNeeded();
}
