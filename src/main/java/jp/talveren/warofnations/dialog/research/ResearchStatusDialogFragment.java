/*
 * Shows the tech research running in one building, with a progress bar and a countdown, and lets
 * the player open a cancel dialog or a speed-up dialog. onCreateView reads the serialized
 * PlayerBuilding from the arguments and checks whether its research is still running. For running
 * research it looks up the Tech, starts the progress timer and registers with
 * PlayerBuildingsModel. Later building updates either replace the stored building and restart the
 * timer, or close the dialog once the research is over. onDestroyView unregisters the listener and
 * stops both timers, and onViewCreated can show floating negative costs using the flag set in
 * onCreateView.
 */
package jp.talveren.warofnations.dialog.research;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;

/**
 * Shows the current research in progress and allows the user to cancel or speed up the research
 * 
 */
public class ResearchStatusDialogFragment extends HCDialogFragment implements View.OnClickListener,
                                                                              PlayerBuildingUpdateListener,
                                                                              FullCommandCompleteListener<CommandResponse> {
    private View cancelButton;
    private View speedUpButton;
    /**
     * Snapshot of the building shown; onPlayerBuildingUpdate replaces it when an update with the
     * same mId arrives, and both button handlers read it.
     */
    private PlayerBuilding building;
    /**
     * Only assigned on the running-research path of onCreateView, so it stays null when the
     * inactive layout is shown.
     */
    private Tech tech;
    private HCTimerTextView timerText;
    ProgressBar progressBar;
    /**
     * Background timer that adds one to the progress bar each second; startProgressTimer replaces
     * it and onDestroyView clears it.
     */
    Timer timer;
    /**
     * True only when the arguments contain the showFloatingText key on the running-research path;
     * only the key's presence counts, not its value.
     */
    private boolean shouldShowFloatingText;

    @Override
    public void onClick(View view) {
        // The cancel button is only enabled on the running-research path, where the building's
        // mUniqueId and the tech name are passed to the cancel dialog.
        if(view == cancelButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            Bundle args = new Bundle();
            args.putInt("buildingID", building.mUniqueId);
            args.putString("researchName", tech.mDisplayName);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ResearchCancelDialogFragment(), args);
        }
        else if(view == speedUpButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            Bundle args = new Bundle();
            // Passes the whole building under its class simple name, the same key this dialog
            // reads its own building from, along with the action type string.
            args.putSerializable(PlayerBuilding.class.getSimpleName(), this.building);
            args.putString("actionType", "research");
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new SpeedUpDialogFragment(), args);
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // A finished command closes this dialog; the error path below reports the failure through
        // CommandUtil first and then closes as well.
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showMessageOnFailure, String failureMessage) {
        CommandUtil.onCommandError(getActivity(), showMessageOnFailure, failureMessage);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View top = inflater.inflate(R.layout.dialog_research_status, container, false);
        top.setOnClickListener(this);
        cancelButton = top.findViewById(R.id.cancel_button);
        speedUpButton = top.findViewById(R.id.research_speed);
        cancelButton.setOnClickListener(this);
        speedUpButton.setOnClickListener(this);
        progressBar = (ProgressBar) top.findViewById(R.id.dialog_loading_bar);
        timerText = (HCTimerTextView) top.findViewById(R.id.dialog_timer_text);

        Bundle args = getArguments();
        if(args != null) {
            building = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());

            // Research counts as inactive when the research object or the end time is missing, or
            // when the end time is no longer in the future; no timer is started then and both
            // buttons are disabled.
            if(building.mTechResearch == null || building.mTechProductionEndTime == null
                            || !HCApplication.time().isFuture(building.mTechProductionEndTime)) {
                TextView description = (TextView) top.findViewById(R.id.dialog_catalog_description);
                String inactiveText = getResources().getString(R.string.research_status_inactive_research);
                description.setText(inactiveText);
                top.findViewById(R.id.dialog_loading).setVisibility(View.GONE);
                top.findViewById(R.id.dialog_loading_bar).setVisibility(View.GONE);
                speedUpButton.setEnabled(false);
                cancelButton.setEnabled(false);
            } else {
                // The tech id from the building's research is resolved through the database row;
                // the title, image and description are filled only if a Tech comes back.
                tech = HCApplication.database().getTech(building.mTechResearch.mTechId).getTech();
                if(tech != null) {
                    ((TextView) top.findViewById(R.id.dialog_catalog_item_title)).setText(tech.mDisplayName);
                    ((HCAsyncImageView) top.findViewById(R.id.dialog_catalog_item_image)).loadPath(AssetUtils
                                    .getTechImagePath(tech.mBaseCacheKey));
                    ((TextView) top.findViewById(R.id.dialog_catalog_description)).setText(tech.mDescriptionText);
                }
                // Must run after progressBar and timerText are found above, because
                // startProgressTimer writes to both.
                startProgressTimer();
                speedUpButton.setEnabled(true);
                cancelButton.setEnabled(true);

                shouldShowFloatingText = args.containsKey("showFloatingText");
            }
        }

        // Registered whether or not arguments exist; onDestroyView removes it so a destroyed view
        // gets no more updates.
        PlayerBuildingsModel.getInstance().addPlayerBuildingUpdateListener(this);

        return top;
    }

    @Override
    public void onDestroyView() {
        PlayerBuildingsModel.getInstance().removePlayerBuildingUpdateListener(this);

        // Cancelling here stops the TimerTask from touching the progress bar or dismissing after
        // the view is gone.
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if(timerText != null) {
            timerText.stop();
        }

        super.onDestroyView();
    }

    @Override
    public void onPlayerBuildingDemolished(DemolishedBuilding building) {
        // Matches the demolished building's mPlayerBuildingId against the stored building's mId
        // and closes only for that building.
        if(this.building != null && this.building.mId == building.mPlayerBuildingId) {
            onCloseButtonClicked();
        }
    }

    @Override
    public void onPlayerBuildingsUpdate() {}

    @Override
    public void onPlayerBuildingUpdate(PlayerBuilding playerBuilding) {
        // Updates for other buildings are ignored; a matching update closes the dialog if the end
        // time is missing or past, or the research is gone.
        if(building != null && building.mId == playerBuilding.mId) {
            building = playerBuilding;
            if(building.mTechProductionEndTime == null || HCApplication.time().isPast(building.mTechProductionEndTime)
                            || building.mTechResearch == null) {
                onCloseButtonClicked();
            } else {
                // restart the progress with the updated building times
                startProgressTimer();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(shouldShowFloatingText) {
            List<FloatingViewConfig> floatingViewConfigs = new ArrayList<FloatingViewConfig>();
            // Costs are negated so they show as amounts spent; the money cost is cast to int
            // before it is passed.
            floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getMoneyIcon(), (int) -tech.mMoneyCost));
            floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getPowerIcon(), -tech.mFoodCost));
            floatingViewConfigs.add(new FloatingViewConfig(R.drawable.premium_currency_icon, -tech.mGoldCost));
            HCFloatingViewHelper.showFloatingRessource(this, floatingViewConfigs);
        }
    }

    private void startProgressTimer() {
        // The bar's maximum is the total production time and its progress is whole seconds since
        // the start, for example 90,500 ms since the start gives 90; the integer division drops
        // the fraction.
        progressBar.setMax((int) building.mTechProductionTotalTime);
        int currentTime = (int) ((HCApplication.time().getCurrentTimeInMillis() - building.mTechProductionStartTime
                        .getTime()) / 1000);
        progressBar.setProgress(currentTime);
        // The old timer is cancelled first so a restart after an update doesn't leave two tasks
        // each adding one per second.
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        // Runs on the Timer's own thread with no initial delay, so the first tick adds one at
        // once; when progress reaches the maximum the task cancels its timer and dismisses the
        // dialog.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if(progressBar.getProgress() < progressBar.getMax()) {
                    progressBar.setProgress(progressBar.getProgress() + 1);
                } else {
                    timer.cancel();
                    timer.purge();
                    dismiss();
                }
            }
        }, 0, 1000);

        // The countdown text runs toward the end time on its own 1000 ms tick, separate from the
        // progress bar.
        timerText.setEndTime(building.mTechProductionEndTime.getTime());
        timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        timerText.start(1000);
    }
}
