/*
 * Static helpers that read and replace the value held by a raw AtomicReference by calling its get
 * and set methods directly.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicReferenceUtils {
   public static final Object getReferenceValue(AtomicReference atomicReference) {
       return atomicReference.get();
   }
   public static final void setReferenceValue(AtomicReference atomicReference, Object value) {
       atomicReference.set(value);
   }
}
