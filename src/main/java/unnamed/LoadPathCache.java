/*
 * Caches Glide load paths keyed by the data, resource and transcode classes. put stores entries
 * under a fresh key, recording null as EMPTY_LOAD_PATH, while get looks them up with a key reused
 * between calls through keyHolder; callers tell a miss (null) from a cached no-path result with
 * isEmptyLoadPath.
 */
package unnamed;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {

    public static final LoadPath EMPTY_LOAD_PATH =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new IdentityTranscoder(),
                                    null)),
                    null);

    public final ArrayMap<MultiClassKey, LoadPath> cache = new ArrayMap<>();
    /**
     * Holds at most one spare lookup key; getAndSet(null) hands it to a single caller, so two
     * threads never mutate the same key at once.
     */
    public final AtomicReference<MultiClassKey> keyHolder = new AtomicReference<>();

    public LoadPath get(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass) {
        LoadPath result;
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = cache.get(key);
        }
        // The key returns to the holder only after the map read, so the next get can reuse it.
        keyHolder.set(key);
        return result;
    }

    public final MultiClassKey getKey(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass) {
        MultiClassKey key = keyHolder.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyLoadPath(LoadPath loadPath) {
        return EMPTY_LOAD_PATH.equals(loadPath);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            LoadPath loadPath) {
        synchronized (cache) {
            // A new key is stored because the reused lookup key changes on later calls and would
            // alter this entry's key.
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    loadPath == null ? EMPTY_LOAD_PATH : loadPath);
        }
    }
}
