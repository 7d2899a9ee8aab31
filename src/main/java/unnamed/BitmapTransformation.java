/*
 * Base class for Glide bitmap transformations. It checks and resolves the requested size and takes
 * Glide's bitmap pool before passing the work to a subclass's transformBitmap.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation implements Transformation {
    @Override
    public final Resource transform(Context context, Resource toTransform, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap sourceBitmap = (Bitmap) toTransform.get();
        // Integer.MIN_VALUE is the original-size marker that passed validation, and it is replaced
        // with the source's own dimension. For example, a 640x480 source gives outWidth 640.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = sourceBitmap.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = sourceBitmap.getHeight();
        }
        Bitmap bitmap = transformBitmap(pool, sourceBitmap, outWidth, outHeight);
        // When the subclass returns the source bitmap, the input resource is handed back as is;
        // only a new bitmap is wrapped in a pooled resource.
        return sourceBitmap.equals(bitmap) ? toTransform : BitmapResource.obtain(bitmap, pool);
    }

    public abstract Bitmap transformBitmap(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight);
}
