/*
 * Shows a loaded result in the wrapped ImageView; setResult casts to Bitmap, so any other type
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ImageTargetBase {
    public BitmapImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResult(Object obj) {
        setBitmap((Bitmap) obj);
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) this.view).setImageBitmap(bitmap);
    }
}
