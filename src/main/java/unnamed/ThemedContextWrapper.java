/*
 * Wraps a Context so that resource and theme lookups go through tinting resource wrappers. When
 * TintResources.shouldUseFallback holds, the wrapper owns TintResources and its own Theme copied
 * from the base. Otherwise it uses TintedResourcesWrapper and leaves the theme to the base
 * context. wrap keeps a static, lock-guarded list of weak references, so repeated calls for the
 * same base context reuse one wrapper while it is still reachable.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
    public static final Object sLock = new Object();
    public static ArrayList sWrappers;
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedContextWrapper(Context base) {
        super(base);
        Resources resources = base.getResources();
        if (TintResources.shouldUseFallback()) {
            this.resources = new TintResources(this, resources);
            // The copied theme belongs to this wrapper, so setTheme later styles this copy instead
            // of the base context's theme.
            theme = this.resources.newTheme();
            theme.setTo(base.getTheme());
        } else {
            this.resources = new TintedResourcesWrapper(this, resources);
            theme = null;
        }
    }

    /**
     * Returns false for contexts already wrapped or whose resources are already one of the wrapper
     * types, which prevents double wrapping. It also returns false whenever the fallback is not
     * needed.
     */
    public static boolean needsWrapping(Context context) {
        return !(context instanceof ThemedContextWrapper)
                && !(context.getResources() instanceof TintedResourcesWrapper)
                && !(context.getResources() instanceof TintResources)
                && TintResources.shouldUseFallback();
    }

    public static Context wrap(Context context) {
        if (needsWrapping(context)) {
            synchronized (sLock) {
                if (sWrappers != null) {
                    // Walks backwards so that remove(i) does not shift entries still to be
                    // visited. This pass drops references whose wrapper has been collected.
                    for (int i = sWrappers.size() - 1; i >= 0; i--) {
                        WeakReference ref = (WeakReference) sWrappers.get(i);
                        if (ref == null || ref.get() == null) {
                            sWrappers.remove(i);
                        }
                    }
                    for (int i = sWrappers.size() - 1; i >= 0; i--) {
                        WeakReference ref = (WeakReference) sWrappers.get(i);
                        ThemedContextWrapper wrapper = ref != null ? (ThemedContextWrapper) ref.get() : null;
                        // The match is by identity of the base context, so an equal but distinct
                        // context gets its own wrapper.
                        if (wrapper != null && wrapper.getBaseContext() == context) {
                            return wrapper;
                        }
                    }
                } else {
                    sWrappers = new ArrayList();
                }
                ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
                // A weak reference keeps the cache from holding wrappers, and through them their
                // base contexts, alive.
                sWrappers.add(new WeakReference(wrapper));
                return wrapper;
            }
        }
        return context;
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        // Without its own theme, the wrapper defers to ContextWrapper's usual theme handling.
        return theme == null ? super.getTheme() : theme;
    }

    @Override
    public void setTheme(int resid) {
        if (theme == null) {
            super.setTheme(resid);
        } else {
            theme.applyStyle(resid, true);
        }
    }
}
