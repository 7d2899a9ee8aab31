/*
 * Shows a repair confirmation for one player building and sends the repair command when the user
 * confirms. onCreateView reads the serialized PlayerBuilding from the arguments and loads its
 * level, building row and resource type from the local database. It then computes repairRate and
 * fills the destroyed and current panels through updateLevelPanel, which reads repairRate, so the
 * rate must be set first. Confirming plays a sound, sends the command with this fragment as
 * listener and shows a wait dialog. onCommandComplete and onCommandError both close the wait
 * dialog and dismiss, and only a response that passes checkCommandResponse updates the game model
 * and the map.
 */
package jp.talveren.warofnations.dialog.building.repair;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import unnamed.TimeDisplayHelper;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.LoadBuildingTextTask;

/**
 * A dialog for the user to confirm the repair of a building.
 */
public class BuildingRepairDialogFragment extends HCDialogFragment implements View.OnClickListener,
                FullCommandCompleteListener<CommandResponse> {

    /**
     * Scale for displayed output: the player building's extraction rate divided by the level's
     * base output rate, times the resource type's production multiplier when that type is found.
     * It stays 0 when no level is found.
     */
    private double repairRate;
    /**
     * Set from the arguments in onCreateView; onClick sends its mId as the repair target.
     */
    private PlayerBuilding playerBuilding;

    private View confirmButton;
    
    /**
     * Kept package-visible so the sensor tower listener can hand the same bundle to the detail
     * dialog.
     */
    Bundle arguments;

    @Override
    public void onClick(View v) {
        // The confirm button reaches here through a FilteredOnClickListener; the sensor tower
        // button has its own listener.
        if (v == confirmButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            // The outcome arrives through onCommandComplete or onCommandError, and both close the
            // wait dialog shown next.
            CommandUtil.sendRepairBuildingCommand(playerBuilding.mId, this);

            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // Fetched before the response check and may be null once the fragment is detached, hence
        // the null guard before refreshing the map.
        MapViewActivity activity = (MapViewActivity) getActivity();

        // When the check fails the model and map are left untouched, but the wait dialog and this
        // dialog still close below.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            BuildingResult result = new BuildingResult(response.returnValue);
            HCApplication.gameModel().updateModelWith(result);
            if (activity != null) {
                activity.updateMapView();
            }
        }

        WaitDialog.dismiss();
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showError, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showError, message);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_building_repair, container, false);

        TextView repairDurationText = (TextView) v.findViewById(R.id.txt_repair_duration);
        RelativeLayout destroyedLevelPanel = (RelativeLayout) v.findViewById(R.id.destroyed_attr);
        RelativeLayout currentLevelPanel = (RelativeLayout) v.findViewById(R.id.current_attr);
        v.findViewById(R.id.current_attr);

        arguments = getArguments();
        if (arguments != null) {

            // The caller must store the building under the key "PlayerBuilding", the class's
            // simple name.
            playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            // Level data is keyed by building id and upgrade rank, so it matches the player's
            // current rank.
            LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(
                                                            playerBuilding.mBuildingId, playerBuilding.mUpgradeRank);
            Building building = HCApplication.database().getBuilding(playerBuilding.mBuildingId);
            // Without level data repairRate stays 0, the duration text keeps its layout value and
            // updateLevelPanel hides both panels.
            if (buildingLevel != null) {
                repairRate = playerBuilding.mResourceExtractionRate / buildingLevel.getOutputRate();

                LocalResourceType resourceType = HCApplication.database().getLocalResourceType(playerBuilding.mResourceId);
                if (resourceType != null) {
                    // Example: a ratio of 1.0 with a multiplier of 2 gives repairRate 2.0; with no
                    // resource type the ratio is used unscaled.
                    repairRate *= (double) resourceType.getProductionMultiplier();
                }

                repairDurationText.setText(String.format(getResources().getString(R.string.repair_cost), 
                                TimeDisplayHelper.formatMinutes(buildingLevel.getHoursToRepair(), HCBaseApplication.currentContext())));
            }
            TextView title = (TextView) v.findViewById(R.id.building_name);
            title.setText(building.mName);
            HCAsyncImageView buildingImage = (HCAsyncImageView) v.findViewById(R.id.building_icon);
            buildingImage.loadPath(AssetUtils.getBuildingImagePath(building.mBaseCacheKey));

            // sensor towers get a button that opens the sensor tower details
            if (building.mBuildingTypeId == 13) {
                View sensorEditButton = v.findViewById(R.id.edit_button);
                sensorEditButton.setVisibility(View.VISIBLE);
                UiUtil.increaseViewHitBox(sensorEditButton, getResources().getDimension(R.dimen.edit_button_touch_offset));
                // The listener forwards this dialog's arguments, so the detail dialog receives the
                // same PlayerBuilding.
                sensorEditButton.setOnClickListener(new BuildingRepairDialogFragment$1(this));
            }

            // Both panels use the same level data; the boolean picks the destroyed values or the
            // current values.
            updateLevelPanel(destroyedLevelPanel, buildingLevel, building, true);
            updateLevelPanel(currentLevelPanel, buildingLevel, building, false);
        }

        this.confirmButton = v.findViewById(R.id.confirm_button);
        // FilteredOnClickListener wraps this fragment, and onClick matches the confirm button by
        // identity.
        this.confirmButton.setOnClickListener(new FilteredOnClickListener(this));

        return v;
    }
    
    /**
     * Fills one attribute panel according to the building type. The destroyed variant shows a
     * destroyed heading with a "currently" subtitle and, for types 10 and 11, the destroyed output
     * or storage. The current variant shows the current attributes heading and, per type, fills
     * the single-line text or up to three element lines. Types with no matching case keep the
     * inflated text.
     */
    private void updateLevelPanel(RelativeLayout levelPanel, LocalBuildingLevel buildingLevel,
                    Building building, boolean isDestroyed) {
        TextView levelText = (TextView) levelPanel.findViewById(2131296287);
        TextView levelSubText = (TextView) levelPanel.findViewById(R.id.sub_title);
        TextView singleLineText = (TextView) levelPanel.findViewById(R.id.value_single_line);
        TextView firstElement = (TextView) levelPanel.findViewById(R.id.value_first_element);
        TextView secondElement = (TextView) levelPanel.findViewById(R.id.value_second_element);
        TextView thirdElement = (TextView) levelPanel.findViewById(R.id.value_third_element);
        Resources resources = getResources();

        // GONE removes the panel from the layout, so a missing level leaves no empty gap.
        if (buildingLevel == null) {
            levelPanel.setVisibility(View.GONE);
        } else if (isDestroyed) {
            levelText.setText(resources.getString(R.string.DESTROYED_CAPS));
            levelText.setTextColor(resources.getColor(R.color.destroyed_text));
            levelSubText.setText(resources.getString(R.string.CURRENTLY));
            // Only types 10 and 11 have destroyed values here; any other type shows just the
            // heading and subtitle.
            switch (building.mBuildingTypeId) {
            case 10:
                Drawable icon = LocalResourceType.getResourceDrawable(getResources(), building.mResourceTypeId);
                singleLineText.setCompoundDrawables(icon, null, null, null);
                // Scaled by repairRate and truncated by the int cast: a destroyed rate of 25 with
                // repairRate 1.5 gives 37.5, shown as 37.
                String output = String.format(resources.getString(R.string.N_per_hour),
                                                (int) (buildingLevel.getDestroyedOutputRate() * repairRate));
                singleLineText.setText(output);
                break;
            case 11:
                String storage = String.format(resources.getString(R.string.storage_amount),
                                NumberUtil.getFormatedText(buildingLevel.getDestroyedIronStorageAmount()));
                singleLineText.setText(storage);
                break;
            }
        } else {
            levelText.setText(resources.getString(R.string.upgrade_panel_current_attributes));
            levelText.setTextColor(resources.getColor(R.color.green_text));
            // INVISIBLE hides the subtitle but keeps its space in the layout, unlike GONE.
            levelSubText.setVisibility(View.INVISIBLE);
            switch (building.mBuildingTypeId) {
            case 1:
                firstElement.setText(String.format(resources.getString(2131362495),
                                buildingLevel.getUnitSlots()));
                break;
            case 10:
                Drawable icon = LocalResourceType.getResourceDrawable(getResources(), building.mResourceTypeId);
                singleLineText.setCompoundDrawables(icon, null, null, null);
                String output = String.format(resources.getString(R.string.N_per_hour),
                                                (int) (buildingLevel.getOutputRate() * repairRate));
                singleLineText.setText(output);
                break;
            case 11:
                String storage = String.format(resources.getString(R.string.storage_amount),
                                NumberUtil.getFormatedText(buildingLevel.getIronStorageAmount()));
                singleLineText.setText(storage);
                break;
            case 12:
                firstElement.setText(String.format(resources.getString(R.string.building_detail_max_armies),
                                buildingLevel.getMaxArmies()));
                secondElement.setText(String.format(resources.getString(R.string.building_detail_max_allied_armies),
                                buildingLevel.getMaxAlliedArmies()));
                thirdElement.setText(String.format(resources.getString(R.string.building_detail_max_commanders),
                                buildingLevel.getMaxCommanders()));
                break;
            case 8:
                String buffText;
                if (isDestroyed) {
                    buffText = resources.getString(R.string.building_detail_destroyed_alliance_text);
                } else {
                    buffText = resources.getString(R.string.building_detail_alliance_text);
                }
                new LoadBuildingTextTask(this, firstElement, buffText, buildingLevel, null).execute();
                break;
            case 3:
            // Types 3 and 9 share one layout: health on the first line and repair time on the
            // second.
            case 9:
                firstElement.setText(String.format(resources.getString(R.string.health_custom),
                                buildingLevel.getHealth()));
                secondElement
                                .setText(String.format(
                                                resources.getString(R.string.repair_cost),
                                                TimeDisplayHelper.formatMinutes(buildingLevel.getHoursToRepair(), HCBaseApplication.currentContext())));
                break;
            case 13:
                firstElement.setText(buildingLevel.getDescription());
                // The sensor radius is a time value, formatted with the short minute format.
                secondElement.setText(String.format(resources.getString(R.string.sensor_radius),
                                TimeDisplayHelper.formatMinutesShort(buildingLevel.getSensorTimeRadius(), HCBaseApplication.currentContext())));
                break;
            }
        }
    }
}
