/*
 * Blocks play until the user updates the app. The message goes into the error_popup layout, with
 * the close holder hidden, the dialog made non-cancelable and back ignored. The button opens the
 * store listing and finishes the activity. A static isShowing flag makes repeat calls return while
 * one copy exists; onDestroy clears it.
 */
package jp.talveren.warofnations.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class ForceUpgradeDialogFragment extends HCDialogFragment implements View.OnClickListener {
    public static final String ARGUMENT_MESSAGE = "message";

    /**
     * A class-wide String used as the monitor when onDestroy clears isShowing.
     */
    private static final String lock = ForceUpgradeDialogFragment.class.getSimpleName();
    /**
     * Static, so shared by all instances: true from showDialog until the shown fragment is
     * destroyed.
     */
    private static boolean isShowing = false;

    public static void showDialog(FragmentActivity activity, String message) {
        if (isShowing) {
            return;
        }

        // Set before the fragment is even created, so a second call in the meantime returns early.
        isShowing = true;

        Bundle args = new Bundle();
        args.putString(ForceUpgradeDialogFragment.ARGUMENT_MESSAGE, message);


        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ForceUpgradeDialogFragment(),
                args);
    }

    @Override
    public void onClick(View v) {
        openStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.error_popup, container, false);
        root.findViewById(R.id.dialog_button).setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            TextView alertMessage = (TextView) root.findViewById(R.id.description_text);
            alertMessage.setText(args.getString(ForceUpgradeDialogFragment.ARGUMENT_MESSAGE));
        }

        root.findViewById(R.id.close_holder).setVisibility(View.GONE);
        setCancelable(false);

        return root;
    }

    private void openStore() {
        Activity activity = getActivity();

        if (activity != null) {
            SharedGameProperty sharedGameProperties = HCApplication.gameModel().sharedGameProperties;
            String packageName;
            // Prefer the configured store URL, falling back to this app's package
            if (sharedGameProperties != null && sharedGameProperties.mAndroidStoreUrl != null
                    && !sharedGameProperties.mAndroidStoreUrl.isEmpty()) {
                packageName = sharedGameProperties.mAndroidStoreUrl.replace("http://play.google.com/store/apps/details?id=", "");
            } else {
                packageName = activity.getPackageName();
            }
            try {
                // Tries the market scheme first. If no app handles it, ActivityNotFoundException
                // leads to the web URL for the same package.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
            catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }

            // The activity is finished after launching the store, so the outdated app does not
            // remain usable behind it.
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        synchronized (lock) {
            // Clearing the flag lets a later showDialog call show the dialog again.
            isShowing = false;
        }
    }

    @Override
    protected void onBackPressed() {
        // Do nothing
    }
}
