package unnamed;

import android.graphics.fonts.Font;

/**
 * Creates instances of {@link Font.Builder}
 */
public abstract class FontBuilders {

    public static Font.Builder createFontBuilder(Font original) {
        return new Font.Builder(original);
    }

}
