package jp.talveren.warofnations.dialog.building.store;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.NumberUtil;


/**
 * A dialog for the user to confirm purchase of a building.
 * 
 */
public class BuildingPurchaseDialogFragment extends HCDialogFragment implements View.OnClickListener,
                FullCommandCompleteListener<CommandResponse> {
    private View buyButton;
    /**
     * Package-private so BuildingPurchaseDialogFragment$1 can fill these views once the level row
     * has loaded.
     */
    View instantBuildButton;
    TextView instantCostText;
    TextView durationText;

    /**
     * See {@link #instantBuildButton} and {@link #instantCostText}.
     */
    int instantSpeedupCost;

    /**
     * The index of the resource level if this building extracts one resource, 0
     * otherwise.
     */
    private int resourceLevel;

    /**
     * Also toggles the instant build button along with whatever the base class enables or
     * disables.
     */
    @Override
    public void setCloseButtonVisible(boolean enabled) {
        ViewUtil.enableView(instantBuildButton, enabled);
        super.setCloseButtonVisible(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            HCApplication.sounds().play(Sound.BUY_ITEM);

            // Without arguments a click does nothing and no wait dialog is shown.
            Bundle arguments = getArguments();
            if (arguments != null) {
                FragmentActivity activity = getActivity();
                WaitDialog.show(activity);

                Building building = (Building) arguments.getSerializable(Building.class.getSimpleName());
                // During the tutorial no command is sent. The tutorial's canned response goes
                // straight into onCommandComplete, which also closes the wait dialog shown just
                // above, and only then is tutorial step 400 (tap_buy) deactivated.
                if (HCApplication.tutorial().isTutorialDisabled()) {
                    // Missing hex coordinates default to 0.
                    CommandUtil.sendConstructBuildingCommand(building.id, arguments.getInt("hexX", 0), arguments.getInt("hexY", 0), this);
                } else {
                    this.onCommandComplete(HCApplication.tutorial().getCachedResponseOther());
                    HCApplication.tutorial().advanceToStepWith(400, activity);
                }
            }
        } else if (v == instantBuildButton) {
            HCApplication.sounds().play(Sound.BUY_ITEM);

            Bundle arguments = getArguments();
            if (arguments != null) {
                Building building = (Building) arguments.getSerializable(Building.class.getSimpleName());
                // Instant build has no tutorial branch, so it always sends a command. Here the
                // wait dialog is shown after sending rather than before.
                CommandUtil.sendConstructBuildingInstantCommand(building.id, arguments.getInt("hexX", 0),
                                arguments.getInt("hexY", 0), this);
                WaitDialog.show(getActivity());
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        // The construction sound plays even when checkCommandResponse rejects the response.
        HCApplication.sounds().play(Sound.CONSTRUCT_BUILDING);

        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            BuildingResult res = new BuildingResult(response.returnValue);
            HCApplication.getDataStore().applyBuildingResult(res);

            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    // The method name tells the two purchase paths apart. Instant build shows the
                    // speedup cost as a money loss, for example 25 shows -25. A normal build shows
                    // three negative amounts, one each for money, oil and iron.
                    if ("construct_building_instant".equals(response.method)) {
                        HCFloatingViewHelper.showFloatingRessource(getActivity(), new HCFloatingViewHelper.FloatingViewConfig(
                                R.drawable.money_gain_35, -instantSpeedupCost));
                    } else {
                        Building building = (Building) arguments.getSerializable(Building.class.getSimpleName());
                        // Costs are read from level 1, the same row the loading task used to fill
                        // the cost views.
                        LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(building.id, 1);
                        List<HCFloatingViewHelper.FloatingViewConfig> configs = new ArrayList<>();
                        configs.add(new HCFloatingViewHelper.FloatingViewConfig(LocalResourceType.getMoneyIcon(), -buildingLevel
                                .getMoneyCost()));
                        configs.add(new HCFloatingViewHelper.FloatingViewConfig(LocalResourceType.getOilIcon(), -buildingLevel.getOilCost()));
                        configs.add(new HCFloatingViewHelper.FloatingViewConfig(LocalResourceType.getIronIcon(), -buildingLevel
                                .getIronCost()));
                        HCFloatingViewHelper.showFloatingRessource(getActivity(), configs);
                    }
                }
                
                // On success every open dialog closes and the back stack is popped. On rejection
                // only this dialog closes. If the activity is gone, the model is still updated but
                // nothing is closed.
                HCDialogFragment.dismissAll();
                activity.clearBackStack();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showError, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showError, message);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_building_purchase, container, false);
        // One filtering listener is shared by both buttons, and onClick tells them apart by
        // identity.
        FilteredOnClickListener clickListener = new FilteredOnClickListener(this);

        this.buyButton = v.findViewById(R.id.buy_button);
        this.buyButton.setOnClickListener(clickListener);

        this.instantBuildButton = v.findViewById(R.id.instant_build_button);
        this.instantBuildButton.setOnClickListener(clickListener);

        this.instantCostText = (TextView) instantBuildButton.findViewById(R.id.text_instant_build_cost);
        this.durationText = (TextView) v.findViewById(R.id.text_duration);

        Bundle arguments = getArguments();
        // If the database is not ready, the dialog shows only its layout defaults and
        // instantSpeedupCost stays 0.
        if (arguments != null && HCApplication.isDatabaseLoaded()) {
            Building building = (Building) arguments.getSerializable(Building.class.getSimpleName());

            TextView titleText = (TextView) v.findViewById(R.id.text_title);
            titleText.setText(building.name);

            // get and display building image path
            HCAsyncImageView buildingImage = (HCAsyncImageView) v.findViewById(R.id.building_icon);
            buildingImage.loadImage(AssetUtils.getBuildingImagePath(building.baseCacheKey));

            // get and display description
            TextView descriptionText = (TextView) v.findViewById(R.id.text_description);
            descriptionText.setText(building.description);

            // This is 0 when the store had no player resource, because the key is then absent.
            resourceLevel = arguments.getInt(ResourceLevel.class.getSimpleName());
            String instantBuildDurationString = getResources().getString(R.string.delay_instant_build_duration);

            // The level row and speedup cost are queried through the database agent.
            // requireNonNull throws if no agent has been set.
            new BuildingPurchaseDialogFragment$1(
                            this,
                            Objects.requireNonNull(HCApplication.databaseAgent), 
                            building, 
                            v, 
                            instantBuildDurationString).complete(this);
            
        }
        return v;
    }

    /**
     * 
     * This sets the information of the building in the building description
     * 
     * @param buildingDetail
     *                       It is the View used to display the building
     *                       information for headquarters, defense, alliance
     *                       and storage buildings
     * @param output
     *                       It is the TextView used to display the output of
     *                       resource extracting buildings
     * @param building
     *                       this is the building the user will be shopping
     *                       for(price and information)
     * @param buildingLevel
     *                       the level data of the building
     */
    final void setBuildingDetailText(TextView buildingDetail, TextView output, Building building,
                    LocalBuildingLevel buildingLevel) {
        switch (building.buildingTypeId) {
        // The output shown depends on the resource level row found at index resourceLevel for this
        // building's resource type.
        case 10:
            int iOutput = buildingLevel.getOutputRate(HCApplication.database().getResourceLevel(building.resourceTypeId,
                            resourceLevel));
            output.setText(getString(R.string.N_per_hour, iOutput));
            Drawable icon = LocalResourceType.getResourceDrawable(getResources(), building.resourceTypeId);
            output.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            break;
        case 3:
            // Check if we have a hard-coded message or need to get the value
            // from the database.
            if (buildingLevel.getBattleStartDist() > 0) {
                buildingDetail.setText(R.string.desc_defense_building);
            } else {
                // The database's distance lookup (BattleDistanceTask) is not in the tree; no
                // defence level in the game data lacks a start distance.
                buildingDetail.setText(null);
            }
            break;
        case 11:
            String storage = getString(2131362433, NumberUtil.getFormatedText(buildingLevel.getIronStorageAmount()));
            buildingDetail.setText(storage);
            break;
        case 8:
            buildingDetail.setText(R.string.desc_alliance_mob_free_capacity);
            break;
        case 1:
            buildingDetail.setText(R.string.desc_hq);
            break;
        default:
            // Other types clear the text rather than leaving whatever was there before.
            buildingDetail.setText(null);
        }
    }

    /**
     * This shows a positive resource cost on buildingInfoView on the given id.
     * 
     * @param buildingInfoView
     *                                 The View that should get the cost added to it
     * @param resourceCostLayoutId
     *                                 The id of the TextView that shows the cost
     * @param cost
     *                                 the cost of the resource
     */
    final void showResourceCost(View buildingInfoView, int resourceCostLayoutId, int cost) {
        // A cost of zero or less leaves the view untouched, so only resources that are actually
        // charged get shown.
        if (cost > 0) {
            TextView resourceCostView = (TextView) buildingInfoView.findViewById(resourceCostLayoutId);
            resourceCostView.setText(String.valueOf(cost));
            resourceCostView.setVisibility(View.VISIBLE);
        }
    }
}
