/*
 * Shows one deployed army: its units in a grid, its commander's stats, and a progress bar and
 * countdown for either its march or, once it has arrived, the occupation of its target town. The
 * army is read from the arguments when the view is created. It is replaced when the deployed-army
 * model reports a change with the same id or when a send-home command returns, and every
 * replacement runs refreshViews. Between onStart and onStop the fragment listens to the model and
 * closes when its army is removed. The buttons move the map to the army, send it home through
 * ArmyCommandListener, or open the speed-up dialog for the march.
 */
package jp.talveren.warofnations.dialog.army.deployed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.TargetTownModel;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.DeployedArmiesChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class ArmyDeployedDialogFragment extends HCDialogFragment implements View.OnClickListener, DeployedArmiesChangeListener {

    /**
     * Its maximum and starting progress are in seconds, and the Timer in startCountdown adds one
     * each second.
     */
    ProgressBar progressBar;

    /**
     * Package-private so ArmyCommandListener can replace it. It stays null when no army came in
     * the arguments, which is why the button handlers check it.
     */
    DeployedArmy deployedArmy;

    private View returnButton;
    private ArmyDeployedAdapter adapter;
    private PlayerCommanderModel.CommanderViewHolder commanderViewHolder;
    private GridView gridView;
    private HCTimerTextView timerTextView;
    private View sendHomeButton;
    /**
     * A single listener serves every send-home command from this dialog and is cleared in
     * onDestroyView.
     */
    private FullCommandCompleteListener<CommandResponse> commandListener = new ArmyCommandListener(
            this);
    View speedUpButton;

    /**
     * At most one timer is live: startCountdown cancels the old one before creating another, and
     * onStop cancels it.
     */
    Timer timer;

    @Override
    public void onClick(View view) {
        // All three buttons share one FilteredOnClickListener wrapping this method, so the view
        // identity picks the action.
        if (view == returnButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            MapViewActivity activity = (MapViewActivity) getActivity();
            // Without an activity the map cannot be moved, so only this dialog is closed.
            if (activity != null) {
                if (deployedArmy != null) {
                    activity.moveTo(deployedArmy);
                }
                dismissAllOpenDialogs();
                activity.popBackStackExclusive();
            } else {
                dismiss();
            }
        } else if (view == sendHomeButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            if (deployedArmy != null) {
                // ArmyCommandListener closes this wait dialog on both success and error.
                WaitDialog.show(getActivity());
                CommandUtil.sendArmyHomeCommand(deployedArmy.mId, commandListener);
            }
        } else if (view == speedUpButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            Bundle args = new Bundle();
            args.putString("actionType", "armytravel");
            // The army goes under the class's simple name, the same key onCreateView reads it
            // from. It may be null here.
            args.putSerializable(DeployedArmy.class.getSimpleName(), deployedArmy);
            showDialogWithArgs(getFragmentManager(), new SpeedUpDialogFragment(), args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.army_info, container, false);

        // Register all of the button listeners
        FilteredOnClickListener listener = new FilteredOnClickListener(this);
        returnButton = view.findViewById(R.id.returnButton);
        returnButton.setOnClickListener(listener);
        sendHomeButton = view.findViewById(R.id.sendHomeButton);
        sendHomeButton.setOnClickListener(listener);
        speedUpButton = view.findViewById(R.id.speedUpButton);
        speedUpButton.setOnClickListener(listener);
        progressBar = (ProgressBar) view.findViewById(R.id.armyProgressBar);
        timerTextView = (HCTimerTextView) view.findViewById(R.id.armyStatusTimer);

        gridView = (GridView) view.findViewById(R.id.grid_units);
        adapter = new ArmyDeployedAdapter(getActivity());
        gridView.setAdapter(adapter);

        // requireNonNull makes view creation fail at once if no commander model instance exists.
        commanderViewHolder = new PlayerCommanderModel.CommanderViewHolder(Objects.requireNonNull(PlayerCommanderModel.getInstance()));
        // name
        commanderViewHolder.mNameTextView = (TextView) view.findViewById(R.id.name);
        // icon
        commanderViewHolder.mAsyncImageView = (HCAsyncImageView) view.findViewById(R.id.iconUrl);
        // level
        commanderViewHolder.mLevelTextView = (TextView) view.findViewById(R.id.level);
        // damage
        commanderViewHolder.mDamageTextView = (TextView) view.findViewById(R.id.damage);
        // health
        commanderViewHolder.mHealthTextView = (TextView) view.findViewById(R.id.health);
        // leadership
        commanderViewHolder.mLeadershipTextView = (TextView) view.findViewById(R.id.leadership);
        // traits
        commanderViewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.trait1));
        commanderViewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.trait2));
        commanderViewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.trait3));

        // populate initial data
        updateViews:
        {
            // The labelled block lets missing arguments skip the initial fill and fall through to
            // returning the bare view.
            Bundle arguments = getArguments();
            if (arguments == null) {
                break updateViews;
            }

            // read the army from the arguments
            deployedArmy = (DeployedArmy) arguments.getSerializable(DeployedArmy.class.getSimpleName());
            // refreshViews dereferences deployedArmy throughout, so it runs only when an army was
            // passed.
            if (deployedArmy != null) {
                refreshViews();
            }
        }
        return view;
    }

    @Override
    public void onDeployedArmiesChanged(final List<DeployedArmy> newArmies, DeployedArmy changeData) {
        // Armies are matched by id, and the first match replaces the shown army. With no army
        // shown, nothing happens.
        for (final DeployedArmy army : newArmies) {
            if (deployedArmy != null && army.mId == deployedArmy.mId) {
                deployedArmy = army;
                // The model may call back off the UI thread, so the refresh is posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshViews();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onDeployedArmyRemoved(DeployedArmy army) {
        // When the shown army disappears from the model, the dialog closes on the UI thread.
        if (deployedArmy != null && deployedArmy.mId == army.mId) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        returnButton.setOnClickListener(null);
        sendHomeButton.setOnClickListener(null);
        speedUpButton.setOnClickListener(null);
        // Stops the countdown text from ticking once its view is gone.
        timerTextView.stop();
        commandListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Model changes arrive only while the fragment is started, so any made while stopped are
        // not applied.
        HCApplication.gameModel().deployedArmyModel.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HCApplication.gameModel().deployedArmyModel.removeListener(this);
        // Progress ticking stops here and resumes only when refreshViews runs again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * An id of 0 skips the lookup. If no commander has this army id, the commander views keep
     * whatever they showed before.
     */
    public void populateViews(int armyId) {
        if (armyId != 0) {
            PlayerCommanderModel model = PlayerCommanderModel.getInstance();
            List<PlayerCommanderModel.LocalPlayerCommander> commanders = model.getLocalPlayerCommanders();
            for (PlayerCommanderModel.LocalPlayerCommander commander : commanders) {
                if (commander.mPlayerCommander.mArmyId == armyId) {
                    PlayerCommanderModel.populateView(commanderViewHolder, commander, getActivity());
                    break;
                }
            }
        }
    }

    /**
     * Worked example: with a period of 3600, an end time of 7,200,000 ms and a current time of
     * 4000 s, the end is 7200 s, the start is 3600 s, elapsed is 400 and secondsToOccupy is 3600.
     * secondsToOccupy always equals the period. With no town or no next battle time, all three
     * values stay 0.
     */
    private void startOccupationTimer(DeployedArmy deployedArmy) {
        int secondsToOccupy = 0;
        long endTime = 0;
        int elapsedTimeInSeconds = 0;
        // Only startMarchTimer shows the speed-up button, so it stays hidden while occupying.
        speedUpButton.setVisibility(View.GONE);

        // The target town is found by the army's target coordinates in TargetTownModel.
        PlayerTown town = TargetTownModel.getInstance().getTargetTownAt(deployedArmy.mTarget.x, deployedArmy.mTarget.y);

        if (town != null && town.mOccupiedNextBattleTime != null) {
            // Only the end of the occupation timer is known; its start is
            // the end minus the occupation period.
            endTime = town.mOccupiedNextBattleTime.getTime();
            int period = HCApplication.gameModel().sharedGameProperties.mOccupyNextBattle;
            long currentTime = HCApplication.time().getCurrentTimeInSeconds();
            // The end time is divided by 1000 to convert it to seconds, because the current time
            // is read in seconds.
            long endTimeInSeconds = endTime / 1000;

            long startTimeInSeconds = endTimeInSeconds - period;
            elapsedTimeInSeconds = (int) (currentTime - startTimeInSeconds);

            secondsToOccupy = (int) (endTimeInSeconds - startTimeInSeconds);
        }
        startCountdown(secondsToOccupy, elapsedTimeInSeconds, endTime);
        speedUpButton.setVisibility(View.GONE);
    }

    /**
     * The army marches until mHasReachedDestination is set, and the occupation countdown applies
     * after that.
     */
    private void startTimerForArmy(DeployedArmy deployedArmy) {
        if (!deployedArmy.mHasReachedDestination)
            startMarchTimer(deployedArmy);
        else
            startOccupationTimer(deployedArmy);
    }

    /**
     * Despite its name, timeNow is the end time in milliseconds passed to the countdown text,
     * while the other two arguments are in seconds.
     */
    private void startCountdown(int secondsToOccupy, int elapsedTime, long timeNow) {
        progressBar.setMax(secondsToOccupy);
        progressBar.setProgress(elapsedTime);


        // Cancelling the previous timer keeps repeated refreshes from stacking several ticking
        // tasks on the same bar.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();
        // The task runs on the Timer's own thread. It adds one second of progress until the
        // maximum is reached and then cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progressBar.getProgress() < progressBar.getMax()) {
                    progressBar.setProgress(progressBar.getProgress() + 1);
                } else {
                    timer.cancel();
                    timer.purge();
                }
            }
        }, 1000, 1000);

        timerTextView.setEndTime(timeNow);
        timerTextView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        // On time-up the speed-up button is hidden through post, which runs the change on the UI
        // thread.
        timerTextView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                speedUpButton.post(new Runnable() {
                    @Override
                    public void run() {
                        speedUpButton.setVisibility(View.GONE);
                    }
                });
            }
        });
        timerTextView.start(1000);
    }

    /**
     * Worked example: with a total of 600 s and 150,500 ms left, timeRemaining truncates to 150,
     * so marching is 450 and the bar starts at 450 of 600.
     */
    private void startMarchTimer(DeployedArmy deployedArmy) {
        speedUpButton.setVisibility(View.VISIBLE);
        long endTime = deployedArmy.mTimeToDestination.getTime();

        long currentTime = HCApplication.time().getCurrentTimeInMillis();
        int timeRemaining = (int) ((endTime - currentTime) / 1000);
        // After the arrival time has passed, the remaining time is clamped to 0, so the bar starts
        // full instead of beyond its maximum.
        if (timeRemaining < 0) {
            timeRemaining = 0;
        }
        int timeMarching = deployedArmy.mDeltaTotalTimeToDestination - timeRemaining;
        startCountdown(deployedArmy.mDeltaTotalTimeToDestination, timeMarching, deployedArmy.mTimeToDestination.getTime());
    }

    /**
     * Called from onCreateView, the model change callback and ArmyCommandListener, always on the
     * UI thread. It requires a non-null deployedArmy.
     */
    final void refreshViews() {
        startTimerForArmy(deployedArmy);
        adapter.setList(deployedArmy.mUnits);
        populateViews(deployedArmy.mId);
        // Within this fragment the send-home button is only ever hidden, never shown again.
        if (deployedArmy.mIsReturningHome)
            sendHomeButton.setVisibility(View.GONE);
    }
}
