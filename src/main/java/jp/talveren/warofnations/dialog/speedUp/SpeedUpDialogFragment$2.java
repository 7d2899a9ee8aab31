/*
 * Handles the reply to an allied speed-up request, which is sent when the player picks the free
 * option and belongs to a guild. On success it pops the map activity's back stack and opens the
 * guild chat dialog. Both paths close the WaitDialog and then this dialog.
 */
package jp.talveren.warofnations.dialog.speedUp;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

class SpeedUpDialogFragment$2
implements FullCommandCompleteListener<CommandResponse> {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$2(SpeedUpDialogFragment speedUpDialogFragment) {
        this.fragment = speedUpDialogFragment;
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        this.onAllianceHelpComplete(commandResponse);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean displayToUser, String message) {
        this.onAllianceHelpError(commandResponse, displayToUser, message);
    }

    public void onAllianceHelpComplete(CommandResponse result) {
        WaitDialog.dismiss();
        MapViewActivity mapViewActivity = (MapViewActivity) this.fragment.getActivity();
        // This assumes the host is a MapViewActivity; the cast fails with any other activity. A
        // detached fragment yields null, which skips the chat step.
        if (mapViewActivity != null && CommandUtil.checkCommandResponse(result, mapViewActivity.getSupportFragmentManager())) {
            mapViewActivity.popBackStackExclusive();
            mapViewActivity.chatManager.startGuildChatDialog(null);
        }
        // Runs whether or not the response check passed, so the dialog closes either way.
        this.fragment.dismiss();
    }

    public void onAllianceHelpError(CommandResponse commandResponse, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.fragment.getActivity(), displayToUser, message);
        this.fragment.dismiss();
    }
}
