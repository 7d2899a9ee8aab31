/*
 * Caches serializers for parametrized classes in two levels: the Java class of the KClass, then
 * the list of type arguments. A lookup computes a serializer only when none is stored, keeps
 * success or failure alike as a Result, and returns the stored entry. Concurrent callers race
 * through putIfAbsent, so compute may run more than once for one key, but only one stored value
 * wins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ParametrizedSerializerCache;

public final class SerializerCache2 implements ParametrizedSerializerCache {
    public final Function2 compute;
    public final ConcurrentHashMap cache;

    public SerializerCache2(Function2 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");
        this.compute = compute;
        this.cache = new ConcurrentHashMap<>();
    }

    @Override
    public Object a(KClass key, List types) {
        Object serializerResult;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(types, "types");
        ConcurrentHashMap concurrentHashMap = this.cache;
        Class javaClass = ClassIds.getJavaClass(key);
        Object holder = concurrentHashMap.get(javaClass);
        if (holder == null) {
            // putIfAbsent keeps the first holder stored when two threads arrive at once; the
            // losing thread's new holder is discarded.
            Object newHolder = new ConcurrentMapHolder();
            Object putIfAbsent = concurrentHashMap.putIfAbsent(javaClass, newHolder);
            holder = putIfAbsent != null ? putIfAbsent : newHolder;
        }
        ConcurrentMapHolder entry = (ConcurrentMapHolder) holder;
        // Each type is wrapped in KTypeWrapper, and the resulting list is the inner key, so list
        // equality decides a cache hit.
        Collection wrappedTypes = new ArrayList<>(CollectionUtils2.sizeOrDefault(types, 10));
        for (KType kType : (List<KType>) types) {
            wrappedTypes.add(new KTypeWrapper(kType));
        }
        ConcurrentHashMap map = ConcurrentMapHolder.getMap(entry);
        Object obj = map.get(wrappedTypes);
        if (obj == null) {
            // Failures are cached as well, wrapped in the result
            try {
                Result.Companion companion = Result.Companion;
                serializerResult = Result.b((KSerializer) this.compute.invoke(key, types));
            } catch (Throwable th) {
                Result.Companion companion = Result.Companion;
                serializerResult = Result.b(ResultUtils.createFailure(th));
            }
            Result boxed = Result.a(serializerResult);
            Object putIfAbsent2 = map.putIfAbsent(wrappedTypes, boxed);
            // Same race rule: a result stored by another thread wins over the one just computed.
            obj = putIfAbsent2 != null ? putIfAbsent2 : boxed;
        }
        Intrinsics.checkNotNullExpressionValue(obj, "getOrPut(...)");
        return ((Result) obj).j();
    }
}
