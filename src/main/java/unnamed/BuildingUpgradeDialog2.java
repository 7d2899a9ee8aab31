/*
 * Shows a player building's current and next upgrade level and lets the player upgrade it
 * normally, to max rank, or instantly for gold. onCreateView inflates the layout, wires views
 * through bindViews and resolves the building from the fragment arguments. Only when both the
 * player building and its definition are known does it hand an UpgradeDataLoader to the database
 * agent. The loader's execute stores the two levels and writes productionMultiplier and goldCost
 * into this dialog. Its onSuccess reads those stored values to fill the level rows, the cost list
 * and the buttons, so it depends on execute having run first. Button clicks reach onClick through
 * a DebouncedClickListener, which sends a server command. UpgradeResponseHandler handles the
 * reply: it refreshes the map, shows resource deductions and closes the top dialog.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class BuildingUpgradeDialog2 extends HCDialogFragment implements View.OnClickListener {
    /**
     * Must exist before bindViews runs, because bindViews attaches it to the upgrade and max
     * buttons; onCreateView creates it just beforehand.
     */
    public DebouncedClickListener clickListener;
    /**
     * Read from the arguments; null when the dialog was opened with only a Building, and in that
     * case no level data is loaded.
     */
    public PlayerBuilding playerBuilding;
    public Building building;
    /**
     * Ratio of the player's actual extraction rate to the current level's base output rate, set by
     * the loader and applied to both rows in bindLevelRow's type-10 case. For example, a
     * multiplier of 1.5 and a next-level outputRate of 200 show 300 before any buff.
     */
    public double productionMultiplier;
    public View upgradeButton;
    public View maxUpgradeButton;
    public View buyButton;
    public TextView upgradeTimeView;
    public TextView goldCostView;
    /**
     * Instant-upgrade price set by the loader; it is shown on the buy button, passed to the
     * confirmation dialog and shown as a negative gold deduction after an instant upgrade.
     */
    public int goldCost;
    public RecyclerView costRecyclerView;
    /**
     * The agent that UpgradeDataLoader's VoidTask superclass is bound to.
     */
    public final DatabaseAgent database = HCBaseApplication.databaseAgent;

    public BuildingUpgradeDialog2() {
    }

    public int getLayoutId() {
        return LayoutIds.building_upgrade_dialog;
    }

    /**
     * The buy and max buttons start hidden, so only the upgrade button shows until updateButtons
     * decides. The buy button gets no listener here; updateButtons attaches it.
     */
    public void bindViews(View rootView) {
        this.buyButton = rootView.findViewById(ViewIds2.buy_button);
        this.buyButton.setVisibility(View.GONE);
        upgradeButton = rootView.findViewById(ViewIds2.upgrade_button);
        upgradeButton.setOnClickListener(this.clickListener);
        maxUpgradeButton = rootView.findViewById(ViewIds2.max_upgrade_button);
        maxUpgradeButton.setVisibility(View.GONE);
        maxUpgradeButton.setOnClickListener(this.clickListener);
        upgradeTimeView = rootView.findViewById(ViewIds2.upgrade_time_textview);
        // The gold cost text lives inside the buy button, not directly under the root view.
        goldCostView = this.buyButton.findViewById(ViewIds2.gold_cost_textview);
        this.costRecyclerView = rootView.findViewById(ViewIds2.cost_recycler_view);
    }

    /**
     * Only building type 13 gets a visible info button, which opens a SensorTowerDialog with this
     * dialog's own arguments.
     */
    public final void bindInfoButton(View rootView, Building building) {
        CustomTextView infoView = rootView.findViewById(ViewIds2.info_button);
        if (building.buildingTypeId == 13) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCDialogFragment.showDialogWithArgs(BuildingUpgradeDialog2.this.getFragmentManager(), new SensorTowerDialog(), BuildingUpgradeDialog2.this.getArguments());
                }
            });
        } else {
            infoView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the loader through the overridable newUpgradeLoader and passes it to complete
     * together with this fragment.
     */
    public final void loadUpgradeData(View rootView) {
        BuildingUpgradeDialog2.UpgradeDataLoader instance = this.newUpgradeLoader(rootView);
        instance.complete(this);
    }

    public UpgradeDataLoader newUpgradeLoader(View rootView) {
        return new UpgradeDataLoader(rootView);
    }

    /**
     * Lays the costs out horizontally with 1dp spacing. A null list leaves the recycler view
     * untouched.
     */
    private void populateCostList(RecyclerView costRecyclerView, List<DependencyInfo> costItems) {
        if (costItems == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        costRecyclerView.setLayoutManager(layoutManager);
        costRecyclerView.addItemDecoration(new SpaceItemDecoration(this.getResources().getDimensionPixelSize(DimenIds.pixel_1dp)));
        CostAdapter costAdapter = new CostAdapter();
        costAdapter.setCosts(costItems);
        costRecyclerView.setAdapter(costAdapter);
    }

    /**
     * Fills one level row and hides the whole row when the level is null, for example when there
     * is no next level. Which fields are filled depends on the building type. Types 2, 4 to 7 and
     * any unlisted type leave the item text views as the layout defines them.
     */
    private void bindLevelRow(RelativeLayout rowLayout, BuildingLevel buildingLevel, Building building, boolean isCurrentLevelRow) {
        TextView levelView = rowLayout.findViewById(ViewIds2.level_textview);
        TextView subTextView = rowLayout.findViewById(ViewIds2.sub_textview);
        TextView benefitTextView = rowLayout.findViewById(ViewIds2.benefit_amount_textview);

        if (buildingLevel == null) {
            rowLayout.setVisibility(View.GONE);
        } else {
            // The row's level label is built from the level's upgradeRank.
            levelView.setText(String.format(this.getString(StringIds.string_362), buildingLevel.upgradeRank));
            // The sub-label and, in types 1 and 8, the benefit wording differ between the
            // current-level row and the next-level row.
            if (isCurrentLevelRow) {
                subTextView.setText(getString(StringIds.string_55));
            } else {
                subTextView.setText(getString(StringIds.string_57));
            }

            if (building != null) {
                TextView itemTextView1 = rowLayout.findViewById(ViewIds2.benefit_item_textview1);
                TextView itemTextView2 = rowLayout.findViewById(ViewIds2.benefit_item_textview2);
                TextView itemTextView3 = rowLayout.findViewById(ViewIds2.benefit_item_textview3);
                TextView itemTextView4 = rowLayout.findViewById(ViewIds2.benefit_item_textview4);
                String benefitValue;
                switch (building.buildingTypeId) {
                    case 1:
                        itemTextView1.setText(String.format(this.getResources().getString(StringIds.string_647), buildingLevel.unitSlots));
                        String benefitTemplate = this.getBenefitFormat(this.getResources(), isCurrentLevelRow);
                        // Locale.US keeps the number format the same on every device locale.
                        itemTextView2.setText(String.format(Locale.US, benefitTemplate, UnitTypes.getLevelValue(buildingLevel)));
                        itemTextView3.setVisibility(View.GONE);
                        itemTextView4.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    default:
                        break;
                    case 3:
                    case 9:
                        itemTextView1.setText(String.format(this.getResources().getString(StringIds.string_311), buildingLevel.health));
                        itemTextView2.setText(String.format(this.getResources().getString(StringIds.string_509), TimeDisplayHelper.formatMinutes(BuildingHelper.getDefaultRepairTime(buildingLevel), this.getActivity().getBaseContext())));
                        itemTextView3.setVisibility(View.GONE);
                        itemTextView4.setVisibility(View.GONE);
                        break;
                    case 8:
                        benefitValue = BuildingHelper.getUnitNames(buildingLevel);
                        // Falls back to the level's description when getUnitNames gives null or an
                        // empty string.
                        if (benefitValue != null && benefitValue.length() > 0) {
                            benefitValue = this.getString(isCurrentLevelRow ? StringIds.string_662 : StringIds.string_664, benefitValue);
                        } else {
                            benefitValue = buildingLevel.description;
                        }
                        benefitTextView.setText(benefitValue);
                        break;
                    case 10:
                        // Puts the building's resource icon at the start of the benefit text.
                        benefitTextView.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getResourceDrawable(this.getResources(), building.resourceTypeId), null, null, null);
                        ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(playerBuilding.resourceId);
                        // With a known resource type, the production-bonus buff is applied to the
                        // scaled rate; otherwise the plain scaled rate is used. The result is
                        // truncated to int, so 300.9 displays as 300.
                        int resourceValue = (int) (resourceType == null ? buildingLevel.outputRate * productionMultiplier : BuffEffect.getEffectValueForType("resource_production_bonus", buildingLevel.outputRate * productionMultiplier, resourceType));
                        benefitTextView.setText(String.format(this.getString(StringIds.string_29), resourceValue));
                        break;
                    case 11:
                        benefitTextView.setText(String.format(this.getResources().getString(StringIds.string_583), NumberUtils.formatCompact(ResourceHelper.getBuildingLevelValue(this.playerBuilding.resourceId, buildingLevel))));
                        break;
                    case 12:
                        itemTextView1.setText(String.format(this.getString(StringIds.string_387), buildingLevel.maxArmies));
                        itemTextView2.setText(String.format(this.getString(StringIds.string_386), buildingLevel.maxAlliedArmies));
                        itemTextView3.setText(String.format(this.getString(StringIds.string_389), buildingLevel.maxCommanders));
                        // Unlike its neighbours, this line formats through getString with
                        // arguments rather than String.format.
                        itemTextView4.setText(this.getString(StringIds.string_388, ArmyUtils.getMaxDeployedArmySize(buildingLevel)));
                        break;
                    case 13:
                        itemTextView1.setText(buildingLevel.description);
                        // sensorTimeRadius is in fractional minutes; it is converted to
                        // milliseconds before being formatted as a duration.
                        itemTextView2.setText(String.format(this.getString(StringIds.string_87),
                                TimeDisplayHelper.formatDuration(TimeDisplayHelper.fractionalMinutesToMillis(buildingLevel.sensorTimeRadius),
                                        getActivity().getBaseContext())));
                        itemTextView3.setVisibility(View.GONE);
                        itemTextView4.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Picks the same two string ids that case 8 uses, here as a format template for the type-1
     * value.
     */
    public final String getBenefitFormat(Resources resources, boolean isCurrentLevelRow) {
        return resources.getString(isCurrentLevelRow ? StringIds.string_662 : StringIds.string_664);
    }

    /**
     * The upgrade branch does not return, but no later check can match the same view. Both the
     * upgrade and max paths build their handler through newResponseHandler. The buy path
     * constructs UpgradeResponseHandler directly, so overriding newResponseHandler does not affect
     * it. Each command shows the loading indicator, and the handler hides it again.
     */
    @Override
    public void onClick(View v) {
        if (v == this.upgradeButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            ServerCommands.upgradeBuilding(playerBuilding.id, newResponseHandler());
            LoadingIndicator.show(getActivity());
        }
        if (v == this.maxUpgradeButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            ServerCommands.upgradeBuildingMax(playerBuilding.id, newResponseHandler());
            LoadingIndicator.show(getActivity());
            return;
        }
        if (v == this.buyButton) {
            // Skips the confirmation when BaseAppConfig.initialized is set or the "confirmSpeedup"
            // setting is false; the setting defaults to true, so confirmation is asked for by
            // default.
            if ((BaseAppConfig.initialized || !HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))) {
                HCApplication.currentContextManager().playSound(GameSound.buyItem);
                ServerCommands.upgradeBuildingInstant(playerBuilding.id, new UpgradeResponseHandler());
                LoadingIndicator.show(getActivity());
            } else {
                // The confirmation shows goldCost, and the instant upgrade is sent only if the
                // player accepts.
                ConfirmDialogHelper.show(getContext(), getFragmentManager(), this.goldCost, new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean ok) {
                        if (ok) {
                            HCApplication.currentContextManager().playSound(GameSound.buyItem);
                            ServerCommands.upgradeBuildingInstant(playerBuilding.id, new UpgradeResponseHandler());
                            LoadingIndicator.show(getActivity());
                        }

                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(this.getLayoutId(), container, false);
        // Created before bindViews so that the buttons receive a real listener rather than null.
        this.clickListener = new DebouncedClickListener(this);
        this.bindViews(rootView);
        Bundle args = this.getArguments();
        if (args != null) {
            // A PlayerBuilding argument takes priority, and its definition is looked up by
            // buildingId. Otherwise a serialized Building is read under its class's simple name.
            this.playerBuilding = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());
            if (this.playerBuilding == null) {
                this.building = (Building) args.getSerializable(Building.class.getSimpleName());
            } else {
                this.building = HCBaseApplication.currentComponentRegistry().getBuilding(this.playerBuilding.buildingId);
            }

            if (this.building != null) {
                TextView textView = rootView.findViewById(ViewIds2.name_textview);
                // The name is upper-cased in the app's current locale; a null name sets null text.
                textView.setText(this.building.name != null ? this.building.name.toUpperCase(LocaleManager.getCurrentLocale()) : null);
                HCAsyncImageView imageView = rootView.findViewById(ViewIds2.image_asyncimageview);
                imageView.loadImage(ImagePaths.getBuildingStorePath(this.building.baseCacheKey));
            }

            // Levels are keyed by the player building's upgradeRank, so nothing is loaded without
            // one.
            if (this.playerBuilding != null && this.building != null) {
                this.loadUpgradeData(rootView);
            }
        }

        return rootView;
    }

    /**
     * Handles replies to all three upgrade commands.
     */
    public class UpgradeResponseHandler extends CommandCallback {
        public UpgradeResponseHandler() {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            MapViewActivity mapViewActivity = (MapViewActivity) BuildingUpgradeDialog2.this.getActivity();
            // The map view is refreshed even when the reply turns out invalid.
            HCApplication.getDataStore().refreshMapView(mapViewActivity);
            if (ResponseValidator.isValid(response, BuildingUpgradeDialog2.this.getActivity())) {
                BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(buildingResult);
                if (mapViewActivity != null) {
                    mapViewActivity.refreshMapLayers();
                    GameDataCache currentComponentRegistry = HCBaseApplication.currentComponentRegistry();

                    // Looks up the level one above the stored rank, the same level whose costs the
                    // dialog listed as the next upgrade.
                    BuildingLevel newLevel = currentComponentRegistry.getBuildingLevel(BuildingUpgradeDialog2.this.playerBuilding.buildingId, BuildingUpgradeDialog2.this.playerBuilding.upgradeRank + 1);

                    UpgradeCost buildingCosts = new UpgradeCost(newLevel, false);
                    List<RewardPopups.ResourceAmount> deductions = new ArrayList();
                    // Gold is deducted only for the instant command; money, oil and iron are
                    // listed for every successful upgrade.
                    if (response.getMethod().equals("upgrade_building_instant")) {
                        deductions.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -BuildingUpgradeDialog2.this.goldCost));
                    }

                    // Amounts are negated to show spending, so a money cost of 500 appears as
                    // -500.
                    deductions.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), -buildingCosts.money));
                    deductions.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), -buildingCosts.oil));
                    deductions.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), -buildingCosts.iron));
                    RewardPopups.showRewards(BuildingUpgradeDialog2.this.getActivity(), deductions);

                }

                HCApplication.currentContextManager().playSound(GameSound.upgradeBuilding);

            }
            // Runs for valid and invalid replies alike, so the indicator is always hidden and the
            // top dialog always dismissed.
            LoadingIndicator.hide();
            this.dismissDialog();
        }

        /**
         * Closes whichever dialog is on top through HCDialogFragment.dismissTop.
         */
        public void dismissDialog() {
            HCDialogFragment.dismissTop();
        }
    }

    /**
     * Factory used by the upgrade and max buttons.
     */
    public UpgradeResponseHandler newResponseHandler() {
        return new UpgradeResponseHandler();
    }

    /**
     * Database task: execute computes values into the dialog's fields, and onSuccess binds them to
     * the views found under rootView.
     */
    public class UpgradeDataLoader extends DatabaseAgent.VoidTask {
        public BuildingLevel currentLevel;
        public BuildingLevel nextLevel;
        public final View rootView;

        public UpgradeDataLoader(View rootView) {
            // Qualified superclass call that ties this inner VoidTask to the dialog's database
            // agent.
            BuildingUpgradeDialog2.this.database.super();
            this.rootView = rootView;
        }

        @Override
        public void execute(DatabaseAdapter databaseAdapter) {
            this.fetchLevels();
            // Without a current level the multiplier is left unchanged, starting at 0.0.
            if (this.currentLevel != null) {
                BuildingUpgradeDialog2.this.productionMultiplier = BuildingUpgradeDialog2.this.playerBuilding.resourceExtractionRate / this.currentLevel.outputRate;
            }

            if (this.nextLevel != null) {
                // Computed only when a next level exists. Otherwise goldCost keeps its previous
                // value. getBuildTimeMinutes returns the build time's instant gold, already priced.
                BuildingUpgradeDialog2.this.goldCost = BuildingHelper.getBuildTimeMinutes(databaseAdapter, this.nextLevel, true);
            }

        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            RelativeLayout currentRow = this.rootView.findViewById(ViewIds2.current_relativelayout);
            RelativeLayout nextRow = this.rootView.findViewById(ViewIds2.next_relativelayout);
            BuildingUpgradeDialog2.this.bindInfoButton(this.rootView, BuildingUpgradeDialog2.this.building);
            BuildingUpgradeDialog2.this.bindLevelRow(currentRow, this.currentLevel, BuildingUpgradeDialog2.this.building, true);
            BuildingUpgradeDialog2.this.bindLevelRow(nextRow, this.nextLevel, BuildingUpgradeDialog2.this.building, false);
            // With no next level, the time text, cost list and buttons stay as bindViews left
            // them, though the button layout is still revealed below.
            if (this.nextLevel != null) {
                // Shows the default construction time of the next level in minutes.
                BuildingUpgradeDialog2.this.upgradeTimeView.setText(String.format(BuildingUpgradeDialog2.this.getResources().getString(StringIds.string_668), TimeDisplayHelper.formatMinutes(BuildingHelper.getDefaultConstructionTime(this.nextLevel), BuildingUpgradeDialog2.this.getActivity().getBaseContext())));
                UpgradeCost buildingCosts = new UpgradeCost(this.nextLevel, false);
                List<DependencyInfo> costDeps = new ArrayList();
                // Only positive costs are listed, in money, oil, iron order, each paired with its
                // resource type from the registry.
                if (buildingCosts.money > 0) {
                    costDeps.add(new DependencyInfo(buildingCosts.money, HCBaseApplication.currentComponentRegistry().getResourceType(5), false));
                }

                if (buildingCosts.oil > 0) {
                    costDeps.add(new DependencyInfo(buildingCosts.oil, HCBaseApplication.currentComponentRegistry().getResourceType(2), false));
                }

                if (buildingCosts.iron > 0) {
                    costDeps.add(new DependencyInfo(buildingCosts.iron, HCBaseApplication.currentComponentRegistry().getResourceType(1), false));
                }

                BuildingUpgradeDialog2.this.populateCostList(BuildingUpgradeDialog2.this.costRecyclerView, costDeps);
                this.updateButtons();
            }

            // The button area is revealed only after the rows and buttons are bound.
            this.rootView.findViewById(ViewIds2.button_layout).setVisibility(View.VISIBLE);
        }

        /**
         * When BaseAppConfig.initialized is set, only the max-upgrade button shows. Otherwise the
         * upgrade button shows. The buy button with goldCost is added unless the next level is
         * type 3 or BuildingHelper reports it complete for "upgrading".
         */
        public void updateButtons() {
            if (BaseAppConfig.initialized) {
                BuildingUpgradeDialog2.this.upgradeButton.setVisibility(View.GONE);
                BuildingUpgradeDialog2.this.buyButton.setVisibility(View.GONE);
                BuildingUpgradeDialog2.this.maxUpgradeButton.setVisibility(View.VISIBLE);
            } else {
                if (this.nextLevel.buildingTypeId != 3 && !BuildingHelper.isBuildingComplete(this.nextLevel, "upgrading")) {
                    if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaFreeSpeedup) {
                        BuildingUpgradeDialog2.this.goldCostView.setText(String.valueOf(BuildingUpgradeDialog2.this.goldCost));
                        BuildingUpgradeDialog2.this.buyButton.setVisibility(View.VISIBLE);
                        BuildingUpgradeDialog2.this.upgradeButton.setVisibility(View.VISIBLE);
                        BuildingUpgradeDialog2.this.maxUpgradeButton.setVisibility(View.GONE);
                        // This is the only place the buy button gets its listener, so it cannot be
                        // clicked while hidden by bindViews.
                        BuildingUpgradeDialog2.this.buyButton.setOnClickListener(BuildingUpgradeDialog2.this.clickListener);
                        return;
                    }
                    BuildingUpgradeDialog2.this.upgradeButton.setVisibility(View.VISIBLE);
                    BuildingUpgradeDialog2.this.maxUpgradeButton.setVisibility(View.GONE);
                    return;
                }
                BuildingUpgradeDialog2.this.upgradeButton.setVisibility(View.VISIBLE);
                BuildingUpgradeDialog2.this.maxUpgradeButton.setVisibility(View.GONE);
            }

        }

        /**
         * Reads the level at the stored rank and the one above it. Either may be null, and callers
         * treat a null next level as no further upgrade.
         */
        public void fetchLevels() {
            GameDataCache currentComponentRegistry = HCBaseApplication.currentComponentRegistry();
            this.currentLevel = currentComponentRegistry.getBuildingLevel(BuildingUpgradeDialog2.this.playerBuilding.buildingId, BuildingUpgradeDialog2.this.playerBuilding.upgradeRank);
            currentComponentRegistry = HCBaseApplication.currentComponentRegistry();
            this.nextLevel = currentComponentRegistry.getBuildingLevel(BuildingUpgradeDialog2.this.playerBuilding.buildingId, BuildingUpgradeDialog2.this.playerBuilding.upgradeRank + 1);
        }
    }
}
