/*
 * Dialog that shows a countdown for either a building action or a deployed army, together with a
 * strip of speed-up items and an instant-finish price. onCreateView reads the building or army
 * from the arguments, picks an action type, starts startCountdown and triggers cost loading. Two
 * clocks run side by side: a java.util.Timer moves the progress bar each second, and
 * HCTimerTextView counts down to the end date. Either clock can close the dialog when time runs
 * out. Building speed-ups answer to this class's own onCommandComplete/onCommandError. Army and
 * allied requests use the separate listener objects, and all of them update or close the same
 * dialog.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.dialog.CancelBuildingListener;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper$FloatingViewConfig;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.InstantCostLoader;
import unnamed.ArmyTravelCostLoader;
import unnamed.SpeedUpItemClickListener;

public class SpeedUpDialogFragment
extends HCDialogFragment
implements View.OnClickListener,
SpeedUpItemClickListener,
HardCurrencyChangeListener,
FullCommandCompleteListener<CommandResponse> {
    private View rootView;
    private View closeButton;
    private HCTimerTextView timerText;
    ProgressBar progressBar;
    public static final String HC_ITEM_SPEEDUP_ACTION_CONSTRUCT = "construct";
    public static final String HC_ITEM_SPEEDUP_ACTION_REPAIR = "repair";
    public static final String HC_ITEM_SPEEDUP_ACTION_DEMOLISH = "demolish";
    public static final String HC_ITEM_SPEEDUP_ACTION_UPGRADE = "upgrade";
    public static final String HC_ITEM_SPEEDUP_ACTION_UNITTRAIN = "unittrain";
    public static final String HC_ITEM_SPEEDUP_ACTION_RESEARCH = "research";
    public static final String HC_ITEM_SPEEDUP_ACTION_ARMYTRAVEL = "armytravel";
    /**
     * Passed as-is with building speed-up commands; it is set only through setSpeedUpSource.
     */
    private String speedUpSource;
    private PlayerBuilding playerBuilding;
    /**
     * Set from the arguments, and replaced by SpeedUpDialogFragment$1 after a successful army
     * speed-up.
     */
    DeployedArmy deployedArmy;
    public static final String ACTION_TYPE = "actionType";
    /**
     * Taken from the arguments, or derived from the building state in onCreateView. Besides
     * choosing the command, it chooses which end time and countdown are used.
     */
    String actionType;
    private SpeedUpAdapter adapter;
    private TextView hardCurrencyText;
    private HorizontalListView itemList;
    /**
     * Remembered on each item click so showCostFloat can later show what was spent.
     */
    private long speedUpCost;
    /**
     * Army replies go through this separate listener because this class's own onCommandComplete
     * parses a BuildingResult.
     */
    private final FullCommandCompleteListener<CommandResponse> armySpeedUpListener = new SpeedUpDialogFragment$1(this);
    private final FullCommandCompleteListener<CommandResponse> alliedSpeedUpListener = new SpeedUpDialogFragment$2(this);
    /**
     * Created with the fragment. startCountdown replaces it, and onDestroyView nulls it after
     * cancelling.
     */
    Timer timer = new Timer();

    // Numeric action code sent with an allied speed-up request.
    private static int actionToCode(String string) {
        // For example, "unittrain" maps to 5, and null or an unlisted action maps to 0.
        return "construct".equals(string) ? 1 : ("repair".equals(string) ? 2 : ("demolish".equals(string) ? 3 : ("upgrade".equals(string) ? 4 : ("unittrain".equals(string) ? 5 : ("research".equals(string) ? 6 : ("armytravel".equals(string) ? 7 : 0))))));
    }

    /**
     * Also locks the close button and item scrolling, so the player can neither close nor browse
     * while the close button is hidden.
     */
    @Override
    public void setCloseButtonVisible(boolean enabled) {
        ViewUtil.enableView(this.closeButton, enabled);
        this.itemList.setScrollEnabled(enabled);
        super.setCloseButtonVisible(enabled);
    }

    /**
     * Handles an item pick. A chosen item or a positive cost sends a paid speed-up, and -1 stands
     * in for the item id when there is none. With no item and no cost, the player asks the guild
     * for help, or sees an error if guildId is 0. Building speed-ups take priority over army ones.
     * If neither is set, the click does nothing.
     */
    @Override
    public void onClick(Item speedUpItem, long cost) {
        int noItemId = -1;
        this.speedUpCost = cost;
        if (this.playerBuilding != null) {
            if (HCApplication.tutorial().isTutorialDisabled()) {
                if (speedUpItem != null || cost > 0L) {
                    CommandUtil.sendSpeedUpBuildingCommand(this.speedUpSource, this.actionType, this.playerBuilding.id, speedUpItem != null ? speedUpItem.id : noItemId, this);
                    WaitDialog.show(this.getActivity());
                } else if (HCApplication.gameModel().player.guildId != 0L) {
                    CommandUtil.sendRequestAlliedSpeedupCommand(SpeedUpDialogFragment.actionToCode(this.actionType), this.playerBuilding.id, this.alliedSpeedUpListener);
                    WaitDialog.show(this.getActivity());
                } else {
                    ErrorPopupDialogFragment.showErrorDialog(this.getFragmentManager(), "NO_ALLIES_FOR_SPEEDUP_HELP");
                }
            } else {
                // While the tutorial is active, no command is sent: the tutorial's canned response
                // goes straight through the normal completion path, and then the tutorial moves
                // forward.
                this.onCommandComplete(HCApplication.tutorial().speedup());
                HCApplication.tutorial().advanceToStepWith(7, this.getActivity());
            }
        } else if (this.deployedArmy != null) {
            if (speedUpItem != null || cost > 0L) {
                CommandUtil.sendSpeedUpArmyCommand("percentage", this.deployedArmy.armyId, speedUpItem != null ? speedUpItem.id : noItemId, this.armySpeedUpListener);
                WaitDialog.show(this.getActivity());
            } else if (HCApplication.gameModel().player.guildId != 0L) {
                CommandUtil.sendRequestAlliedSpeedupCommand(SpeedUpDialogFragment.actionToCode(this.actionType), this.deployedArmy.armyId, this.alliedSpeedUpListener);
                WaitDialog.show(this.getActivity());
            } else {
                ErrorPopupDialogFragment.showErrorDialog(this.getFragmentManager(), "NO_ALLIES_FOR_SPEEDUP_HELP");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Closing the dialog for a building also sends CancelBuildingListener's command before
        // dismissing.
        if (this.closeButton == view) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            if (this.playerBuilding != null) {
                new CancelBuildingListener(this.playerBuilding, this.getActivity()).sendCommand();
            }
            this.dismiss();
        }
    }

    /**
     * Applies a building speed-up result. dismissAfter starts true and is cleared when a countdown
     * restarts for time still left, so the dialog stays open with a fresh timer. A failed response
     * check returns early, with no cost float and no dismissal. A missing building in a successful
     * demolish reply removes the old building from PlayerBuildingsModel.
     */
    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        boolean dismissAfter = true;
        if (CommandUtil.checkCommandResponse(commandResponse, this.getFragmentManager())) {
            BuildingResult result = new BuildingResult(commandResponse.returnValue);
            HCApplication.gameModel().updateModelWith(result);
            PlayerBuilding updatedBuilding = result.playerBuilding;
            if (updatedBuilding != null) {
                this.playerBuilding = updatedBuilding;
                MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();
                // The unit-training branch keeps the dialog open only when the MapViewActivity is
                // present to run the restart.
                if ("unittrain".equals(this.actionType)) {
                    if (mapViewActivity != null) {
                        mapViewActivity.runOnUiThread(new SpeedUpDialogFragment$3(this));
                        dismissAfter = false;
                    }
                } else if (updatedBuilding.timeActionStarted != null && updatedBuilding.timeActionTotalTime > 0) {
                    // The countdown restarts only when the completion time is still in the future.
                    // Otherwise dismissAfter stays true and the dialog closes after the float.
                    int secondsPassed = (int)(HCApplication.time().getCurrentTimeInMillis() - updatedBuilding.timeActionStarted.getTime()) / 1000;
                    int totalSeconds = updatedBuilding.timeActionTotalTime;
                    if (HCApplication.time().isFuture(updatedBuilding.timeActionComplete)) {
                        this.startCountdown(secondsPassed, totalSeconds, updatedBuilding.timeActionComplete);
                        new InstantCostLoader(this, null).execute();
                        dismissAfter = false;
                    }
                } else if (updatedBuilding.techProductionStartTime != null && updatedBuilding.techProductionTotalTime > 0.0) {
                    int secondsPassed = (int)(HCApplication.time().getCurrentTimeInMillis() - updatedBuilding.techProductionStartTime.getTime()) / 1000;
                    int totalSeconds = (int)updatedBuilding.techProductionTotalTime;
                    if (HCApplication.time().isFuture(updatedBuilding.techProductionEndTime)) {
                        this.startCountdown(secondsPassed, totalSeconds, updatedBuilding.techProductionEndTime);
                        dismissAfter = false;
                    }
                }
                // Refreshes the map's bottom panel for the building's hex, whether or not the
                // dialog stays open.
                if (mapViewActivity != null) {
                    mapViewActivity.showBottomDialog(this.playerBuilding.hexCoord.column, this.playerBuilding.hexCoord.row, false);
                }
            } else if ("demolish".equals(this.actionType) && this.playerBuilding != null) {
                PlayerBuildingsModel.getInstance().removeDemolishedBuildings(new DemolishedBuilding(this.playerBuilding));
            }
        } else {
            dismissAfter = false;
            return;
        }
        // The float is shown before dismiss so that, when closing, it can be attached to the
        // activity instead.
        this.showCostFloat(dismissAfter);
        if (dismissAfter) {
            this.dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.getActivity(), displayToUser, message);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.item_dialog, viewGroup, false);
        this.closeButton = this.rootView.findViewById(R.id.close_button);
        this.closeButton.setOnClickListener(this);
        this.hardCurrencyText = (TextView)this.rootView.findViewById(R.id.player_hc);
        this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.item_progress);
        this.timerText = (HCTimerTextView)this.rootView.findViewById(R.id.item_time_left);
        this.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        this.itemList = (HorizontalListView)this.rootView.findViewById(R.id.item_list);
        // Without arguments, no countdown or item loading starts; only the views and the currency
        // listener are set up.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.actionType = arguments.getString(ACTION_TYPE);
            this.playerBuilding = (PlayerBuilding)arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            this.deployedArmy = (DeployedArmy)arguments.getSerializable(DeployedArmy.class.getSimpleName());
            if (this.playerBuilding != null) {
                // A missing action type is derived from the building's state string. States other
                // than the four listed leave it null, and actionToCode then gives 0.
                if (this.actionType == null) {
                    if ("constructing".equals(this.playerBuilding.state)) {
                        this.actionType = "construct";
                    } else if ("repairing".equals(this.playerBuilding.state)) {
                        this.actionType = "repair";
                    } else if ("upgrading".equals(this.playerBuilding.state)) {
                        this.actionType = "upgrade";
                    } else if ("demolishing".equals(this.playerBuilding.state)) {
                        this.actionType = "demolish";
                    }
                }
                // The research branch reads techProductionStartTime and techProductionEndTime
                // without null checks, so both must be set for that action.
                if ("research".equals(this.actionType)) {
                    this.startCountdown((int)(HCApplication.time().getCurrentTimeInMillis() - this.playerBuilding.techProductionStartTime.getTime()) / 1000, (int)this.playerBuilding.techProductionTotalTime, this.playerBuilding.techProductionEndTime);
                } else if ("unittrain".equals(this.actionType)) {
                    this.startUnitTrainCountdown();
                } else if (this.playerBuilding.timeActionStarted != null && this.playerBuilding.timeActionTotalTime > 0) {
                    this.startCountdown((int)(HCApplication.time().getCurrentTimeInMillis() - this.playerBuilding.timeActionStarted.getTime()) / 1000, this.playerBuilding.timeActionTotalTime, this.playerBuilding.timeActionComplete);
                }
                // Cost loading runs for every building, even when no countdown was started above.
                new InstantCostLoader(this, null).execute();
            } else if (this.deployedArmy != null) {
                this.startArmyCountdown();
            }
        }
        // Paired with the removal in onDestroyView, so currency updates stop reaching views that
        // no longer exist.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        // Nulling the timer after cancelling lets startCountdown's null check skip an already dead
        // timer.
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerText != null) {
            this.timerText.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(int hardCurrency) {
        this.hardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
    }

    /**
     * Safe to call from the Timer thread or the countdown callback, because dismiss is posted to
     * the UI thread. When the fragment is detached, it does nothing.
     */
    final void dismissFromTimer() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SpeedUpDialogFragment$4(this));
        }
    }

    // Advances the progress bar once per second until it is full.
    private TimerTask createTimerTask(int totalSeconds) {
        return new SpeedUpDialogFragment$5(this);
    }

    private void fetchInstantCost(List<Item> list, SparseIntArray sparseIntArray) {
        // requireNonNull throws at once if the database agent is not initialised, instead of
        // failing inside the task.
        new SpeedUpDialogFragment$6(this, Objects.requireNonNull(HCApplication.databaseAgent), list, sparseIntArray).execute();
    }

    /**
     * Builds the item adapter with owned quantities and the instant cost. It skips this if the
     * fragment has already left its activity.
     */
    private void showItems(List<Item> list, SparseIntArray sparseIntArray, Integer instantCost) {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity != null) {
            this.adapter = new SpeedUpAdapter(fragmentActivity, sparseIntArray, list, this, instantCost.intValue());
            this.itemList.setAdapter(this.adapter);
        }
    }

    private void populateItems(View view, List<Item> list) {
        // Maps item id to owned quantity. If two entries share an itemId, the later one wins.
        SparseIntArray sparseIntArray = new SparseIntArray();
        for (PlayerItem playerItem : HCApplication.gameModel().getItems()) {
            sparseIntArray.put(playerItem.itemId, playerItem.quantity);
        }
        // Buildings wait for the database cost. Army travel shows the items at once with cost 0.
        // Any other case shows no items.
        if (this.playerBuilding != null) {
            this.fetchInstantCost(list, sparseIntArray);
        } else if ("armytravel".equals(this.actionType)) {
            this.showItems(list, sparseIntArray, 0);
        }
    }

    /**
     * For example, 30 of 120 seconds passed sets the bar to 30/120 and starts ticking from there.
     * When the elapsed time has already reached the total, the dialog closes instead.
     */
    private void startCountdown(int secondsPassed, int totalSeconds, Date endDate) {
        if (secondsPassed < totalSeconds) {
            this.progressBar.setMax(totalSeconds);
            this.progressBar.setProgress(secondsPassed);
            // A cancelled java.util.Timer cannot take new tasks, so a fresh Timer replaces any
            // earlier one.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(this.createTimerTask(totalSeconds), 0L, 1000L);
            // The text countdown is stopped before its end time and listener are reset, so it
            // restarts cleanly.
            this.timerText.stop();
            this.timerText.setEndTime(endDate.getTime());
            this.timerText.setOnTimeUpListener(new SpeedUpDialogFragment$7(this));
            this.timerText.start(1000);
            return;
        }
        this.dismissFromTimer();
    }

    private void showCostFloat(boolean dismissing) {
        // A zero cost, such as a free or allied request, shows no float. Otherwise the float shows
        // the cost negated, so 50 appears as -50.
        if (this.speedUpCost != 0L) {
            HCFloatingViewHelper$FloatingViewConfig floatingViewConfig = new HCFloatingViewHelper$FloatingViewConfig(2130837713, (int)(- this.speedUpCost));
            // When the dialog is closing, the float is tied to the activity rather than to this
            // fragment.
            if (dismissing) {
                HCFloatingViewHelper.showFloatingRessource(this.getActivity(), floatingViewConfig);
            } else {
                HCFloatingViewHelper.showFloatingRessource(this, floatingViewConfig);
            }
        }
    }

    /**
     * Requires playerBuilding to be non-null. If production time has already run out, the dialog
     * closes directly instead of through dismissFromTimer.
     */
    final void startUnitTrainCountdown() {
        int totalSeconds = (int)this.playerBuilding.unitProductionTotalTime;
        int secondsPassed = PlayerBuildingsModel.getUnitProductionSecondsPassed(this.playerBuilding);
        if (totalSeconds > secondsPassed) {
            this.startCountdown(secondsPassed, totalSeconds, this.playerBuilding.unitProductionEndTime);
            return;
        }
        this.dismiss();
    }

    /**
     * Works out time already passed from the time left. With a 600-second trip and 240 seconds to
     * go, the bar starts at 360/600. Travel cost loading uses only the first unit of the army.
     */
    final void startArmyCountdown() {
        int totalSeconds = this.deployedArmy.deltaTotalTimeToDestination;
        int secondsLeft = (int)((this.deployedArmy.timeToDestination.getTime() - HCApplication.time().getCurrentTimeInMillis()) / 1000L);
        this.startCountdown(totalSeconds - secondsLeft, totalSeconds, this.deployedArmy.timeToDestination);
        if (this.deployedArmy.units != null) {
            PlayerUnit playerUnit = this.deployedArmy.units.get(0);
            ArmyTravelCostLoader armyTravelCostLoader = new ArmyTravelCostLoader(this, playerUnit, null);
            armyTravelCostLoader.execute();
        }
    }

    /**
     * Static entry points that let other code reach this fragment's private members.
     * getPlayerBuilding and showItemsWithCost are used by SpeedUpDialogFragment$6, and
     * showCostFloatFor by SpeedUpDialogFragment$1$1.
     */
    public static void setupItems(SpeedUpDialogFragment speedUpDialogFragment, View view, List list) {
        speedUpDialogFragment.populateItems(view, list);
    }

    /**
     * Returns the value it stored.
     */
    public static String setSpeedUpSource(SpeedUpDialogFragment speedUpDialogFragment, String speedUpSource) {
        speedUpDialogFragment.speedUpSource = speedUpSource;
        return speedUpSource;
    }

    public static PlayerBuilding getPlayerBuilding(SpeedUpDialogFragment speedUpDialogFragment) {
        return speedUpDialogFragment.playerBuilding;
    }

    static void showItemsWithCost(SpeedUpDialogFragment speedUpDialogFragment, List list, SparseIntArray sparseIntArray, Integer instantCost) {
        speedUpDialogFragment.showItems(list, sparseIntArray, instantCost);
    }

    static void showCostFloatFor(SpeedUpDialogFragment speedUpDialogFragment, boolean dismissing) {
        speedUpDialogFragment.showCostFloat(dismissing);
    }

    public static View getRootView(SpeedUpDialogFragment speedUpDialogFragment) {
        return speedUpDialogFragment.rootView;
    }

    public static String getSpeedUpSource(SpeedUpDialogFragment speedUpDialogFragment) {
        return speedUpDialogFragment.speedUpSource;
    }
}
