package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Reported when a fragment's user visible hint is set.
 */
public final class SetUserVisibleHintException extends FragmentException {
    public final boolean userVisibleHint;

    /**
     * The message includes the requested hint and the fragment's toString. The hint value is also
     * kept in userVisibleHint.
     */
    public SetUserVisibleHintException(Fragment fragment, boolean userVisibleHint) {
        super(fragment, "Attempting to set user visible hint to " + userVisibleHint + " for fragment " + fragment);
        this.userVisibleHint = userVisibleHint;
    }
}
