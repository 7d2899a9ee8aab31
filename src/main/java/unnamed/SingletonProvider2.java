/*
 * Wraps a Provider so that its delegate's get runs at most once. The first result is then returned
 * to every caller. Double-checked locking on the volatile value field keeps the fast path
 * lock-free. After the one call the delegate reference is dropped.
 */
package unnamed;

import com.amplitude.util.Provider;

public class SingletonProvider2 implements Provider {

   /**
    * A private sentinel object marks the not-yet-computed state, so even a null result is stored
    * and never recomputed.
    */
   public static final Object UNINITIALIZED;
   public volatile Provider delegate;
   public volatile Object value;

   static {
      UNINITIALIZED = new Object();
   }

   public SingletonProvider2(Provider delegate) {
      this.value = UNINITIALIZED;
      this.delegate = delegate;
   }

   /**
    * An existing SingletonProvider2 is returned as is, which avoids wrapping one twice.
    */
   public static Provider of(Provider provider) {
      if(provider != null) {
         return provider instanceof SingletonProvider2 ? provider : new SingletonProvider2(provider);
      } else {
         throw new IllegalArgumentException("delegate cannot be null");
      }
   }

   /**
    * If get re-enters on the same thread during the delegate call, the value may already be set.
    * The inner and outer results must then be the same object, otherwise this throws.
    */
   public static Object resolve(Object current, Object result) {
      if(current != UNINITIALIZED) {
         if(current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
         } else {
            return result;
         }
      } else {
         return result;
      }
   }

   @Override
   public Object get() {
      Object current = this.value;
      if(current == UNINITIALIZED) {
         Object result;
         synchronized(this) {
            result = this.value;
            if(result == UNINITIALIZED) {
               result = this.delegate.get();
               this.value = resolve(this.value, result);
               // The delegate is released once its result is stored, since it is never called
               // again.
               this.delegate = null;
            }
         }
         return result;
      } else {
         return current;
      }
   }
}
