/*
 * Glide bitmap transformation that fits an image within the requested width and height by
 * delegating to TransformationUtils.centerInside, and that also serves as its own cache key
 * through a fixed digest, equality and hash.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CenterInsideTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);

    @Override // com.bumptech.glide.load.Key
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override // unnamed.BitmapTransformation
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int width, int height) {
        return TransformationUtils.centerInside(bitmapPool, bitmap, width, height);
    }

    @Override // com.bumptech.glide.load.Key
    public boolean equals(Object o) {
        // Instances carry no state, so any two are equal, which matches the single constant hash
        // code and the fixed ID bytes fed to the digest.
        return o instanceof CenterInsideTransformation;
    }

    @Override // com.bumptech.glide.load.Key
    public int hashCode() {
        return -670243078;
    }
}
