/*
 * Error type for a fragment that asks for its target fragment; the message names the fragment
 * through its string form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public final class TargetFragmentException extends FragmentHolderBase {
    public TargetFragmentException(Fragment fragment) {
        super(fragment, "Attempting to get target fragment from fragment " + fragment);
        // This check runs after super, which has already built the message from the fragment.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
