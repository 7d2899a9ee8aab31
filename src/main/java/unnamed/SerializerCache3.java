/*
 * Two-level cache of serializer-related values: descriptor to key to value, with both levels
 * created by MapFactory.createConcurrentMap. get returns null when either level misses. getOrPut
 * computes and stores the value on a miss, and put2 creates a descriptor's inner map on first use.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerializerCache3 {
    public final Map cache;

    public SerializerCache3() {
        this.cache = MapFactory.createConcurrentMap(16);
    }

    public final Object get(SerialDescriptor descriptor, CacheKey cacheKey) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Map keyMap;
        keyMap = (Map) this.cache.get(descriptor);
        return keyMap != null ? keyMap.get(cacheKey) : null;
    }

    public final Object getOrPut(SerialDescriptor serialDescriptor, CacheKey cacheKey, Function0 defaultValue) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // A lookup miss always runs defaultValue; its result must be non-null, because put2 throws
        // on a null value.
        Object cached = get(serialDescriptor, cacheKey);
        if (cached != null) {
            return cached;
        }
        Object value = defaultValue.invoke();
        put2(serialDescriptor, cacheKey, value);
        return value;
    }

    public final void put2(SerialDescriptor serialDescriptor, CacheKey cacheKey, Object object) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Intrinsics.checkNotNullParameter(object, "value");
        Map map2 = this.cache;
        Object keyMap = map2.get(serialDescriptor);
        // The inner map starts with capacity 2, since each descriptor is expected to hold few
        // keys.
        if (keyMap == null) {
            keyMap = MapFactory.createConcurrentMap(2);
            map2.put(serialDescriptor, keyMap);
        }
        ((Map) keyMap).put(cacheKey, object);
    }

    /**
     * Declares no equals or hashCode, so keys compare by identity and each instance is a separate
     * entry.
     */
    public static final class CacheKey {
    }
}
