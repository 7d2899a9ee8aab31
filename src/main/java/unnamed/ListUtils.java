/*
 * Reverses a list in place after rejecting a null receiver; no copy is made.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListUtils extends CollectionExtensions {
   public static final void reverseInPlace(List list) {
      NullChecks.checkParameterNotNull(list, "<this>");
      Collections.reverse(list);
   }
}
