/*
 * Decides, each time it runs for a map activity, whether to show a rate-the-app dialog, using
 * counters kept in application preferences and thresholds from the shared game properties. Every
 * run bumps a stored start count and, on the first run, fixes a prompt time. The dialog appears
 * only when prompting is enabled, the count has reached the configured uses and the clock has
 * passed that time. The dialog's buttons rewrite the stored prompt time: rate and not-now store -1
 * so later runs never prompt, while remind-later and the back key push it forward by the
 * configured reminder days.
 */
package jp.talveren.warofnations.dialog.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.WindowManager;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class RateMeRunnable implements Runnable {

    final MapViewActivity activity;
    final long intervalMillis;
    /**
     * Tag passed to ServerLog when no app can open the store link.
     */
    final static String logTag = RateMeRunnable.class.getSimpleName();

    public RateMeRunnable(MapViewActivity activity) {
        // One day in milliseconds
        intervalMillis = 86400000L;
        this.activity = activity;
    }

    @Override
    public void run() {

        // When the shared properties are null the run does nothing at all, not even counting the
        // start.
        SharedGameProperty props = HCApplication.gameModel().sharedGameProperties;

        if (props != null) {

            long time = HCApplication.time().getCurrentTimeInMillis();

            // With no stored prompt time, the default is now plus the configured days, and it is
            // saved below, so later runs keep that first deadline; for example 3 days gives now +
            // 259,200,000 ms.
            long startCount = HCApplication.preferences().getLong("rateUsStartCount", 0);
            long timeTillPrompt = HCApplication.preferences().getLong("rateUsTimeTillPrompt",
                    time + (86400000L * props.mAppiraterDaysUntilPrompt));

            // The count is saved before any check, so it grows on every run even when prompting is
            // disabled or the dialog can't be shown.
            ++startCount;
            HCApplication.preferences().edit().putLong("rateUsStartCount", startCount)
                    .putLong("rateUsTimeTillPrompt", timeTillPrompt).apply();

            // -1 means never prompt again; it must be tested first because -1 is always below the
            // current time and would otherwise pass the time check.
            if (timeTillPrompt != -1 && startCount >= props.mAppiraterUsesUntilPrompt && HCApplication.time().getCurrentTimeInMillis() >= timeTillPrompt) {
                //Check whether enabled from the shared props
                if (props.mEnableAppirater) {

                    // If the activity's window is gone, show() throws BadTokenException; it is
                    // swallowed and no preference changes, so the same conditions still hold on
                    // the next run.
                    try {

                        // Wraps the activity in the game theme so the dialog is styled with it
                        // rather than the activity's default theme.
                        ContextThemeWrapper theme = new ContextThemeWrapper(activity, R.style.Theme_Wardrums_Base);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(theme);
                        alertDialog.setTitle(R.string.alert_title_rate_us)
                                .setMessage(R.string.alert_text_rate_us)
                                .setPositiveButton(R.string.button_rate_us, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Launch the market
                                        String packagename = activity.getPackageName();
                                        // The market scheme opens this package's store listing;
                                        // NO_HISTORY keeps the store activity out of the back
                                        // stack.
                                        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
                                        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                        // With no app handling the market scheme the error is only
                                        // logged, and -1 is still stored below, so the user is not
                                        // prompted again.
                                        try {
                                            activity.startActivity(target);
                                        } catch (ActivityNotFoundException e) {
                                            ServerLog.error(logTag, e.getMessage());
                                        }
                                        HCApplication.preferences().edit().putLong("rateUsTimeTillPrompt", -1).apply();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.button_not_now, new DialogInterface.OnClickListener() {
                                    // Not now is final: storing -1 blocks every later prompt.
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Change the time till prompt to -1 to not prompt them again
                                        HCApplication.preferences().edit().putLong("rateUsTimeTillPrompt", -1).apply();
                                        dialog.dismiss();
                                    }
                                })
                                .setNeutralButton(R.string.button_remind_me_later, new DialogInterface.OnClickListener() {
                                    // The new time is based on `time` captured when run() started,
                                    // not on the click; with 2 reminder days it becomes time +
                                    // 172,800,000 ms.
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Change the time till prompt based on game props remind me later variable
                                        HCApplication.preferences().edit().putLong("rateUsTimeTillPrompt", time + (86400000L *
                                                props.mAppiraterTimeBeforeReminding)).apply();
                                        dialog.dismiss();
                                    }
                                })
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        boolean result = false;
                                        // Only the key-up of back is handled, the same way as
                                        // remind-later, and true marks it consumed; every other
                                        // key returns false and gets the dialog's normal handling.
                                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                            // Change the time till prompt based on game props remind me later variable
                                            HCApplication.preferences().edit().putLong("rateUsTimeTillPrompt", time + (86400000L *
                                                    props.mAppiraterTimeBeforeReminding)).apply();
                                            dialog.dismiss();
                                            result = true;
                                        }
                                        return result;
                                    }
                                });

                        alertDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        // The activity's window token is no longer valid
                    }
                }
            }
        }
    }
}
