/*
 * Glide model loader that turns a UrlKey into an InputStream load through Glide's HttpUrlFetcher.
 * Each Factory owns one TileCache and gives it to every loader it builds, so equal models are
 * swapped for one cached instance. TIMEOUT is a memory-only option with a default of 2500 that is
 * passed to the fetcher.
 */
package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Loads {@link UrlKey} models as streams through an {@link HttpUrlFetcher}.
 */
public class GlideUrlLoader implements ModelLoader<UrlKey, InputStream> {
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream" +
            ".HttpGlideUrlLoader.Timeout", 2500);

    /**
     * Factory for {@link GlideUrlLoader GlideUrlLoaders} that share one model cache.
     */
    public static class Factory implements ModelLoaderFactory<UrlKey, InputStream> {
        /**
         * Created once per Factory and shared by every loader that Factory builds.
         */
        public final TileCache modelCache = new TileCache(500L);

        @Override
        public ModelLoader<UrlKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlideUrlLoader(modelCache);
        }
    }

    public final TileCache modelCache;

    public GlideUrlLoader(TileCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(UrlKey model, int width, int height, LoadOptions options) {
        // Reuse an equal model that is already cached, otherwise cache this one.
        UrlKey url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0, so the cache entry depends only on the model.
            url = (UrlKey) modelCache.get(model, 0, 0);
            if (url == null) {
                url = model;
                modelCache.put(model, 0, 0, url);
            }
        }
        // When the request did not set TIMEOUT, getValue returns the default of 2500.
        int timeout = options.getValue(TIMEOUT);
        return new LoadData<>(url, new com.bumptech.glide.load.data.HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(UrlKey model) {
        // Accepts every UrlKey model.
        return true;
    }
}
