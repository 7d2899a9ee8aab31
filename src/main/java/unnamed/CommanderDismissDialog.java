/*
 * Confirmation dialog for dismissing a commander: it reads the name and player commander id from
 * its arguments, and its dismiss button sends the dismiss command while a loading indicator shows.
 * The response handler hides the indicator, stores the returned commander list when the response
 * is valid, and closes this dialog and the top dialog either way.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Dialog that warns the player when dismissing a commander.
 */
public class CommanderDismissDialog extends HCDialogFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreateView; stays 0 when there are no arguments or the key is
     * absent, and onClick sends whatever value it holds.
     */
    public int playerCommanderId;

    @Override
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.commander_dismiss_dialog, container, false);
        // Commander name label.
        TextView txt = view.findViewById(ViewIds2.name_textview);
        //bind events
        view.findViewById(ViewIds2.dismiss_button).setOnClickListener(this);
        // Cancel closes the dialog through onCloseClicked without contacting the server.
        view.findViewById(ViewIds2.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            CommanderDismissDialog.cancelDismiss(CommanderDismissDialog.this);
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {

            String commanderName = arguments.getString("name");
            playerCommanderId = arguments.getInt("playerCommanderId");

            txt.setText(commanderName);

        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The indicator shown here is hidden at the start of handleResponse.
        LoadingIndicator.show(getActivity());
        ServerCommands.dismissCommander(playerCommanderId, new DismissResponseHandler());
    }

    public static void cancelDismiss(CommanderDismissDialog dialog) {
        dialog.onCloseClicked();
    }



    public class DismissResponseHandler extends CommandCallback {
        @Override
        public void onSuccess(Object responseObject) {
            handleResponse((CommandResponse) responseObject);
        }

        public void handleResponse(CommandResponse response) {

            LoadingIndicator.dismiss();
            // On a valid response the player's commanders are replaced by the list the server
            // returned.
            if (ResponseValidator.isValidResponse(response, CommanderDismissDialog.this.getActivity())) {
                PlayerCommandersResult result = new PlayerCommandersResult(response.getReturnValue());

                HCApplication.getDataStore().unitManager.setPlayerCommanders(result.playerCommanders);
                CommanderDismissDialog.this.dismiss();
                HCDialogFragment.dismissTop();
                return;
            }

            // An invalid response closes the same two dialogs but keeps the stored commanders.
            CommanderDismissDialog.this.dismiss();
            HCDialogFragment.dismissTop();
        }
    }
}
