/*
 * Starts a coroutine by intercepting its continuation and resuming it with Unit through kotlinx's
 * cancellable resume. If starting throws, the error is first handed to completion as a failed
 * result and then rethrown. That way both the caller and whatever awaits completion see the
 * failure.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public abstract class ContinuationUtilsKt {
   public static final void startCoroutineCancellable(Continuation continuation, Continuation completion) {
      try {
         Continuation intercepted = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation);
         Unit unit = Unit.INSTANCE;
         kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(intercepted, au2.b(unit));
      } catch (Throwable e) {
         failAndRethrow(completion, e);
      }

   }

   /**
    * Never returns normally; sneakyThrow has a RuntimeException return type only so the call can
    * sit in a throw statement.
    */
   public static final void failAndRethrow(Continuation completion, Throwable e) {
      completion.resumeWith(au2.b(kotlin.ResultKt.createFailure(e)));
      // rethrows the original throwable without declaring it
      throw sneakyThrow(e);
   }

   /**
    * Unlike startCoroutineCancellable, this builds the coroutine from a two-argument function and
    * its receiver.
    */
   public static final void startCoroutineSafely(Function2 function, Object receiver, Continuation completion) {
      try {
         Continuation intercepted = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(function, receiver, completion));
         Unit unit = Unit.INSTANCE;
         kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(intercepted, au2.b(unit));
      } catch (Throwable e) {
         failAndRethrow(completion, e);
      }

   }

   /**
    * The cast to the type parameter is erased, so any Throwable, checked or not, is thrown without
    * a throws clause.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
