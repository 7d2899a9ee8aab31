/*
 * Alert dialog showing a message, an optional coloured warning, and okay and cancel buttons,
 * created and shown through the static show method. Okay clears the FCM connection, calls onOkay
 * and dismisses. Cancel goes through onCloseClicked, which calls onDismissed before the base close
 * handling. The values sit in plain fields set by setup rather than in the fragment's arguments,
 * so setup must run before the view is created.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class GooglePlayAlertDialogFragment extends HCDialogFragment {
    public GooglePlayAlertListener listener;
    public String message;
    public String warning;
    public int warningColor;

    public interface GooglePlayAlertListener {
        void onDismissed();

        void onOkay();
    }

    /**
     * setup runs before showDialog, so the fields are filled before onCreateView reads them.
     */
    public static void show(FragmentActivity activity, String message, String warning, int warningColor, GooglePlayAlertListener listener) {
        GooglePlayAlertDialogFragment fragment = new GooglePlayAlertDialogFragment();
        fragment.setup(message, warning, warningColor, listener);
        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), fragment);
    }

    public void setup(String message, String warning, int warningColor, GooglePlayAlertListener listener) {
        this.message = message;
        this.warning = warning;
        this.warningColor = warningColor;
        this.listener = listener;
    }

    @Override
    public void onCloseClicked() {
        // The listener is optional; without one the dialog still closes.
        GooglePlayAlertListener googlePlayAlertListener = this.listener;
        if (googlePlayAlertListener != null) {
            googlePlayAlertListener.onDismissed();
        }
        super.onCloseClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base call is discarded; the layout inflated below is the one
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.google_play_alert_dialog, container, false);
        ((TextView) view.findViewById(ViewIds2.message_textview)).setText(this.message);
        TextView warningText = view.findViewById(ViewIds2.warning_textview);
        if (this.warning == null) {
            // GONE, so an absent warning takes no space in the layout.
            warningText.setVisibility(View.GONE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(this.warning);
            // setTextColor takes a colour value, not a resource id.
            warningText.setTextColor(this.warningColor);
        }
        view.findViewById(ViewIds2.okay_button).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The FCM connection is cleared on every okay tap, before the listener is called
                // and the dialog closes.
                HCBaseApplication.currentConnectionManager().clearFcmConnection();
                if (GooglePlayAlertDialogFragment.this.listener != null) {
                    GooglePlayAlertDialogFragment.this.listener.onOkay();
                }
                GooglePlayAlertDialogFragment.this.dismiss();
            }
        });
        view.findViewById(ViewIds2.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Routing through onCloseClicked lets the cancel button and the base close action
                // both call onDismissed.
                GooglePlayAlertDialogFragment.this.onCloseClicked();
            }
        });
        return view;
    }
}
