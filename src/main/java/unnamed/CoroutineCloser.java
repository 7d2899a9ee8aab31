package unnamed;

import java.io.Closeable;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class CoroutineCloser {
   public static final void closeSafely(CoroutineDispatcher resource) {
      closeResource(resource);
   }

   public static final void closeResource(CoroutineDispatcher resource) {
      try {
         // ExecutorCoroutineDispatcher is tried before Closeable, and other types are left alone. Any throwable from close
         // is swallowed.
         if (resource instanceof ExecutorCoroutineDispatcher) {
            ((ExecutorCoroutineDispatcher)resource).close();
         } else if (resource instanceof Closeable) {
            ((Closeable)resource).close();
         }
      } catch (Throwable ignored) {
         // closing is best-effort
      }

   }
}
