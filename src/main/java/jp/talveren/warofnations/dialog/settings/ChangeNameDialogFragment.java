/*
 * Dialog that lets the player send a new display name to the server and shows how many days must
 * pass between changes. A click on the confirm button trims the input and, if anything remains,
 * sends the update command and shows a wait dialog. The command callbacks dismiss that wait
 * dialog. A successful response closes this dialog and an error is reported instead. When a player
 * is loaded, the name field rejects typed or pasted text that contains a line break.
 */
package jp.talveren.warofnations.dialog.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class ChangeNameDialogFragment extends HCDialogFragment implements View.OnClickListener,
        FullCommandCompleteListener<CommandResponse> {
    private View confirmButton;
    private EditText nameInput;

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Surrounding whitespace is removed, so a name of only spaces counts as empty and
            // nothing is sent.
            String name = nameInput.getText().toString().trim();
            if (name.length() > 0) {
                CommandUtil.sendUpdateNameCommand(name, this);
                WaitDialog.show(getActivity());
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        // This dialog closes only when checkCommandResponse accepts the response; otherwise it
        // stays open.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            onCloseClicked();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), displayToUser, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_name_dialog_fragment, container, false);
        // The root view is also registered, but onClick ignores every view except the confirm
        // button.
        view.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);

        nameInput = (EditText) view.findViewById(R.id.nameInput);

        TextView changeNameCooldown = (TextView) view.findViewById(R.id.changeNameCooldown);
        // Default shown when the shared game property has not been loaded.
        int cooldownInDays = 7;
        if (HCApplication.gameModel().sharedGameProperty != null) {
            cooldownInDays = HCApplication.gameModel().sharedGameProperty.nameChangeCooldownDays;
        }
        changeNameCooldown.setText(getResources().getString(R.string.changeNameCooldown, cooldownInDays));

        if (HCApplication.gameModel().player != null) {
            // Rejects any input that contains a line break
            nameInput.setFilters(new InputFilter[] { new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (source.charAt(i) == '\n') {
                            // Returning an empty string drops the whole inserted chunk, not just
                            // the newline; returning null keeps the input as typed.
                            return "";
                        }
                    }
                    return null;
                }
            } });
        }

        return view;
    }
}
