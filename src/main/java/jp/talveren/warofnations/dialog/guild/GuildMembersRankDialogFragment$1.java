/*
 * Handles the reply to the rank-change command sent from the member rank dialog. On success it
 * stores the returned guild details and closes the dialog; otherwise it reports the problem. Both
 * callbacks forward to handleError and handleSuccess, and each of those first dismisses the wait
 * dialog that was shown when the command went out.
 */
package jp.talveren.warofnations.dialog.guild;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildDetailsResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class GuildMembersRankDialogFragment$1
        implements FullCommandCompleteListener<CommandResponse> {
    final GuildMembersRankDialogFragment fragment;

    GuildMembersRankDialogFragment$1(GuildMembersRankDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void handleError(CommandResponse response, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.fragment.getActivity(), displayToUser, message);
        // After the error is reported the dialog closes, so the user must reopen it to try again.
        this.fragment.dismiss();
    }

    public void handleSuccess(CommandResponse response) {
        WaitDialog.dismiss();
        GuildDetailsResult result = new GuildDetailsResult(response.returnValue);
        // A null guildDetails means the change was refused. The popup shows its reason, and the
        // rank dialog stays open for another choice.
        if (result.guildDetails != null) {
            HCApplication.getDataStore().setGuild(result.guildDetails);
            this.fragment.dismiss();
            return;
        }
        ErrorPopupDialogFragment.showErrorDialog(this.fragment.getFragmentManager(), result.reason);
    }

    public void onCommandComplete(CommandResponse response) {
        handleSuccess(response);
    }

    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        handleError(response, displayToUser, message);
    }
}
