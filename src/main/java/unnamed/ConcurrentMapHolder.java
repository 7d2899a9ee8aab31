/*
 * Holds one ConcurrentHashMap created at construction; the static getMap returns that same map
 * instance from the given holder.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapHolder {
    public final ConcurrentHashMap map;
    
    public ConcurrentMapHolder() {
        this.map = new ConcurrentHashMap();
    }
    
    public static final ConcurrentHashMap getMap(final ConcurrentMapHolder $this) {
        return $this.map;
    }
}
