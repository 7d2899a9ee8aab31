/*
 * Casts each delivered value to a Drawable and sets it as an ImageView's image; a value of any
 * other type throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewDrawableTarget extends BaseViewTarget {

  public ImageViewDrawableTarget(ImageView view) {
    super(view);
  }

  @Override
  public void setValue(Object value) {
    Drawable drawable = (Drawable) value;
    setDrawable(drawable);
  }

  public void setDrawable(Drawable drawable) {
    ((ImageView) a).setImageDrawable(drawable);
  }
}
