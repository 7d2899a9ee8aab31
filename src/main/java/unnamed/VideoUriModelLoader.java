/*
 * Glide model loader that answers video Uris with a MediaStore thumbnail fetch. handles accepts a
 * model when MediaStoreHelper treats it as a video Uri. buildLoadData then serves it only for
 * thumbnail-sized requests that ask for the default frame and returns null otherwise.
 * LoaderFactory creates a new loader on each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public class VideoUriModelLoader implements ModelLoader {

    /**
     * Application context, taken in the constructor, so the loader does not keep an activity.
     */
    public final Context context;

    public static class LoaderFactory implements ModelLoaderFactory {

        public final Context context;

        public LoaderFactory(Context appContext) {
            this.context = appContext;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new VideoUriModelLoader(this.context);
        }
    }

    public VideoUriModelLoader(Context appContext) {
        this.context = appContext.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options decodeOptions) {
        return buildVideoLoadData((Uri) model, width, height, decodeOptions);
    }

    @Override
    public boolean handles(Object model) {
        return isVideoUri((Uri) model);
    }

    public ModelLoader.LoadData buildVideoLoadData(Uri model, int width, int height, Options options) {
        if (MediaStoreHelper.isThumbnailSize(width, height) && hasDefaultFrame(options)) {
            // ObjectKey over the Uri makes the Uri itself the cache key.
            return new ModelLoader.LoadData(new ObjectKey(model), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(this.context, model));
        }
        // Null tells Glide this loader cannot serve the request.
        return null;
    }

    public boolean isVideoUri(Uri uri) {
        return MediaStoreHelper.isVideoUri(uri);
    }

    // Only a request for the default frame (-1) is served from the thumbnail
    public final boolean hasDefaultFrame(Options options) {
        Long videoSeconds = (Long) options.get(VideoDecoder.TARGET_FRAME);
        // An unset option counts as not the default frame, so the thumbnail path is skipped.
        return videoSeconds != null && videoSeconds.longValue() == -1;
    }
}
