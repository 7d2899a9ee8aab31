package jp.talveren.core.utils;

import unnamed.NullKeyConcurrentMap;

/**
 * Concurrent hash map that also takes a null key, typed for its callers.
 */
@SuppressWarnings({"serial", "rawtypes"})
public class SafeConcurrentHashMap<K, V> extends NullKeyConcurrentMap {
}
