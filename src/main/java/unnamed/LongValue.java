/*
 * A serializable, mutable holder for a long; toString gives its decimal digits.
 */
package unnamed;

import java.io.Serializable;

public final class LongValue implements Serializable {
   public long value;

   @Override
   public String toString() {
      return String.valueOf(this.value);
   }
}
