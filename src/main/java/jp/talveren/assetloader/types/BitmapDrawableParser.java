package jp.talveren.assetloader.types;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

import unnamed.RecyclingBitmapDrawable;

/**
 * Decodes images. Downloads go to disk first; the drawable is kept in memory, as the recyclable
 * drawable the image views take from the cache.
 */
public class BitmapDrawableParser extends Parser<BitmapDrawable> {

    private final Resources resources;

    public BitmapDrawableParser(Resources resources, String diskCacheDirectory) {
        super(diskCacheDirectory);
        this.resources = resources;
    }

    @Override
    public BitmapDrawable read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, extParams instanceof BitmapFactory.Options ? (BitmapFactory.Options) extParams : null);
        // HCAsyncImageView takes its cached images as the recyclable drawable it shows.
        return bitmap == null ? null : new RecyclingBitmapDrawable(resources, bitmap);
    }

    @Override
    public int getSizeOf(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        return bitmap != null ? bitmap.getByteCount() / 1024 : 0;
    }
}
