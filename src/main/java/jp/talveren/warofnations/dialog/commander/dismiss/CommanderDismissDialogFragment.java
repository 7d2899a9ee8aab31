/*
 * Confirms dismissing one player commander, whose name and id arrive in the fragment arguments.
 * Pressing confirm shows a wait dialog and sends the dismiss command with this fragment as the
 * listener. When the response passes the check, the shared commander model is replaced with the
 * returned list. Either way, this dialog and the topmost dialog are then closed. On a command
 * error, only the wait dialog is hidden and the error is handed to CommandUtil.
 */
package jp.talveren.warofnations.dialog.commander.dismiss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class CommanderDismissDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * Bundle keys that callers use to pass the commander's display name and player commander id.
     */
    public static final String NAME = "name";
    public static final String PLAYER_COMMANDER_ID = "playerCommanderId";

    private int playerCommanderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commander_dismiss_dialog, container, false);
        TextView nameField = rootView.findViewById(R.id.commander_dismiss_dialog_name);
        View confirmButton = rootView.findViewById(R.id.commander_dismiss_dialog_confirm);
        confirmButton.setOnClickListener(this);
        rootView.findViewById(R.id.commander_dismiss_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseButtonClicked();
            }
        });
        Bundle args = getArguments();
        // Without arguments the id stays 0 and the name field stays blank.
        if (args != null) {
            String name = args.getString(NAME);
            playerCommanderId = args.getInt(PLAYER_COMMANDER_ID);
            nameField.setText(name);
        }
        
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Shown before sending; the completion and error callbacks both dismiss it.
        WaitDialog.show(getActivity());
        CommandUtil.sendDismissCommanderCommand(playerCommanderId, this);
    }

    @Override
    public void onCommandComplete(CommandResponse result) {
        WaitDialog.dismiss();
        // When the check fails, the model is left unchanged but both dialogs still close.
        if (CommandUtil.checkCommandResponse(result, getFragmentManager())) {
            PlayerCommandersResult commandersResult = new PlayerCommandersResult(result.returnValue);
            PlayerCommanderModel.getInstance().update(commandersResult.mPlayerCommanders);
            dismiss();
            dismissTopMostDialog();
        } else {
            dismiss();
            dismissTopMostDialog();
        }
    }

    /**
     * Unlike the completion path, this dialog stays open, so the player can retry or close it.
     */
    @Override
    public void onCommandError(CommandResponse response, boolean jsonReturned, String errorCode) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), jsonReturned, errorCode);
    }
}
