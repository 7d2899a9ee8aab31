/*
 * Keeps Glide ResourceDecoder entries grouped under string keys and answers which decoders, or
 * which resource classes, fit a data class and a requested resource class. The keys list sets the
 * order of lookups: they walk it key by key and, within a key, in registration order, so results
 * from earlier keys come first. reorderKeys changes that order without dropping any known key.
 * Each registry method is synchronized on the registry, so registration, reordering and lookups do
 * not interleave.
 */
package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {
    /**
     * A key can be in this list without an entry list in the map, for example after reorderKeys;
     * lookups skip such keys.
     */
    public final List<String> keys = new ArrayList();
    public final Map<String, List<DecoderEntry>> entriesByKey = new HashMap();

    public DecoderRegistry() {}

    public synchronized void register(String key, ResourceDecoder<?, ?> decoder, Class<?> dataClass, Class<?> resourceClass) {
        this.getOrCreateEntries(key).add(new DecoderEntry(dataClass, resourceClass, decoder));
    }

    public synchronized List<ResourceDecoder<?, ?>> getDecoders(Class<?> dataClass, Class<?> resourceClass) {
        ArrayList decoders = new ArrayList();
        Iterator keyIterator = this.keys.iterator();

        String key;
        while(keyIterator.hasNext()) {
            key = (String)keyIterator.next();
            List entries = (List)this.entriesByKey.get(key);
            if (entries != null) {
                Iterator entryIterator = entries.iterator();

                while(entryIterator.hasNext()) {
                    DecoderEntry entry = (DecoderEntry)entryIterator.next();
                    // A decoder is added for each matching entry, so a decoder registered twice is
                    // returned twice.
                    if (entry.matches(dataClass, resourceClass)) {
                        decoders.add(entry.decoder);
                    }
                }
            }
        }

        return decoders;
    }

    public synchronized List<Class<?>> getResourceClasses(Class<?> dataClass, Class<?> resourceClass) {
        ArrayList resourceClasses = new ArrayList();
        Iterator keyIterator = this.keys.iterator();

        String key;
        while(keyIterator.hasNext()) {
            key = (String)keyIterator.next();
            List entries = (List)this.entriesByKey.get(key);
            if (entries != null) {
                Iterator entryIterator = entries.iterator();

                while(entryIterator.hasNext()) {
                    DecoderEntry entry = (DecoderEntry)entryIterator.next();
                    // Unlike getDecoders, this list has no duplicates; each resource class keeps
                    // the position where it first appears.
                    if (entry.matches(dataClass, resourceClass) && !resourceClasses.contains(entry.resourceClass)) {
                        resourceClasses.add(entry.resourceClass);
                    }
                }
            }
        }

        return resourceClasses;
    }

    /**
     * Keys named in orderedKeys come first, in the given order, followed by previously known keys
     * that are not named, in their old relative order. Example: keys [a, b, c] reordered with [c,
     * x] give [c, x, a, b], and x has no entries until something is registered under it. A key
     * repeated in orderedKeys is listed twice, so its entries are visited twice.
     */
    public synchronized void reorderKeys(List<String> orderedKeys) {
        ArrayList previousKeys = new ArrayList(this.keys);
        this.keys.clear();
        Iterator keyIterator = orderedKeys.iterator();

        String key;
        while(keyIterator.hasNext()) {
            key = (String)keyIterator.next();
            this.keys.add(key);
        }

        keyIterator = previousKeys.iterator();

        while(keyIterator.hasNext()) {
            key = (String)keyIterator.next();
            if (!orderedKeys.contains(key)) {
                this.keys.add(key);
            }
        }

    }

    public final synchronized List<DecoderEntry> getOrCreateEntries(String key) {
        // A new key is appended to the end of the lookup order.
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }

        List entries = (List)this.entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList();
            this.entriesByKey.put(key, (List)entries);
        }

        return (List)entries;
    }

    public static class DecoderEntry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public DecoderEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            // The entry's data class must accept the given data class (the same class or a
            // supertype), and the requested resource class must accept the entry's resource class.
            // So requesting Object matches entries of every resource class.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
