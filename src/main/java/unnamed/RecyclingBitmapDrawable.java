package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that an image view marks recyclable while it shows it.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    public boolean recyclable;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Another drawable of the same bitmap, e.g. for a second view showing a cached image.
     */
    public RecyclingBitmapDrawable(Resources res, RecyclingBitmapDrawable drawable) {
        super(res, drawable.getBitmap());
    }

    public void setRecyclable(boolean recyclable) {
        this.recyclable = recyclable;
    }
}
