/*
 * Registers two bundled font files in the shared typeface cache under short names and reads one of
 * them back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's custom fonts and gives access to them.
 */
abstract public class FontManager {
    public static final TypefaceCache fontCache = TypefaceCache.getInstance();

    public static Typeface getDinFont() {
        return fontCache.getTypeface("din");
    }

    /**
     * Must run before getDinFont, which reads the "din" entry that this call stores.
     */
    public static void loadFonts(Context context) {
        fontCache.loadTypeface(context, "din", "fonts/DINBd.ttf");
        fontCache.loadTypeface(context, "eurostile", "fonts/Eurostib.TTF");
    }
}
