/*
 * Carries the fragment, target fragment and request code of an attempt to set a target fragment,
 * and passes a message naming all three up to FragmentHolderBase.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

/**
 * Reports an attempt to set the target fragment of a Fragment.
 */
public final class TargetFragmentException2 extends FragmentHolderBase {
    public final Fragment targetFragment;
    public final int requestCode;

    public TargetFragmentException2(Fragment fragment, Fragment targetFragment, int requestCode) {
        // The message is built by string concatenation before the null checks run, so a null
        // argument shows as "null" in it.
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " +
                requestCode + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(targetFragment, "targetFragment");

        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
