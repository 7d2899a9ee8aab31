/*
 * Provides a blocking shutdown helper for executor services; the shared common fork-join pool is
 * skipped, so it keeps running.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
   // Shuts the executor down and waits for it, restoring the interrupt status if interrupted
   public static void shutdownAndAwait(ExecutorService executorService) {
      if (executorService != ForkJoinPool.commonPool()) {
         boolean isTerminated = executorService.isTerminated();
         if (!isTerminated) {
            executorService.shutdown();
            boolean interrupted = false;

            // Waits in one-day slices until termination. An interrupt does not end the wait: the
            // first one escalates to shutdownNow and later ones are absorbed.
            while(!isTerminated) {
               try {
                  isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
               } catch (InterruptedException e) {
                  if (!interrupted) {
                     executorService.shutdownNow();
                     interrupted = true;
                  }
               }
            }

            // Restoring the flag afterwards lets callers still see the interrupt.
            if (interrupted) {
               Thread.currentThread().interrupt();
            }
         }
      }

   }
}
