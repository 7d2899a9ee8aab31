/*
 * A coroutine tied to a context and a continuation that, whenever a child is cancelled, cancels
 * itself with that child's cause.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationCancelHandler extends ScopedContinuationCoroutine {
   public ContinuationCancelHandler(CoroutineContext context, Continuation continuation) {
      super(context, continuation);
   }

   @Override
   public boolean onChildCancelled(Throwable cause) {
      return this.cancelWithCause(cause);
   }
}
