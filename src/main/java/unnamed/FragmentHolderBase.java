/*
 * Subclass of FragmentException whose constructor passes the fragment and message straight up,
 * then rejects a null fragment.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public abstract class FragmentHolderBase extends FragmentException {
    public FragmentHolderBase(Fragment fragment, String message) {
        super(fragment, message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
