/*
 * ConcurrentHashMap that also accepts a null key by keeping that key's value in a separate
 * volatile field, since the base map rejects null keys.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class NullKeyConcurrentMap extends ConcurrentHashMap {
    private static final long serialVersionUID = -8473502138860751045L;
    public volatile Object nullKeyValue;

    @Override
    public Object get(Object key) {
        if (key != null) {
            return super.get(key);
        }
        return this.nullKeyValue;
    }

    @Override
    public Object put(Object key, Object value) {
        if (key != null) {
            return super.put(key, value);
        }
        // Returns the previous null-key value, as put does for any other key.
        Object res = this.nullKeyValue;
        this.nullKeyValue = value;
        return res;
    }
}
