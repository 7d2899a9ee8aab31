/*
 * Stores a LifecycleOwner on a view as a tag under view_tree_lifecycle_owner, where later reads of
 * that tag find it; a null owner stores null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewLifecycleOwnerKt {
    public static final void setViewLifecycleOwner(View view, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewIds2.view_tree_lifecycle_owner, lifecycleOwner);
    }
}
