/*
 * Caches one KSerializer per class, computing it with the supplied function on first request. The
 * map is keyed by the Java class behind each KClass, so different KClass objects for the same
 * class share one entry.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.SerializerCache;

public final class SerializerCacheImpl implements SerializerCache {
    public final Function1 compute;
    public final ConcurrentHashMap cache;

    public SerializerCacheImpl(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");
        this.compute = compute;
        cache = new ConcurrentHashMap<>();
    }

    @Override
    public KSerializer get(KClass key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ConcurrentHashMap cache = this.cache;
        Class javaClass = KClassMapping.getJavaClass(key);
        Object holder = cache.get(javaClass);
        // Two threads can miss at the same time and both run compute; putIfAbsent lets every
        // caller end up with the first serializer stored.
        if (holder == null) {
            holder = new SerializerHolder((KSerializer) compute.invoke(key));
            // Keep whichever holder was stored first
            Object previous = cache.putIfAbsent(javaClass, holder);
            if (previous != null) {
                holder = previous;
            }
        }
        return ((SerializerHolder) holder).serializer;
    }
}
