package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Pass-through Bitmap cache with no extra overhead.
 */
public class DirectBitmapPool implements BitmapPool {
    @Override
    public void trimMemory(int i) {
        // This function intentionally left blank, noop is noop
    }

    @Override
    public void clearMemory() {
        // This function intentionally left blank, noop is noop
    }

    @Override
    public long getMaxSize() {
        // Nothing is kept, so the pool holds no bytes.
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {
        // This function intentionally left blank, noop is noop
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A new bitmap is allocated on every request, and nothing is reused.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled at once, so the caller must not draw or read it afterward.
        bitmap.recycle();
    }
}
