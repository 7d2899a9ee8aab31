/*
 * Kotlin-style helpers that null-check their argument and wrap a set or map in a read-only view.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class CollectionViewsKt {
    public static final <T> Set<T> unmodifiableSetCopy(Set<? extends T> set) {
        Intrinsics.checkNotNullParameter(set, "set");
        // toSet copies first, so later changes to the source set do not show in the result.
        Set<T> result = Collections.unmodifiableSet(CollectionsKt.toSet(set));
        Intrinsics.checkNotNullExpressionValue(result, "unmodifiableSet(set.toSet())");
        return result;
    }

    public static final <K, V> Map<K, V> unmodifiableMapView(Map<K, ? extends V> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // No copy here: the result is a live read-only view of the given map.
        Map<K, V> result = Collections.unmodifiableMap(map);
        Intrinsics.checkNotNullExpressionValue(result, "unmodifiableMap(map)");
        return result;
    }
}
