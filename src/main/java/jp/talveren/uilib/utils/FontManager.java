/*
 * Keeps named Typefaces in one process-wide map: loadFont reads a font from the app's assets and
 * stores it under a name, and the getters look it up by that name, returning null for names never
 * loaded.
 */
package jp.talveren.uilib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Created only by the first loadFont call, so every getter needs loadFont to have run first;
     * loading an existing name replaces its typeface.
     */
    private static Map<String, Typeface> fonts;

    private static FontManager instance;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private FontManager() {

    }

    public Typeface getAardvarkFont() {
        return fonts.get("aardvark");
    }

    public Typeface getEuroTileFont() {
        return fonts.get("eurotile");
    }

    public Typeface getFontByName(String name) {
        return fonts.get(name);
    }

    public Typeface getNovareseFont() {
        return fonts.get("novarese");
    }

    public Typeface getRubberFont() {
        return fonts.get("rubber");
    }

    public Typeface getTitaniaFont() {
        return fonts.get("titania");
    }

    public Typeface getVonnesFont() {
        return fonts.get("vonnes");
    }

    public void loadFont(Context c, String fontname, String fontAssetPath) {

        if (fonts == null) {
            fonts = new HashMap<String, Typeface>();
        }
        Typeface tf = Typeface.createFromAsset(c.getAssets(), fontAssetPath);

        fonts.put(fontname, tf);
    }

}
