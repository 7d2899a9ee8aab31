/*
 * Helpers for waiting on futures from worker code: a blocking get that keeps waiting through
 * interrupts, unwrapping of ExecutionException causes, and a coroutine suspension on a
 * ListenableFuture. awaitFuture returns at once when the future is already done. Otherwise it
 * suspends and is resumed by a listener registered on the future.
 */
package unnamed;

import androidx.work.DirectExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class WorkerWrapperKt {
   public static final String TAG;

   static {
      // The tag passes through Logger3.truncateTag once, at class load.
      String tag = Logger3.truncateTag("WorkerWrapper");
      TAG = tag;
   }

   public static final String getTAG() {
      return TAG;
   }

   public static final Object getUninterruptibly(Future future) throws ExecutionException {
      return getUninterruptiblyOrThrow(future);
   }

   public static final Throwable unwrapExecutionException(ExecutionException exception) {
      return requireCause(exception);
   }

   // Suspends until the future completes; cancelling the coroutine stops the worker and cancels the future
   public static final Object awaitFuture(final ListenableFuture future, final androidx.work.ListenableWorker worker, Continuation continuation) {
      try {
         // Fast path: a finished future returns its value without suspending.
         if (future.isDone()) {
            return getUninterruptiblyOrThrow(future);
         }
      } catch (ExecutionException e) {
         // The cause, not the ExecutionException wrapper, is rethrown, even when it is a checked
         // exception.
         throw WorkerWrapperKt.<RuntimeException>sneakyThrow(requireCause(e));
      }

      kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl(CoroutineIntrinsics.intercepted(continuation), 1);
      cancellable.initCancellability();
      // DirectExecutor runs the resumer on whichever thread completes the future.
      future.addListener(new FutureContinuationResumer(future, cancellable), DirectExecutor.INSTANCE);
      cancellable.invokeOnCancellation(new Function1() {
         @Override
         public Object invoke(Object cause) {
            // Only an ErrorCodeCancellationException passes a stop code to the worker; any
            // cancellation still cancels the future without interrupting it.
            if (cause instanceof ErrorCodeCancellationException) {
               worker.stop(((ErrorCodeCancellationException)cause).getCode());
            }

            future.cancel(false);
            return Unit.INSTANCE;
         }
      });
      Object result = cancellable.getResult();
      // When suspended, the marker goes back to the caller and the result arrives later through
      // the continuation.
      if (result == SuspendIntrinsics.suspendedMarker()) {
         CoroutineProbes.probeSuspended(continuation);
      }

      return result;
   }

   // Waits for the result, retrying on interruption and restoring the interrupt flag afterwards
   public static final Object getUninterruptiblyOrThrow(Future future) throws ExecutionException {
      boolean interrupted = false;

      while(true) {
         Object result;
         try {
            result = future.get();
         } catch (InterruptedException e) {
            // Keeps waiting after an interrupt and remembers it, so the flag is set again once get
            // returns or throws.
            interrupted = true;
            continue;
         } catch (Throwable e) {
            if (interrupted) {
               Thread.currentThread().interrupt();
            }

            throw e;
         }

         if (interrupted) {
            Thread.currentThread().interrupt();
         }

         return result;
      }
   }

   public static final Throwable requireCause(ExecutionException exception) {
      Throwable cause = exception.getCause();
      NullChecks.checkNotNull(cause);
      return cause;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
