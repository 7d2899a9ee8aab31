/*
 * SavedStateProvider that keeps the saved state of the SavedStateHandles belonging to a
 * ViewModelStoreOwner. On first need, restoreIfNeeded merges the bundle the registry stored under
 * the handles-provider key into a pending bundle. consumeRestoredState then hands out and removes
 * one key's bundle at a time. saveState writes the pending bundle plus each handle's current
 * non-empty state, then resets restored so the registry is read again next time.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

import java.util.Map;
import java.util.Set;

import kotlin.Lazy;

public final class RestorableSavedState implements SavedStateRegistry.SavedStateProvider {
    public final SavedStateRegistry registry;
    public final Lazy handlesLazy;
    public boolean restored;
    public Bundle restoredState;

    public RestorableSavedState(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "viewModelStoreOwner");
        this.registry = savedStateRegistry;
        // The handles view model is fetched lazily, on the first getHandles call.
        this.handlesLazy = LazyKt.lazy(new HandlesInitializer(viewModelStoreOwner));
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle pending = this.restoredState;
        if (pending != null) {
            bundle.putAll(pending);
        }
        for (Map.Entry entry : (Set<Map.Entry>) getHandles().getMap().entrySet()) {
            String key = (String) entry.getKey();
            Bundle handleState = ((androidx.lifecycle.SavedStateHandle) entry.getValue()).savedStateProvider().saveState();
            // Handles with nothing to save are left out. A handle's state replaces any entry with
            // the same key copied from the pending bundle.
            if (!Intrinsics.areEqual(handleState, Bundle.EMPTY)) {
                bundle.putBundle(key, handleState);
            }
        }
        this.restored = false;
        return bundle;
    }

    public final OrderedMapHolder getHandles() {
        return (OrderedMapHolder) this.handlesLazy.getValue();
    }

    // Merges the state stored in the registry into the pending state, once.
    public final void restoreIfNeeded() {
        if (!this.restored) {
            // consumeRestoredStateForKey returns the stored bundle and drops it from the registry,
            // so each registry restore is read at most once.
            Bundle registryState = this.registry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = new Bundle();
            Bundle pending = this.restoredState;
            if (pending != null) {
                bundle.putAll(pending);
            }
            if (registryState != null) {
                // Registry values overwrite pending values that share a key.
                bundle.putAll(registryState);
            }
            this.restoredState = bundle;
            this.restored = true;
            // Forces the handles view model to be created now.
            getHandles();
        }
    }

    public final Bundle consumeRestoredState(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        restoreIfNeeded();
        Bundle state = this.restoredState;
        Bundle result = state != null ? state.getBundle(key) : null;
        Bundle remaining = this.restoredState;
        if (remaining != null) {
            remaining.remove(key);
        }
        Bundle leftover = this.restoredState;
        // Once every key has been consumed, the pending bundle is dropped to null.
        if (leftover != null && leftover.isEmpty()) {
            this.restoredState = null;
        }
        return result;
    }
}
