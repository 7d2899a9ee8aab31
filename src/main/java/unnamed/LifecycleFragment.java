package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the game's fragments and dialogs: a fragment that shows as a dialog when shown through a
 * fragment manager, or sits in a container when added to one.
 */
public abstract class LifecycleFragment extends DialogFragment {
}
