/*
 * Bitmap decoding options extended with a scale per axis, a font smoothing flag and a texture
 * level. createDefault fixes ARGB_8888 with no scaling, no dithering and purgeable memory.
 * copyFrom transfers these settings from another instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapOptions extends BitmapFactory.Options {
    public boolean fontSmoothing;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int textureLevel = 0;

    public BitmapOptions() {
        // Smoothing is on unless GraphicsConfig disables it globally.
        this.fontSmoothing = !GraphicsConfig.disableFontSmoothing;
    }

    public static BitmapOptions createDefault() {
        BitmapOptions defaults = new BitmapOptions();
        defaults.inPreferredConfig = Bitmap.Config.ARGB_8888;
        defaults.inScaled = false;
        defaults.inDither = false;
        defaults.inPurgeable = true;
        defaults.scaleY = 1.0f;
        defaults.scaleX = 1.0f;
        // true ^ x equals !x, the same rule the constructor applies.
        defaults.fontSmoothing = true ^ GraphicsConfig.disableFontSmoothing;
        defaults.textureLevel = 0;
        return defaults;
    }

    /**
     * Only the listed fields are copied; other BitmapFactory.Options fields keep their current
     * values.
     */
    public void copyFrom(BitmapOptions config) {
        this.inPreferredConfig = config.inPreferredConfig;
        this.inScaled = config.inScaled;
        this.inDither = config.inDither;
        this.inPurgeable = config.inPurgeable;
        this.scaleX = config.scaleX;
        this.scaleY = config.scaleY;
        this.fontSmoothing = config.fontSmoothing;
        this.textureLevel = config.textureLevel;
    }
}
