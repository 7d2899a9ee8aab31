package unnamed;

import java.io.Closeable;

import kotlinx.coroutines.c;
import kotlinx.coroutines.k;

public abstract class CoroutineCloser {
   public static final void closeSafely(c resource) {
      closeResource(resource);
   }

   public static final void closeResource(c resource) {
      try {
         // k is tried before Closeable, and other types are left alone. Any throwable from close
         // is swallowed.
         if (resource instanceof k) {
            ((k)resource).close();
         } else if (resource instanceof Closeable) {
            ((Closeable)resource).close();
         }
      } catch (Throwable ignored) {
         // closing is best-effort
      }

   }
}
