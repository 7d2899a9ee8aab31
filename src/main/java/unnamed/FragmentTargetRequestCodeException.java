package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

/**
 * Reported when the target request code of a fragment is requested.
 */
public final class FragmentTargetRequestCodeException extends FragmentHolderBase {

    /**
     * The message embeds the fragment's toString so the log shows which fragment was asked for its
     * target request code.
     */
    public FragmentTargetRequestCodeException(Fragment fragment) {
        super(fragment, "Attempting to get target request code from fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
