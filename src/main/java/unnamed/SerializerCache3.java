package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Two-level concurrent cache: descriptor, then key, then value. A stored value is never null, so a
 * null from get always means absent.
 */
public final class SerializerCache3 {
    public final Map cache;

    public SerializerCache3() {
        this.cache = MapFactory.createConcurrentMap(16);
    }

    public final Object get(SerialDescriptor descriptor, CacheKey cacheKey) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Map map2;
        map2 = (Map) this.cache.get(descriptor);
        return map2 != null ? map2.get(cacheKey) : null;
    }

    /**
     * Not atomic. Concurrent callers may each invoke defaultValue, and the last put wins.
     */
    public final Object getOrPut(SerialDescriptor serialDescriptor, CacheKey cacheKey, Function0 function0) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Intrinsics.checkNotNullParameter(function0, "defaultValue");
        Object map2 = get(serialDescriptor, cacheKey);
        if (map2 != null) {
            return map2;
        }
        Object obj = function0.invoke();
        put2(serialDescriptor, cacheKey, obj);
        return obj;
    }

    public final void put2(SerialDescriptor serialDescriptor, CacheKey cacheKey, Object object) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        Intrinsics.checkNotNullParameter(cacheKey, "key");
        Intrinsics.checkNotNullParameter(object, "value");
        Map map2 = this.cache;
        Object map4 = map2.get(serialDescriptor);
        // The inner map is created lazily, with a small initial capacity of 2.
        if (map4 == null) {
            map4 = MapFactory.createConcurrentMap(2);
            map2.put(serialDescriptor, map4);
        }
        ((Map) map4).put(cacheKey, object);
    }

    public static final class CacheKey {
    }
}
