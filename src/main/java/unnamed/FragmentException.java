/*
 * Abstract unchecked exception that carries a message together with the Fragment it concerns,
 * which getFragment returns.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

}
