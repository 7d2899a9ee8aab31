/*
 * Works key by key, so target entries with the same key are replaced by the source's values and
 * other target entries stay.
 */
package unnamed;

import io.ktor.util.Attributes;

import java.util.Iterator;

// unnamed.AttributesExtensions: copies every attribute of other into attributes
public abstract class AttributesExtensions {
    public static final void copyAttributes(Attributes attributes, Attributes other) {
        Iterator iterator = other.getAllKeys().iterator();
        while (iterator.hasNext()) {
            // Every key is cast to ConfigKey, so a key of another type throws ClassCastException.
            ConfigKey key = (ConfigKey) iterator.next();
            attributes.put(key, other.get(key));
        }
    }
}
