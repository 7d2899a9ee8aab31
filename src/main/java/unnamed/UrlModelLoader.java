package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads {@link URL}s by wrapping them in a {@link UrlKey} and delegating to the wrapped loader.
 *
 * @param <Data> The type of data that will be loaded for the wrapped url (ie InputStream).
 */
public class UrlModelLoader<Data> implements ModelLoader<URL, Data> {
    public final ModelLoader<UrlKey, Data> delegate;

    public UrlModelLoader(ModelLoader<UrlKey, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(URL url, int width, int height, Options options) {
        // Only the model is converted; width, height and options pass through unchanged.
        return delegate.buildLoadData(new UrlKey(url), width, height, options);
    }

    /**
     * Every URL is accepted; the delegate alone decides whether the wrapped key can load.
     */
    @Override
    public boolean handles(URL model) {
        return true;
    }

    /**
     * Factory that builds a {@link UrlModelLoader} backed by the {@link InputStream} loader for {@link UrlKey}s.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Depends on a UrlKey-to-InputStream loader being registered with the same factory.
            return new UrlModelLoader<InputStream>(multiFactory.build(UrlKey.class, InputStream.class));
        }
    }
}
