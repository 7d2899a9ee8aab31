/*
 * Loads image files into memory-cached BitmapDrawable objects and can rescale them while decoding
 * when ImageScaleParams asks for it. getDisk is the entry point for disk reads. When cacheEnabled
 * is set and the params need processing, it first tries a processed copy stored under keyFor's
 * derived key. Otherwise it loads from the original path and saves the result under that key.
 * decodeBitmap chooses between a plain full-size decode and decodeScaled, which reads the bounds
 * first and then decodes again from the same buffered stream. ImageScaleParams is shared state:
 * the decode steps write the original and target sizes back into it for the caller.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.Task;

public class BitmapDrawableLoader extends AssetCache2 {
    /**
     * Passed to every CachedBitmapDrawable built by readFromStream.
     */
    public final Resources resources;
    /**
     * Starts false in the constructor, so getDisk skips both the processed-copy lookup and the
     * save until a caller sets it.
     */
    public boolean cacheEnabled;
    /**
     * Prefix joined directly to the relative path in readImageBounds, so it must end with a
     * separator if one is needed.
     */
    public final String basePath;

    /**
     * Integer division rounds down, so a bitmap under 1024 bytes reports 0, and a drawable without
     * a bitmap also gives 0.
     */
    public int getSizeKb(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        return bitmap != null ? bitmap.getByteCount() / 1024 : 0;
    }

    /**
     * Returns the key unchanged; getMemory passes params through it before the memory lookup.
     */
    public Object unwrapKey(Object obj) {
        return obj;
    }

    public BitmapDrawableLoader(Resources resources, String basePath) {
        super(basePath);
        this.cacheEnabled = false;
        this.resources = resources;
        this.basePath = basePath;
    }

    @Override
    public int computeVersion(Object obj) {
        // The cache's version value for an entry is its bitmap size in whole kilobytes.
        return getSizeKb((BitmapDrawable) obj);
    }

    @Override
    public String keyFor(String path, Object params) {
        // Any params that are not ImageScaleParams, including null, key the entry by the plain
        // path.
        if (params == null || path == null || !(params instanceof ImageScaleParams)) {
            return path;
        }
        ImageScaleParams param = (ImageScaleParams) params;
        int extensionIndex = path.lastIndexOf('.');
        // A dot at index 0 or no dot at all takes the suffix-only branch; lastIndexOf also matches
        // a dot in a directory name. Example: "img/a.png" with offsets 10 and 20 and alpha set
        // gives "img/a_10_20_po2.png".
        if (extensionIndex > 0) {
            return new StringBuilder().append(path.substring(0, extensionIndex)).append("_").append(param.getOffsetX()).append("_").append(param.getOffsetY()).append(param.isHasAlpha() ? "_po2" : "").append(path.substring(extensionIndex)).toString();
        }
        // Without an extension the key uses the target size instead of the offsets, e.g. "icon" at
        // 64x32 without alpha gives "icon_64_32".
        return new StringBuilder().append(path).append("_").append(param.getTargetWidth()).append("_").append(param.getTargetHeight()).append(param.isHasAlpha() ? "_po2" : "").toString();
    }

    @Override
    public int getStatusFor(String path, Object wrappedKey) {
        // The extra key is dropped, so the status depends only on the path.
        return super.getStatusFor(path, null);
    }

    @Override
    public boolean isDiskCacheable(Object param) {
        return false;
    }

    public final boolean isEligible(Object param) {
        // Only ImageScaleParams that report needsProcessing take part in the processed-copy cache
        // in getDisk.
        return param != null && param instanceof ImageScaleParams && ((ImageScaleParams) param).needsProcessing();
    }

    @Override
    public BitmapDrawable readFromStream(int streamType, String path, Object param, InputStream inputStream) throws IOException {
        Bitmap bitmap = decodeBitmap(streamType, path, param, inputStream);
        if (bitmap != null) {
            // A failed decode (null bitmap) returns null instead of an empty drawable.
            return new CachedBitmapDrawable(resources, bitmap);
        }
        return null;
    }

    public final void readImageBounds(String path, ImageScaleParams params) {
        // Read the bounds of the image so that we know the proper scaling
        FileInputStream fileInputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            fileInputStream = new FileInputStream(this.basePath + path);
            BitmapFactory.decodeStream(fileInputStream, null, options);
            // If the file is missing, the exception is printed and params keep their previous
            // original size.
            params.setOriginalSize(options.outWidth, options.outHeight);
        }
        catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            catch (final IOException ex) {}
        }
    }

    @Override
    public void writeToStream(String path, Object wrappedKey, OutputStream outputStream, Object value) {
        writePng(path, wrappedKey, outputStream, (BitmapDrawable) value);
    }

    public void writePng(String path, Object wrappedKey, OutputStream outputStream, BitmapDrawable bitmapDrawable) {
        // A null drawable or a drawable without a bitmap writes nothing to the stream.
        if (bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return;
        }
        // PNG is lossless, so the quality value of 100 is ignored by the platform.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    }

    public Bitmap decodeBitmap(int streamType, String path, Object obj, InputStream inputStream) throws IOException {
        // A stream type of 102, which getDisk passes when reading its processed copy, or params
        // that are not ImageScaleParams, give a full decode with no scaling.
        if (streamType == 102 || obj == null || !(obj instanceof ImageScaleParams)) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, null);
            } catch (OutOfMemoryError e) {
                // Running out of memory is logged with the path, and the method returns null
                // instead of throwing.
                Logger.info(Logger.TAG, "OutOfMemoryError: " + path);
            }
            // With ImageScaleParams present, the decoded dimensions are recorded as the target
            // size, so callers see what was produced.
            if (!(bitmap == null || obj == null || !(obj instanceof ImageScaleParams))) {
                ((ImageScaleParams) obj).setTargetSize(bitmap.getWidth(), bitmap.getHeight());
            }
            return bitmap;
        }
        return decodeScaled(streamType, path, obj, inputStream);
    }

    public Bitmap decodeScaled(int streamType, String path, Object obj, InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The mark lets the second decode start again from the first byte after the bounds pass
        // has read the header.
        bufferedInputStream.mark(bufferedInputStream.available());
        ImageScaleParams imageScaleParams = (ImageScaleParams) obj;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bufferedInputStream, null, options);
        imageScaleParams.setOriginalSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Scaling applies only when the params report that they exceed the original. BitmapFactory
        // then scales by inTargetDensity/inDensity, e.g. an original width of 400 with offsetX 200
        // decodes a 400x300 image at 200x150.
        if (imageScaleParams.isExceedingOriginal()) {
            // The axis with the larger offset ratio chooses which original dimension and offset
            // form the scale factor.
            if (imageScaleParams.hasLargerOffsetRatio()) {
                options.inDensity = imageScaleParams.getOriginalWidth();
                options.inTargetDensity = imageScaleParams.getOffsetX();
            } else {
                options.inDensity = imageScaleParams.getOriginalHeight();
                options.inTargetDensity = imageScaleParams.getOffsetY();
            }
            options.inScaled = true;
        }
        // Rewinds to the mark so that the full decode sees the whole image.
        bufferedInputStream.reset();
        return BitmapFactory.decodeStream(bufferedInputStream, null, options);
    }

    @Override
    public BitmapDrawable getMemory(String path, Object params, Task task) {
        // Params go through unwrapKey before the base memory lookup.
        BitmapDrawable ret = (BitmapDrawable) super.getMemory(path, unwrapKey(params), task);
        return ret;
    }

    @Override
    public BitmapDrawable getDisk(String path, final Object params, Task task) {
        if (path != null) {
            // Computed up front so that the lookup and the later save use the same key.
            final String cacheKey = keyFor(path, params);
            InputStream cacheInputStream = null;
            if (cacheEnabled && isEligible(params) && this.diskCache.contains(cacheKey)) {
                try {
                    cacheInputStream = this.diskCache.openInputStream(cacheKey);
                    if (cacheInputStream != null) {
                        // The processed copy is read with type 102, so it is decoded as stored and
                        // not scaled a second time.
                        BitmapDrawable cacheResult = readFromStream(102, cacheKey, params, cacheInputStream);
                        if (!(cacheResult == null || params == null || !(params instanceof ImageScaleParams))) {
                            ImageScaleParams imageParams = (ImageScaleParams) params;
                            // That decode sets only the target size, so the original file's bounds
                            // are read again to fill in the original size.
                            readImageBounds(path, imageParams);
                        }
                        return cacheResult;
                    }
                } catch (final IOException e) {
                    // On a read error the method falls through to loading from the original path.
                    e.printStackTrace();
                } finally {
                    if (cacheInputStream != null) {
                        try {
                            cacheInputStream.close();
                        }
                        catch (final Exception ex) {
                        }
                    }
                }
            }
            // Loads from the original path with the params, and this covers both cache misses and
            // a disabled cache.
            final BitmapDrawable unwrappedDrawable = (BitmapDrawable) this.diskCache.load(path, params, task);
            // Stores the processed result under the derived key so that the next call can take the
            // earlier branch.
            if (cacheEnabled && unwrappedDrawable != null && isEligible(params)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawableLoader.this.diskCache.save(cacheKey, params, unwrappedDrawable);
                    }
                }).run();
            }
            return unwrappedDrawable;
        }
        // A null path yields null without touching either cache.
        return null;
    }
}
