/*
 * Main page of the invasions dialog, showing the event timer, the invasion count and points, the
 * chosen defending town, and the attack and select-base buttons. updateView derives every label
 * and button state from the game model's invasionInfo and from the town id kept in preferences. It
 * runs on create, after each successful start-invasion response, and whenever the
 * "onInvasionSelectedTownChanged" event arrives. The attack button sends the start command for the
 * stored town, and its response is applied to the game model before the view refreshes; the
 * select-base button opens InvasionsSelectDefendingBaseDialogFragment.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class InvasionsMainFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener,
        FullCommandCompleteListener<CommandResponse> {
    /**
     * Package-visible because InvasionsMainFragment$2 reads this format and fills this label from
     * its background task.
     */
    String invasionCountFormat;
    TextView invasionCountText;
    private HCTimerTextView timerText;
    private TextView pointsText;
    private TextView townNameText;
    private View pendingIndicator;
    private View attackButton;
    private View selectBaseButton;
    private String pointsFormat;
    private View rootView;
    private EventLeaderboard eventLeaderboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invasions_main, container, false);
        eventLeaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
        timerText = rootView.findViewById(R.id.timer_textview);

        // Without an event leaderboard, the timer is left unset and is not started.
        if (eventLeaderboard != null) {
            timerText.setEndTime(eventLeaderboard.mRecurrenceEndTime.getTime());
            timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            timerText.startTimer(1000);
        }
        invasionCountFormat = getString(R.string.invasion_number);
        pointsFormat = getString(R.string.invasion_points_format);
        invasionCountText = rootView.findViewById(R.id.textViewInvasionCount);
        pointsText = rootView.findViewById(R.id.textViewInvasionPoints);
        townNameText = rootView.findViewById(R.id.textViewTownName);
        pendingIndicator = rootView.findViewById(R.id.textView_waitingForInvasionConfirmation);
        attackButton = rootView.findViewById(R.id.buttonAttack);
        selectBaseButton = rootView.findViewById(R.id.buttonSelectBase);

        attackButton.setOnClickListener(this);
        selectBaseButton.setOnClickListener(this);

        // Runs before the listener is added, so the first state is drawn even if no event ever
        // arrives.
        updateView();
        // This registration is paired with the removal in onDestroyView, so events stop reaching
        // this fragment once its view is gone.
        EventManager.getInstance().addListener(this, "onInvasionSelectedTownChanged");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventManager.getInstance().removeListener(this, "onInvasionSelectedTownChanged");
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == attackButton) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            WaitDialog.show(getActivity());
            // Uses the town id stored in preferences. The wait dialog stays up until
            // onCommandComplete or onCommandError dismisses it.
            CommandUtil.sendStartInvasionCommand(HCApplication.preferences().getInvasionSelectedPlayerTownId(), this);
        } else if (v == selectBaseButton) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
                HCDialogFragment.showDialog(((FragmentActivity) activity).getSupportFragmentManager(), new InvasionsSelectDefendingBaseDialogFragment());
            }
        }
    }

    /**
     * With no invasionInfo, the count and points are hidden and the attack button and pending
     * indicator keep their visibility. Otherwise a background task fills the count, the points are
     * shown, and status PENDING swaps the attack button for the waiting indicator. Separately, the
     * attack button is enabled only when the stored town id still matches a town in the game
     * model.
     */
    final void updateView() {
        InvasionInfo invasionInfo = HCApplication.gameModel().invasionInfo;
        if (invasionInfo == null) {
            invasionCountText.setVisibility(View.GONE);
            pointsText.setVisibility(View.GONE);
        } else {
            new InvasionsMainFragment$2(this, Objects.requireNonNull(HCApplication.databaseAgent), invasionInfo).execute();
            pointsText.setText(Html.fromHtml(String.format(Locale.getDefault(), pointsFormat, invasionInfo.totalPointsEarned)));
            pointsText.setVisibility(View.VISIBLE);
            switch (invasionInfo.status) {
                case PENDING:
                    attackButton.setVisibility(View.GONE);
                    pendingIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    pendingIndicator.setVisibility(View.GONE);
                    attackButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
        int playerTownId = HCApplication.preferences().getInvasionSelectedPlayerTownId();
        PlayerTown town = HCApplication.gameModel().findTown(playerTownId);
        if (town != null) {
            townNameText.setText(PlayerTownHelper.translateTownName(town.displayName));
            townNameText.setVisibility(View.VISIBLE);
            ViewUtil.enableView(attackButton, true);
        } else {
            // A zero id counts as no selection, so only a nonzero stale id is written back.
            if (playerTownId != 0) {
                // The stored town no longer exists, so reset the selected id
                HCApplication.preferences().updateInvasionSelectedPlayerTownId(0);
            }
            townNameText.setVisibility(View.GONE);
            ViewUtil.enableView(attackButton, false);
        }
    }

    @Override
    public void onEvent(String eventName, Bundle extras) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (townNameText != null)
            {
                // The null check skips events that arrive before onCreateView has found the views.
                // The update goes through runOnUiThread so the view changes run on the UI thread,
                // whatever thread sent the event.
                activity.runOnUiThread(new InvasionsMainFragment$1(this));
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // On success, both the invasion info and the incoming army go into the game model
            // before updateView reads them.
            if (CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
                InvasionInfoResult result = new InvasionInfoResult(response.returnValue);
                HCApplication.gameModel().applyInvasionInfo(result);
                HCApplication.gameModel().setIncomingArmy(result.incoming);
                updateView();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean isException, String msg) {
        // On error only the wait dialog is closed, and the view keeps its previous state.
        WaitDialog.dismiss();
    }
}
