/*
 * Converts a map into a list of its key-value pairs in the map's iteration order, using a shared
 * empty list and a single-element list for the small cases.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapPairsKt extends MapUtilsBase {
   public static List toList(Map map) {
      Intrinsics.checkNotNullParameter(map, "<this>");
      if (map.size() == 0) {
         return CollectionUtils.emptyList();
      }
      Iterator iterator = map.entrySet().iterator();
      // A size above zero but no entries from the iterator still yields the empty list.
      if (!iterator.hasNext()) {
         return CollectionUtils.emptyList();
      } else {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (!iterator.hasNext()) {
            Pair pair = new Pair(entry.getKey(), entry.getValue());
            return ListFactory.of(pair);
         } else {
            // Presized to the map size; the first entry is added here, then the do-while copies
            // the rest.
            ArrayList pairs = new ArrayList(map.size());
            pairs.add(new Pair(entry.getKey(), entry.getValue()));

            do {
               Map.Entry next = (Map.Entry)iterator.next();
               pairs.add(new Pair(next.getKey(), next.getValue()));
            } while(iterator.hasNext());

            return pairs;
         }
      }
   }
}
