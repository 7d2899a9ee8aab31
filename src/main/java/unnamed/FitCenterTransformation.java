/*
 * Scales a bitmap to fit the requested size through TransformationUtils.fitCenter. All instances
 * count as the same transformation: each one writes the same fixed bytes into the disk cache key,
 * equals accepts any instance, and hashCode is a constant.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {

    public static final byte[] ID = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);

    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, which treats any two instances as
        // equal.
        return 1572326941;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }
}
