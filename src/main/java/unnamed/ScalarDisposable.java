package unnamed;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State values: 0 means ready, 1 means fused (the value waits for poll), 2 means emitting, 3 means
 * finished or disposed.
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
   public boolean isDisposed() {
      return this.get() == 3;
   }

   @Override
   public boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public boolean offer(Object v1, Object v2) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public Object poll() {
      // The fused value is handed out once; afterwards the queue is empty.
      if (this.get() == 1) {
         this.lazySet(3);
         return this.value;
      }
      return null;
   }

   @Override
   public boolean isEmpty() {
      return this.get() != 1;
   }

   @Override
   public void clear() {
      this.lazySet(3);
   }

   @Override
   public int requestFusion(int mode) {
      // Only synchronous fusion is offered: the value is then taken by poll instead of run.
      if ((mode & SYNC) != 0) {
         this.lazySet(1);
         return SYNC;
      }
      return NONE;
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
