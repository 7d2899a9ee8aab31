/*
 * Fragment for a global-conquest event screen. It shows the invitation count with a refill
 * countdown, the event countdown, a guild star score, a mission list and a start-war button whose
 * label, padding and enablement follow the shared war state. onCreateView binds the views and
 * schedules one delayed refresh. onStart subscribes to event-bus names and claims leaderboard
 * rewards, and onStop unsubscribes. onDestroyView stops the timers and restores the goal manager's
 * default categories. Event callbacks hop to the UI thread and rerun updateStartButton and
 * updateTimers, which read the global data store on each call.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoalManager;
import jp.talveren.uilib.utils.ViewUtil;

public class GlobalConquestWarFragment extends Fragment implements EventManager.OnEventReceivedListener, View.OnClickListener {
    public View rootView;
    public TextView invitationText;
    public ProgressBar progressBar;
    public TextView startWarButton;
    public TextView starText;
    public View starImage;
    public View starCountBg;
    public HCTimerTextView invitationTimer;
    public TextView timerLabel;
    public HCTimerTextView eventTimer;
    public HCTimerTextView startButtonTimer;
    public View startButtonIcon;
    public LocalEvent localEvent;
    public TooltipPopup tooltip;
    public GoalListAdapter missionAdapter;
    public LeaderboardResponseHandler eventRewardHelper;
    public Handler handler;
    /**
     * Posted once from onCreateView and removed in onDestroyView, so it cannot touch the views
     * after they are gone.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateStartButton();
        }
    };
    /**
     * Set when matching was requested or seen. The first refresh that then finds VALID_WAR clears
     * it and plays the ready sound once.
     */
    public boolean matchPending = false;
    /**
     * Short-war confirmation dialog while it is showing. Its dismiss listener clears it, and
     * updateStartButton dismisses it when no time is left for a war.
     */
    public GlobalConquestInfoDialog warInfoDialog = null;

    /**
     * Used while leaderboard rewards are being claimed. It hides the star score until showStarInfo
     * runs again on onWbsLeaderboardsChanged.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        starText.setVisibility(View.GONE);
        starImage.setVisibility(View.GONE);
        starCountBg.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.global_conquest_war_info, container, false);
        progressBar = rootView.findViewById(ViewIds2.progress_bar);
        starText = (TextView) rootView.findViewById(ViewIds2.star_textview);
        starImage = rootView.findViewById(ViewIds2.star_image);
        starCountBg = rootView.findViewById(ViewIds2.star_count_bg);

        ViewLoadingUtil.setup(rootView, getActivity());

        ViewLoadingUtil.update(rootView);

        // The event info is captured once here; a later replacement of eventInfo in the model is
        // not seen by this fragment.
        localEvent = HCApplication.getDataStore().globalConquestModel.eventInfo;

        tooltip = new TooltipPopup(getActivity());

        eventRewardHelper = new LeaderboardResponseHandler(getActivity(), localEvent);

        // Order matters: bindTimers calls updateTimers, which writes to invitationText, so
        // bindInvitationText has to run before it.
        setupStarTooltip();
        bindInvitationText(rootView);
        bindTimers(rootView);
        bindStartButton(rootView);

        setupMissions(rootView);

        handler = new Handler();

        // Event time left after a full war would end. Example: the event ends at 10,000,000 ms,
        // now is 6,000,000 and a war lasts 3,600,000, giving 400,000, so the button refreshes
        // 401,000 ms from now, one second after a full war no longer fits. If the result is zero
        // or negative, no refresh is scheduled.
        long timeTillDone = GlobalConquestModel.getEventEndTime() - (HCBaseApplication.currentResourceManager().getCurrentTime() + GlobalConquestModel.getWarDuration());
        if (timeTillDone > 0) {
            handler.postDelayed(refreshTask, timeTillDone + 1000);
        }

        return rootView;
    }

    /**
     * Uses its own popup rather than the shared tooltip field. The tooltip is anchored on the star
     * image even though the click comes from its background.
     */
    public final void setupStarTooltip() {
        final TooltipPopup popup = new TooltipPopup(getContext());
        starCountBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.showHtmlTooltip(starImage, getString(StringIds.stars_tooltip));
            }
        });
    }

    public final void bindInvitationText(View rootView) {
        invitationText = (TextView) rootView.findViewById(ViewIds2.invitation_textview);
        TextView maxInvitations = (TextView) rootView.findViewById(ViewIds2.max_invitation_textview);
        // Shows the cap as a suffix, for example " / 5". It is read only here, so a change to the
        // cap is not reflected until the view is recreated.
        maxInvitations.setText(" / " + HCApplication.getDataStore().storageManager.maxGCWarsInInventory);
    }

    public final void bindStartButton(View rootView) {
        startWarButton = rootView.findViewById(ViewIds2.start_war_button);
        // The listener wrapper is given this fragment, whose onClick reacts only to this button.
        startWarButton.setOnClickListener(new DebouncedClickListener(this));
        startButtonIcon = rootView.findViewById(ViewIds2.start_button_icon);
    }

    /**
     * Stops any running countdown before setting the new end, so the same timer can be restarted
     * on every refresh; it then ticks every 1000 ms.
     */
    public final void startTimer(HCTimerTextView timer, long endTime) {
        timer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        timer.stopTimer();
        timer.setEndTime(endTime);
        timer.startTimer(1000);
    }

    public final void bindTimers(View rootView) {
        invitationTimer = rootView.findViewById(ViewIds2.invitation_timer_textview);
        timerLabel = rootView.findViewById(ViewIds2.timer_label);
        eventTimer = rootView.findViewById(ViewIds2.event_timer_textview);
        startButtonTimer = rootView.findViewById(ViewIds2.start_button_timer);

        // Initial fill; the war-state and player or guild change events call updateTimers again
        // later.
        updateTimers();
    }

    /**
     * Always hides the spinner, but shows the star views only when the event has a "guild"
     * leaderboard entry. Otherwise they keep their current visibility, which is hidden if
     * showLoading ran.
     */
    public final void showStarInfo() {
        progressBar.setVisibility(View.GONE);
        if (localEvent != null) {
            LeaderboardInfo info = localEvent.getInfoForName("guild");
            if (info != null) {
                starText.setVisibility(View.VISIBLE);
                starImage.setVisibility(View.VISIBLE);
                starCountBg.setVisibility(View.VISIBLE);
                starText.setText(String.valueOf(info.playerScore));
            }
        }
    }

    /**
     * Receives the five names subscribed in onStart. Each handled case routes its work through
     * UiThreadHelper so the views are touched on the UI thread.
     */
    @Override
    public void onEvent(String eventName, Bundle data) {
        switch (eventName) {
            case "onGlobalConquestPlayerChanged":
            case "onGlobalConquestGuildChanged":
            case "onGlobalConquestWarStateChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateStartButton();
                        updateTimers();
                    }
                });
                break;
            case "onWbsLeaderboardsChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        showStarInfo();
                    }
                });
                break;
            case "onGlobalConquestWarEnd":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        // When a war ends, rewards for the captured event are claimed, and the
                        // results go to eventRewardHelper.
                        ServerCommands.claimLeaderboardsForEvent(localEvent, eventRewardHelper);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Checks the same states in the same order as updateStartButton, so the tooltip explains the
     * label the button shows. Only the running-war path and the can-start path act; every other
     * path just shows a tooltip.
     */
    public final void onStartButtonClicked() {
        final GlobalConquestModel model = HCApplication.getDataStore().globalConquestModel;
        GlobalConquestModel.GlobalConquestWarState warState = model.warState;

        boolean inValidWar = GlobalConquestModel.GlobalConquestWarState.VALID_WAR.equals(warState);

        // No war state, or a valid war without its data
        if (warState == null || (inValidWar && model.currentWar == null)) {
            tooltip.showHtmlTooltip(startWarButton, getString(StringIds.string_374));
            return;
        }

        if (inValidWar) {
            long endTime = GlobalConquestModel.getWarEndTime();
            // A war that has already expired does nothing here. The start-button timer's time-up
            // listener moves the state to NO_WAR.
            if (endTime > HCBaseApplication.currentResourceManager().getCurrentTime()) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                if (HCApplication.getDataStore().globalConquestModel.isWarMapReady()) {
                    HCApplication.currentContextManager().playSound(GameSound.letsHeadOut);
                    HCDialogFragment.showDialog(getFragmentManager(), new GlobalConquestMapDialog());
                } else {
                    HCDialogFragment.showDialog(getFragmentManager(), new GlobalConquestWarDialog());
                }
            }
            return;
        }

        if (GlobalConquestModel.GlobalConquestWarState.MATCHING.equals(warState)) {
            tooltip.showHtmlTooltip(startWarButton, getString(StringIds.finding_opponent));
        } else if (model.invitations < 1) {
            tooltip.showHtmlTooltip(startWarButton, getString(StringIds.you_need_invitations_to_start_war, 1));
        } else if (!GlobalConquestModel.hasTimeLeftForWar()) {
            tooltip.showHtmlTooltip(startWarButton, getString(StringIds.tooltip_start_war_no_time));
        } else if (GlobalConquestModel.canStartWar()) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCApplication.currentContextManager().playSound(GameSound.imOnIt);
            handleStartWar(model);
        } else {
            tooltip.showHtmlTooltip(startWarButton, getString(StringIds.tooltip_start_war));
        }
    }

    /**
     * While below the cap, the refill countdown runs under a "next in" label. At or above the cap
     * it is stopped and hidden. For example, 2 of 3 shows "2" with the timer, while 3 of 3 shows
     * "3" with the max label.
     */
    public final void updateInvitationCount() {
        int maxInvitations = HCApplication.getDataStore().storageManager.maxGCWarsInInventory;
        int currentInvitations = HCApplication.getDataStore().globalConquestModel.invitations;
        invitationText.setText(String.valueOf(currentInvitations));

        if (currentInvitations < maxInvitations) {
            startTimer(invitationTimer, GlobalConquestModel.getNextInvitationTime());
            timerLabel.setText(StringIds.next_in);
            invitationTimer.setVisibility(View.VISIBLE);
        } else {
            invitationTimer.stopTimer();
            invitationTimer.setVisibility(View.GONE);
            timerLabel.setText(StringIds.max_invitation);
        }
    }

    public final void updateStartButton() {
        ViewLoadingUtil.update(rootView);
        // Guards against a call made before the button views are bound.
        if (startWarButton == null || startButtonIcon == null || startButtonTimer == null) {
            return;
        }

        final GlobalConquestModel model = HCApplication.getDataStore().globalConquestModel;

        GlobalConquestModel.GlobalConquestWarState warState = model.warState;

        // Re-enabled on every pass; only the missing-state branch below disables it again.
        ViewUtil.enableView(startWarButton, true);
        boolean inValidWar = GlobalConquestModel.GlobalConquestWarState.VALID_WAR.equals(warState);

        // No war state, or a valid war without its data
        if (warState == null || (inValidWar && model.currentWar == null)) {
            ViewUtil.enableView(startWarButton, false);
            startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_10dp), 0);
            startWarButton.setText(StringIds.string_374);
            startButtonIcon.setVisibility(View.GONE);
            return;
        }

        if (inValidWar) {
            if (matchPending) {
                matchPending = false;
                HCApplication.currentContextManager().playSound(GameSound.lockAndLoad);
            }
            // End padding differs by branch: 80dp here, where the timer is made visible; 50dp
            // where the icon is shown; 10dp elsewhere.
            startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_80dp), 0);
            startWarButton.setText(StringIds.enter_war);

            long endTime = GlobalConquestModel.getWarEndTime();
            // The reset listener is attached only while the war is still running. When its
            // countdown ends, the war state drops to NO_WAR.
            if (endTime > HCBaseApplication.currentResourceManager().getCurrentTime()) {
                startButtonTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                    @Override
                    public void onTimeUp() {
                        model.setWarState(GlobalConquestModel.GlobalConquestWarState.NO_WAR);
                    }
                });
            }
            // The timer is started even for an expired end time, so the displayed countdown still
            // matches the model.
            startTimer(startButtonTimer, endTime);
            startButtonTimer.setVisibility(View.VISIBLE);
            startButtonIcon.setVisibility(View.GONE);
            return;
        }

        if (GlobalConquestModel.GlobalConquestWarState.MATCHING.equals(warState)) {
            startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_10dp), 0);
            startWarButton.setText(StringIds.finding_opponent);
            startButtonIcon.setVisibility(View.GONE);
            // Remembered so that the later switch to VALID_WAR plays the ready sound.
            matchPending = true;
        } else {
            if (model.invitations <= 0) {
                startButtonTimer.stopTimer();
                startButtonTimer.setVisibility(View.GONE);
                startWarButton.setText(getString(StringIds.wait_start_war, 1));
                startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_50dp), 0);
                startButtonIcon.setVisibility(View.VISIBLE);

            } else if (GlobalConquestModel.hasTimeLeftForWar()) {
                if (GlobalConquestModel.canStartWar()) {
                    startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_50dp), 0);
                    startWarButton.setText(getString(StringIds.start_war_for, 1));
                    startButtonTimer.stopTimer();
                    startButtonTimer.setVisibility(View.GONE);
                    startButtonIcon.setVisibility(View.VISIBLE);
                } else {
                    startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_10dp), 0);
                    startWarButton.setText(StringIds.no_active_war);
                    startButtonTimer.stopTimer();
                    startButtonTimer.setVisibility(View.GONE);
                    startButtonIcon.setVisibility(View.GONE);
                }
            } else {
                startWarButton.setPadding((int) getResources().getDimension(DimenIds.pixel_10dp), 0, (int) getResources().getDimension(DimenIds.pixel_10dp), 0);
                startWarButton.setText(StringIds.event_ending);
                startButtonTimer.stopTimer();
                startButtonTimer.setVisibility(View.GONE);
                startButtonIcon.setVisibility(View.GONE);
                // No time is left for a war, so an open short-war confirmation is closed.
                final HCDialogFragment warInfo = warInfoDialog;
                if (warInfo != null) {
                    warInfoDialog.dismiss();
                }
            }
        }
    }

    public final void updateTimers() {
        // The invitation time-up listener is attached only while below the cap. It adds one
        // invitation locally, clamped to the cap: 2 of 3 becomes 3, and 3 of 3 stays 3. It then
        // refreshes the count, which restarts the countdown if the total is still below the cap.
        if (HCApplication.getDataStore().globalConquestModel.invitations < HCApplication.getDataStore().storageManager.maxGCWarsInInventory) {
            startTimer(invitationTimer, GlobalConquestModel.getNextInvitationTime());
            invitationTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    int maxInvitations = HCApplication.getDataStore().storageManager.maxGCWarsInInventory;
                    int currentInvitations = HCApplication.getDataStore().globalConquestModel.invitations;
                    currentInvitations = Math.min(currentInvitations + 1, maxInvitations);
                    HCApplication.getDataStore().globalConquestModel.invitations = currentInvitations;
                    updateInvitationCount();
                }
            });
        }
        updateInvitationCount();

        startTimer(eventTimer, GlobalConquestModel.getEventEndTime());

        // The event countdown always runs, and at zero the event state switches to POST_EVENT.
        eventTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                GlobalConquestModel.setEventState(GlobalConquestModel.GlobalConquestEventState.POST_EVENT);
            }
        });
    }

    /**
     * Sets MATCHING before the request so the button can show the searching state. A failed
     * response or an error clears the model's pending flag, while success sets matchPending.
     */
    public final void startWar(final GlobalConquestModel model) {
        model.setWarState(GlobalConquestModel.GlobalConquestWarState.MATCHING);

        LoadingIndicator.show(getActivity());

        GlobalConquestCommandUtil.startWar(new CommandCallback() {
            @Override
            public void onResult(Object result) {
                handleResponse((CommandResponse) result);
            }

            @Override
            public void onError(boolean cancelled, String message) {
                super.onError(cancelled, message);
                model.setWarPending(false);
            }

            public void handleResponse(CommandResponse response) {
                LoadingIndicator.hide();
                // LoadingIndicator.hide runs on every result before validation, so the indicator
                // never stays up after a response.
                if (ResponseValidator.isSuccessful(response, getActivity())) {
                    matchPending = true;
                } else {
                    model.setWarPending(false);
                }
            }
        });
    }

    /**
     * If a full war's time is left, the war starts at once. A shorter remainder first asks for
     * confirmation, showing the remaining war time in minutes as an int. With no time at all,
     * nothing happens.
     */
    public final void handleStartWar(final GlobalConquestModel model) {
        if (GlobalConquestModel.hasFullWarTime()) {
            this.startWar(model);
        } else if (GlobalConquestModel.hasTimeLeftForWar()) {
            Bundle dialogArguments = new Bundle();
            dialogArguments.putString("GlobalConquestInfoDialog.Title", getString(StringIds.string_1076));
            dialogArguments.putString("GlobalConquestInfoDialog.Text", getString(StringIds.global_conquest_short_war_warning, (int) TimeDisplayHelper.millisToMinutes(GlobalConquestModel.getRemainingWarTime())));
            dialogArguments.putString("GlobalConquestInfoDialog.NegateiveButtonText", getString(StringIds.string_165));
            dialogArguments.putString("GlobalConquestInfoDialog.PositiveButtonText", getString(StringIds.start_war));
            warInfoDialog = new GlobalConquestInfoDialog();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), warInfoDialog, dialogArguments);
            // The listener reads the field rather than its dialog argument, starts the war only if
            // the dialog was confirmed, and then clears the field.
            warInfoDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(HCDialogFragment dialog) {
                    if (warInfoDialog.isConfirmed()) {
                        startWar(model);
                    }
                    warInfoDialog = null;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the start button is handled; clicks from any other view are ignored.
        if (view == startWarButton) {
            this.onStartButtonClicked();
        }
    }

    /**
     * Switches the shared goal manager to the global-conquest category, which onDestroyView
     * reverts. The adapter is registered as a listener only when there are sorted goals. Otherwise
     * the no-missions label is shown and the list is hidden but keeps its space.
     */
    public final void setupMissions(View cachedRootView) {
        GoalManager.getInstance().setCategories(GoalManager.categoryGlobalConquest, null);
        ListView missions = cachedRootView.findViewById(ViewIds2.missions_listview);
        missionAdapter = new GoalListAdapter(getActivity());
        if (GoalManager.getInstance().getSortedCount() > 0) {
            missions.setAdapter(missionAdapter);
            GoalManager.getInstance().addListener(missionAdapter);
        } else {
            cachedRootView.findViewById(ViewIds2.no_ltm_label).setVisibility(View.VISIBLE);
            missions.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The null checks allow for a view that was never fully created.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (invitationTimer != null) {
            invitationTimer.stopTimer();
        }
        if (eventTimer != null) {
            eventTimer.stopTimer();
        }
        if (startButtonTimer != null) {
            startButtonTimer.stopTimer();
        }
        GoalManager.getInstance().removeListener(missionAdapter);
        // Restores the default goal categories that setupMissions replaced.
        GoalManager.getInstance().setCategories(null, GoalManager.defaultCategories());
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions last from onStart to onStop, so no events are handled while the fragment
        // is stopped.
        EventManager.getInstance().addListener(this, "onGlobalConquestWarStateChanged");
        EventManager.getInstance().addListener(this, "onGlobalConquestGuildChanged");
        EventManager.getInstance().addListener(this, "onWbsLeaderboardsChanged");
        EventManager.getInstance().addListener(this, "onGlobalConquestWarEnd");
        EventManager.getInstance().addListener(this, "onGlobalConquestPlayerChanged");

        // If the claim call returns true, the star score is replaced by the spinner until
        // onWbsLeaderboardsChanged shows it again. Otherwise the score is shown now.
        boolean rewardDispensed = ServerCommands.claimLeaderboardsForEvent(localEvent, eventRewardHelper);

        if (rewardDispensed) {
            showLoading();
        } else {
            showStarInfo();
        }

        // Refreshes the button because the war state may have changed while the fragment was
        // stopped.
        updateStartButton();
    }

    @Override
    public void onStop() {
        // Must remove the same five names that onStart added, or the bus keeps a reference to this
        // fragment.
        EventManager.getInstance().removeListener(this, "onGlobalConquestWarStateChanged");
        EventManager.getInstance().removeListener(this, "onGlobalConquestGuildChanged");
        EventManager.getInstance().removeListener(this, "onWbsLeaderboardsChanged");
        EventManager.getInstance().removeListener(this, "onGlobalConquestWarEnd");
        EventManager.getInstance().removeListener(this, "onGlobalConquestPlayerChanged");
        super.onStop();
    }
}
