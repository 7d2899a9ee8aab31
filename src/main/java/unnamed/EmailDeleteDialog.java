/*
 * Collects an email and a name before account deletion. onCreateView inflates the layout, fills
 * its texts from string resources and keeps both input fields. The delete button runs
 * validateFields, and only on success opens an AccountDeletionDialog with the inputs under
 * "email_tag" and "name_tag". A failed check shows a short toast and opens nothing.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.dialog.AccountDeletionDialog;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class EmailDeleteDialog extends HCDialogFragment {
    /**
     * Set in onCreateView; validateFields reads both fields, so it must not run before the view
     * exists.
     */
    public EditText emailField;
    public EditText nameField;

    /**
     * Static entry point used by the button's click listener.
     */
    public static boolean validateFieldsOf(EmailDeleteDialog dialog) {
        return dialog.validateFields();
    }

    public final boolean validateFields() {
        String email = emailField.getText().toString();
        String name = nameField.getText().toString();

        // Both fields must be non-empty. Nothing is trimmed, so whitespace alone counts as a
        // value.
        if (name == null || email == null || email.isEmpty() || name.isEmpty()) {
            Toast.makeText(getContext(), "Empty name or email", Toast.LENGTH_SHORT).show();
            return false;
        }

        String emailFormat = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        if (!email.matches(emailFormat)) {
            Toast.makeText(getContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.privacy_settings_init_delete, container, false);
        TextView titleText = view.findViewById(ViewIds2.title_text);
        TextView dataText = view.findViewById(ViewIds2.data_textview);
        TextView deleteButton = view.findViewById(ViewIds2.delete_data_btn);
        emailField = view.findViewById(ViewIds2.email_editText);
        nameField = view.findViewById(ViewIds2.name_editText);
        getResources();
        String warning = this.getString(StringIds.warning);
        // Legacy HTML mode lets the string resources carry markup.
        Spanned warningHtml = Html.fromHtml(warning, Html.FROM_HTML_MODE_LEGACY);
        titleText.setText(warningHtml);
        String privacyText = this.getString(StringIds.string_your_privacy_setting);
        Spanned privacyHtml = Html.fromHtml(privacyText, Html.FROM_HTML_MODE_LEGACY);
        dataText.setText(privacyHtml);
        String buttonText = this.getString(StringIds.privacy_setting_delete_data_btn);
        deleteButton.setText(buttonText);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // On failure validateFields has already shown its toast, so nothing else happens.
                if (EmailDeleteDialog.validateFieldsOf(EmailDeleteDialog.this)) {
                    Bundle args = new Bundle();
                    String email = EmailDeleteDialog.this.emailField.getText().toString();
                    args.putString("email_tag", email);
                    String name = EmailDeleteDialog.this.nameField.getText().toString();
                    args.putString("name_tag", name);
                    AccountDeletionDialog dialog = new AccountDeletionDialog();
                    // The deletion dialog is shown through this fragment's own fragment manager.
                    FragmentManager fragmentManager = EmailDeleteDialog.this.getFragmentManager();
                    HCDialogFragment.showDialogWithArgs(fragmentManager, dialog, args);
                }
            }
        });
        return view;
    }
}
