/*
 * Shows the guild monument's upgrade state: remaining upgrades, a countdown with a seconds
 * progress bar while a building event runs, and the resources and items the next upgrade needs.
 * initViews builds the two requirement lists before refreshInfo and refreshLevels fill them from
 * the inherited guildBuilding and buildingType. A click on the upgrade button checks the upgrade
 * count and unmet dependencies, then either shows an error dialog or sends the upgrade command.
 * The command's callback shows rewards, passes the returned building to the guild model and
 * dismisses all dialogs. While started, the dialog listens for "onGuildTownMapDataInvalid" and
 * reloads the building and both displays on the UI thread.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.core.time.TimeFormatter;
import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;

import org.json.JSONObject;

/**
 * Represents the alliance monument within the alliance town
 *
 */
public class GuildMonumentDialog extends BaseBuildingFragment implements EventManager.OnEventReceivedListener {
    // region Fields
    public GuildBuildingLevel currentLevel;
    /**
     * Holds the level at upgradeRank, while currentLevel holds the level at upgradeRank + 1;
     * currentLevel is the one whose dependencies are listed and checked on click.
     */
    public GuildBuildingLevel nextLevel;

    public TextView upgradesRemainingText;
    public TextView instructionsText;

    /**
     * Assigned a CostCellAdapter in setupCostRecycler.
     */
    public CostAdapter resourceAdapter;

    public MonumentMaterialAdapter itemAdapter;

    // layout display for time left to upgrades
    public HCTimerTextView timerText;
    /**
     * Its max and progress are counted in whole seconds of the current building event.
     */
    public ProgressBar timerProgress;
    public View timerLayout;
    public View materialsLayout;
    public TimeFormatter timeFormatter;
    // endregion

    // region Implemented Methods
    @Override
    public int getLayoutId() {
        return LayoutIds.guild_town_monument_main_dialog;
    }

    @Override
    public void initViews(View contentView) {
        // setup views
        materialsLayout = contentView.findViewById(ViewIds2.materials_layout);
        // Both recyclers must exist before refreshLevels runs, because loadRequirements writes
        // into their adapters and fillItemAdapter does not check for null.
        setupMaterialsRecycler(contentView);

        setupCostRecycler(contentView);

        upgradesRemainingText = contentView.findViewById(ViewIds2.upgrades_remaining_value);
        instructionsText = contentView.findViewById(ViewIds2.instructions_details);
        timerLayout = contentView.findViewById(ViewIds2.timer_layout);
        timerText = timerLayout.findViewById(ViewIds2.timer_textview);
        timerProgress = timerLayout.findViewById(ViewIds2.timer_progressbar);

        contentView.findViewById(ViewIds2.upgrade_button).setOnClickListener(buttonListener);

        // Used to format the event duration inside the instructions text.
        timeFormatter = new TimeDisplayHelper.LongDurationFormatter(contentView.getContext());

        /**
         * Set displays using existing guild building data
         */
        refreshInfo();
        refreshLevels();
    }
    // endregion

