/*
 * Function0 that, when invoked, fetches the saved-state handles view model for its stored owner.
 * RestorableSavedState wraps it in a lazy, so the lookup runs on first access.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class HandlesInitializer extends LambdaBase implements Function0 {
    public final ViewModelStoreOwner owner;

    public HandlesInitializer(ViewModelStoreOwner viewModelStoreOwner) {
        super(0);
        this.owner = viewModelStoreOwner;
    }

    @Override
    public final OrderedMapHolder invoke() {
        return androidx.lifecycle.SavedStateHandleSupport.getSavedStateHandlesVM(this.owner);
    }
}
