/*
 * Lets the player rename their alliance. onCreateView wires the change button and reads an
 * optional Runnable listener from the arguments. It also shows the rename cooldown in days and,
 * when a player is loaded, blocks line breaks in the name field. A click on the change button
 * trims the text into pendingName, checks every character against an allowed set, and if all pass
 * sends the rename to the server behind a loading indicator. NameChangeCallback then hides the
 * indicator and, on a validated response, copies pendingName into the stored guild, runs the
 * listener once and closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class AllianceNameDialog extends HCDialogFragment implements View.OnClickListener {
    public View changeButton;
    public EditText nameEditText;
    public String pendingName;
    public Runnable nameChangeListener;

    /**
     * Returns false at once for an empty name. Otherwise it collects every character missing from
     * the allowed set, then shows them in one message and returns false. A disallowed character
     * that appears three times is listed once, because a character already in invalidChars is not
     * appended again.
     */
    public final boolean validateName(String newAlianceName) {
        if (newAlianceName.length() <= 0)
            return false;
        // Allowed characters are the printable set, a localized special-character string, and
        // colon, period, space and ellipsis.
        String validNameChars = CharacterSets.PRINTABLE_CHARSET + getString(StringIds.special_char_pure2D) + ":. …";
        StringBuilder invalidChars = new StringBuilder();
        for (int i = 0; i < newAlianceName.length(); i++) {
            char el = newAlianceName.charAt(i);
            if (!(validNameChars.indexOf(el) >= 0) && !(invalidChars.indexOf("" + el) >= 0)) {
                invalidChars.append(el);
            }
        }

        if (invalidChars.length() == 0)
            return true;
        String message = invalidChars.toString();
        DialogHelper.showMessage(getActivity(), "INVALID ALLIANCE NAME!", "Following characters are not supported :\n" + message);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == changeButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Trimming drops leading and trailing spaces before validation, so an entry of only
            // spaces becomes empty and fails the length check.
            pendingName = nameEditText.getText().toString().trim();
            if (validateName(pendingName)) {
                ServerCommands.updateGuildName(pendingName, new NameChangeCallback());
                // The indicator is shown only when a request was sent; NameChangeCallback hides it
                // again.
                LoadingIndicator.show(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(LayoutIds.change_alliance_name_dialog, container, false);
        // The root also routes clicks here, but onClick ignores every view except changeButton.
        root.setOnClickListener(this);
        changeButton = root.findViewById(ViewIds2.change_button);
        changeButton.setOnClickListener(this);
        nameEditText = root.findViewById(ViewIds2.name_editText);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The listener travels as a Serializable argument and is cast to Runnable.
            nameChangeListener = (Runnable) arguments.getSerializable("allianceNameChangeListener");
        }

        TextView description = root.findViewById(ViewIds2.description_textview);
        SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        // Seven days is shown when the shared game properties are not loaded yet.
        int nameChangeCooldownDays = 7;
        if (sharedGameProperty != null) {
            nameChangeCooldownDays = sharedGameProperty.nameChangeCooldownDays;
        }
        description.setText(getString(StringIds.guild_name_change_desc, nameChangeCooldownDays));

        if(HCApplication.getDataStore().player != null){
            // Reject any input that contains a line break.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (source.charAt(i) == '\n') {
                            return "";
                        }
                    }
                    return null;
                }
            };

            ViewUtils.addInputFilter(nameEditText, filter);
        }

        return root;
    }

    public class NameChangeCallback extends CommandCallback {
        @Override
        public void onResult(Object result) {
            handleResponse((CommandResponse) result);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();

            if (ResponseValidator.validate(response, AllianceNameDialog.this.getActivity())) {
                // The stored guild name is only overwritten with a non-empty pending name.
                if (pendingName != null && !pendingName.equalsIgnoreCase("")) {
                    HCApplication.getDataStore().getGuild().guild.name = pendingName;
                }
                if (nameChangeListener != null) {
                    nameChangeListener.run();
                    // Clearing the field makes the listener run at most once, even if another
                    // response arrives.
                    nameChangeListener = null;
                }
                // The dialog closes only after a validated response; otherwise it stays open so
                // the name can be edited and resent.
                onCloseClicked();
            }
        }
    }
}
