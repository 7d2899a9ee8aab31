/*
 * Shows what demolishing a player's building costs in time and returns in resources, then runs the
 * demolition behind a second confirmation. onCreateView reads the PlayerBuilding from the
 * arguments and fills in the name, image, demolish time and money, oil and iron refund from the
 * building and level data. A click on the demolish button opens a ConfirmDialogFragment. If that
 * dialog is dismissed as confirmed, the demolish command is sent with callback and a loading
 * indicator is shown. The callback applies the result and shows the refund, then hides the
 * indicator and closes this dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

/**
 * This dialog handles the button inputs to demolish a building.
 */
public class BuildingDemolishDialog extends HCDialogFragment implements View.OnClickListener {

    /**
     * Handles the demolish command's reply. getActivity is cast to MapViewActivity, so this
     * fragment must be hosted by one.
     */
    public final CommandCallback callback = new CommandCallback() {
        @Override
        public void onResponse(Object object) {
            handleResponse((CommandResponse) object);
        }

        public void handleResponse(CommandResponse response) {
            final MapViewActivity activity = (MapViewActivity) getActivity();
            // The map refresh runs before the response is checked, so the map is redrawn even when
            // the command failed.
            HCApplication.getDataStore().refreshMapView(activity);
            if (ResponseValidator.isValid(response, activity)) {
                BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(buildingResult);
                // The popup needs an activity that is still started. If the user has left it, the
                // result is still applied to the data store but no refund popup appears.
                if (activity != null && activity.isStarted()) {
                    showResourceRefund();
                }
                HCApplication.currentContextManager().playSound(GameSound.upgradeBuilding);
            }
            // Hiding the indicator and dismissing run for valid and invalid responses alike, so a
            // failed command does not leave the loading indicator showing.
            LoadingIndicator.hide();
            BuildingDemolishDialog.this.dismiss();
        }
    };

    public View demolishButton;
    public Bundle args;
    public PlayerBuilding playerBuilding;
    public BuildingLevel buildingLevel;
    /**
     * Computed from buildingLevel in onCreateView and read again by showResourceRefund. It stays
     * null when the arguments or the level lookup were missing.
     */
    public UpgradeCost resourceRefund;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(LayoutIds.building_demolish_dialog, container, false);

        args = getArguments();

        // The arguments must carry the PlayerBuilding under its class's simple name. Without
        // arguments the views keep their layout defaults and playerBuilding stays null.
        if (args != null) {
            playerBuilding = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());

            buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
            Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);
            if (building != null) {
                ((TextView) content.findViewById(ViewIds2.name_textview)).setText(building.name);
                ((HCAsyncImageView) content.findViewById(ViewIds2.image_asyncimageview)).loadImage(ImagePaths.getBuildingStorePath(building.baseCacheKey));
            }
            if (buildingLevel != null) {
                ((TextView) content.findViewById(ViewIds2.demolish_time_textview)).setText(
                        String.format(getResources().getString(StringIds.string_233),
                                TimeDisplayHelper.formatMinutes(BuildingHelper.getDemolishTime(buildingLevel, true),
                                        getActivity().getBaseContext())));

                // Each amount goes through setResourceAmount, which shows only positive values. A
                // refund of 0 oil, for example, leaves the oil view as the layout defines it.
                resourceRefund = new UpgradeCost(buildingLevel, true);
                setResourceAmount(content, ViewIds2.money_amount, resourceRefund.money);
                setResourceAmount(content, ViewIds2.oil_amount, resourceRefund.oil);
                setResourceAmount(content, ViewIds2.iron_amount, resourceRefund.iron);
            }
        }

        demolishButton = content.findViewById(ViewIds2.demolish_button);
        demolishButton.setOnClickListener(new DebouncedClickListener(this));

        return content;
    }

    @Override
    public void onClick(View view) {
        if (view == demolishButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            confirmDemolish();
        }
    }

    /**
     * A sound plays on the first tap and again on confirmation. The command is sent only when the
     * user confirms in this second dialog.
     */
    public final void confirmDemolish() {
        Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);

        Bundle args = new Bundle();
        args.putString("dialogMessage", getString(StringIds.string_109, building.name));
        args.putInt("confirmButtonText", StringIds.string_232);
        args.putInt("cancelButtonText", StringIds.string_165);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        showDialogWithArgs(getActivity().getSupportFragmentManager(), dialog, args);

        // The listener checks isConfirmed on the same dialog instance that was shown, once that
        // dialog closes.
        dialog.addDismissListener(new OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment fragment) {
                if (dialog.isConfirmed()) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    ServerCommands.demolishBuilding(playerBuilding.id, callback);
                    LoadingIndicator.show(getActivity());
                }
            }
        });
    }

    /**
     * Zero or negative amounts leave the view untouched, so its text and visibility stay as the
     * layout set them.
     */
    public final void setResourceAmount(View root, int imageViewId, int amount) {
        if (amount > 0) {
            TextView resourceView = root.findViewById(imageViewId);

            resourceView.setText(String.valueOf(amount));
            resourceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Money, oil and iron are passed in that order, zero amounts included, to RewardPopups for the
     * current activity.
     */
    public final void showResourceRefund() {
        List<RewardPopups.ResourceAmount> resources = new ArrayList<>();
        resources.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), resourceRefund.money));
        resources.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), resourceRefund.oil));
        resources.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), resourceRefund.iron));
        RewardPopups.showRewards(getActivity(), resources);
    }
}