    // region Helper Methods
    /**
     * Displays the duration of the upgrade process, triggers data reload at the end
     */
    public final void updateUpgradeInfo(GuildBuilding guildBuilding) {
        upgradesRemainingText.setText(getString(StringIds.string_1007, guildBuilding.upgradesLeft, guildBuilding.upgradesTotal));

        // If the user is in the middle of upgrading a landmark show the timer, otherwise hide it
        final long startTime = getStartTime(guildBuilding);
        final long endTime = getCompletionTime(guildBuilding);
        final long duration = endTime - startTime;
        // Milliseconds elapsed since the event started.
        final long remaining = HCBaseApplication.currentResourceManager().currentTimeMillis() - startTime;

        // E.g. start 1,000,000 and end 1,060,000 give a duration of 60,000; at 1,030,000 the
        // elapsed time is 30,000, so the bar shows 30 of 60 seconds. With no event both times are
        // 0, the duration is 0 and the timer is hidden; once the end time has passed it is hidden
        // too.
        if (duration > 0 && remaining >= 0 && remaining <= duration) {
            timerLayout.setVisibility(View.VISIBLE);
            // The int cast truncates, so a 90,500 ms duration becomes 90 seconds.
            final int durationSeconds = (int) (duration / 1000);
            final int elapsedSeconds = (int) (remaining / 1000);

            timerProgress.setMax(durationSeconds);
            timerProgress.setProgress(elapsedSeconds);

            timerText.setFixedFieldsNum(3, true);
            timerText.setEndTime(endTime);

            timerText.setOnTimeChangedListener(new TimerTextView.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(long timeRemaining) {
                    // The timer is started with a 1000 ms interval, and each change moves the bar
                    // one step, never beyond its max.
                    if (getTimerProgress(GuildMonumentDialog.this).getProgress() < getTimerProgress(GuildMonumentDialog.this).getMax()) {
                        getTimerProgress(GuildMonumentDialog.this).setProgress(getTimerProgress(GuildMonumentDialog.this).getProgress() + 1);
                    }
                }
            });
            timerText.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    // The refresh needs an activity, so it is skipped if the dialog has been
                    // detached by the time the countdown ends.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        HCApplication.getDataStore().guildModel.refreshRank(activity, true, true);
                    }
                }
            });
            timerText.startTimer(1000);

        } else {
            timerLayout.setVisibility(View.GONE);
        }

        // The duration is formatted whether or not the timer is shown; with neither event time set
        // it is 0.
        String details = getString(StringIds.upgrade_alliance_monument_description, guildBuilding.upgradesLeft, timeFormatter.format(duration));
        instructionsText.setText(details);
    }

    public final long getCompletionTime(GuildBuilding guildBuilding) {
        // A positive nextBuildingEventStartTime is used as the end; otherwise the end is derived
        // from a positive current start and buildingEventDefaultMaxDurationHours through
        // GameClock.getEndTime; 0 means neither is set.
        if (guildBuilding.nextBuildingEventStartTime != null && guildBuilding.nextBuildingEventStartTime.getTime() > 0) {
            return guildBuilding.nextBuildingEventStartTime.getTime();
        } else if (guildBuilding.currentBuildingEventStartTime != null && guildBuilding.currentBuildingEventStartTime.getTime() > 0) {
            int speedUp = HCApplication.getDataStore().sharedGameProperty.buildingEventDefaultMaxDurationHours;
            return GameClock.getEndTime(guildBuilding.currentBuildingEventStartTime, speedUp);
        } else {
            return 0;
        }
    }

    public final long getStartTime(GuildBuilding guildBuilding) {
        // Returns 0 when no current event start is set, which together with a 0 completion time
        // makes the duration 0.
        if (guildBuilding.currentBuildingEventStartTime != null && guildBuilding.currentBuildingEventStartTime.getTime() > 0) {
            return guildBuilding.currentBuildingEventStartTime.getTime();
        } else {
            return 0;
        }
    }

    /**
     * Loads the requirements relevant for monument upgrades
     */
    public final void loadRequirements() {
        // Nothing loads when there is no level at upgradeRank + 1.
        if (currentLevel != null ) {
            DataModel model = HCApplication.getDataStore().dataModel;
            final Map dependencyMap = model.getDependencyMap(currentLevel.id, "guild_building_level");
            // Only categories present in the map are refilled; a missing one leaves that adapter's
            // earlier contents in place.
            if (dependencyMap.containsKey("resource")) {
                List dependencies = (List) dependencyMap.get("resource");
                fillResourceAdapter(resourceAdapter, dependencies);
            }

            if (dependencyMap.containsKey("item")) {
                List dependencies = (List) dependencyMap.get("item");
                fillItemAdapter(itemAdapter, dependencies);
            }
        }
    }

    public final void fillItemAdapter(MonumentMaterialAdapter adapter, List itemDependencies) {
        adapter.setMaterials(itemDependencies);
        adapter.notifyDataSetChanged();
    }

    public final void fillResourceAdapter(CostAdapter adapter, List resourceDependencies) {
        // Create a list which will be set to adapter.setCosts, this is so that we update the list on the screen
        if (resourceDependencies != null && resourceDependencies.size() != 0) {
            List costs = new ArrayList();
            for (Dependencies dependency : (List<Dependencies>) resourceDependencies) {
                costs.add(new DependencyInfo(dependency, true));
            }

            if (adapter != null) {
                adapter.setCosts(costs);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshInfo() {
        updateUpgradeInfo(guildBuilding);
    }

    public final void setupCostRecycler(View contentView) {
        final RecyclerView costRecycler = contentView.findViewById(ViewIds2.cost_recycler_view);
        costRecycler.setHasFixedSize(true);
        // Three centred columns with 3dp spacing between cells.
        CenteringGridLayoutManager manager = new CenteringGridLayoutManager(costRecycler, 3, GridLayoutManager.VERTICAL, false, false);
        manager.setReuseChildSize(true);
        costRecycler.setLayoutManager(manager);
        SpaceItemDecoration spacingDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(DimenIds.pixel_3dp));
        costRecycler.addItemDecoration(spacingDecoration);
        resourceAdapter = new CostCellAdapter();
        costRecycler.setAdapter(resourceAdapter);
    }

    public final void setupMaterialsRecycler(View contentView) {
        final RecyclerView materialsRecycler = contentView.findViewById(ViewIds2.monument_materials_recyclerview);
        materialsRecycler.setHasFixedSize(true);
        // Two centred columns, without the spacing decoration the cost list uses.
        CenteringGridLayoutManager manager = new CenteringGridLayoutManager(materialsRecycler, 2, GridLayoutManager.VERTICAL, false, false);
        manager.setReuseChildSize(true);
        materialsRecycler.setLayoutManager(manager);
        itemAdapter = new MonumentMaterialAdapter();
        materialsRecycler.setAdapter(itemAdapter);
    }

    /**
     * Shows error message about requirements for the button press action
     */
    public final void showErrorDialog(String lookupString) {
        DialogHelper.showErrorDialog(getActivity(), lookupString);
    }

    /**
     * Sets the level fields
     */
    public final void refreshLevels() {
        // E.g. upgradeRank 2 puts level 2 in nextLevel and level 3 in currentLevel, and
        // loadRequirements then lists level 3's requirements.
        nextLevel = buildingType.getLevel(guildBuilding.upgradeRank);
        currentLevel = buildingType.getLevel(guildBuilding.upgradeRank + 1);
        loadRequirements();
    }

    /**
     * Notifies the server of the upgrade action
     */
    public final void startUpgrade() {
        Bundle arguments = new Bundle();
        arguments.putSerializable(GuildBuilding.class.getSimpleName(), guildBuilding);

        // No command is sent when the building is missing or has no level after its current rank.
        if (guildBuilding != null && buildingType.getLevel(guildBuilding.upgradeRank + 1) != null) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // call upgrade to server
            ServerCommands.upgradeGuildBuilding(guildBuilding.uniqueId, new UpgradeCallback());
            // The indicator is hidden again in UpgradeCallback.handleUpgradeResponse.
            LoadingIndicator.show(getActivity());
        }
    }

    /**
     * Upgrade end response handling
     */
    public class UpgradeCallback extends CommandCallback {
        @Override
        public void onSuccess(Object response) {
            handleUpgradeResponse((CommandResponse) response);
        }

        public void handleUpgradeResponse(CommandResponse response) {
            // Hidden before validation, so it closes whether or not the response is a success.
            LoadingIndicator.hide();
            if (ResponseValidator.isSuccess(response, getActivity())) {
                // guildBuilding is not replaced in this method, so this is the level one above the
                // rank held before the upgrade; the list built from
                // BuildingHelper.getGuildBuildingRequirements for that level is passed to
                // RewardPopups.showRewards.
                GuildBuildingLevel buildingLevel = buildingType.getLevel(guildBuilding.upgradeRank + 1);
                if (buildingLevel != null) {
                    List rewards = new ArrayList();
                    rewards.addAll(jp.talveren.warofnations.util.BuildingHelper.getGuildBuildingRequirements(buildingLevel.id));
                    jp.talveren.warofnations.util.RewardPopups.showRewards(getActivity(), rewards);
                }

                /**
                 * Update active data model to ensure the landmark level data is
                 * accurate
                 */
                JSONObject data = response.getReturnValue();
                // The "guild_building" object of the return value is parsed into a new
                // GuildBuilding and passed to guildModel.updateBuilding.
                JSONObject buildingJSON = JsonParser.optJSONObject(data, "guild_building");
                GuildBuilding updatedBuilding = new GuildBuilding(buildingJSON);

                HCApplication.getDataStore().guildModel.updateBuilding(updatedBuilding);

                // Close all dialogs
                HCDialogFragment.dismissAll();
            }
        }
    }
    // endregion

    // region Event Handlers
    @Override
    public void onEvent(String key, Bundle arguments) {
        switch (key) {
            case "onGuildTownMapDataInvalid":
                // The building is fetched again by its type id before the UI work, which is posted
                // to the UI thread.
                guildBuilding = HCApplication.getDataStore().guildModel.findBuildingByType(buildingType.getBuilding().buildingTypeId);
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        // refreshInfo redraws the timer and texts from the new building, then
                        // reloadState recomputes the levels and requirement lists.
                        refreshInfo();
                        reloadState(GuildMonumentDialog.this);
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        if (v.getId() == ViewIds2.upgrade_button) {
            // Checks run in order: no upgrades left or no level after the rank, then unmet
            // dependencies. With none unmet the upgrade starts. Item shortfalls take precedence
            // over resource ones, so a map with both keys shows an item error, and a map with
            // neither key shows nothing.
            if (guildBuilding.upgradesLeft == 0 || currentLevel == null)
                showErrorDialog("UPGRADE_LIMIT_REACHED");
            else {
                DataModel model = HCApplication.getDataStore().dataModel;
                Map deps = model.getUnmetDependencyMap(currentLevel.id, "guild_building_level");
                if (deps.size() == 0) {
                    startUpgrade();
                } else if (deps.containsKey("item")) {
                    // The item message depends on whether the guild model holds any building with
                    // id 70001.
                    if (HCApplication.getDataStore().guildModel.getBuildingsWithId(70001).isEmpty()) {
                        showErrorDialog("NO_GUILD_BUILDING_MATERIAL_COMPOUND");
                    } else
                        showErrorDialog("INSUFFICIENT_ITEMS_MONUMENT");
                } else if (deps.containsKey("resource")) {
                    showErrorDialog("INSUFFICIENT_RESOURCE");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started and removed in onStop, so events arriving while stopped
        // are not handled.
        EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
    }
    // endregion

    public static ProgressBar getTimerProgress(GuildMonumentDialog dialog) {
        // Used by the anonymous timer listener in updateUpgradeInfo.
        return dialog.timerProgress;
    }

    public static void reloadState(GuildMonumentDialog dialog) {
        // Used by the Runnable posted from onEvent to recompute the levels.
        dialog.refreshLevels();
    }
}
