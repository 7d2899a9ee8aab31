/*
 * Keeps two maps from Key to EngineJob, one for exclusive entries and one for regular ones, and
 * selectMap picks between them by a boolean flag. activate stores an entry and deactivate removes
 * it, and both choose the map from the job's own onlyRetrieveFromCache().
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.util.HashMap;
import java.util.Map;

public final class ActiveResources {
    public final Map<Key, com.bumptech.glide.load.engine.EngineJob> regularResources = new HashMap();
    public final Map<Key, com.bumptech.glide.load.engine.EngineJob> exclusiveResources = new HashMap();

    public com.bumptech.glide.load.engine.EngineJob getResource(Key key, boolean exclusive) {
        return (com.bumptech.glide.load.engine.EngineJob)selectMap(exclusive).get(key);
    }

    public final Map<Key, com.bumptech.glide.load.engine.EngineJob> selectMap(boolean exclusive) {
        if (exclusive) return this.exclusiveResources;
        return this.regularResources;
    }

    /**
     * The map is chosen by resource.onlyRetrieveFromCache(), which must return the same value here and in deactivate.
     */
    public void activate(Key key, com.bumptech.glide.load.engine.EngineJob resource) {
        selectMap(resource.onlyRetrieveFromCache()).put(key, resource);
    }

    public void deactivate(Key key, com.bumptech.glide.load.engine.EngineJob resource) {
        Map map = selectMap(resource.onlyRetrieveFromCache());
        // Removes the entry only when the stored job equals the given one, so a different job
        // later put under the same key is left in place.
        if (!resource.equals(map.get(key))) return;
        map.remove(key);
    }
}
