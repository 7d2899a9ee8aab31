/*
 * Holds four serializer caches, split by nullability and by whether type arguments take part in
 * the key. Each cache is built from a factory method in this class. The factories look a
 * serializer up through SerializersLookup and fall back to a contextual serializer for classes
 * that SerializerChecks marks as contextual. Nullable variants wrap the result with
 * BuiltinSerializers.nullable, and a class with no serializer gives null. serializerOrNull and
 * parametrizedSerializerOrNull choose the cache by the isNullable flag.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ParametrizedSerializerCache;
import kotlinx.serialization.internal.SerializerCache;

public abstract class SerializersRegistry {
    public static final SerializerCache nonNullableSerializers = SerializerCaches.createSerializerCache(SerializersRegistry::createSerializer);

    public static final KSerializer createSerializer(KClass it) {
        Intrinsics.checkNotNullParameter(it, "it");
        KSerializer findSerializer = SerializersLookup.findSerializer(it);
        // Lookup comes first; if nothing is found, a contextual class gets
        // ContextualSerializerImpl and any other class gets null.
        return findSerializer == null ? SerializerChecks.isContextual(it) ? new ContextualSerializerImpl(it) : null : findSerializer;
    }

    public static final KSerializer createNullableSerializer(KClass it) {
        KSerializer ctx;
        Intrinsics.checkNotNullParameter(it, "it");
        KSerializer findSerializer = SerializersLookup.findSerializer(it);
        if (findSerializer == null) {
            ctx = SerializerChecks.isContextual(it) ? new ContextualSerializerImpl(it) : null;
        } else {
            ctx = findSerializer;
        }
        // Only a serializer that was found is wrapped as nullable; a missing one stays null.
        if (ctx != null) {
            return BuiltinSerializers.nullable(ctx);
        }
        return null;
    }

    public static final SerializerCache nullableSerializers = SerializerCaches.createSerializerCache(SerializersRegistry::createNullableSerializer);

    public static final KClassifier getNullableParamClassifier(List types) {
        return ((KType) types.get(0)).getClassifier();
    }

    public static final KSerializer createNullableParametrizedSerializer(KClass clazz, List types) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");
        // Serializers for the type arguments are resolved through the SDK; checkNotNull throws if
        // no list comes back.
        List typeArgsList = SerializersLookup.getSerializerList(SdkAccess.getSdk(), types, true);
        Intrinsics.checkNotNull(typeArgsList);
        // The lambda yields the classifier of the first type argument, and it reads types.get(0)
        // only when findParametrized calls it.
        KSerializer findParametrized = SerializersLookup.findParametrized(clazz, typeArgsList, () -> {
            return getNullableParamClassifier(types);
        });
        // A found serializer is wrapped as nullable; otherwise the result is null.
        return findParametrized != null ? BuiltinSerializers.nullable(findParametrized) : null;
    }

    public static final ParametrizedSerializerCache parametrizedNullableSerializers = SerializerCaches.createParametrizedSerializerCache(SerializersRegistry::createNullableParametrizedSerializer);

    public static final KClassifier getParamClassifier(List types) {
        return ((KType) types.get(0)).getClassifier();
    }

    public static final KSerializer createParametrizedSerializer(KClass clazz, List types) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");
        List typeArgsList = SerializersLookup.getSerializerList(SdkAccess.getSdk(), types, true);
        Intrinsics.checkNotNull(typeArgsList);
        // Unlike the nullable factory, the result is returned as found, null included.
        return SerializersLookup.findParametrized(clazz, typeArgsList, () -> {
            return getParamClassifier(types);
        });
    }

    public static final ParametrizedSerializerCache parametrizedNonNullableSerializers = SerializerCaches.createParametrizedSerializerCache(SerializersRegistry::createParametrizedSerializer);

    public static final KSerializer serializerOrNull(KClass key, boolean isNullable) {
        Intrinsics.checkNotNullParameter(key, "clazz");
        // The flag alone picks the cache, so the same class has separate nullable and non-nullable
        // entries.
        if (!isNullable) {
            return nonNullableSerializers.get(key);
        }
        return nullableSerializers.get(key);
    }

    public static final Object parametrizedSerializerOrNull(KClass key, List types, boolean isNullable) {
        Intrinsics.checkNotNullParameter(key, "clazz");
        Intrinsics.checkNotNullParameter(types, "types");
        if (!isNullable) {
            return parametrizedNonNullableSerializers.get(key, types);
        }
        return parametrizedNullableSerializers.get(key, types);
    }
}
