/*
 * Routes a drawable resource to one of two delegate transcoders chosen by the drawable's runtime
 * class. A BitmapDrawable's bitmap is rewrapped together with bitmapPool and handed to
 * bitmapTranscoder, a GifDrawable resource goes to gifTranscoder unchanged, and any other drawable
 * gives null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class DrawableBytesTranscoder implements ResourceTranscoder {
    /**
     * Passed along with each bitmap when it is rewrapped for bitmapTranscoder.
     */
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    /**
     * Returns its argument unchanged; it only marks the resource for the gif path.
     */
    public static Resource asGifResource(Resource resource) {
        return resource;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is handed to BitmapResource.obtain together with bitmapPool before
            // transcoding.
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return this.gifTranscoder.transcode(asGifResource(resource), options);
        }
        // Drawables of neither type are not transcoded, so the caller receives null.
        return null;
    }
}
