/*
 * A handler node registered on a kotlinx.coroutines JobSupport. Subclasses supply invoke, which
 * receives the cause, and getOnCancelling. dispose unregisters the node from its job.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.JobSupport;

import org.jetbrains.annotations.NotNull;

public abstract class JobNode extends ParentItem implements DisposableHandle, Incomplete {
   public JobSupport job;

   @Override
   public NodeList getList() {
      // A single node carries no list of its own, so it reports null.
      return null;
   }

   @Override
   public void dispose() {
      this.getJob().removeNode(this);
   }

   @Override
   public boolean isActive() {
      // A node always reports itself as active.
      return true;
   }

   /**
    * setJob must run before dispose or toString. While job is unset, this path goes to the
    * uninitialized-property check instead of returning the job.
    */
   public final JobSupport getJob() {
      JobSupport job = this.job;
      if (job != null) {
         return job;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("job");
         return null;
      }
   }

   public final void setJob(JobSupport job) {
      this.job = job;
   }

   @Override
   @NotNull
   public String toString() {
      return TaskFormatter.getClassSimpleName(this) + '@' + TaskFormatter.getHexAddress(this) + "[job@" + TaskFormatter.getHexAddress(this.getJob()) + ']';
   }

   public abstract boolean getOnCancelling();

   public abstract void invoke(Throwable cause);
}
