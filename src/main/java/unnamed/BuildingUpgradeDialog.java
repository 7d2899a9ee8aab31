/*
 * Shows one player building's current and next level, its upgrade costs and any running timer, and
 * sends the construct, upgrade, instant-upgrade, speed-up and cancel commands. onCreateView reads
 * the town from the arguments, resolves the player building or the building definition, and starts
 * a BuildingLoader. The loader's execute step derives the state and levels, and its onSuccess step
 * binds every panel from them. Command callbacks write server results into the data store and run
 * the loader again. Between onStart and onStop the dialog listens for "onPlayerBuildingsChanged"
 * and keeps a java.util.Timer that moves the progress bar while a construction or upgrade runs.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.CancelBuildingListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

/**
 * Every action button goes through debouncedClickListener, which wraps this instance, so onClick
 * receives the taps and tells the buttons apart by view identity.
 */
public class BuildingUpgradeDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener  {

    /**
     * updateState sets these codes: no player building gives BUILD_STATE, "constructing" gives
     * UPGRADE_STATE, "upgrading" gives UPRANK_STATE, no next level gives FULLY_UPGRADED_STATE, and
     * anything else gives NOT_UPGRADEABLE_STATE. UNSPECIFIED_STATE holds only until the first
     * load.
     */
    private static final int UNSPECIFIED_STATE = 0;
    private static final int BUILD_STATE = 1;
    private static final int UPGRADE_STATE = 2;
    private static final int NOT_UPGRADEABLE_STATE = 3;
    private static final int UPRANK_STATE = 4;
    private static final int FULLY_UPGRADED_STATE = 5;
    /**
     * The shared application agent, which is also the enclosing instance that every BuildingLoader
     * needs.
     */
    public final DatabaseAgent databaseAgent = HCBaseApplication.databaseAgent;
    /**
     * The building definition row, found in onCreateView either from the section number in the
     * arguments or from the player building's buildingId.
     */
    public Building building;

    public TextView nameText;
    public TextView upgradeTimeText;


    public View constructButton;
    public View upgradeButton;
    public View instantUpgradeButton;
    public TextView speedupButton;
    public View cancelSpeedupButton;
    public Timer timer;
    public View upgradingLayout;
    public ProgressBar progressBar;
    public HCTimerTextView timerText;
    public TextView progressStateText;
    public View costPanel;

    public RelativeLayout currentLayout;
    public RelativeLayout nextLayout;

    public RecyclerView costRecycler;

    public TextView goldCostText;
    public TextView maxLevelText;

    public PlayerTown town;
    public View buttonLayout;
    /**
     * This adapter is replaced in bindViews before it is attached to the recycler, and
     * updateCostList feeds whichever instance is current.
     */
    public CostAdapter costAdapter = new CostAdapter();
    public CustomTextView infoButton;


    /**
     * Null while the building has not been built yet, which puts the dialog in BUILD_STATE.
     * onEvent replaces it when the player's buildings change.
     */
    public PlayerBuilding playerBuilding;
    /**
     * Set by the loader as the player building's extraction rate divided by the current level's
     * output rate.
     */
    public double productionRate;
    /**
     * Gold price of an instant upgrade, taken from BuildingHelper.getBuildTimeMinutes for the next
     * level. It is shown on the instant button, passed to the confirm dialog, and shown as a
     * negative gold amount in the result popup. It keeps its previous value when there is no next
     * level.
     */
    public int instantCost;

    public int state = UNSPECIFIED_STATE;

    /**
     * Created in onCreateView before bindViews, because bindViews attaches it to the buttons. In
     * the other order the buttons would get null listeners.
     */
    public DebouncedClickListener debouncedClickListener;

    public HCAsyncImageView image;

    /**
     * Runs execute with a database adapter, then onSuccess. The levels it loads live only in this
     * loader, so each refresh creates a new loader.
     */
    public class BuildingLoader extends DatabaseAgent.VoidTask {
        public BuildingLevel currentLevel;
        public BuildingLevel nextLevel;

        public BuildingLoader() {
            // VoidTask is an inner class of DatabaseAgent, so it needs the agent as enclosing instance
            databaseAgent.super();
        }

