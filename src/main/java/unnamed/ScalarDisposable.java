package unnamed;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State values: 0 means ready, 2 means emitting, 3 means finished or disposed.
 */
public final class ScalarDisposable extends AtomicInteger implements QueueDisposable, Runnable {
   private static final long serialVersionUID = 3880992722410194083L;
   public final Observer observer;
   public final Object value;

   public ScalarDisposable(Observer observer, Object value) {
      this.observer = observer;
      this.value = value;
   }

   @Override
   public void dispose() {
      this.set(3);
   }

   @Override
   public void run() {
      // compareAndSet makes the value emit at most once. If disposed before start, nothing is
      // emitted.
      if (this.get() == 0 && this.compareAndSet(0, 2)) {
         this.observer.onNext(this.value);
         // If the observer is disposed during onNext, the state is 3 and onComplete is skipped.
         if (this.get() == 2) {
            this.lazySet(3);
            this.observer.onComplete();
         }

      }
   }
}
