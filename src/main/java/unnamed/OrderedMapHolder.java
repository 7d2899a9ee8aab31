/*
 * Holds a single LinkedHashMap, so iteration follows insertion order; getMap returns that same
 * instance.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OrderedMapHolder extends ValueHolder {
   public final Map map = new LinkedHashMap<>();

   public final Map getMap() {
      return this.map;
   }
}
