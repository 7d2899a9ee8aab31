package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Closing tutorial dialog. Any dismissal advances the tutorial to its end and finishes it with the
 * server.
 */
public class TutorialOutroDialog extends HCDialogFragment implements View.OnClickListener {
    public View okayButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.tutorial_outro, container, false);

        okayButton = rootView.findViewById(ViewIds2.okay_button);
        okayButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == okayButton) {
            onCloseClicked();
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal, not only the okay button, ends the tutorial from step 3050: the server
        // is told (finish_tutorial) and answers the player's login. The cast throws if the host is
        // not a MapViewActivity.
        MapViewActivity mapViewActivity = (MapViewActivity)getActivity();
        HCApplication.currentSettings().restartAt(mapViewActivity, 3050);
        super.dismiss();
    }
}
