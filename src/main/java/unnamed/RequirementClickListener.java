/*
 * Opens a requirement's dialog on tap by passing the fragment manager to the RequirementItem
 * stored as the tapped view's tag. The manager is held weakly, so once it has been collected taps
 * do nothing.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Opens the screen where the tapped requirement (the view's RequirementItem tag) is met.
 */
public class RequirementClickListener implements View.OnClickListener {
    public final WeakReference<FragmentManager> managerRef;

    public RequirementClickListener(FragmentManager fragmentManager) {
        this.managerRef = new WeakReference<>(fragmentManager);
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = managerRef.get();
        if (fragmentManager != null) {
            ((RequirementItem) view.getTag()).showDialog(fragmentManager);
        }
    }
}
