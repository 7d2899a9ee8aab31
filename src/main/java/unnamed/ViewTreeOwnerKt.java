/*
 * Attaches a saved state registry owner to a view as a tag under a fixed view id. A null view is
 * rejected with an exception.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

public abstract class ViewTreeOwnerKt {
    public static final void setViewTreeSavedStateRegistryOwner(View view,
            SavedStateRegistryOwner viewTreeSavedStateRegistryOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewIds2.view_tree_saved_state_registry_owner, viewTreeSavedStateRegistryOwner);
    }
}
