package jp.talveren.warofnations.util;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Provide utility for collection.
 *
 */
public class CollectionUtils {
    /**
     * A set holding only null, so removeAll drops every null entry and keeps the order of the
     * rest.
     */
    private final static Set<?> nullSet = Collections.singleton(null);

    /**
     * Clear null value for List.
     * 
     * @param collection of element
     * @return collection with null element removed
     */
    public static <T> List<T> removeNullValues(List<T> collection) {
        // Changes the given list in place and returns that same instance, so the list must support
        // removal.
        collection.removeAll(nullSet);
        return collection;
    }

    private CollectionUtils() {
    }
}
