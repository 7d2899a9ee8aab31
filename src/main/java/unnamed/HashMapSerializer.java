/*
 * Lets kotlinx.serialization encode and decode maps using HashMap both as the builder filled
 * during decoding and as the final result. The superclass calls these hooks to create, size, walk
 * and finish the map. The descriptor is built from the key and value serializers' descriptors.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class HashMapSerializer extends AbstractMapSerializer
{
    public final SerialDescriptor descriptor;
    
    public HashMapSerializer(final KSerializer kSerial, final KSerializer vSerial) {
        super(kSerial, vSerial, null);
        this.descriptor = new HashMapClassDescriptor(kSerial.getDescriptor(), vSerial.getDescriptor());
    }

    @Override
    public int builderSizeOf(final Object builder) {
        return computeSize((HashMap) builder);
    }

    @Override
    public void reserveCapacity(final Object builder, final int requested) {
        ensureCapacityOf((HashMap) builder, requested);
    }

    @Override
    public Iterator iteratorOf(final Object collection) {
        return entryIterator((Map) collection);
    }

    @Override
    public int collectionSizeOf(final Object collection) {
        return sizeOf((Map) collection);
    }
    
    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public Object asBuilder(final Object collection) {
        return toHashMap((Map) collection);
    }

    @Override
    public Object asResult(final Object builder) {
        return toMap((HashMap) builder);
    }
    
    @Override
    public HashMap allocate() {
        return new HashMap();
    }
    
    /**
     * Counts keys and values as separate elements, so a map of 3 entries reports 6.
     */
    public int computeSize(final HashMap map) {
        return map.size() * 2;
    }
    
    /**
     * Nothing to reserve here: HashMap grows on its own as entries are added.
     */
    public void ensureCapacityOf(final HashMap map, final int requested) {
    }
    
    public Iterator entryIterator(final Map map) {
        return map.entrySet().iterator();
    }
    
    public int sizeOf(final Map map) {
        return map.size();
    }
    
    /**
     * An existing HashMap is reused as the builder itself; any other Map is copied into a new one.
     */
    public HashMap toHashMap(final Map map) {
        return (map instanceof HashMap) ? ((HashMap)map) : new HashMap(map);
    }
    
    /**
     * The builder is returned as the result with no copy.
     */
    public Map toMap(final HashMap map) {
        return map;
    }
}
