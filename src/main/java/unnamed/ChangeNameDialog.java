/*
 * Dialog for entering a new player name. onCreateView inflates the layout and wires the change
 * button. It restores an optional listener from the arguments, writes the description with the
 * cooldown days and adds a filter against line breaks. A click on the change button validates the
 * trimmed text, sends it with ServerCommands.updateName and shows a loading indicator.
 * NameChangeCallback hides the indicator and, on success, runs the listener once, clears it and
 * closes the dialog; the static accessors give it access to the listener field.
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
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class ChangeNameDialog extends HCDialogFragment implements View.OnClickListener {
    public View changeButton;
    public EditText nameEditText;
    public Runnable nameChangeListener;

    /**
     * Returns the listener it was given; passing null clears it, as the callback does after
     * running it.
     */
    public static Runnable setNameChangeListener(ChangeNameDialog dialog, Runnable listener) {
        dialog.nameChangeListener = listener;
        return listener;
    }

    public static void dismissDialog(ChangeNameDialog dialog) {
        dialog.onCloseClicked();
    }

    /**
     * An empty name returns false without an alert. Each disallowed character is reported once, in
     * order of first use: a name with the same unsupported character three times lists it once.
     */
    private boolean validateName(String name) {
        if (name.length() > 0) {
            String allowedCharacters = CharacterSets.PRINTABLE_CHARSET + this.getString(StringResources.special_char_pure2D) + ":. \u2026";
            StringBuilder invalidCharacters = new StringBuilder();

            for (int i = 0; i < name.length(); ++i) {
                char invalidCharacter = name.charAt(i);

                // Checks run per UTF-16 unit, so a character outside the Basic Multilingual Plane
                // is tested as its two surrogates.
                if (allowedCharacters.indexOf(invalidCharacter) < 0 && invalidCharacters.indexOf("" + invalidCharacter) < 0) {
                    invalidCharacters.append(invalidCharacter);
                }
            }

            if (invalidCharacters.length() == 0) {
                return true;
            } else {
                String invalidText = invalidCharacters.toString();
                DialogHelper.showAlert(this.getActivity(), "INVALID NAME!", "Following characters are not supported :\n" + invalidText);
                return false;
            }
        } else {
            return false;
        }
    }

    public static Runnable getNameChangeListener(ChangeNameDialog dialog) {
        return dialog.nameChangeListener;
    }

    /**
     * Sets whether the name-change-required message is shown in the description.
     */
    public ChangeNameDialog setShowNameRequiredMessage(boolean showNameChangeRequiredMessage) {
        Bundle args;
        // Reuses existing arguments so other keys, such as nameChangeListener, are kept; returns
        // this for chaining.
        if (this.getArguments() == null) {
            args = new Bundle();
        } else {
            args = this.getArguments();
        }
        args.putBoolean("mShouldDisplayNameChangeRequiredMessage", showNameChangeRequiredMessage);
        this.setArguments(args);
        return this;
    }

    @Override
    public void onClick(View view) {
        // The root view also sends its clicks here (see onCreateView), but only the change button
        // acts on them.
        if (view == this.changeButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            // Trimming first means a name of only spaces becomes empty and is refused silently by
            // validateName.
            String enteredText = nameEditText.getText().toString().trim();
            boolean validName = this.validateName(enteredText);
            if (validName) {
                // Request server to update the name.
                ServerCommands.updateName(enteredText, new NameChangeCallback());

                LoadingIndicator.show(this.getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        View dialogView = layoutInflater.inflate(LayoutResources.change_name_dialog, viewGroup, false);
        dialogView.setOnClickListener(this);
        this.changeButton = dialogView.findViewById(ViewIds2.change_button);
        this.changeButton.setOnClickListener(this);
        this.nameEditText = dialogView.findViewById(ViewIds2.name_editText);

        Bundle args = this.getArguments();
        // The stored value must be Serializable to be put in the arguments and must implement
        // Runnable for this cast.
        if (args != null && args.containsKey("nameChangeListener")) {
            this.nameChangeListener = (Runnable) args.getSerializable("nameChangeListener");
        }

        TextView textView = dialogView.findViewById(ViewIds2.description_textview);
        SharedGameProperty adsResponse = HCApplication.getDataStore().sharedGameProperty;
        // Falls back to 7 days when no shared game property has been loaded.
        int changeCooldown = adsResponse != null ? adsResponse.nameChangeCooldownDays : 7;

        StringBuilder sb = new StringBuilder();
        // When requested, the name-required text comes first, then a space, then the cooldown text
        // formatted with the day count.
        if (this.getArguments() != null && this.getArguments().getBoolean("mShouldDisplayNameChangeRequiredMessage")) {
            sb.append(this.getString(StringResources.string_722));
            sb.append(" ");
        }
        sb.append(this.getString(StringResources.string_712, changeCooldown));
        textView.setText(sb.toString());

        // The line-break filter is added only once the database has loaded.
        if (HCBaseApplication.isDatabaseLoaded()) {
            // Reject input that contains line breaks
            InputFilter nameInputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int restrictStart, int restrictEnd, Spanned spanned, int dstart, int dend) {
                    // Under the InputFilter contract, returning an empty string drops the whole
                    // inserted chunk and null keeps it, so pasting text that holds one line break
                    // inserts nothing.
                    for (int i = restrictStart; i < restrictEnd; ++i) {
                        if (charSequence.charAt(i) == '\n') {
                            return "";
                        }
                    }
                    return null;
                }
            };

            ViewUtils.addInputFilter(this.nameEditText, nameInputFilter);
        }

        return dialogView;
    }

    public class NameChangeCallback extends CommandCallback {

        public NameChangeCallback() {
        }

        @Override
        public void onResponse(Object object) {
            handleResponse((CommandResponse) object);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            // On failure the dialog stays open for another try; the indicator is hidden either
            // way.
            if (ResponseValidator.checkSuccess(response, getActivity())) {
                if (ChangeNameDialog.getNameChangeListener(ChangeNameDialog.this) != null) {
                    ChangeNameDialog.getNameChangeListener(ChangeNameDialog.this).run();
                    // Cleared after it runs so that a repeated success response cannot run it
                    // twice.
                    ChangeNameDialog.setNameChangeListener(ChangeNameDialog.this, null);
                }
                ChangeNameDialog.dismissDialog(ChangeNameDialog.this);
            }

        }
    }
}
