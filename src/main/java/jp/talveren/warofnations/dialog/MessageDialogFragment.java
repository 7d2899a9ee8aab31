/*
 * Shows a single popup with a title and message, whose OK button either finishes the activity,
 * closes the popup or sends the user to the app's store page, depending on an action code.
 * showMessage sets the static isShowing flag and ignores calls made while it is set; onDismiss and
 * onDestroy clear it again. The arguments Bundle carries the title, message, action and layout id,
 * which onCreateView reads back. Links in the message text open in a viewing activity when tapped.
 */
package jp.talveren.warofnations.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.util.LinkClickHandler;

import unnamed.ChatTextFormatter;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * General message dialog that can be used to show some small piece of information
 * 
 */
public class MessageDialogFragment extends HCDialogFragment implements View.OnClickListener {
    /**
     * Action code read from the arguments: 1 finishes the hosting activity, 2 only dismisses, and
     * any other value makes OK open the store.
     */
    public int action = 0;
    public static final String LOCK = "g";

    // Whether a message dialog is currently showing.
    public static boolean isShowing = false;

    /**
     * A call made while another message is showing is dropped, not queued; game services are told
     * only when a popup is actually shown.
     */
    public static void showMessage(FragmentActivity activity, String title, String message, int action, int layoutId) {
        if (!isShowing) {
            HCApplication
                    .getGameServices().onMessageShown();
            isShowing = true;

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putInt("action", action);
            args.putInt("layoutId", layoutId);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                    new MessageDialogFragment(), args);
        }
    }

    public static boolean isShowingMessage() {
        return isShowing;
    }

    /**
     * The store id defaults to the package name. When a non-empty androidStoreUrl is configured,
     * its Play Store web prefix is removed, so only the text after id= remains; a URL in another
     * form is used unchanged as the id.
     */
    public final void openStore() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String storeID = activity.getPackageName();

            SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
            if (properties != null) {
                String androidStoreUrl = properties.androidStoreUrl;
                if (androidStoreUrl != null && !androidStoreUrl.isEmpty()) {
                    storeID = properties.androidStoreUrl.replace("http://play.google.com/store/apps/details?id=", "");
                }
            }

            try {
                // The market scheme opens the store app; if no activity handles it, the same
                // details page is opened as a web address instead. The hosting activity is
                // finished in either case.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeID)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=" + storeID)));
            }
            activity.finish();
        }
    }

    @Override
    public void handleBack() {
        // Back does nothing for action codes other than 1 and 2.
        switch (this.action) {
            case 1:
                getActivity().finish();
                break;
            case 2:
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 1:
                getActivity().finish();
                break;
            case 2:
                dismiss();
                break;
            default:
                openStore();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = null;
        Bundle args = getArguments();
        if (args != null) {
            // The caller's layout must hold the description, OK and close views, and a title view
            // when a title is given.
            root = inflater.inflate(args.getInt("layoutId"), container, false);
            String title = args.getString("title");
            if (title != null) {
                TextView tv = root.findViewById(ViewIds2.title_textview);
                tv.setText(title);
            }
            TextView description_textview = root.findViewById(ViewIds2.description_textview);
            ChatTextFormatter.setLinkedText(description_textview, args.getString("message"),
                    new LinkClickHandler() {
                        @Override
                        public void onLinkClicked(String url) {
                            // Taps that arrive after the fragment has left its activity are
                            // ignored, because startActivity on a fragment that is not added
                            // throws.
                            if (!MessageDialogFragment.this.isAdded())
                                return;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    });
            this.action = args.getInt("action");
        } else {
            // With no arguments the error popup layout is used and action stays 0, so OK opens the
            // store.
            root = inflater.inflate(LayoutIds.error_popup, container, false);
        }

        root.findViewById(ViewIds2.ok_button).setOnClickListener(this);
        root.findViewById(ViewIds2.close_button).setVisibility(View.GONE);

        // Touching outside or pressing back cannot cancel it; the popup closes through the OK
        // button or handleBack.
        setCancelable(false);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clean up so another message can be shown
        synchronized (LOCK) {
            isShowing = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both dismissal and destruction clear the flag, so it is reset whichever callback runs.
        super.onDismiss(dialog);

        // Clean up so another message can be shown
        synchronized (LOCK) {
            isShowing = false;
        }
    }

}
