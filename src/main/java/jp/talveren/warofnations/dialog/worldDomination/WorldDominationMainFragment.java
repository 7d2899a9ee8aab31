/*
 * Shows the world-domination entry panel for the current player. onCreateView wires a countdown to
 * the event's recurrence end and three buttons, then calls updateState to choose which panels are
 * visible. The declare-war button sends a command with this fragment as listener, and
 * onCommandComplete stores the returned war state in the shared world-domination mode before
 * calling updateState again, so the layout follows the server's answer. The enter button hands off
 * to the mode's refreshWarInfo, and the intro button replaces the top dialog with the guild intro
 * dialog. updateState reads the player's guild id and the mode's warState, both held in
 * application-wide state rather than in this fragment.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.WarInfoResult;
import jp.talveren.warofnations.data.json.result.WarStateResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.GuildIntroDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class WorldDominationMainFragment extends Fragment implements FullCommandCompleteListener<CommandResponse> {

    private View               rootView;

    /**
     * Read once in onCreateView from the LeaderboardEventManager singleton and reused by
     * updateState; it may be null, in which case no timer is started and no duration text is set.
     */
    private EventLeaderboard   eventLeaderboard;
    /**
     * Countdown view that is stopped and cleared in onDestroyView, so it does not keep ticking
     * after the view is gone.
     */
    private HCTimerTextView    recurrenceTimer;

    /**
     * statusText is visible in PENDING and the default state, while pendingStatusText is visible
     * only in READY, where it carries the in-war description.
     */
    private TextView           statusText;
    private TextView           pendingStatusText;
    private TextView           durationText;

    /**
     * After updateState exactly one of guildView and noGuildView is visible, chosen by whether the
     * player has a guild.
     */
    private View               guildView;
    private View               noGuildView;

    private View               pendingView;
    private View               declareWarButton;
    private View               enterWdButton;
    private View               guildIntroButton;

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The wait dialog is closed first, so it is dismissed even when the fragment is detached
        // and the result is dropped.
        WaitDialog.dismiss();
        FragmentActivity activity = getActivity();
        // With a null activity both the response check and the state update are skipped.
        if (activity != null && CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
            WarStateResult result = new WarStateResult(response.returnValue);
            // The war state is stored in the shared mode object, so updateState and any other
            // reader of warState see the new value.
            HCApplication.currentWorldDominationMode().applyWarState(result);
            updateState();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), displayToUser, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_world_domination_main, container, false);

        // This is a snapshot taken once per view creation, and updateState keeps using this
        // reference rather than fetching it again.
        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
        eventLeaderboard = leaderboardEventManager.getEventLeaderboard();
        // Get the timer for the end of the event
        this.recurrenceTimer = this.rootView.findViewById(R.id.recurrence_timer);
        if (eventLeaderboard != null) {
            this.recurrenceTimer.setEndTime(eventLeaderboard.mRecurrenceEndTime.getTime());
            this.recurrenceTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            // The timer is started only when an event exists; without one the timer view stays
            // unstarted.
            this.recurrenceTimer.startTimer(1000);
        }

        guildView = rootView.findViewById(R.id.has_guild_layout);
        noGuildView = rootView.findViewById(R.id.no_guild_layout);

        statusText = rootView.findViewById(R.id.description_text);
        pendingStatusText = rootView.findViewById(R.id.pending_text);
        durationText = rootView.findViewById(R.id.duration);

        pendingView = rootView.findViewById(R.id.pending_layout);
        declareWarButton = rootView.findViewById(R.id.declare_war_button);
        enterWdButton = rootView.findViewById(R.id.enter_wd_button);

        enterWdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a MapViewActivity, and the null check
                // covers a detached fragment.
                final MapViewActivity activity = (MapViewActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // The war info is fetched and stored before the battle scene is entered.
                HCApplication.currentWorldDominationMode().refreshWarInfo(activity);
            }
        });

        declareWarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the command goes out, and both listener callbacks
                // dismiss it.
                WaitDialog.show(getActivity());
                CommandUtil.sendDeclareWarCommand(WorldDominationMainFragment.this);
            }
        });

        guildIntroButton = rootView.findViewById(R.id.intro_button);

        guildIntroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
                FragmentActivity activity = getActivity();
                // The top dialog is dismissed even when the activity is null; the intro dialog is
                // shown in its place only when the activity is still attached.
                HCDialogFragment.dismissTop();
                if (activity != null) {
                    HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new GuildIntroDialogFragment());
                }
            }
        });

        // This runs after every view is bound, so the first frame already reflects the stored
        // guild and war state.
        updateState();

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        this.recurrenceTimer.stopTimer();
        this.recurrenceTimer = null;

        super.onDestroyView();
    }

    /**
     * Picks the guild or no-guild layout. Inside the guild layout, the war state decides whether the
     * pending panel, the enter button or the declare-war button is visible.
     */
    private void updateState() {
        // A guildId of 0 means no guild, so such a player sees only noGuildView and none of the
        // war controls.
        boolean hasGuild = HCApplication.gameModel().player.guildId != 0;

        if (hasGuild) {
            noGuildView.setVisibility(View.GONE);
            guildView.setVisibility(View.VISIBLE);

            if (eventLeaderboard != null) {
                // For example, a duration of 30 is formatted through the n_minutes plural string
                // first, and that text is then inserted into each_war_lasts.
                String durationPlural = getString(R.string.n_minutes, eventLeaderboard.mWarDurationMinutes);
                durationText.setText(String.format(Locale.getDefault(), getString(R.string.each_war_lasts), durationPlural));
            }
            
            // Each branch sets the visibility of all three war controls because the views keep
            // their previous state between calls. PENDING shows the pending panel, READY shows the
            // enter button, and any other state shows the declare-war button.
            switch (HCApplication.currentWorldDominationMode().warState) {
                case PENDING:
                    declareWarButton.setVisibility(View.GONE);
                    enterWdButton.setVisibility(View.GONE);
                    pendingView.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    pendingStatusText.setVisibility(View.GONE);
                    break;
                case READY:
                    declareWarButton.setVisibility(View.GONE);
                    pendingView.setVisibility(View.GONE);
                    enterWdButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    pendingStatusText.setText(getString(R.string.in_wd_description1));
                    pendingStatusText.setVisibility(View.VISIBLE);
                    break;
                default:
                    pendingView.setVisibility(View.GONE);
                    enterWdButton.setVisibility(View.GONE);
                    declareWarButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    pendingStatusText.setVisibility(View.GONE);
                    break;
            }
        }
        else {
            guildView.setVisibility(View.GONE);
            noGuildView.setVisibility(View.VISIBLE);
        }
    }
}
