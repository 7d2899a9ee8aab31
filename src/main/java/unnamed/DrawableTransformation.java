/*
 * Applies a bitmap transformation to a Glide drawable resource by converting the drawable to a
 * bitmap from Glide's pool, running the wrapped transformation on it, and wrapping any new bitmap
 * back up as a drawable. Disk-cache keys, equality and hash all come from the wrapped
 * transformation alone, so two instances with equal wrapped transformations share cache entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation<Drawable> {

    public final Transformation<Bitmap> wrapped;
    /**
     * When true, a drawable that cannot become a bitmap makes transform throw; when false, that
     * input is passed through unchanged.
     */
    public final boolean throwIfUnconvertible;

    public DrawableTransformation(Transformation<Bitmap> wrapped, boolean throwIfUnconvertible) {
        this.wrapped = wrapped;
        this.throwIfUnconvertible = throwIfUnconvertible;
    }

    @NonNull
    @Override
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        // Null here means the drawable could not be converted, which selects the last two
        // branches.
        Resource<Bitmap> bitmapResource = DrawableToBitmap.convert(bitmapPool, drawable, outWidth, outHeight);
        if (bitmapResource != null) {
            Resource<Bitmap> transformed = this.wrapped.transform(context, bitmapResource, outWidth, outHeight);
            // A different resource means the bitmap was changed, so it is wrapped as a new
            // drawable resource.
            if (!transformed.equals(bitmapResource)) {
                return this.toDrawableResource(context, transformed);
            } else {
                // The wrapped transformation handed back the converted bitmap unchanged, so it is
                // released and the original drawable resource is returned.
                transformed.recycle();
                return resource;
            }
        } else if (this.throwIfUnconvertible) {
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        } else {
            return resource;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.wrapped.updateDiskCacheKey(messageDigest);
    }

    @NonNull
    public Transformation<Drawable> asTransformation() {
        return this;
    }

    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> resource) {
        return BitmapDrawableResource.wrap(context.getResources(), resource);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation)object;
            // Only the wrapped transformation is compared; throwIfUnconvertible plays no part in
            // equality or the hash.
            return this.wrapped.equals(other.wrapped);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.wrapped.hashCode();
    }
}
