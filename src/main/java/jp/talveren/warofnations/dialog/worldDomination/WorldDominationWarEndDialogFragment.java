/*
 * Dialog whose close button calls the base close handler and whose dismissal calls disableWdMode
 * on the hosting map activity.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class WorldDominationWarEndDialogFragment
        extends HCDialogFragment implements HCDialogFragment.OnDismissListener {
    private MapViewActivity mapActivity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903336, container, false);

        View b = v.findViewById(2131296771);
        b.setOnClickListener(new EndDialogCloseListener(this));

        addOnDismissListener(this);

        // The cast throws ClassCastException unless the host is a MapViewActivity; the reference
        // is kept for onDismiss.
        this.mapActivity = ((MapViewActivity) getActivity());

        return v;
    }

    public void onDismiss(HCDialogFragment dialog) {
        // Unregisters first so the listener does not outlive this dismissal, then drops the
        // activity reference.
        removeOnDismissListener(this);

        this.mapActivity.disableWdMode();
        this.mapActivity = null;
    }
}
