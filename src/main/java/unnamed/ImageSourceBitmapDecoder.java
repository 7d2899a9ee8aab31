/*
 * Adapts the platform ImageDecoder to Glide's ResourceDecoder. It decodes an ImageDecoder.Source
 * into a Bitmap, with a HeaderDecodedListener given the requested width, height and options. The
 * result is wrapped in a BitmapResource tied to this decoder's own DirectBitmapPool, and every
 * source is accepted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;

public final class ImageSourceBitmapDecoder implements ResourceDecoder {

    public final BitmapPool bitmapPool = new DirectBitmapPool();

    public Resource decodeResource(ImageDecoder.Source source, int width, int height, Options options)
            throws IOException {
        Bitmap result = ImageDecoder.decodeBitmap(source, new HeaderDecodedListener(width, height, options));
        if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
            result.getWidth();
            result.getHeight();
        }

        return new BitmapResource(result, bitmapPool);
    }

    public boolean handlesSource(ImageDecoder.Source source, Options options) {
        return true;
    }

    /**
     * These generic entry points cast their argument, so anything other than an
     * ImageDecoder.Source throws ClassCastException.
     */
    @Override
    public Resource decode(Object p0, int p1, int p2, Options p3) throws IOException {
        return decodeResource((ImageDecoder.Source) p0, p1, p2, p3);
    }

    @Override
    public boolean handles(Object p0, Options p1) {
        return handlesSource((ImageDecoder.Source) p0, p1);
    }
}
