/*
 * Returns a fresh DefaultMap on every call, so callers never share an instance.
 */
package unnamed;

import java.util.Map;

public abstract class MapFactory2 {
    public static final Map newMap() {
        return new DefaultMap();
    }
}
