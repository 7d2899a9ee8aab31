/*
 * Dialog for writing a support message and sending it by email through the system chooser. On
 * send, device and account details from MailUtil are added, together with any chat message report
 * given earlier through setUpBadUserReport. The chooser is then started and
 * HCDialogFragment.dismissAll is called. The close button closes only this dialog.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Date;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.MailUtil;

import unnamed.GameSound;

public class ContactSupportDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private View closeButton;
    private EditText messageInput;
    private View sendButton;

    /**
     * Details of a reported chat message; they stay null unless setUpBadUserReport is called, and
     * are passed to MailUtil unchanged.
     */
    private Long badUserId;
    private String badUserName;
    private String badChannel, badBody, badMessageId, badMessageTime;

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onCloseClicked();
        } else if (view == sendButton) {
            HCApplication.sounds().play(GameSound.pickUpItem);

            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                // The report time comes from the server clock, not the device clock.
                Date now = HCApplication.time().getServerDate();

                String udid = HCApplication.getConfiguration().getUniqueId();
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String message = messageInput.getText().toString();
                String subject = getResources().getString(R.string.app_name) + " Issue Report";

                // The generated details go after the user's own text, on a new line.
                message += "\n" +
                        MailUtil.generateMailContent(activity, now.toString(), udid, androidId, badBody, badChannel, badUserId, badUserName, badMessageTime, badMessageId);

                Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "en-support@mail.example", null));
                sendIntent.setType("plain/text");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "en-support@mail.example" });

                // The recipient goes in EXTRA_EMAIL, and the chooser lets the user pick the app
                // that sends the mail.
                activity.startActivity(Intent.createChooser(sendIntent, "Send Email..."));
            }

            // Runs even when the activity is null, so a tap on send always closes the dialogs.
            HCDialogFragment.dismissAll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_support_dialog_fragment, container, false);
        view.setOnClickListener(this);

        sendButton = view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        messageInput = view.findViewById(R.id.messageInput);

        return view;
    }

    /**
     * Must be called before the user presses send for the report details to be included in the
     * mail; the long user id is boxed into the Long field.
     */
    public void setUpBadUserReport(String body, String channel, long userId, String username, String messageTime, String messageId) {
        badBody = body;
        badChannel = channel;
        badUserId = userId;
        badUserName = username;
        badMessageTime = messageTime;
        badMessageId = messageId;
    }
}