        /**
         * In BUILD_STATE the next level is level 1 and there is no current level. Otherwise the
         * current level is upgradeRank and the next is upgradeRank + 1, so rank 3 loads levels 3
         * and 4. The next level is null past the top rank.
         */
        public void loadLevels() {
            updateState();

            if (state == BUILD_STATE) {
                nextLevel = HCBaseApplication.getCurrentGameDataCache().getBuildingLevel(building.id, 1);
                currentLevel = null;
            } else {
                currentLevel = HCBaseApplication.getCurrentGameDataCache().getBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
                nextLevel = HCBaseApplication.getCurrentGameDataCache().getBuildingLevel(playerBuilding.buildingId, (playerBuilding.upgradeRank + 1));
            }
        }

        /**
         * loadLevels must run first, because both derived values read currentLevel and nextLevel.
         */
        @Override
        public void execute(DatabaseAdapter db) {
            loadLevels();

            if (currentLevel != null) {
                if (playerBuilding != null) {
                    productionRate = playerBuilding.resourceExtractionRate / currentLevel.outputRate;
                }
            }

            if (nextLevel != null) {
                instantCost = BuildingHelper.getBuildTimeMinutes(db, nextLevel, false);
            }
        }

        /**
         * True only when there is no next level and updateState also found no next level. A
         * missing level alone does not count as max.
         */
        public final boolean isMaxLevel() {
            return nextLevel == null && state == FULLY_UPGRADED_STATE;
        }

        /**
         * BUILD_STATE shows only the construct button. A running construction or upgrade shows
         * speed-up and cancel. Any other state hides all five buttons, then may show the two
         * upgrade buttons. Every path except max level ends with the button row visible.
         */
        public void updateButtons() {

            if (isMaxLevel()) {
                buttonLayout.setVisibility(View.GONE);
                return;
            }
            if (state == BUILD_STATE) {
                constructButton.setVisibility(View.VISIBLE);
                speedupButton.setVisibility(View.GONE);
                cancelSpeedupButton.setVisibility(View.GONE);
                instantUpgradeButton.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);
            } else if (state == UPGRADE_STATE || state == UPRANK_STATE) {
                constructButton.setVisibility(View.GONE);
                speedupButton.setVisibility(View.VISIBLE);
                cancelSpeedupButton.setVisibility(View.VISIBLE);
                instantUpgradeButton.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);
            } else {
                constructButton.setVisibility(View.GONE);
                speedupButton.setVisibility(View.GONE);
                cancelSpeedupButton.setVisibility(View.GONE);
                instantUpgradeButton.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);

                // The upgrade buttons appear only when the next level's buildingTypeId is not 3
                // and BuildingHelper does not report it complete for "upgrading". The gold label
                // is refreshed at the same time.
                if (nextLevel.buildingTypeId != 3 && !BuildingHelper.isCompleteWithTime(nextLevel, "upgrading", false)) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    goldCostText.setText(String.valueOf(instantCost));

                    instantUpgradeButton.setVisibility(View.VISIBLE);
                    upgradeButton.setVisibility(View.VISIBLE);

