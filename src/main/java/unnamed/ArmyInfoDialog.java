/*
 * Shows a dialog about one incoming army passed in the fragment arguments: its units, a title
 * chosen by the army's behavior and owner, and a progress bar plus a countdown toward its arrival.
 * onCreateView reads the army and calls showArrival, which starts a one-second Timer that advances
 * the bar. onCreateView also reveals the recall and go-to buttons only when their conditions hold.
 * onClick routes taps on those buttons; the recall path sends a server command whose
 * ArmyRecallCallback stores the updated incoming list and closes the dialog. onDestroyView cancels
 * the Timer so no tick outlives the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.result.IncomingUpdateResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class ArmyInfoDialog extends HCDialogFragment implements View.OnClickListener{
    public ProgressBar progressBar;
    public IncomingArmy army;
    public View goToArmyButton;
    public View recallButton;
    public HCTimerTextView timerText;
    /**
     * Set by showArrival and cleared when the bar reaches its maximum or the view is destroyed;
     * null means no tick is scheduled.
     */
    public Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.army_info_deployed_dialog,
                container, false);
        // One debounced wrapper serves both buttons, so onClick tells them apart by comparing the
        // tapped view with the stored fields.
        DebouncedClickListener clickHandler = new DebouncedClickListener(this);

        goToArmyButton = view.findViewById(ViewIds2.go_to_army_button);
        // All three buttons start hidden; the code below makes recall and go-to visible only when
        // they apply, and speed-up stays hidden.
        goToArmyButton.setVisibility(View.GONE);
        recallButton = view.findViewById(ViewIds2.recall_button);
        recallButton.setVisibility(View.GONE);
        View speedupButton = view.findViewById(ViewIds2.speed_up_button);
        speedupButton.setVisibility(View.GONE);

        progressBar = view.findViewById(ViewIds2.progressbar);
        timerText = view.findViewById(ViewIds2.timer_textview);

        GridView unitInfoGrid = view.findViewById(ViewIds2.unit_info_gridview);
        UnitInfoAdapter unitInfoAdapter = new UnitInfoAdapter(getActivity());
        unitInfoGrid.setAdapter(unitInfoAdapter);

        Bundle args = getArguments();
        if(args != null) {
            // The army is stored under its class's simple name as the key; a missing or null entry
            // leaves the dialog with its default layout content.
            army = (IncomingArmy) args.getSerializable(IncomingArmy.class.getSimpleName());
            if (army != null) {
                showArrival(army);
                if(!army.unitTypes.isEmpty()) {
                    List<Unit> unitList = new ArrayList<>();
                    // Codes the registry does not know are left out of unitList, while unitAmounts
                    // is passed on unchanged.
                    for(int code : (List<Integer>) army.unitTypes) {
                        Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(code);
                        if (unit != null) {
                            unitList.add(unit);
                        }
                    }
                    unitInfoAdapter.setUnits(unitList, army.unitAmounts);
                }
                // binding view with its content
                new ListViewHolder(view).bindModel(army, null);
                boolean isInvadingArmy = army.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_INVASION.getCode();

                TextView title = view.findViewById(ViewIds2.title_textview);
                // Invasion is checked first, so an invading army gets its own title and no recall
                // button even if the current player sent it.
                if (isInvadingArmy) {
                    title.setText(StringIds.string_901);
                } else if (canRecall(army)){
                    title.setText(StringIds.string_101);
                    recallButton.setOnClickListener(clickHandler);
                    recallButton.setVisibility(View.VISIBLE);
                } else {
                    title.setText(StringIds.string_259);
                }

                // A zero strongholdId keeps the go-to button hidden.
                if (army.strongholdId != 0) {
                    goToArmyButton.setOnClickListener(clickHandler);
                    goToArmyButton.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Copying to a local keeps the null check and the cancel on the same object. Cancelling
        // before super.onDestroyView stops ticks from touching a view that is being torn down.
        Timer currentTimer = timer;
        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer.purge();
            timer = null;
        }

        super.onDestroyView();
    }

    /**
     * False when the source is unknown; otherwise true only when the army was sent by the current
     * player, compared by id.
     */
    public final boolean canRecall(IncomingArmy army) {
        return army.source != null && HCApplication.getDataStore().player.playerId == army.source.id;
    }

    public final void showArrival(IncomingArmy army) {
        // Any earlier Timer is cancelled first, so repeated calls never leave two tickers
        // advancing the same bar.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        IncomingArmy.ArrivalTime arrivalTime = army.arrivalTime;
        if (arrivalTime != null) {
            progressBar.setMax(arrivalTime.deltaTotalTimeToDestination);
            // Seconds still to go, measured against server time rather than device time and
            // clamped at zero for an army already due. Example: a total of 600 with arrival 90,500
            // ms after server now gives timeLeft 90 and a starting progress of 510.
            int timeLeft = (int) ((army.arrivalTime.arrivalMillis - HCBaseApplication.currentResourceManager().getServerTimeMillis()) / 1000);
            if (timeLeft < 0) {
                timeLeft = 0;
            }
            progressBar.setProgress(arrivalTime.deltaTotalTimeToDestination - timeLeft);

            timer = new Timer();
            // Each tick adds one to the bar until it equals its maximum. The tick that finds the
            // bar full cancels the Timer and clears the field, so in the example above ninety
            // ticks fill the bar and the next one stops it. The task reaches the fields through
            // the private accessors.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getProgressBar().getProgress() < getProgressBar().getMax()) {
                        getProgressBar().setProgress(getProgressBar().getProgress() + 1);
                    } else {
                        final Timer runningTimer = getTimer();
                        if (runningTimer != null) {
                            runningTimer.cancel();
                            runningTimer.purge();
                        }
                        setTimer(null);
                    }
                }
                // 1 Second
            }, 1000, 1000);

            // The text view runs its own one-second countdown to the same arrival instant,
            // separate from the bar's Timer.
            timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            timerText.setEndTime(army.arrivalTime.arrivalMillis);
            timerText.startTimer(1000);
        }
    }

    private Timer getTimer() {
        return timer;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setTimer(Timer timer) {
        this.timer = timer;

    }

    @Override
    public void onClick(View v) {
        if (v == goToArmyButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity mapActivity = (MapViewActivity) getActivity();
            // Nothing is opened without an activity, an army and a known source, yet every go-to
            // tap still closes all dialogs.
            if(mapActivity != null && army != null && army.source != null) {

                //handle desired behavior depending on the command hierarchy
                if(army.source.id != HCApplication.getDataStore().player.playerId) {
                    mapActivity.showIncomingArmy(army);
                } else {
                    // For the player's own army the deployed record is looked up by id; if the
                    // army model has none, no view is opened.
                    DeployedArmy deployedArmy = HCApplication.getDataStore().armyModel.getArmyById(army.armyId);
                    if(deployedArmy != null) {
                        mapActivity.showDeployedArmy(deployedArmy);
                    }
                }

            }
            HCDialogFragment.dismissAll();
        } else if (v == recallButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity mapActivity2 = (MapViewActivity) getActivity();
            if (mapActivity2 != null) {
                // The source is non-null here because the recall listener is attached only when
                // canRecall passed. The loading indicator stays up until ArmyRecallCallback hides
                // it.
                ServerCommands.sendAlliedArmyHome(army.source.id, army.armyId, new ArmyRecallCallback());
                LoadingIndicator.show(mapActivity2);
            }
        }
    }

    /**
     * Handles the recall command's answer. It hides the loading indicator first so the indicator
     * is cleared on both outcomes, and it closes the dialog either way.
     */
    public class ArmyRecallCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            handleRecallResponse((CommandResponse) response);
        }

        public void handleRecallResponse(CommandResponse response) {
            LoadingIndicator.hide();

            if (!ResponseValidator.validate(response, getActivity())) {
                dismiss();
                return;
            }

            // On a valid response the returned value is parsed, and its incoming list replaces the
            // one held in the data store before the dialog closes.
            IncomingUpdateResult result = new IncomingUpdateResult(response.getReturnValue());
            HCApplication.getDataStore().setIncomingArmy(result.incoming);
            dismiss();
        }
    }
}
