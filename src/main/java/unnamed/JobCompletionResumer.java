package unnamed;

import kotlin.coroutines.Continuation;

public final class JobCompletionResumer extends md1 {
   public final kotlinx.coroutines.b continuation;

   public JobCompletionResumer(kotlinx.coroutines.b cont) {
      this.continuation = cont;
   }

   @Override
   public boolean u() {
      return false;
   }

   @Override
   public void v(Throwable cause) {
      // A HandledCause state resumes the continuation with a failure carrying its cause; any other
      // state resumes it with the unwrapped value.
      Object state = this.t().g0();
      if (state instanceof HandledCause) {
         Continuation cont = this.continuation;
         cont.resumeWith(au2.b(ResultUtils.createFailure(((HandledCause)state).cause)));
      } else {
         Continuation cont = this.continuation;
         cont.resumeWith(au2.b(CompletionKt.unwrapState(state)));
      }

   }
}
