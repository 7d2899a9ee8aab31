/*
 * SafeIterableMap that also keeps a HashMap from each key to its entry node, so get, contains and
 * putIfAbsent become hash lookups. The two maps must change together, and putIfAbsent and remove
 * keep them in step.
 */
package unnamed;

import androidx.arch.core.internal.SafeIterableMap;

import java.util.HashMap;
import java.util.Map;

public class KeyedCache extends SafeIterableMap {
   public final HashMap hashMap = new HashMap();

   @Override
   public SafeIterableMap.Entry get(Object key) {
      return (SafeIterableMap.Entry)this.hashMap.get(key);
   }

   public boolean contains(Object key) {
      return this.hashMap.containsKey(key);
   }

   @Override
   public Object putIfAbsent(Object key, Object value) {
      // An existing key keeps its value, and that value is returned; only a new key is added to
      // both maps.
      SafeIterableMap.Entry prevNode = this.get(key);
      Object rv;
      if (prevNode != null) {
         rv = prevNode.mValue;
      } else {
         this.hashMap.put(key, this.put(key, value));
         rv = null;
      }

      return rv;
   }

   /**
    * Removes from the superclass first, then from the map, so get and contains stop finding the key.
    */
   @Override
   public Object remove(Object key) {
      Object rv = super.remove(key);
      this.hashMap.remove(key);
      return rv;
   }

   public Map.Entry getMapEntry(Object key) {
      Map.Entry ret;
      if (this.contains(key)) {
         // Returns the entry just before this one in insertion order; the result is null if the
         // key is absent.
         ret = ((SafeIterableMap.Entry)this.hashMap.get(key)).mPrevious;
      } else {
         ret = null;
      }

      return ret;
   }
}
