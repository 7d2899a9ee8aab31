/*
 * Abstract FragmentException subclass that only forwards fragment and message upward.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentPresenterBase extends FragmentException {

    public FragmentPresenterBase(Fragment fragment, String message) {
        super(fragment, message);
    }


}
