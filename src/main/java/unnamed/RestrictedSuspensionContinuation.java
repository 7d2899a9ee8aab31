/*
 * Base for continuations of restricted-suspension coroutines. The constructor rejects any
 * completion whose context is not EmptyCoroutineContext, and getContext always returns that empty
 * context.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public abstract class RestrictedSuspensionContinuation extends ContinuationImplBase {

   public RestrictedSuspensionContinuation(Continuation continuation) {
      super(continuation);
      // A null completion is accepted, and the identity test means only the singleton instance
      // passes.
      if (continuation != null && continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
      }
   }

   @Override
   @NotNull
   public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
