/*
 * Shows a confirmation form where the player must tick three mandatory checkboxes before the
 * delete button is enabled. One listener is shared by all three boxes and keeps a running count of
 * ticked boxes. Pressing the button opens a ConfirmDialogFragment. Only when that dialog is
 * dismissed as confirmed is the GDPR delete command sent, with the email and name read from this
 * fragment's arguments. A validated response closes every tracked dialog and passes the parsed
 * result to GdprHelper for display.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.result.GDPRDataDeleteResult;

import unnamed.ServerCommands;
import unnamed.LayoutIds;
import unnamed.DrawableResources;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.LoadingIndicator;
import unnamed.ConfirmDialogFragment;
import unnamed.GdprHelper;
import unnamed.CommandCallback;
import unnamed.ServerCommands;
import unnamed.ResponseValidator;

public class AccountDeletionDialog extends HCDialogFragment {

    public CustomTextView greetingsText;
    public CheckBox mandatoryBox1;
    public CheckBox mandatoryBox2;
    public CheckBox mandatoryBox3;
    public CustomTextView deleteButton;
    /**
     * Number of mandatory boxes currently ticked, moved by one on each check change; the delete
     * button is enabled only while it equals 3.
     */
    public int checkedCount = 0;
    public String email;

    public String userName;

    /**
     * Shared by all three boxes, so one counter covers them: ticking all three gives 3 and enables
     * the button, and then unticking one gives 2 and disables it again.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                checkedCount++;
            } else {
                checkedCount--;
            }

            deleteButton.setEnabled((checkedCount == 3) ? true : false);
        }
    };

    /**
     * Runs after HCDialogFragment.dismissAll, so the result is shown with no dialog from the stack
     * left above it.
     */
    public final void showDeleteResult(GDPRDataDeleteResult result) {

        GdprHelper.showCancelProgressDialog(getActivity(), result, true);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.account_deletetion_dialog, container, false);

        greetingsText = view.findViewById(ViewIds2.greetings_text);
        mandatoryBox1 = view.findViewById(ViewIds2.mandatory_field1);
        mandatoryBox2 = view.findViewById(ViewIds2.mandatory_field2);
        mandatoryBox3 = view.findViewById(ViewIds2.mandatory_field3);
        deleteButton = view.findViewById(ViewIds2.delete_data_btn);

        // Without arguments, email and userName stay null and are passed to gdprActionDelete as
        // null.
        Bundle args = getArguments();
        if(args != null) {
            email = args.getString("email_tag");
            userName = args.getString("name_tag");
        }

        // The greeting is set only when the data store holds a player; otherwise the layout's own
        // text remains.
        Player myPlayer = HCApplication.getDataStore().player;
        if(myPlayer != null) {
            greetingsText.setText("Greetings " + myPlayer.playerName + ",");
        }

        if(mandatoryBox1.isChecked()) {
            mandatoryBox1.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox, null));
        }

        mandatoryBox1.setOnCheckedChangeListener(checkedListener);
        mandatoryBox2.setOnCheckedChangeListener(checkedListener);
        mandatoryBox3.setOnCheckedChangeListener(checkedListener);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Arguments for the confirmation dialog: style 2 plus string ids for the title,
                // the message and both buttons.
                Bundle arguments = new Bundle();
                arguments.putInt("dialogStyle", 2);
                arguments.putInt("dialogTitle", StringIds.privacy_setting_confirm_datadeletion_title);
                arguments.putInt("dialogMessage", StringIds.privacy_setting_confirm_datadeletion);
                arguments.putInt("confirmButtonText", StringIds.string_448);
                arguments.putInt("cancelButtonText", StringIds.string_165);

                final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();

                // The listener runs on every dismissal of the confirmation dialog, so isConfirmed
                // decides whether anything is sent.
                confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        if(confirmDialog.isConfirmed()) {
                            // The indicator shown here is hidden first thing in handleResponse,
                            // whether or not the response passes validation.
                            LoadingIndicator.show(getActivity());

                            ServerCommands.gdprActionDelete(email, userName, new CommandCallback() {

                                @Override
                                public void onResponse(Object response) {
                                    handleResponse((CommandResponse) response);
                                }

                                public void handleResponse(CommandResponse response) {

                                    LoadingIndicator.hide();
                                    // A response that fails validation stops here, leaving all
                                    // dialogs open and showing no result.
                                    if (ResponseValidator.validate(response, getActivity())) {
                                        GDPRDataDeleteResult result = new GDPRDataDeleteResult(response.getReturnValue());

                                        //Dismiss all dialogs
                                        HCDialogFragment.dismissAll();
                                        showDeleteResult(result);
                                    }
                                }
                            });
                        }
                    }
                });

                // showDialogWithArgs uses instance false, so if a ConfirmDialogFragment is already
                // shown, that one is returned and this new one, with its dismiss listener, is not
                // shown.
                showDialogWithArgs(getFragmentManager(), confirmDialog, arguments);
            }
        });

        return view;
    }
}
