/*
 * Wraps a given bitmap in a new Android Gainmap object.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Gainmap;

public abstract class GainmapFactory {
    public static Gainmap createGainmap(Bitmap gainmap) {
        return new Gainmap(gainmap);
    }
}
