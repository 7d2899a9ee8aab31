/*
 * Handles the server's answer to commands sent from the deployed-army dialog. Both callbacks cast
 * the raw object to CommandResponse and pass it to a handler, and each handler first closes the
 * wait dialog. When a response passes the check, the returned army goes into the game model and
 * the fragment, the target town stops being tracked once no army is left there, and the views are
 * refreshed on the UI thread. A rejected response or a command error dismisses the fragment.
 */
package jp.talveren.warofnations.dialog.army.deployed;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.TargetTownModel;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmyResult;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

class ArmyCommandListener implements FullCommandCompleteListener {
    final ArmyDeployedDialogFragment fragment;

    ArmyCommandListener(ArmyDeployedDialogFragment armyDeployedDialogFragment) {
        fragment = armyDeployedDialogFragment;
    }
    /**
     * The cast throws ClassCastException if the network layer delivers anything other than a
     * CommandResponse.
     */
    public void onCommandComplete(Object object) {
        CommandResponse response = (CommandResponse) object;
        handleArmyResponse(response);
    }

    public void onCommandError(Object object, boolean isGameError, String message) {
        CommandResponse response = (CommandResponse) object;
        handleCommandError(response, isGameError, message);
    }

    public void handleArmyResponse(CommandResponse response) {
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(response, fragment.getFragmentManager())) {
            PlayerDeployedArmyResult result = new PlayerDeployedArmyResult(response.returnValue);
            // play a random send-army sound
            HCApplication.sounds().play(Sound.getRandomSendArmySound());
            HCApplication.gameModel().deployedArmyModel.updateDeployedArmy(result.mPlayerDeployedArmy);
            MapViewActivity activity = (MapViewActivity) fragment.getActivity();
            // A null activity means the fragment is detached. The model update above still
            // happens, but the fragment's army and views are left alone.
            if (activity != null && result.mPlayerDeployedArmy != null) {
                fragment.deployedArmy = result.mPlayerDeployedArmy;
                // Stop tracking the target town once no army is left there
                int armyId = result.mPlayerDeployedArmy.mTargetTownId;
                if (!HCApplication.gameModel().deployedArmyModel.hasArmyAtTargetTown(armyId)) {
                    TargetTownModel.getInstance().removeTargetTown(armyId);
                }
                // refreshViews changes widgets, which Android allows only on the UI thread, so the
                // call is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshViews();
                    }
                });
            }
        } else {
            fragment.dismiss();
        }
    }

    /**
     * The response is not read. The error is shown and the dialog closed whether or not it is a
     * game error.
     */
    public void handleCommandError(CommandResponse response, boolean isGameError, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(fragment.getActivity(), isGameError, message);
        fragment.dismiss();
    }
}
