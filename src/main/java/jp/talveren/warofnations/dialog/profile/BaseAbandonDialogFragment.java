/*
 * Confirms abandoning one of the player's towns and sends the abandon command. The town comes from
 * the fragment arguments. On a successful reply the town is removed from the game model and any
 * deployed armies returned with it are merged in. The dialog dismisses itself after every reply,
 * success or error, closing the wait dialog shown on confirm first.
 */
package jp.talveren.warofnations.dialog.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmiesResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class BaseAbandonDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * Id of the town to abandon. It stays 0 when no arguments were given, and that 0 is then what
     * onClick sends.
     */
    private int     townId;
    private View    confirmButton;
    private View    cancelButton;

    public BaseAbandonDialogFragment() {}

    @Override
    public void onClick(View v) {
        // Only the confirm button uses this listener; cancel has its own, which closes the dialog.
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        WaitDialog.show(getActivity());
        CommandUtil.sendAbandonTownCommand(townId, this);
    }

    @Override
    public void onCommandComplete(CommandResponse result) {
        WaitDialog.dismiss();

        if (CommandUtil.checkCommandResponse(result, getFragmentManager())) {
            // Removed only when the response check passes, and before the armies update.
            HCApplication.gameModel().removeTown(townId);
            // A successful reply may carry no return value, and the armies are updated only when
            // it does.
            if (result.returnValue != null) {
                PlayerDeployedArmiesResult arm = new PlayerDeployedArmiesResult(result.returnValue);
                HCApplication.gameModel().updateModelWith(arm.mPlayerDeployedArmies);
            }
        }
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse result, boolean showToast, String errorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showToast, errorMessage);

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_abandon, container, false);
        TextView townTitle = (TextView) v.findViewById(R.id.profile_title);
        cancelButton = v.findViewById(R.id.btnNoCancel);
        confirmButton = v.findViewById(R.id.btnOk);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCloseButtonClicked();
            }
        });
        confirmButton.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            PlayerTown playerTown = (PlayerTown) args.getSerializable(PlayerTown.class.getSimpleName());
            // The title shows the town's display name, translated, then upper-cased in the device
            // locale.
            townTitle.setText(PlayerTownHelper.translateTownName(playerTown.mDisplayName).toUpperCase(Locale.getDefault()));
            townId = playerTown.mId;
        }
        return v;
    }
}
