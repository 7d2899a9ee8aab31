/*
 * Shows a building's repair dialog and sends the repair command. onCreateView reads the
 * PlayerBuilding from its arguments and looks up its level and building data. It then shows the
 * repair time, name and image, and binds two rows comparing the damaged and repaired benefits per
 * building type. repairRatio, which onCreateView sets before binding the rows, scales the repaired
 * production figure. A repair button click sends repairBuilding with a RepairCallback, which
 * refreshes the map, applies the result, hides the indicator and dismisses the dialog. For type 8,
 * a TechNameQuery fills in tech names from the database later.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ResourceHelper;

public class RepairDialog extends HCDialogFragment implements View.OnClickListener {
    public PlayerBuilding playerBuilding;
    /**
     * Current extraction rate divided by the level's full output rate. It stays 0 when no level
     * data is found.
     */
    public double repairRatio;
    public final DatabaseAgent databaseAgent = HCBaseApplication.databaseAgent;
    public View repairButton;
    public Bundle arguments;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.building_repair_dialog, container, false);

        TextView repairTimeView = rootView.findViewById(ViewIds2.repair_time_textview);
        RelativeLayout damagedView = rootView.findViewById(ViewIds2.damaged_relativelayout);
        RelativeLayout repairedView = rootView.findViewById(ViewIds2.repaired_relativelayout);
        rootView.findViewById(ViewIds2.repaired_relativelayout);

        // With no arguments the whole block is skipped, and the views keep their layout defaults.
        arguments = getArguments();
        if (arguments != null) {
            // The argument key is the simple class name of PlayerBuilding, so the caller must
            // store it under that key.
            playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            // Level data is keyed by building id and current upgrade rank.
            BuildingLevel currentUpgrade = HCBaseApplication.currentComponentRegistry().getBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
            Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);

            if (currentUpgrade != null) {
                repairRatio = playerBuilding.resourceExtractionRate / currentUpgrade.outputRate;

                String formatted = getResources().getString(StringIds.string_509);
                float timeMinutes = BuildingHelper.getDefaultRepairTime(currentUpgrade);
                // The resource string serves as a format, with the formatted default repair time
                // as its argument.
                repairTimeView.setText(String.format(formatted, TimeDisplayHelper.formatMinutes(timeMinutes, getActivity().getBaseContext())));
            }

            // bind building name
            TextView textView = rootView.findViewById(ViewIds2.name_textview);
            textView.setText(building.name);

            // image
            HCAsyncImageView imageView = rootView.findViewById(ViewIds2.image_asyncimageview);
            imageView.loadImage(ImagePaths.getBuildingStorePath(building.baseCacheKey));

            // info button, only for building type 13
            if (building.buildingTypeId == 13) {
                View infoButton = rootView.findViewById(ViewIds2.info_button);
                infoButton.setVisibility(View.VISIBLE);
                // Enlarges the touch area by the pixel_10dp dimension so the small button is
                // easier to hit.
                UiUtil.increaseViewHitBox(infoButton, getResources().getDimension(DimenIds.pixel_10dp));
                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes on the same arguments bundle, so SensorTowerDialog receives the
                        // same PlayerBuilding.
                        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new SensorTowerDialog(), arguments);
                    }
                });
            }

            // Both rows use the same level data, and the flag picks the damaged or repaired
            // labels. A null level hides both rows.
            bindLevelRow(damagedView, currentUpgrade, true);
            bindLevelRow(repairedView, currentUpgrade, false);


        }

        repairButton = rootView.findViewById(ViewIds2.repair_button);

        // Clicks pass through a DebouncedClickListener to this dialog's onClick.
        repairButton.setOnClickListener(new DebouncedClickListener(this));

        return rootView;
    }

    /**
     * Fills one comparison row. A null level hides the row. Otherwise the switch on the player's
     * building type picks which text views get values, and types with no case keep the layout's
     * text.
     */
    public final void bindLevelRow(RelativeLayout relativeLayout, BuildingLevel levelData, boolean isDamaged) {
        TextView levelTextView = relativeLayout.findViewById(ViewIds2.level_textview);
        TextView subTextView = relativeLayout.findViewById(ViewIds2.sub_textview);
        TextView benefitAmountTextView = relativeLayout.findViewById(ViewIds2.benefit_amount_textview);
        TextView itemOneTextView = relativeLayout.findViewById(ViewIds2.benefit_item_textview1);
        TextView itemTwoTextView = relativeLayout.findViewById(ViewIds2.benefit_item_textview2);
        TextView itemThreeTextView = relativeLayout.findViewById(ViewIds2.benefit_item_textview3);
        Resources resources = getResources();

        if (levelData == null) {
            relativeLayout.setVisibility(View.GONE);
            return;
        }

        if (isDamaged) {
            levelTextView.setText(resources.getString(StringIds.string_223));
            levelTextView.setTextColor(resources.getColor(ColorIds2.red_primary));
            subTextView.setText(resources.getString(StringIds.string_55));

            // Switches on playerBuilding's type id, not on the Building looked up in onCreateView.
            switch (playerBuilding.buildingTypeId) {
                case 3:
                case 9:
                    // The int overload of setText loads a string resource by its id.
                    benefitAmountTextView.setText(StringIds.battle_start_short_range);
                    break;
                case 10:
                    benefitAmountTextView.setCompoundDrawables(ResourceHelper.getResourceDrawable(getResources(), playerBuilding.resourceId), null, null, null);
                    // Production is cut to an int before compact formatting, so 1234.9 shows as
                    // 1234.
                    double production = BuildingHelper.getProduction(playerBuilding);
                    benefitAmountTextView.setText(String.format(resources.getString(StringIds.string_50), NumberUtils.formatCompact((int) production)));
                    break;
                case 11:
                    benefitAmountTextView.setText(String.format(resources.getString(StringIds.string_583), NumberUtils.formatCompact(levelData.destroyedIronStorageAmount)) );
                    break;
            }
        } else {
            levelTextView.setText(resources.getString(StringIds.string_511));
            levelTextView.setTextColor(resources.getColor(ColorIds2.yellow_primary));
            // INVISIBLE keeps the row's layout space, unlike GONE.
            subTextView.setVisibility(View.INVISIBLE);

            switch (playerBuilding.buildingTypeId) {
                case 1:
                    itemOneTextView.setText(String.format(resources.getString(StringIds.string_647), levelData.unitSlots));
                    break;
                case 3:
                case 9:
                    benefitAmountTextView.setText(StringIds.battle_start_long_range);
                    break;
                case 11:
                    // The repaired storage value depends on which resource the building holds.
                    benefitAmountTextView.setText(String.format(resources.getString(StringIds.string_583), NumberUtils.formatCompact(ResourceHelper.getBuildingLevelValue(playerBuilding.resourceId, levelData))));
                    break;
                case 10:
                    benefitAmountTextView.setCompoundDrawables(ResourceHelper.getResourceDrawable(getResources(), playerBuilding.resourceId), null, null, null);
                    ResourceType resource = HCBaseApplication.currentComponentRegistry().getResourceType(playerBuilding.resourceId);
                    // With no resource type, the raw rate is used: outputRate 100 with a
                    // repairRatio of 0.5 gives 50. Otherwise BuffEffect applies the production
                    // bonus to that product. Either way the result is truncated to an int.
                    int productionRate = (int) (resource == null
                            ? levelData.outputRate * repairRatio
                            : BuffEffect.getEffectValueForType("resource_production_bonus", levelData.outputRate * repairRatio, resource));
                    benefitAmountTextView.setText(String.format(resources.getString(StringIds.string_29), productionRate));
                    break;
                case 8:

                    // itemOneTextView gets its text from TechNameQuery.applyTechNames once the
                    // query result arrives, not in this call.
                    new TechNameQuery(itemOneTextView, isDamaged ? resources.getString(StringIds.string_662) : resources.getString(StringIds.string_664), levelData).complete(this);
                    break;
                case 12:
                    // Type 12 fills all three item rows: armies, allied armies and commanders.
                    itemOneTextView.setText(String.format(resources.getString(StringIds.string_387), levelData.maxArmies));
                    itemTwoTextView.setText(String.format(resources.getString(StringIds.string_386), levelData.maxAlliedArmies));
                    itemThreeTextView.setText(String.format(resources.getString(StringIds.string_389), levelData.maxCommanders));
                    break;
                case 13:
                    itemOneTextView.setText(levelData.description);
                    itemTwoTextView.setText(String.format(resources.getString(StringIds.string_87), TimeDisplayHelper.formatMinutesShort(levelData.sensorTimeRadius, getActivity().getBaseContext())));
                    break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Only the repair button is handled. The loading indicator shown here is hidden by
        // RepairCallback.
        if (view == repairButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            ServerCommands.repairBuilding(playerBuilding.id, new RepairCallback());
            LoadingIndicator.show(getActivity());
        }
    }

    public class RepairCallback extends CommandCallback {
        @Override
        public void onSuccess(final Object responseObj) {
            handleRepairResponse((CommandResponse) responseObj);
        }

        public void handleRepairResponse(final CommandResponse response) {
            // The activity can be null if the dialog is detached. refreshMapView still receives
            // it, but refreshMapLayers runs only when it exists.
            MapViewActivity activity = (MapViewActivity) getActivity();
            // The map is refreshed before validation, so this happens even for a rejected
            // response.
            HCApplication.getDataStore().refreshMapView(activity);
            if(ResponseValidator.isSuccessful(response, getActivity())){
                BuildingResult result = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(result);
                if (activity != null) {
                    activity.refreshMapLayers();
                }
            }
            // The indicator is hidden and the dialog closed whatever the validation result.
            LoadingIndicator.hide();
            RepairDialog.this.dismiss();
        }
    }

    /**
     * An inner task of the dialog's databaseAgent. runOnDatabase loads the techs for the level's
     * upgrade rank, and onSuccess writes their names into the text view through the format.
     */
    public final class TechNameQuery extends DatabaseAgent.ResultTask {

        public final String format;
        public final BuildingLevel level;
        public final TextView textView;

        public TechNameQuery(TextView textView, String format, BuildingLevel level) {
            databaseAgent.super();
            this.textView = textView;
            this.format = format;
            this.level = level;
        }

        @Override
        public List<Tech> runOnDatabase(final DatabaseAdapter adapter) {
            // Looks up techs by the level's upgradeRank.
            return HCBaseApplication.currentComponentRegistry().getTechsForBuildingLevel(adapter, level.upgradeRank);
        }

        @Override
        public void onSuccess(final Object result) {
            applyTechNames((List<Tech>) result);
        }

        public void applyTechNames(final List<Tech> techs) {
            // A null result leaves the view's text unchanged.
            if (techs != null) {
                StringBuilder sb = new StringBuilder();
                for (Tech tech : techs) {
                    // comma-separated, without a leading separator
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(tech.name);
                }
                // For example, techs named A and B put "A, B" into the format.
                textView.setText(String.format(format, sb));
            }
        }
    }
}
