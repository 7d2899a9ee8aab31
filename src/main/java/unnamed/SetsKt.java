package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetsKt extends Sets2 {
    /**
     * Returns a new set containing the elements of the given set followed by the given elements.
     */
    public static final Set plus(Set set, Iterable iterable) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(iterable, "elements");
        Number size = CollectionUtils2.collectionSizeOrNull(iterable);
        // A known size adds the set's size, for example 3 + 2 = 5. When the iterable's size is
        // unknown, the estimate is twice the set's size.
        int collectionSizeOrDefault = size != null ? size.intValue() + set.size() : set.size() * 2;
        LinkedHashSet linkedHashSet = new LinkedHashSet(CollectionCapacity.mapCapacity(collectionSizeOrDefault));
        // The set's elements come first. A duplicate from the iterable keeps its earlier position.
        linkedHashSet.addAll(set);
        MutableCollections.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }
}
