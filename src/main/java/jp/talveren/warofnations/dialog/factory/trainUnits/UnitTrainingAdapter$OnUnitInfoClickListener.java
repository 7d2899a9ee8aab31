/*
 * The info button handler created for each bound row of the unit training list. It moves the
 * tutorial forward, then opens the unit info dialog for the row's unit with a fresh argument
 * bundle.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalUnit;

/**
 * Passes the unit and building ids to the UnitInfoDialogFragment and shows it.
 */
public class UnitTrainingAdapter$OnUnitInfoClickListener implements View.OnClickListener {
    private final FragmentManager fragmentManager;
    private final int buildingId;
    private final LocalUnit unit;

    public UnitTrainingAdapter$OnUnitInfoClickListener(FragmentManager fragmentManager, int buildingId, LocalUnit unit) {
        this.fragmentManager = fragmentManager;
        this.buildingId = buildingId;
        this.unit = unit;
    }

    @Override
    public void onClick(View view) {

        // Jumps the tutorial to step 9 on every click, before the dialog is shown.
        HCApplication.tutorial().advanceToStep(9);

        Bundle args = new Bundle();
        // These keys must match the ones UnitInfoDialogFragment reads from its arguments.
        args.putInt("buildingID", this.buildingId);
        args.putInt("unitID", this.unit.getId());
        HCDialogFragment.showDialogWithArgs(this.fragmentManager, new UnitInfoDialogFragment(), args);
    }
}
