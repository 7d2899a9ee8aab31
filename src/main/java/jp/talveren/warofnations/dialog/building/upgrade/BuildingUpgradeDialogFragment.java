/*
 * Shows one placed building's current and next level and lets the player buy the next level,
 * either normally or instantly. onCreateView reads the PlayerBuilding from the arguments and fills
 * in the name and image. It then runs a database task: the background step loads both levels and
 * computes productionRate and instantCost, and the post-execute step fills the two level rows, the
 * time and costs, and the instant button. A click sends an upgrade command and shows a wait
 * dialog. onCommandComplete or onCommandError then closes the wait dialog and this dialog.
 */
package jp.talveren.warofnations.dialog.building.upgrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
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
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.BuildingSlotTextTask;

public class BuildingUpgradeDialogFragment extends HCDialogFragment implements View.OnClickListener,
        FullCommandCompleteListener<CommandResponse> {

    /**
     * Holds the building as it was when the dialog opened; its mUpgradeRank is the current level,
     * and mUpgradeRank + 1 is used throughout as the next level.
     */
    PlayerBuilding playerBuilding;
    /**
     * Written on the database thread and read in onPostExecute and onCommandComplete; it stays 0
     * when there is no next level.
     */
    int instantCost;
    /**
     * Holds the building's extraction rate per unit of level output. It is computed in
     * doInBackground before updateLevelDetails runs, and updateLevelDetails multiplies it by each
     * row's output rate.
     */
    double productionRate;
    TextView instantCostText;
    View instantButton;
    private View upgradeButton;
    private Bundle arguments;

    @Override
    public void onClick(View view) {
        if (view == this.upgradeButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            CommandUtil.sendUpgradeBuildingCommand(this.playerBuilding.mId, this);

            WaitDialog.show(getActivity());
        } else if (view == this.instantButton) {
            HCApplication.sounds().play(Sound.BUY_ITEM);

            CommandUtil.sendUpgradeBuildingInstantCommand(this.playerBuilding.mId, this);

            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The activity is fetched first and may be null if the fragment has detached; only the map
        // refresh and floating costs depend on it, while the model update and sound do not.
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            BuildingResult buildingResult = new BuildingResult(response.returnValue);
            HCApplication.gameModel().updateModelWith(buildingResult);

            if (activity != null) {
                activity.updateMapView();
                // Any method other than the instant one is treated as a normal upgrade. It floats
                // the negative money, oil and iron costs, so costs of 500, 200 and 0 float as
                // -500, -200 and 0. The instant path floats one gold-coin amount instead.
                if (!response.method.equals("upgrade_building_instant")) {
                    List<FloatingViewConfig> resourceConfigs = new ArrayList<FloatingViewConfig>();
                    // Uses the stored snapshot's rank + 1, the same level whose costs were listed
                    // in the dialog, rather than re-reading the building from the updated model.
                    LocalBuildingLevel upgradeLevel = HCApplication.database().getLocalBuildingLevel(
                            this.playerBuilding.mBuildingId, this.playerBuilding.mUpgradeRank + 1);
                    resourceConfigs.add(new FloatingViewConfig(LocalResourceType.getMoneyIcon(), -upgradeLevel.getMoneyCost()));
                    resourceConfigs.add(new FloatingViewConfig(LocalResourceType.getOilIcon(), -upgradeLevel.getOilCost()));
                    resourceConfigs.add(new FloatingViewConfig(LocalResourceType.getIronIcon(), -upgradeLevel.getIronCost()));
                    HCFloatingViewHelper.showFloatingRessource(getActivity(), resourceConfigs);
                } else {
                    // instantCost is the value computed by the database task when the dialog
                    // opened.
                    HCFloatingViewHelper.showFloatingRessource(getActivity(),
                            new FloatingViewConfig(R.drawable.icon_gold_coin_50x50, -this.instantCost));
                }
            }
            HCApplication.sounds().play(Sound.UPGRADE_BUILDING);
        }
        // Runs whether or not checkCommandResponse accepted the response, so the wait dialog and
        // this dialog always close after a reply.
        WaitDialog.dismiss();
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean appError, String message) {
        // The wait dialog is closed before the error is reported, so the error display is not
        // covered by it; this dialog then closes as well.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), appError, message);
        dismiss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_buildingupgrade, container, false);
        View.OnClickListener listener = new FilteredOnClickListener(this);
        // Both buttons go through one FilteredOnClickListener that wraps this fragment, so onClick
        // receives the clicked view and tells the two buttons apart by identity.
        this.arguments = getArguments();
        this.instantButton = view.findViewById(R.id.buildinguprade_instantupgrade_btn);
        this.instantButton.setOnClickListener(listener);
        this.upgradeButton = view.findViewById(R.id.buildingupgrade_levelup_btn);
        this.upgradeButton.setOnClickListener(listener);

        this.instantCostText = (TextView) this.instantButton.findViewById(R.id.buildinguprage_instantupgrade_cost_txt);

        // Fill in the view with buildings.
        if (this.arguments != null) {
            // The PlayerBuilding is stored under its class's simple name as the key; with no
            // arguments at all, nothing below runs and the dialog shows the bare layout.
            this.playerBuilding = (PlayerBuilding) this.arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            final Building building = HCApplication.database().getBuilding(this.playerBuilding.mBuildingId);
            if (building != null) {
                TextView buildingDetail = (TextView) view.findViewById(R.id.buildingupgrade_detail_txt);
                // The name is upper-cased with the device's default locale; a null name clears the
                // text.
                buildingDetail.setText(building.mName != null ? building.mName.toUpperCase(Locale.getDefault()) : null);

                HCAsyncImageView buildingImage = (HCAsyncImageView) view.findViewById(R.id.buildingupgrade_detail_img);
                buildingImage.loadPath(AssetUtils.getBuildingImagePath(building.mBaseCacheKey));
            }

            // Load the database off of the UI thread
            HCApplication.databaseAgent.new DatabaseTask() {

                private LocalBuildingLevel currentLevel;
                private LocalBuildingLevel nextLevel;

                @Override
                protected void doInBackground(DatabaseAdapter adapter) {
                    this.currentLevel = HCApplication.database().getLocalBuildingLevel(
                            BuildingUpgradeDialogFragment.this.playerBuilding.mBuildingId,
                            BuildingUpgradeDialogFragment.this.playerBuilding.mUpgradeRank);
                    this.nextLevel = HCApplication.database().getLocalBuildingLevel(
                            BuildingUpgradeDialogFragment.this.playerBuilding.mBuildingId,
                            BuildingUpgradeDialogFragment.this.playerBuilding.mUpgradeRank + 1);

                    // For example, an extraction rate of 120 at a current output rate of 60 gives
                    // 2.0. A resource multiplier of 1.5 raises this to 3.0, so a level with output
                    // rate 80 is later shown as (int)(80 * 3.0) = 240 per hour.
                    BuildingUpgradeDialogFragment.this.productionRate = BuildingUpgradeDialogFragment.this.playerBuilding.mResourceExtractionRate
                            / this.currentLevel.getOutputRate();

                    LocalResourceType localResourceType = HCApplication.database().getLocalResourceType(
                            BuildingUpgradeDialogFragment.this.playerBuilding.mResourceId);
                    if (localResourceType != null) {
                        BuildingUpgradeDialogFragment.this.productionRate *= localResourceType.getProductionMultiplier();
                    }

                    // With no next level, as at the top rank, instantCost is left unchanged.
                    if (this.nextLevel != null) {
                        BuildingUpgradeDialogFragment.this.instantCost = HCApplication.database().getInstantSpeedupCostForBuildingLevel(
                                adapter, this.nextLevel);
                    }
                }

                @Override
                protected void onPostExecute() {
                    super.onPostExecute();
                    // The task can finish after the dialog has detached; without an activity,
                    // getResources and the view updates are skipped.
                    if (getActivity() != null) {
                        RelativeLayout move1 = (RelativeLayout) view.findViewById(R.id.buildingupgrade_tableLayout1_row1);
                        RelativeLayout move2 = (RelativeLayout) view.findViewById(R.id.buildingupgrade_tableLayout1_row2);

                        // The first row always describes the current level and the second the next
                        // one; a null level hides its row entirely.
                        updateLevelDetails(move1, this.currentLevel, building, true);
                        updateLevelDetails(move2, this.nextLevel, building, false);

                        // Time, costs and the instant option only make sense when a next level
                        // exists. Otherwise the instant button is hidden and the cost rows keep
                        // their layout state.
                        if (this.nextLevel != null) {
                            TextView upgradeTime = (TextView) view.findViewById(R.id.buildingupgrade_time_txt);
                            upgradeTime.setText(String.format(getResources().getString(R.string.building_nextBuildingFinishedTime),
                                    TimeDisplayHelper.formatMinutes(this.nextLevel.getHoursToUpgrade(), HCBaseApplication.currentContext())));
                            showCostText(view, R.id.buildingupgrade_tableLayout2_row1, this.nextLevel.getMoneyCost());
                            showCostText(view, R.id.buildingupgrade_tableLayout2_row2, this.nextLevel.getOilCost());
                            showCostText(view, R.id.buildingupgrade_tableLayout2_row3, this.nextLevel.getIronCost());
                            // no instant upgrade for battle dist type levels
                            if (!this.nextLevel.isBattleDistType()) {
                                BuildingUpgradeDialogFragment.this.instantCostText.setText(String.valueOf(BuildingUpgradeDialogFragment.this.instantCost));
                                BuildingUpgradeDialogFragment.this.instantButton.setVisibility(View.VISIBLE);
                            } else {
                                BuildingUpgradeDialogFragment.this.instantButton.setVisibility(View.GONE);
                            }
                        } else {
                            // With no next level there is nothing to buy instantly, so the button
                            // is removed from the layout.
                            BuildingUpgradeDialogFragment.this.instantButton.setVisibility(View.GONE);
                        }
                    }
                }

            }.execute();
        }
        return view;
    }

    /**
     * Helper method <br>
     * Displays number on TextView if value is positive.
     * @param parentView Parent View where TextView is located
     * @param textViewId Id of the TextView in the parent View
     * @param value Cost for Building
     */
    final void showCostText(View parentView, int textViewId, int value) {
        // Non-positive costs leave the TextView untouched, so a cost of 0 keeps whatever
        // visibility the layout gave it, while a cost of 1500 is formatted and shown.
        if (value > 0) {
            // returning textview
            TextView text = (TextView) parentView.findViewById(textViewId);
            // formatting value and putting it to the returned textview
            text.setText(NumberUtil.getFormatedText(value));
            // make the textview visible
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one level row. Which detail lines are set depends on mBuildingTypeId; active picks the
     * current-level or next-level labels. Type ids without a case, and detail lines a case does
     * not set, keep their layout text.
     */
    final void updateLevelDetails(RelativeLayout move, LocalBuildingLevel level, Building building, boolean active) {
        TextView levelNumberTxt = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_levelnumber_TXT);
        TextView ownershipTxt = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_ownership_TXT);
        TextView content = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_content_TXT);

        final TextView detail1Text = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_detail1_TXT);
        final TextView detail2Text = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_detail2_TXT);
        final TextView detail3Text = (TextView) move.findViewById(R.id.shared_Dialog_BuildingRow_detail3_TXT);

        Resources Res = getResources();

        // The row is hidden rather than filled, so a missing level leaves no empty row behind.
        if (level == null) {
            move.setVisibility(View.GONE);
        } else {
            levelNumberTxt.setText(String.format(Res.getString(R.string.building_levelnumber), level.getUpgradeRank()));
            if (active) {
                ownershipTxt.setText(Res.getString(R.string.buildingCurrentLevel));
            } else {
                ownershipTxt.setText(Res.getString(R.string.buildingNextLevel));
            }

            if (building != null) {
                // Each case fills only the fields relevant to that building type, such as unit
                // slots, health and repair time, resource output, iron storage, army limits or the
                // sensor radius.
                switch (building.mBuildingTypeId) {
                    case 1:
                        // maxUnits per level
                        detail1Text.setText(String.format(Res.getString(R.string.building_unitSlots),
                                level.getUnitSlots()));

                        break;
                    case 3:
                    case 9:
                        // health
                        detail1Text.setText(String.format(Res.getString(R.string.building_healthOfBuilding),
                                level.getHealth()));
                        // hours to repair
                        detail2Text.setText(String.format(Res.getString(R.string.building_hoursToRepair),
                                TimeDisplayHelper.formatMinutesShort(level.getHoursToRepair(), HCBaseApplication.currentContext())));

                        break;
                    case 8:
                        String slotText;
                        if (active) {
                            slotText = Res.getString(R.string.building_currentSlotOfUnitsType);
                        } else {
                            slotText = Res.getString(R.string.building_nextSlotOfUnitsType);
                        }
                        // The slot text is produced asynchronously by BuildingSlotTextTask, which
                        // receives the label and level and writes into detail1Text.
                        new BuildingSlotTextTask(this, detail1Text, slotText, level, null).execute();

                        break;
                    case 10:
                        content.setCompoundDrawables(LocalResourceType.getResourceDrawable(getResources(),
                                building.mResourceTypeId), null, null, null);
                        // The hourly output is the level's output rate times productionRate,
                        // truncated to an int; this depends on productionRate having been set in
                        // doInBackground first.
                        content.setText(String.format(Res.getString(R.string.building_resourcePerHour),
                                (int) (level.getOutputRate() * this.productionRate)));
                        break;
                    case 11:
                        // The storage line always shows the iron storage amount, formatted with
                        // NumberUtil.
                        content.setText(String.format(Res.getString(R.string.building_resourceStorage),
                                NumberUtil.getFormatedText(level.getIronStorageAmount())));
                        break;
                    case 12:
                        detail1Text.setText(String.format(Res.getString(R.string.building_numArmies),
                                level.getMaxArmies()));
                        detail2Text.setText(String.format(Res.getString(R.string.building_numAllie),
                                level.getMaxAlliedArmies()));
                        detail3Text.setText(String.format(Res.getString(R.string.building_maxCommanders),
                                level.getMaxCommanders()));
                        break;
                    case 13:
                        detail1Text.setText(level.getDescription());
                        detail2Text.setText(String.format(Res.getString(R.string.sensor_warAlertTimeRadius),
                                TimeDisplayHelper.formatMinutesShort(level.getSensorTimeRadius(), HCBaseApplication.currentContext())));
                        break;
                }

            }
        }
    }

}
