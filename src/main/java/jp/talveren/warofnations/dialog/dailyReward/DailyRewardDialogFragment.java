/*
 * Shows the daily reward dialog. Creating the view sends a claim command to the server and shows
 * an embedded wait spinner, and the listener callbacks end the flow. On success, the response's
 * return value is parsed into a reward result, and its items are handed with this fragment to a
 * task that reaches the inflater and reward list through the static accessors. On a rejected
 * response or an error, the dialog closes. All three view fields are assigned before the command
 * is sent, so both callbacks find them set.
 */
package jp.talveren.warofnations.dialog.dailyReward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ClaimDailyRewardResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.RewardClaimTask;

public class DailyRewardDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {
    /**
     * Kept from onCreateView and exposed through getInflater so the reward list can be filled
     * after the claim returns.
     */
    private LayoutInflater inflater;
    private HorizontalListView rewardList;
    private RelativeLayout waitContainer;

    // Accessors used by RewardClaimTask to fill the reward list.
    public static LayoutInflater getInflater(DailyRewardDialogFragment fragment) {
        return fragment.inflater;
    }

    public static HorizontalListView getRewardList(DailyRewardDialogFragment fragment) {
        return fragment.rewardList;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The spinner is hidden first, whether the rewards are then shown or the dialog is closed.
        WaitDialog.dismissEmbedded(this.waitContainer);

        // checkCommandResponse decides, with the fragment manager, whether the response counts as
        // success; when it does not, the dialog only closes.
        if (CommandUtil.checkCommandResponse(response, this.getFragmentManager())) {
            final ClaimDailyRewardResult result = new ClaimDailyRewardResult(response.returnValue);

            // Only the rewarded items go to the task, which reads this fragment's inflater and
            // reward list through the accessors above.
            new RewardClaimTask(this, result.dailyRewardedItems, null).execute();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        WaitDialog.dismissEmbedded(this.waitContainer);
        // displayToUser and message are passed through unchanged, with the activity as context,
        // before the dialog closes.
        CommandUtil.onCommandError(this.getActivity(), displayToUser, message);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the claim command is sent, so the completion callback can rely on it.
        this.inflater = inflater;

        View view = this.inflater.inflate(2130903122, container, false);
        this.rewardList = (HorizontalListView) view.findViewById(2131296497);
        this.waitContainer = (RelativeLayout) view.findViewById(2131296496);

        // Claim the reward; the result arrives in onCommandComplete.
        CommandUtil.sendClaimDailyRewardCommand(this);

        // The spinner sits inside waitContainer while the claim is pending; both callbacks dismiss
        // it.
        WaitDialog.showEmbedded(this.getActivity(), this.waitContainer);

        // The sound plays each time the view is created, before the claim result is known.
        HCApplication.sounds().play(Sound.DAILY_REWARD);

        return view;
    }

}
