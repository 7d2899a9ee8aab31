/*
 * Decides, each time its view is built, whether to ask the user to rate the app, and saves the
 * answer. Two saved values drive the decision: a launch count, and a time in milliseconds after
 * which the prompt may appear. A saved time of -1 means never ask again. The thresholds and the
 * on/off switch come from the shared game properties, and setForceShow skips every check except
 * the need for those properties to be present.
 */
package jp.talveren.warofnations.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

import unnamed.LayoutIds;
import unnamed.Logger2;
import unnamed.ViewIds2;

public class RateUsDialogFragment extends HCDialogFragment {
    public static final String TAG = "i";

    public boolean forceShow = false;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Sets whether the dialog should ignore saved preferences and display regardless.
     * By default the dialog will follow the rules of it being shown. 
     * @param forceShow Whether to override certain criteria, e.g. minimum number of apps opens.
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow  = forceShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(LayoutIds.rate_me_dialog, container, false);

        // Get relevant store properties. Bail if unavailable.
        final SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        if (properties == null) {
            dismiss();
            return root;
        }

        // On first run the prompt time defaults to now plus appiraterDaysUntilPrompt days at
        // 86400000 ms each, e.g. 3 days gives now + 259200000. Saving it below keeps that deadline
        // fixed on later launches.
        final long now = HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
        long startCount = HCBaseApplication.currentConnectionManager().getLong("rateUsStartCount", 0);
        long timeTillPrompt = HCBaseApplication.currentConnectionManager().getLong("rateUsTimeTillPrompt",
                now + (properties.appiraterDaysUntilPrompt * 86400000L));

        // Increase start count and ensure values posted to sharedprefs.
        startCount++;
        // The count rises each time the view is built, including builds that end with the prompt
        // dismissed unseen.
        HCBaseApplication.currentConnectionManager().edit().putLong("rateUsStartCount", startCount).putLong("rateUsTimeTillPrompt", timeTillPrompt).apply();

        // Bail if user has opted out of being asked or too early to show.
        if (!forceShow &&
                (timeTillPrompt == -1 || startCount < properties.appiraterUsesUntilPrompt || HCBaseApplication.currentResourceManager().getCurrentTimeMillis() < timeTillPrompt || !properties.enableAppirater)) {
            // The prompt appears only if the user has not opted out, the count has reached
            // appiraterUsesUntilPrompt, the deadline has passed and the feature is enabled. With a
            // threshold of 5, the fifth build is the first that can show it.
            dismiss();
            return root;
        }

        View.OnClickListener rateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getActivity().getPackageName();
                final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // Opens the store page for this app's package; the no-history flag keeps the store
                // screen off the back stack.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    getActivity().startActivity(rateIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Logger2.log(RateUsDialogFragment.getLogTag(),
                            activityNotFoundException.getMessage());
                }

                // Rating opts out for good, even when no store app could open the page.
                HCBaseApplication.currentConnectionManager().edit().putLong("rateUsTimeTillPrompt", -1).apply();
                dismiss();
            }
        };

        View.OnClickListener noClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining also saves -1, so no later build shows the prompt unless it is forced.
                HCBaseApplication.currentConnectionManager().edit().putLong("rateUsTimeTillPrompt", -1).apply();
                dismiss();
            }
        };

        View.OnClickListener remindClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder counts from the time captured when the view was built, e.g.
                // appiraterTimeBeforeReminding of 2 sets the deadline to that time + 172800000.
                HCBaseApplication.currentConnectionManager().edit().putLong("rateUsTimeTillPrompt",
                        now + (properties.appiraterTimeBeforeReminding * 86400000L)).apply();
                dismiss();
            }
        };

        TextView textView = root.findViewById(ViewIds2.no_button);
        textView.setOnClickListener(noClickListener);
        textView = root.findViewById(ViewIds2.remind_button);
        textView.setOnClickListener(remindClickListener);
        textView = root.findViewById(ViewIds2.rate_button);
        textView.setOnClickListener(rateClickListener);

        return root;
    }
}
