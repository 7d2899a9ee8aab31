package unnamed;

import java.util.HashMap;
import java.util.Map;

public class KeyedCache extends jw2 {
   public final HashMap hashMap = new HashMap();

   @Override
   public jw2.c c(Object key) {
      return (jw2.c)this.hashMap.get(key);
   }

   public boolean contains(Object key) {
      return this.hashMap.containsKey(key);
   }

   /**
    * Put-if-absent: an existing key keeps its old value, which is returned; only a new key is
    * stored, and then null is returned.
    */
   @Override
   public Object i(Object key, Object value) {
      jw2.c prevNode = this.c(key);
      Object rv;
      if (prevNode != null) {
         rv = prevNode.b;
      } else {
         this.hashMap.put(key, this.g(key, value));
         rv = null;
      }

      return rv;
   }

   /**
    * Removes from the superclass first, then from the map, so c and contains stop finding the key.
    */
   @Override
   public Object k(Object key) {
      Object rv = super.k(key);
      this.hashMap.remove(key);
      return rv;
   }

   public Map.Entry getMapEntry(Object key) {
      Map.Entry ret;
      if (this.contains(key)) {
         ret = ((jw2.c)this.hashMap.get(key)).d;
      } else {
         ret = null;
      }

      return ret;
   }
}
