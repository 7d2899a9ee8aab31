/*
 * Resources wrapper that tints each drawable it loads through AppCompat's resource manager, using
 * the context captured at construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.lang.ref.WeakReference;

public class TintedResourcesWrapper extends DelegatingResources {
  /**
   * Held weakly so the wrapper does not keep the context alive. Once the context is collected,
   * drawables come back untinted.
   */
  public final WeakReference<Context> contextRef;

  public TintedResourcesWrapper(Context context, Resources resources) {
    super(resources);
    contextRef = new WeakReference<>(context);
  }

  @Override
  public Drawable getDrawable(int id) {
    final Drawable d = loadDrawable(id);
    final Context context = contextRef.get();
    if (d != null && context != null) {
      ResourceManagerInternal.get().tintDrawableUsingColorFilter(context, id, d);
    }
    return d;
  }

}
