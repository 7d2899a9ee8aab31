/*
 * Base sink that passes each write, flush, close and timeout call straight to the wrapped sink, so
 * subclasses override only the calls they want to intercept; toString shows the subclass name
 * around the delegate.
 */
package unnamed;

import okio.Sink;

import org.jetbrains.annotations.NotNull;

public abstract class ForwardingSink implements Sink {
   public final Sink delegate;

   public ForwardingSink(Sink delegate) {
      this.delegate = delegate;
   }

   @Override
   public void write(Buffer source, long byteCount) {
      this.delegate.write(source, byteCount);
   }

   @Override
   public void close() {
      this.delegate.close();
   }

   @Override
   public void flush() {
      this.delegate.flush();
   }

   @Override
   public Timeout timeout() {
      return this.delegate.timeout();
   }

   @Override
   @NotNull
   public String toString() {
      return this.getClass().getSimpleName() + "(" + this.delegate + ")";
   }
}
