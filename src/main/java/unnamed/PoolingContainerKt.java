/*
 * Keeps per-view pooling data in view tags under two resource ids: a Boolean flag marking a view
 * as a pooling container, and a listener holder created on first request. The dispose helpers walk
 * either a view with all its descendants or only a ViewGroup's direct children. They call a() on
 * each view's holder, creating a holder where none exists yet.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

public abstract class PoolingContainerKt {
    public static final int isPoolingContainerTag;
    public static final int poolingContainerListenerTag;

    public static final void disposeAllViews(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // getAllViews yields the view itself and every descendant, while disposeChildViews covers
        // only direct children.
        Iterator<View> it = ViewKt.getAllViews(view).iterator();
        while (it.hasNext()) {
            getListenerHolder(it.next()).a();
        }
    }

    public static final void setPoolingContainer(View view, boolean isPoolingContainer) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(isPoolingContainerTag, Boolean.valueOf(isPoolingContainer));
    }

    static {
        int i = PoolingContainerIds.pooling_container_listener_holder_tag;
        poolingContainerListenerTag = i;
        isPoolingContainerTag = PoolingContainerIds.is_pooling_container_tag;
    }

    public static final void disposeChildViews(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Iterator<View> it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            getListenerHolder(it.next()).a();
        }
    }

    // Returns the holder stored in the view's tag, creating it on first access
    public static final PoolingContainerListenerHolder getListenerHolder(View view) {
        int i = poolingContainerListenerTag;
        PoolingContainerListenerHolder poolingContainerListenerHolder2 = (PoolingContainerListenerHolder) view.getTag(i);
        if (poolingContainerListenerHolder2 != null) {
            return poolingContainerListenerHolder2;
        }
        PoolingContainerListenerHolder poolingContainerListenerHolder3 = new PoolingContainerListenerHolder();
        // The new holder is stored in the tag, so later calls for the same view return this same
        // instance.
        view.setTag(i, poolingContainerListenerHolder3);
        return poolingContainerListenerHolder3;
    }
}
