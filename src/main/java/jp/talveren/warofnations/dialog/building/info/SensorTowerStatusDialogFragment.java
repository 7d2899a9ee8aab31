/*
 * Shows a status panel for a sensor tower building with its icon, level, sensor radius and
 * description, plus a details button. onCreateView reads the PlayerBuilding from the arguments and
 * fills the views from the building definition and from the level row at the building's current
 * rank. The details button opens BuildingDetailSensorTowerDialogFragment with the same arguments,
 * so that list colours its rows against the same building. The close button calls
 * onCloseButtonClicked.
 */
package jp.talveren.warofnations.dialog.building.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import unnamed.TimeDisplayHelper;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.building.detail.sensorTower.BuildingDetailSensorTowerDialogFragment;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;

/**
 * Shows the sensor tower status
 */
public class SensorTowerStatusDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private View detailsButton;
    private View closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.sensor_tower_panel, parent, false);

        HCAsyncImageView buildingPicture = (HCAsyncImageView) v.findViewById(R.id.building_icon);
        // In this layout the view with id building_name holds the sensor radius text, not the
        // name.
        TextView sensorRadius = (TextView) v.findViewById(R.id.building_name);
        TextView buildingDescription = (TextView) v.findViewById(R.id.description);
        TextView buildingLevel = (TextView) v.findViewById(R.id.title);

        detailsButton = v.findViewById(R.id.details_button);
        closeButton = v.findViewById(R.id.close_button);

        // Each button gets its own FilteredOnClickListener wrapping this fragment, and onClick
        // tells the buttons apart by view identity.
        detailsButton.setOnClickListener(new FilteredOnClickListener(this));
        closeButton.setOnClickListener(new FilteredOnClickListener(this));

        // Only the details button gets a larger hit box, sized by the view_hitbox dimension.
        UiUtil.increaseViewHitBox(detailsButton, getResources().getDimension(R.dimen.view_hitbox));

        // Both format strings are read before the arguments are checked.
        String levelFormat = getResources().getString(R.string.level_title_form);
        String radiusFormat = getResources().getString(R.string.info_sensor_radius_form);

        Bundle arguments = getArguments();
        // Without arguments the panel keeps its inflated layout, and the description view is made
        // visible only once it has been filled.
        if (arguments != null) {
            PlayerBuilding playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());

            LocalBuildingLevel buildingLevelDef = HCApplication.database().getLocalBuildingLevel(playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
            Building buildingDef = HCApplication.database().getBuilding(playerBuilding.mBuildingId);

            buildingPicture.loadPath(AssetUtils.getBuildingImagePath(buildingDef.mBaseCacheKey));

            buildingLevel.setText(String.format(Locale.US, levelFormat, playerBuilding.mUpgradeRank));
            // The radius value from the level row is formatted by formatMinutesShort and inserted
            // into info_sensor_radius_form with Locale.US.
            sensorRadius.setText(String.format(Locale.US, radiusFormat, TimeDisplayHelper.formatMinutesShort(buildingLevelDef.getSensorTimeRadius(), HCBaseApplication.currentContext())));
            buildingDescription.setText(buildingDef.mDescription);

            buildingDescription.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if(v == detailsButton) {
            BuildingDetailSensorTowerDialogFragment fragment = new BuildingDetailSensorTowerDialogFragment();
            // Passing getArguments() along forwards the same PlayerBuilding to the details list.
            showDialogWithArgs(getFragmentManager(), fragment, getArguments());
        } else if(v == closeButton) {
            onCloseButtonClicked();
        }

    }

}
