/*
 * Click listener for the sensor tower button in the repair dialog: it opens the sensor tower
 * detail dialog with the repair dialog's own argument bundle.
 */
package jp.talveren.warofnations.dialog.building.repair;

import android.view.View;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.building.detail.sensorTower.BuildingDetailSensorTowerDialogFragment;

public class BuildingRepairDialogFragment$1 implements View.OnClickListener {
    
    final BuildingRepairDialogFragment fragment;

    BuildingRepairDialogFragment$1(BuildingRepairDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The bundle is read at click time, after onCreateView has stored it.
        HCDialogFragment.showDialogWithArgs(fragment.getFragmentManager(), new BuildingDetailSensorTowerDialogFragment(), fragment.arguments);
    }
    
}
