/*
 * Exception raised when a fragment is added to a container through a <fragment> tag. The message
 * names both, and the container is kept for callers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentTagViolation extends FragmentException {
    public final ViewGroup container;

    public FragmentTagViolation(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " +
                container);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.container = container;
    }
}