                    // The instant button gets its listener only here. bindViews just hides it.
                    instantUpgradeButton.setOnClickListener(debouncedClickListener);
                }
            }

            buttonLayout.setVisibility(View.VISIBLE);
        }
        /**
         * The cost panel appears only when a next level exists and no construction or upgrade is
         * running. Only positive costs become entries, in the order money, oil, iron. For example,
         * money 500, oil 0 and iron 200 give two entries: money paired with resource type 5, and
         * iron paired with type 1.
         */
        public final void updateCostList(){

            if ((nextLevel != null) && state != UPGRADE_STATE && state != UPRANK_STATE) {
                costPanel.setVisibility(View.VISIBLE);

                UpgradeCost costs = new UpgradeCost(nextLevel, false, false);
                List<DependencyInfo> dependencyInfos = new ArrayList<>();

                if(costs.money >0)
                    dependencyInfos.add(new DependencyInfo(costs.money, HCBaseApplication.getCurrentGameDataCache().getResourceType(5), false));
                if(costs.oil >0)
                    dependencyInfos.add(new DependencyInfo(costs.oil, HCBaseApplication.getCurrentGameDataCache().getResourceType(2), false));
                if(costs.iron >0)
                    dependencyInfos.add(new DependencyInfo(costs.iron, HCBaseApplication.getCurrentGameDataCache().getResourceType(1), false));

                BuildingUpgradeDialog.this.updateCostList(costRecycler, dependencyInfos);
            } else {
                costPanel.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the same BuildingHelper.isFinishedBy test as the speed-up branch of onClick. When
         * the label offers the free speed-up, the tap sends the command directly instead of
         * opening the timer dialog.
         */
        public final void updateSpeedupText() {

            if (BuildingHelper.isFinishedBy(playerBuilding, false)) {
                speedupButton.setText(getString(StringIds.free_speedup));

            } else {
                speedupButton.setText(getString(StringIds.string_573));
            }
        }

        /**
         * The max-level text follows isMaxLevel. At max level the timer stops and both time views
         * hide. A running construction or upgrade shows the progress layout with its own label and
         * restarts the timer. Any other state stops the timer and shows the next level's
         * construction time.
         */
        public final void updateTimeText() {

            if (isMaxLevel()) {
                maxLevelText.setVisibility(View.VISIBLE);
            }else{
                maxLevelText.setVisibility(View.GONE);
            }

            if (isMaxLevel()) {
                stopTimer();
                upgradeTimeText.setVisibility(View.GONE);
                upgradingLayout.setVisibility(View.GONE);
            } else if (state == UPGRADE_STATE) {
                upgradeTimeText.setVisibility(View.GONE);
                upgradingLayout.setVisibility(View.VISIBLE);
                initTimer();
                progressStateText.setText(getResources().getString(StringIds.string_202));

            } else if (state == UPRANK_STATE) {
                upgradeTimeText.setVisibility(View.GONE);
                upgradingLayout.setVisibility(View.VISIBLE);
                initTimer();
                progressStateText.setText(getResources().getString(StringIds.string_671));

            } else {
                stopTimer();
                upgradingLayout.setVisibility(View.GONE);
                upgradeTimeText.setVisibility(View.VISIBLE);
                // The format string receives the next level's construction minutes, as formatted
                // by TimeDisplayHelper for the activity's base context.
                upgradeTimeText.setText(String.format(getResources().getString(StringIds.string_668), TimeDisplayHelper.formatMinutes(BuildingHelper.getConstructionTime(nextLevel, false), getActivity().getBaseContext())));
            }
        }

        /**
         * The isAdded check skips all view work when the loader finishes after the dialog has left
         * its activity. The image comes from the current level's cache key, or from the next
         * level's key when the building does not exist yet.
         */
        @Override
        public void onSuccess() {
            if (isAdded()) {
                super.onSuccess();
                updateInfoButton(building);

                if (currentLevel != null) {
                    image.loadImage(ImagePaths.getBuildingStorePath(currentLevel.levelupBaseCacheKey));
                } else if (nextLevel != null) {
                    image.loadImage(ImagePaths.getBuildingStorePath(nextLevel.levelupBaseCacheKey));
                }

                // A null level hides its panel, so the current panel hides in BUILD_STATE and the
                // next panel hides at the top rank.
                bindLevelPanel(currentLayout, currentLevel, building, true);
                bindLevelPanel(nextLayout, nextLevel, building, false);

                updateCostList();
                updateButtons();
                updateTimeText();
                updateSpeedupText();
            }
        }
    }



    /**
     * A null list leaves the adapter's previous entries. Otherwise the whole data set is replaced
     * and redrawn.
     */
    public final void updateCostList(RecyclerView recyclerView, List<DependencyInfo> dependencyInfos) {
        if(dependencyInfos == null) {
            return;
        }
        costAdapter.setCosts(dependencyInfos);
        costAdapter.notifyDataSetChanged();
    }

    /**
     * Only buildingTypeId 13 shows the info button. Its tap opens SensorTowerDialog with this
     * dialog's own arguments. The listener is set again on every load.
     */
    public final void updateInfoButton(Building building) {
        if( building.buildingTypeId == 13){
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), new SensorTowerDialog(), getArguments());
                }
            });
        } else {
            infoButton.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order, so an in-progress state wins over the next-level test: a building
     * that is "upgrading" on its last rank is still UPRANK_STATE.
     */
    public final void updateState() {
        if (playerBuilding == null) {
            state = BUILD_STATE;
        } else if (playerBuilding != null) {
            if ("constructing".equals(playerBuilding.getState())) {
                state = UPGRADE_STATE;
            } else if ("upgrading".equals(playerBuilding.getState())) {
                state = UPRANK_STATE;
            } else if (!BuildingHelper.hasNextLevel(playerBuilding)) {
                state = FULLY_UPGRADED_STATE;
            } else {
                state = NOT_UPGRADEABLE_STATE;
            }
        }
    }

    /**
     * Resolves the player building from the town through BuildingHelper.getSecondaryBuilding, so
     * town must be set first. The args parameter is not read.
     */
    public void loadPlayerBuilding(Bundle args) {
        playerBuilding = BuildingHelper.getSecondaryBuilding(town);
    }

    /**
     * Finds every view and attaches the debounced listener to the upgrade, construct, speed-up and
     * cancel buttons. The instant button starts hidden, and its gold and buy labels are looked up
     * inside that button.
     */
    public void bindViews(View v) {
        image = v.findViewById(ViewIds2.image_asyncimageview);

        instantUpgradeButton = v.findViewById(ViewIds2.instant_upgrade_button);
        instantUpgradeButton.setVisibility(View.GONE);
        upgradeButton = v.findViewById(ViewIds2.upgrade_button);
        upgradeButton.setOnClickListener(debouncedClickListener);


        upgradeTimeText = v.findViewById(ViewIds2.upgrade_time_textview);
        goldCostText = instantUpgradeButton.findViewById(ViewIds2.gold_cost_textview);

        costRecycler = v.findViewById(ViewIds2.cost_recycler_view);
        costAdapter = new CostAdapter();
        // The cost entries sit in one horizontal row separated by a 1dp item decoration.
        costRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        costRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(DimenIds.pixel_1dp)));
        costRecycler.setAdapter(costAdapter);
        TextView buyText = instantUpgradeButton.findViewById(ViewIds2.buy_textview);
        buyText.setText("Upgrade Now!");

        buttonLayout = v.findViewById(ViewIds2.button_layout);

        maxLevelText = v.findViewById(ViewIds2.max_level_reached_textview);

        constructButton = v.findViewById(ViewIds2.construct_button);
        constructButton.setOnClickListener(debouncedClickListener);

        speedupButton = v.findViewById(ViewIds2.speedup_button);
        speedupButton.setOnClickListener(debouncedClickListener);

        cancelSpeedupButton = v.findViewById(ViewIds2.cancel_speedup_button);
        cancelSpeedupButton.setOnClickListener(debouncedClickListener);

        upgradingLayout = v.findViewById(ViewIds2.upgrading_layout);

        nameText = v.findViewById(ViewIds2.name_textview);

        progressBar = v.findViewById(ViewIds2.timer_progressbar);
        timerText = v.findViewById(ViewIds2.timer_timertextview);
        progressStateText = v.findViewById(ViewIds2.progress_state);


        costPanel = v.findViewById(ViewIds2.cost_panel);

        currentLayout = v.findViewById(ViewIds2.current_relativelayout);
        nextLayout = v.findViewById(ViewIds2.next_relativelayout);

        infoButton = v.findViewById(ViewIds2.info_button);

    }

    public int getLayoutId() {
        return LayoutIds.missile_building_upgrade_dialog;
    }

    /**
     * Hook called by reloadData before each new loader. It is empty here.
     */
    public void onPreLoad() {
    }


    /**
     * The level label is formatted with the level's upgradeRank. The sub label differs between the
     * current and next panels. The benefit lines are filled only when a building definition is
     * known.
     */
    public final void bindLevelPanel(RelativeLayout panelLayout, BuildingLevel buildingLevel, Building building, boolean isCurrent) {
        TextView levelText = panelLayout.findViewById(ViewIds2.level_textview);
        TextView subText = panelLayout.findViewById(ViewIds2.sub_textview);
        TextView benefitText = panelLayout.findViewById(ViewIds2.benefit_amount_textview);

        if (buildingLevel == null) {
            panelLayout.setVisibility(View.GONE);
        } else {
            panelLayout.setVisibility(View.VISIBLE);

            levelText.setText(String.format(getString(StringIds.string_362), buildingLevel.upgradeRank));
            if (isCurrent) {
                subText.setText(getString(StringIds.string_55));
            } else {
                subText.setText(getString(StringIds.string_57));
            }


            if (building != null) {
                bindBenefits(panelLayout, buildingLevel);
            }
        }
    }

    /**
     * Fills the three benefit lines from the level's unit slots, storage capacity and launcher
     * range in km.
     */
    public void bindBenefits(RelativeLayout panelLayout, BuildingLevel buildingLevel) {
        TextView unitsText = panelLayout.findViewById(ViewIds2.benefit_item_textview1);
        TextView unitCapacityText = panelLayout.findViewById(ViewIds2.benefit_item_textview2);
        TextView defenseText = panelLayout.findViewById(ViewIds2.benefit_item_textview3);

        unitsText.setText(String.format(getString(StringIds.string_647), buildingLevel.unitSlots));
        unitCapacityText.setText(String.format(getString(StringIds.storage_capacity), buildingLevel.storageCapacity));
        defenseText.setText(String.format(getString(StringIds.missile_launcher_range_info), buildingLevel.launcherRangeInKm));
    }


    /**
     * Both values are in seconds, and nothing starts once elapsed time reaches the total. Any
     * earlier timer is stopped first, so repeated calls from onStart and onSuccess leave one
     * timer. It ticks every 1000 ms, starting at once. For example, a 300 s action with 120 s
     * elapsed sets max 300, progress 120, and an end time 180000 ms after server time.
     */
    public final void startCountdown(long currentProgress, long maxProgress){
        if (currentProgress < maxProgress) {
            // progress is in seconds
            progressBar.setMax((int)maxProgress);
            progressBar.setProgress((int)currentProgress);


            stopTimer();
            timer = new Timer();
            timer.scheduleAtFixedRate(createTimerTask(progressBar), 0, 1000);

            // bind timer
            final long endTime = HCBaseApplication.getCurrentResourceManager().getServerTimeMillis() + (maxProgress- currentProgress)*1000;
            timerText.setEndTime(endTime);
            timerText.setTimeFormatter(HCBaseApplication.getCurrentResourceManager().getTimeFormatter());
            timerText.startTimer(1000);
        }
    }
    /**
     * Called only in the two in-progress states, where playerBuilding exists. When either
     * timestamp is missing, no timer starts. Elapsed time is measured against the server date, not
     * the device clock.
     */
    public final void initTimer() {
        final Date serverDate = HCBaseApplication.getCurrentResourceManager().getServerDate();
        final Date dateStarted = playerBuilding.timeActionStarted;
        final Date dateComplete = playerBuilding.timeActionComplete;
        if (dateStarted != null && dateComplete != null) {
            //calculate the max progress time
            final long maxSeconds = (dateComplete.getTime() - dateStarted.getTime()) / 1000;

            //calculate the current progress time
            final long currentSeconds = (serverDate.getTime() - dateStarted.getTime()) / 1000;

            // start timer with both progress properties
            startCountdown(currentSeconds, maxSeconds);
        }
    }

    /**
     * Cancels and purges the timer, then clears the field so the next startCountdown builds a
     * fresh one. When no timer is set, the call does nothing.
     */
    public final void stopTimer(){
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }



    /**
     * Posts to the UI thread through UiThreadHelper. It starts a loader only while the dialog is
     * still added, with onPreLoad run just before.
     */
    public final void reloadData() {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onPreLoad();
                    new BuildingLoader().complete(BuildingUpgradeDialog.this);
                }
            }
        });
    }

    /**
     * Runs on the Timer's thread once per second. playerBuilding is copied to a local so one tick
     * uses a single object even if onEvent replaces the field. Once elapsed seconds pass the bar's
     * max, for example 301 against 300, the task cancels itself and the timer.
     */
    public final TimerTask createTimerTask(final ProgressBar progressBar){
        TimerTask action = new TimerTask() {
            @Override
            public void run() {
                final PlayerBuilding current = playerBuilding;
                if (current != null && current.timeActionStarted != null) {
                    Date serverDate = HCBaseApplication.getCurrentResourceManager().getServerDate();
                    Date dateStart = current.timeActionStarted;

                    // get the progress time
                    long currentSeconds = (serverDate.getTime() - dateStart.getTime()) / 1000;
                    if (currentSeconds <= progressBar.getMax()) {
                        progressBar.setProgress((int) currentSeconds);
                    } else {
                        cancel();
                        stopTimer();
                        UiThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        };
        return action;
    }

    /**
     * Reacts only to "onPlayerBuildingsChanged" and only after a building definition is known.
     * BuildingRequest gets the event bundle, the current player building, the town and the
     * building id. Its consumer stores the resulting player building and reloads.
     */
    @Override
    public void onEvent(String event, Bundle bundle) {
        if (event.equals("onPlayerBuildingsChanged")) {
            if (building != null) {
                new BuildingRequest(bundle, playerBuilding, town, building.id, new Consumer<PlayerBuilding>() {
                    @Override
                    public void accept(PlayerBuilding buildings) {
                        playerBuilding = buildings;
                        reloadData();
                    }
                });
            }
        }
    }

    /**
     * The normal and instant upgrade paths both use InstantUpgradeCallback, and construction uses
     * ConstructInstantCallback. Each command except cancel shows the loading indicator, which the
     * callbacks hide.
     */
    @Override
    public void onClick(View v) {
        if (v == upgradeButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);
            ServerCommands.upgradeBuilding(playerBuilding.id, new InstantUpgradeCallback());
            LoadingIndicator.show(getActivity());
        } else if (v == instantUpgradeButton) {
            // Asks for confirmation only when BaseAppConfig is not initialized and the
            // "confirmSpeedup" setting, true by default, is on. Otherwise the instant upgrade is
            // sent at once.
            if (!BaseAppConfig.initialized && HCBaseApplication.getCurrentConnectionManager().getBoolean("confirmSpeedup", true)) {
                ConfirmDialogHelper.show(getContext(), getFragmentManager(), instantCost, new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed) {
                        if (confirmed) {
                            HCApplication.getCurrentContextManager().playSound(GameSound.buyItem);
                            ServerCommands.upgradeBuildingInstant(playerBuilding.id, new InstantUpgradeCallback());
                            LoadingIndicator.show(getActivity());
                        }
                    }
                });
            } else {
                HCApplication.getCurrentContextManager().playSound(GameSound.buyItem);
                ServerCommands.upgradeBuildingInstant(playerBuilding.id, new InstantUpgradeCallback());
                LoadingIndicator.show(getActivity());
            }
        } else if (v == constructButton) {
            // Construction targets the town's hex column and row with the building definition's
            // id, because there is no player building id yet.
            ServerCommands.constructBuilding(town.hexCoord.column, town.hexCoord.row, building.id, new ConstructInstantCallback());
            LoadingIndicator.show(getActivity());
        } else if (v == speedupButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);
            if (BuildingHelper.isFinishedBy(playerBuilding, false)) {
                LoadingIndicator.show(getActivity());
                // Sends the default speed-up command "x_min_instant_speedup" with the action name
                // from BuildingTimerFragment, the building id and -1. commandCallback handles the
                // answer.
                ServerCommands.speedupBuildingDefault("x_min_instant_speedup", BuildingTimerFragment.getActionName(playerBuilding), playerBuilding.id, -1, commandCallback);
            } else {
                showTimerDialog();
            }
        } else if (v == cancelSpeedupButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);
            new CancelBuildingListener(playerBuilding, getActivity()).cancelBuilding();
        }
    }

    /**
     * The listener is created before bindViews, and the town is read before loadPlayerBuilding,
     * which depends on it. Without arguments the views are bound but nothing is loaded. A loader
     * starts only when a player building or a definition was found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(getLayoutId(), container, false);
        debouncedClickListener = new DebouncedClickListener(this);
        bindViews(v);

        Bundle args = getArguments();
        if (args != null) {
            town = (PlayerTown)args.getSerializable(PlayerTown.class.getSimpleName());

            loadPlayerBuilding(args);

            // With no player building, the building comes from the section number stored under
            // Building's simple class name.
            if (playerBuilding == null) {
                int buildingSection = args.getInt(Building.class.getSimpleName());
                building = HCBaseApplication.getCurrentGameDataCache().findBuildingBySection(buildingSection);
            } else {
                building = HCBaseApplication.getCurrentGameDataCache().getBuilding(playerBuilding.buildingId);
                if (playerBuilding != null) {
                    // This local town is the player building's own town and hides the field of the
                    // same name. Whenever a definition is found, the name line below replaces this
                    // text.
                    PlayerTown town = HCApplication.getDataStore().findTown(playerBuilding.townId);
                    nameText.setText("Launcher : "+town.displayName);
                }
            }

            if(building != null){
                nameText.setText(building.name != null ? building.name.toUpperCase(LocaleManager.getCurrentLocale()) : null);
            }

            if (playerBuilding != null || building != null) {
                new BuildingLoader().complete(this);
            }
        }
        return v;
    }

    /**
     * Passes the player building under QueuedItemInfo's simple class name, which is the key
     * BuildingTimerFragment is given.
     */
    private void showTimerDialog() {
        Bundle args = new Bundle();
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), playerBuilding);
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new BuildingTimerFragment(), args);
    }

    /**
     * onStop cancelled the timer, so it is restarted here when the stored state is still an
     * in-progress one.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
        if (state == UPGRADE_STATE || state == UPRANK_STATE) {
            initTimer();
        }
    }

    /**
     * Unregistering here pairs with onStart, so no events or timer ticks reach the dialog while it
     * is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        stopTimer();
    }

    /**
     * Handles construct results. InstantUpgradeCallback overrides only the target level and the
     * instant method name, so both paths share the steps below.
     */
    public class ConstructInstantCallback extends CommandCallback {

        @Override
        public void onResult(final Object result) {
            handleResult((CommandResponse) result);
        }

        /**
         * Construction always reaches level 1 of the building definition.
         */
        public BuildingLevel getTargetLevel() {
            return HCBaseApplication.getCurrentGameDataCache().getBuildingLevel(building.id, 1);
        }

        public boolean isInstantAction(CommandResponse response) {
            return response.getMethod().equals("construct_building_instant");
        }

        /**
         * A valid response is written into the data store, then the map layers refresh and the
         * cost popup shows while the activity is present. The indicator is hidden and the loader
         * reruns even when validation fails.
         */
        public void handleResult(CommandResponse response) {
            MapViewActivity map = (MapViewActivity)getActivity();
            if (ResponseValidator.validate(response, getActivity())) {
                BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(buildingResult);

                if (map != null) {
                    map.refreshMapLayers();
                    BuildingLevel targetBuildingLevel = getTargetLevel();
                    grantRefund(isInstantAction(response), targetBuildingLevel);
                }

                HCApplication.getCurrentContextManager().playSound(GameSound.upgradeBuilding);
            }

            LoadingIndicator.hide();
            reload();
        }

        /**
         * Shows every amount negated, with gold listed first and only for instant actions. For
         * example, instantCost 40 and a money cost of 500 show -40 gold and -500 money, followed
         * by oil and iron.
         */
        public void grantRefund(boolean instant, BuildingLevel buildingLevel) {
            if (buildingLevel != null) {
                UpgradeCost buildingCosts = new UpgradeCost(buildingLevel, false);
                List<RewardPopups.ResourceAmount> resourceAmounts = new ArrayList<RewardPopups.ResourceAmount>();
                if (instant) {
                    resourceAmounts.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -instantCost));
                }
                resourceAmounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), -buildingCosts.money));
                resourceAmounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), -buildingCosts.oil));
                resourceAmounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), -buildingCosts.iron));
                RewardPopups.showRewards(getActivity(), resourceAmounts);
            }
        }

        /**
         * Reloads directly with a new loader, without the UI-thread post and isAdded check that
         * reloadData adds.
         */
        public void reload() {
            new BuildingLoader().complete(BuildingUpgradeDialog.this);
        }
    }

    /**
     * The target rank comes from playerBuilding when the result arrives: upgradeRank + 1. Only
     * "upgrade_building_instant" counts as instant, so normal upgrades show no gold line.
     */
    public class InstantUpgradeCallback extends ConstructInstantCallback {

        @Override
        public BuildingLevel getTargetLevel() {
            return HCBaseApplication.getCurrentGameDataCache().getBuildingLevel(playerBuilding.buildingId, (playerBuilding.upgradeRank+1));
        }
        @Override
        public boolean isInstantAction(CommandResponse response) {
            return response.getMethod().equals("upgrade_building_instant");
        }
    }

    /**
     * Handles the free speed-up. The indicator is hidden first. A detached dialog, a missing map
     * or a rejected response logs the error and falls back to the timer dialog. On success, a
     * building that was "demolishing" is removed as demolished; otherwise the building result is
     * applied. This path does not reload the dialog itself.
     */
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onResult(Object result) {
            handleResponse((CommandResponse) result);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            MapViewActivity map = (MapViewActivity)getActivity();
            if (!isAdded() || map == null || !ResponseValidator.validate(response, map)) {
                Log.e("Launcher", "RequestXMinInstantSpeedupBuilding Command Error");
                showTimerDialog();
            } else {
                if (playerBuilding != null && "demolishing".equals(playerBuilding.state)) {
                    DemolishedBuilding demolishedBuilding = new DemolishedBuilding(JsonParser.optJSONObject(response.getReturnValue(), "demolished_building"));
                    PlayerBuildings.getInstance().removeDemolished(demolishedBuilding);
                } else {
                    BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
                    HCApplication.getDataStore().applyBuildingResult(buildingResult);
                }
            }
        }
    };

}
