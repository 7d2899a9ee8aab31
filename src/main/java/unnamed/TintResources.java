/*
 * Wraps Resources so that drawable loads go through AppCompat's ResourceManagerInternal while the
 * context is still alive, letting that manager handle the drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ResourcesWrapper;

import java.lang.ref.WeakReference;

public class TintResources extends ResourcesWrapper {
    public static boolean vectorsEnabled = false;
    /**
     * Held weakly, so these resources do not keep the context from being garbage collected.
     */
    public final WeakReference contextRef;

    @Override // android.content.res.Resources
    public Drawable getDrawable(int i) {
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            return ResourceManagerInternal.get().onDrawableLoadedFromResources(context, this, i);
        }
        // Once the context has been collected, drawables load straight from the wrapped resources.
        return getDrawableCanonical(i);
    }

    public TintResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference(context);
    }

    public static boolean isVectorsEnabled() {
        return vectorsEnabled;
    }

    public static boolean shouldUseFallback() {
        isVectorsEnabled();
        // Returns false whatever vectorsEnabled holds.
        return false;
    }
}
