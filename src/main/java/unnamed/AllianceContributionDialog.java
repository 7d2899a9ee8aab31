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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), new ParticipationFragment()).commit();
        }
    }
}
