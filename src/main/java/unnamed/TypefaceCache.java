/*
 * Caches Typeface objects by name in a static map, creating each from an asset file on request and
 * sharing one lazily created instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    public static TypefaceCache instance;
    public static Map typefaces;

    public TypefaceCache() {
        // Each construction replaces the static map, which drops any typefaces loaded before it.
        typefaces = new HashMap();
    }

    public static TypefaceCache getInstance() {
        if (instance == null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public Typeface getTypeface(String name) {
        // Returns null for any name not yet loaded.
        return (Typeface) typefaces.get(name);
    }

    public void loadTypeface(Context context, String name, String assetPath) {
        if (typefaces == null) {
            typefaces = new HashMap();
        }
        // Loading again under the same name replaces the earlier typeface.
        typefaces.put(name, Typeface.createFromAsset(context.getAssets(), assetPath));
    }
}
