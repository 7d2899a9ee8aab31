/*
 * Supplies the GIF decoder with bitmaps and scratch arrays from Glide pools, so frames reuse
 * memory instead of allocating it each time. Bitmaps always go through the bitmap pool. Byte and
 * int arrays come from the array pool when one was given; otherwise they are freshly allocated,
 * and released arrays are simply dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifBitmapProvider implements GifDecoder.BitmapProvider {

    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public GifBitmapProvider(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // getDirty may hand back a reused bitmap whose pixels are not cleared, so the decoder has
        // to overwrite every pixel it uses.
        return this.bitmapPool.getDirty(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        this.bitmapPool.put(bitmap);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        ArrayPool pool = this.arrayPool;
        // A null array pool is allowed: arrays are then plain allocations, and the release methods
        // do nothing, leaving the array to the garbage collector.
        if (pool == null) {
            return new byte[size];
        } else {
            return pool.get(size, byte[].class);
        }
    }

    @Override
    public int[] obtainIntArray(int size) {
        ArrayPool pool = this.arrayPool;
        if (pool == null) {
            return new int[size];
        } else {
            return pool.get(size, int[].class);
        }
    }

    @Override
    public void release(byte[] bytes) {
        ArrayPool pool = this.arrayPool;
        if (pool == null) {
            return;
        } else {
            pool.put(bytes);
        }
    }

    @Override
    public void release(int[] result) {
        ArrayPool pool = this.arrayPool;
        if (pool == null) {
            return;
        } else {
            pool.put(result);
        }
    }
}
