/*
 * Hosts the participation list in a FrameLayout that is the dialog's whole view. The frame's id is
 * generated once and saved with the instance state. After recreation the frame gets the same id,
 * so the child fragment manager can put the restored fragment back into it. The fragment itself is
 * added only on first creation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globalconquest.ParticipationFragment;

/**
 * The alliance's contributions to a global conquest war: the members' participation list.
 */
public class AllianceContributionDialog extends HCDialogFragment {
    private static final String STATE_CONTAINER_ID = "containerId";

    private int containerId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            // The saved id is restored before the check below, so a recreated dialog reuses it and
            // doesn't generate a new one.
            containerId = savedInstanceState.getInt(STATE_CONTAINER_ID, containerId);
        }
        // View.NO_ID means no id has been assigned yet, as on first show.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager restores the fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), new ParticipationFragment()).commit();
        }
    }
}
