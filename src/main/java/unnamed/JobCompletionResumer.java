/*
 * Resumes a cancellable continuation when its job completes. The job's final state decides the
 * outcome: a HandledCause resumes with a failure wrapping its cause, and any other state resumes
 * with the unwrapped value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class JobCompletionResumer extends kotlinx.coroutines.JobNode {
   public final kotlinx.coroutines.CancellableContinuationImpl continuation;

   public JobCompletionResumer(kotlinx.coroutines.CancellableContinuationImpl cont) {
      this.continuation = cont;
   }

   @Override
   public boolean getOnCancelling() {
      return false;
   }

   @Override
   public void invoke(Throwable cause) {
      // The cause argument is unused, and the outcome comes from the job's state instead.
      Object state = this.getJob().getState$kotlinx_coroutines_core();
      if (state instanceof HandledCause) {
         Continuation cont = this.continuation;
         cont.resumeWith(au2.b(ResultUtils.createFailure(((HandledCause)state).cause)));
      } else {
         Continuation cont = this.continuation;
         cont.resumeWith(au2.b(CompletionKt.unwrapState(state)));
      }

   }
}
