/*
 * Shows an info panel for one player building: its name, icon and level, plus details chosen by
 * buildingTypeId. onCreateView reads a PlayerBuilding and an optional PlayerResource from the
 * arguments, looks up the building definition and its level row, and passes them all to
 * populateDetails. Type 3 shows the description. Buildings for which
 * BuildingHelper.isBuildingType10 holds show the production ratio, resource name and hourly
 * amount, plus the reservoir when the resource is depletable or unknown. Type 11 shows money
 * storage, and type 13 shows the sensor radius and description. Other types show only the common
 * header.
 */
package jp.talveren.warofnations.dialog.building.info;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.NumberUtil;
import jp.talveren.warofnations.util.ResourceHelper;

public class BuildingInfoDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private View closeButton;

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener.
        if (v == closeButton) {
            // onCloseClicked runs before the explicit dismiss.
            onCloseClicked();
            dismiss();
        }        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v;

        v =  inflater.inflate(R.layout.dialog_building_info, parent, false);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new FilteredOnClickListener(this));
        
        Bundle arguments = getArguments();
        // Without arguments the layout is returned as inflated, with no details filled.
        if (arguments != null) {
            PlayerBuilding playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            // The PlayerResource entry may be absent. getSerializable then returns null, and
            // populateDetails handles that case.
            PlayerResource playerResource = (PlayerResource) arguments.getSerializable(PlayerResource.class.getSimpleName());
            
            // The level row is looked up by building id and current upgrade rank. It is read only
            // in the type 11 and type 13 branches.
            LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
            Building buildingDef = HCApplication.database().getBuilding(playerBuilding.buildingId);
            populateDetails(v, playerBuilding, buildingDef, buildingLevel, playerResource);
        }
        
        return v;
    }
    
    private void populateDetails(View v, PlayerBuilding playerBuilding, Building buildingDef, LocalBuildingLevel buildingLevel, PlayerResource playerResource) {
        // resourceLevel stays null when no PlayerResource was passed. The reservoir check below
        // relies on telling this case apart from a missing level row.
        ResourceLevel resourceLevel = null;
        if (playerResource != null) {
            resourceLevel = HCApplication.database().getResourceLevel(playerResource.resourceId, playerResource.resourceLevel);
        }
        
        TextView buildingName = v.findViewById(R.id.building_title);
        buildingName.setText(buildingDef.name);

        HCAsyncImageView buildingPicture = v.findViewById(R.id.building_icon);
        buildingPicture.loadImage(AssetUtils.getBuildingImagePath(buildingDef.baseCacheKey));

        Resources res = getResources();
        TextView buildingLevelTitle = v.findViewById(R.id.title);
        // Formatting with Locale.US keeps the rank's number format independent of the device
        // locale.
        buildingLevelTitle.setText(String.format(Locale.US, res.getString(R.string.level_title_form), playerBuilding.upgradeRank));
        
        // The branches are tested in this order, so a type 3 building shows its description even
        // if isBuildingType10 would also hold for it.
        if(buildingDef.buildingTypeId == 3) {
            TextView buildingDescription = v.findViewById(R.id.info_text);
            buildingDescription.setText(buildingDef.description);
            buildingDescription.setVisibility(View.VISIBLE);
        } else if(BuildingHelper.isBuildingType10(playerBuilding)) {
            TextView buildingHarvestRate = v.findViewById(R.id.harvest_rate);
            buildingHarvestRate.setText(res.getString(R.string.info_building_harvest_multiplier,
                    (int) (BuildingHelper.getProductionRatio(playerBuilding, playerResource) * 100)));
            buildingHarvestRate.setVisibility(View.VISIBLE);
            
            TextView buildingResourceHarvestRate = v.findViewById(R.id.info_text);
            if(resourceLevel != null) {
                TextView resourceName = v.findViewById(R.id.resource_name);
                resourceName.setText(resourceLevel.name);
                resourceName.setVisibility(View.VISIBLE);
            }
            
            int resourceIcon = ResourceHelper.getIconResId(ResourceHelper.ResourceId.fromValue(buildingDef.resourceTypeId));
            // When getIconResId returns 0, no drawable is set and the text keeps no left icon.
            if (resourceIcon != 0) {
                Drawable resourceDrawable = res.getDrawable(resourceIcon);
                buildingResourceHarvestRate.setCompoundDrawablesWithIntrinsicBounds(resourceDrawable, null, null,
                        null);
            }
            // The hourly amount is truncated to int before formatting, so 1234.9 is shown as 1234
            // in NumberUtil's format.
            int harvestRatePerHour = (int) BuildingHelper.calculateProductionAmount(playerBuilding, playerResource);
            buildingResourceHarvestRate.setText(String.format(Locale.US, res.getString(R.string.info_building_harvest_form), NumberUtil.getFormatedText(harvestRatePerHour)));
            buildingResourceHarvestRate.setVisibility(View.VISIBLE);

            // The reservoir appears when neither a resource nor its level is known, or when the
            // known level is depletable. If a PlayerResource was passed but its level row is
            // missing, both sides are false and the reservoir stays hidden.
            if ((resourceLevel == null && playerResource == null) || (resourceLevel != null && resourceLevel.isDepletable)) {
                // The raw resource type is looked up from the building's own resourceId, not from
                // playerResource.
                ResourceType rawResource = HCApplication.database().getLocalResourceType(playerBuilding.resourceId).getRawResourceType();
                TextView buildingResourceReservoir = v.findViewById(R.id.reservoir_size);
                // With no PlayerResource the reservoir argument is the Integer 0 rather than a
                // formatted string, and both go into the same format slot.
                buildingResourceReservoir.setText(getString(R.string.info_building_harvest_reservoir_form, rawResource.displayName, 
                        (playerResource == null ? Integer.valueOf(0) : NumberUtil.getFormatedText(playerResource.currentReservoirSize))));
                buildingResourceReservoir.setVisibility(View.VISIBLE);
            }
        } else if (buildingDef.buildingTypeId == 11) {
            TextView buildingHarvestRate = v.findViewById(R.id.harvest_rate);
            // Money storage comes from the level row at the building's current rank, shown in the
            // harvest_rate view.
            buildingHarvestRate.setText(String.format(Locale.US, res.getString(R.string.info_bank_reserve_form), 
                    NumberUtil.getFormatedText(buildingLevel.getMoneyStorageAmount())));
            buildingHarvestRate.setVisibility(View.VISIBLE);
        } else if(buildingDef.buildingTypeId == 13) {
            TextView buildingHarvestRate = v.findViewById(R.id.harvest_rate);
            // The sensor radius reuses the harvest_rate view, formatted by formatMinutesShort and
            // drawn in the sensor radius colour.
            buildingHarvestRate.setText(String.format(Locale.US, res.getString(R.string.info_sensor_radius_form),
                    TimeDisplayHelper.formatMinutesShort(buildingLevel.getSensorTimeRadius(), HCBaseApplication.currentContext())));
            buildingHarvestRate.setTextColor(res.getColor(R.color.details_sensor_radius));
            buildingHarvestRate.setVisibility(View.VISIBLE);
            
            TextView description = v.findViewById(R.id.info_text);
            description.setText(buildingDef.description);
            description.setVisibility(View.VISIBLE);
        }
    }    
}
