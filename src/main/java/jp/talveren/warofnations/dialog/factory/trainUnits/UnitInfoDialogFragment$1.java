/*
 * A click handler for the unit info dialog. It plays a pickup sound, opens the training
 * confirmation dialog with the info dialog's own argument bundle, and then closes the info dialog.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.os.Bundle;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;

/* Train button opens the training confirmation dialog if requirements are met */
class UnitInfoDialogFragment$1 implements View.OnClickListener {
    final UnitInfoDialogFragment fragment;
    /**
     * Reused as is, so the confirmation dialog receives the same unitID and buildingID keys.
     */
    final Bundle arguments;

    UnitInfoDialogFragment$1(UnitInfoDialogFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onClick(View view) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);

        MapViewActivity activity = (MapViewActivity) this.fragment.getActivity();
        if (activity != null) {
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new UnitTrainingConfirmDialogFragment(), this.arguments);
        }
        // Dismissed even when the activity is gone, so the info dialog does not stay open after a
        // click.
        this.fragment.dismiss();
    }
}
