/*
 * Answers lookups against the map held in a volatile field, which starts from
 * MapUtils.initialMap(); CURRENT_UPDATER can swap that field atomically.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;

public final class ImmutableMapHolder {

    public static final AtomicReferenceFieldUpdater<ImmutableMapHolder, Object> CURRENT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ImmutableMapHolder.class, Object.class, "current");

    @NotNull
    private volatile Object current = MapUtils.initialMap();

    public final Object get(@NotNull Object key) {
        return ((Map<?, ?>) current).get(key);
    }
}
