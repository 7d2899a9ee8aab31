/*
 * Handles the server reply to an army speed-up command sent from SpeedUpDialogFragment. On success
 * it folds the returned SendArmyResult into the game model, stores the new DeployedArmy on the
 * fragment and posts SpeedUpDialogFragment$1$1 to the UI thread. On failure it reports the error
 * and closes the dialog. Both paths dismiss the WaitDialog first, because the fragment shows one
 * before sending the command.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.app.Activity;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class SpeedUpDialogFragment$1
implements FullCommandCompleteListener<CommandResponse> {
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$1(SpeedUpDialogFragment speedUpDialogFragment) {
        this.fragment = speedUpDialogFragment;
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        this.onArmySent(commandResponse);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean displayToUser, String message) {
        this.onArmyError(commandResponse, displayToUser, message);
    }

    public void onArmySent(CommandResponse result) {
        WaitDialog.dismiss();
        // If the response check fails, nothing more happens here and the dialog stays open.
        if (CommandUtil.checkCommandResponse(result, this.fragment.getFragmentManager())) {
            SendArmyResult sendArmyResult = new SendArmyResult(result.returnValue);
            HCApplication.gameModel().updateModelWith(sendArmyResult.deployedArmy);
            Activity activity = this.fragment.getActivity();
            // The army is stored and the UI refresh posted only while the fragment is attached.
            // The model update above and the sound below still happen when it is detached.
            if (activity != null) {
                this.fragment.deployedArmy = sendArmyResult.deployedArmy;
                activity.runOnUiThread(new SpeedUpDialogFragment$1$1(this));
            }
            HCApplication.sounds().play(Sound.getRandomSendArmySound());
        }
    }

    /**
     * Unlike a failed check in onArmySent, a command error always closes the dialog.
     */
    public void onArmyError(CommandResponse commandResponse, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.fragment.getActivity(), displayToUser, message);
        this.fragment.dismiss();
    }
}
