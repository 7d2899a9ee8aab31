package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads cached bitmaps back from files.
 */
public abstract class BitmapCache {

    /**
     * Decodes the file with the given options, else with the style's own (a TextStyle is bitmap
     * options); null when it is missing or unreadable.
     */
    public static Bitmap decodeFile(String path, TextStyle style, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options != null ? options : style);
    }
}
