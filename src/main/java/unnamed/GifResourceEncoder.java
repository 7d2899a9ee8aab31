/*
 * Glide resource encoder that stores a GIF by writing the drawable's raw source buffer straight to
 * the cache file, matching the SOURCE encode strategy.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GifResourceEncoder implements ResourceEncoder {
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        return writeGif((Resource) data, file, options);
    }

    public boolean writeGif(Resource resource, File file, Options options) {
        // The resource must hold a GifDrawable, or the cast throws.
        GifDrawable gifDrawable = (GifDrawable) resource.get();
        try {
            ByteBufferUtil.toFile(gifDrawable.getBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning is logged only when that level is enabled for
            // the tag; false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                return false;
            }
            return false;
        }
    }
}
