/*
 * Chooses a view target for an ImageView from the requested class. Exactly Bitmap gets a bitmap
 * target, any Drawable type gets a drawable target, and anything else throws
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTargetFactory {

    public ViewBoundTarget buildTarget(ImageView view, Class clazz) {
        if (Bitmap.class.equals(clazz)) {
            return new BitmapViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return new ImageViewDrawableTarget(view);
        } else {
            throw new IllegalArgumentException( "Unhandled class: " + clazz
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
